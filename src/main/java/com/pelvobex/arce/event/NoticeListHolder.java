/*
 * Holds notices set once in the constructor; the getter returns that same list, not a copy.
 */
package com.pelvobex.arce.event;

import com.pelvobex.arce.bean.NoticeInfo;

import java.util.List;

public class NoticeListHolder {
    private List<NoticeInfo.Notice> notices;

    public NoticeListHolder(List<NoticeInfo.Notice> notices) {
        this.notices = notices;
    }

    public List<NoticeInfo.Notice> getNotices() {
        return notices;
    }
}
