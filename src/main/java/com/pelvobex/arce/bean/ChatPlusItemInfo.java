/*
 * Entry holding an id, an image resource id and a name, all given to the constructor.
 */
package com.pelvobex.arce.bean;

public class ChatPlusItemInfo {

    public ChatPlusItemInfo(int id, int imageResId, String name) {
        this.id = id;
        this.imageResId = imageResId;
        this.name = name;
    }

    public int id;
    public int imageResId;
    public String name;
}
