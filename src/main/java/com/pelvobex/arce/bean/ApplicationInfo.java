/*
 * Entry that pairs an id and an image resource id with a display name and a URL, all given to the
 * constructor.
 */
package com.pelvobex.arce.bean;

/**
 * 应用信息
 */
public class ApplicationInfo {

    public ApplicationInfo(int id, int imageResId, String name, String url) {
        this.id = id;
        this.imageResId = imageResId;
        this.name = name;
        this.url = url;
    }

    public int id;
    public int imageResId;
    public String name;
    public String url;
}
