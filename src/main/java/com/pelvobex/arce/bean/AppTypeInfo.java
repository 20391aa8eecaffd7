package com.pelvobex.arce.bean;

import com.pelvobex.core.bean.PageInfo;

public class AppTypeInfo extends PageInfo<AppTypeInfo.AppType> {

    public static class AppType {

        public AppType(int url, String name) {
            this.url = url;
            this.name = name;
        }

        public int url;
        public String name;
    }
}
