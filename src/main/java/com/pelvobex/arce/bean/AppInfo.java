/*
 * Paged list whose items are App entries, each pairing an icon resource id with a name, a
 * description and a boolean flag.
 */
package com.pelvobex.arce.bean;

import com.pelvobex.core.bean.PageInfo;

/**
 * 应用信息
 */
public class AppInfo extends PageInfo<AppInfo.App> {

    public  static class App {

        public App(int iconResId, String name, String desc, boolean flag) {
            this.iconResId = iconResId;
            this.name = name;
            this.desc = desc;
            this.flag = flag;
        }

        public int iconResId;
        public String name;
        public String desc;
        public boolean flag;
    }
}
