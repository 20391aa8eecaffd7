package com.pelvobex.arce.bean;

import com.pelvobex.core.bean.PageInfo;

/**
 * 应用信息
 */
public class AppInfo extends PageInfo<AppInfo.App> {

    public  static class App {

        public App(int url, String name, String desc, boolean flag) {
            this.url = url;
            this.name = name;
            this.desc = desc;
            this.flag = flag;
        }

        public int url;
        public String name;
        public String desc;
        public boolean flag;
    }
}
