/*
 * Plain record of an uploaded file's metadata: identifiers, name, path, uploader, type,
 * timestamps, source IP, state and length.
 */
package com.pelvobex.arce.bean;

/**
 * 上传文件对象
 */
@SuppressWarnings("unused")
public class FileUploadInfo {

    public String unid;
    public String fileBelongs;
    public String fileName;
    public String filePath;
    public String orderNo;
    public String uploadUser;
    public String fileType;
    public long creTime;
    public String updateTime;
    public String ip;
    public int state;
    public int fileLength;
}
