/*
 * Event wrapping an UpdateInfo. UpdateHelper's UpdateCallback posts it after a fetch returns
 * non-null data.
 */
package com.pelvobex.core.event;

import com.pelvobex.core.bean.UpdateInfo;

public class UpdateInfoEvent {

    public UpdateInfo updateInfo;

    public UpdateInfoEvent(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }
}
