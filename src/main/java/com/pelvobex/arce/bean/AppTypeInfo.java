/*
 * Paged list whose items are AppType entries, each holding only an icon resource id and a name.
 */
package com.pelvobex.arce.bean;

import com.pelvobex.core.bean.PageInfo;

public class AppTypeInfo extends PageInfo<AppTypeInfo.AppType> {

    public static class AppType {

        public AppType(int iconResId, String name) {
            this.iconResId = iconResId;
            this.name = name;
        }

        public int iconResId;
        public String name;
    }
}
