/*
 * Serializable file record in which every field is a String, including length, state and times;
 * FileUploadInfo keeps creTime, state and fileLength as numbers.
 */
package com.pelvobex.arce.bean;

import java.io.Serializable;

public class UploadReceiveInfo implements Serializable{

    public String unid;
    public String fileBelongs;
    public String fileName;
    public String fileLength;
    public String filePath;
    public String orderNo;
    public String uploadUser;
    public String fileType;
    public String state;
    public String creTime;
    public String updateTime;
    public String ip;

    /**
     * Prints all twelve fields in declaration order, each in quotes, with null fields printed as
     * null.
     */
    @Override
    public String toString() {
        return "CertificateReceiveInfo{" +
                "unid='" + unid + '\'' +
                ", fileBelongs='" + fileBelongs + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileLength='" + fileLength + '\'' +
                ", filePath='" + filePath + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", uploadUser='" + uploadUser + '\'' +
                ", fileType='" + fileType + '\'' +
                ", state='" + state + '\'' +
                ", creTime='" + creTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
