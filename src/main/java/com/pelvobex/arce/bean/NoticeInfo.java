/*
 * Paged list of notices. Each notice carries author, content, publishing area and time, an unread
 * flag, and lists of attachments, publish areas and upload records.
 */
package com.pelvobex.arce.bean;

import com.pelvobex.core.bean.PageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 公告通知信息
 */
public class NoticeInfo extends PageInfo<NoticeInfo.Notice> {

    public static class Notice implements Serializable {
        /**
         * authorDepartment 发布人部门
         */
        public String authorDepartment;

        public String authorId;
        public String authorName;
        public String content;

        public String id;
        public String publishAreaId;
        public String publishAreaName;
        public String title;
        public String publishTime;

        public boolean unread;
        /**
         * Attachment, PublishArea and UploadReceiveInfo all implement Serializable, which Java
         * serialization of a whole Notice needs, for example when it is put into an Intent extra.
         */
        public List<Attachment> attachments;
        public List<PublishArea> publishAreas;
        public List<UploadReceiveInfo> uploadReceiveInfos;
    }

    public static class Attachment implements Serializable {
        public String url;

        public String id;
        public String size;
        public String name;
        public String suffix;
    }

    public static class PublishArea implements Serializable {
        public String id;
        public String name;
    }
}
