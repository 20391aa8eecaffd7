/*
 * Pairs a numeric QR code type with an id. extra is not set by the constructor, so it starts null.
 */
package com.pelvobex.arce.bean;

public class QRCodeInfo {

    public QRCodeInfo(int type, String unid) {
        this.type = type;
        this.unid = unid;
    }

    /**
     * 二维码类型
     */
    public int type;
    /**
     * 唯一标识
     */
    public String unid;
    /**
     * 多余参数
     */
    public String extra;

}
