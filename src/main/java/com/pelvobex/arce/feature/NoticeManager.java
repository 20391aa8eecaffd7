package com.pelvobex.arce.feature;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.bean.NoticeInfo;

import java.util.List;

/**
 * 系统通知消息管理类
 */
public class NoticeManager {
    private ArceApplication app;

    public NoticeManager(ArceApplication app) {
        this.app = app;
    }

    /**
     * Notices are stored in UserPreferences; this class keeps no state of its own.
     */
    public List<NoticeInfo.Notice> getNotices() {
        return this.app.getAppComponent().getPreferenceStore().getNotices();
    }

    /**
     * authorName is compared with each notice's author name and must be non-null when notices are
     * stored.
     */
    public void removeNotices(String authorName) {
        this.app.getAppComponent().getPreferenceStore().removeNoticesByAuthor(authorName);
    }

    /**
     * A null or empty list is ignored, so this cannot clear stored notices.
     */
    public void saveNotices(List<NoticeInfo.Notice> list) {
        this.app.getAppComponent().getPreferenceStore().saveNotices(list);
    }
}
