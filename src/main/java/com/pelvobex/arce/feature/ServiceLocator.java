/*
 * Holds one lazily created instance of each app-wide helper. Each is built on first request,
 * usually with the shared ArceApplication, and cached in a field so later calls return the same
 * object. Nothing is created in the constructor. getDatabaseManager is the only synchronized
 * getter; the others do the null check without a lock.
 */
package com.pelvobex.arce.feature;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.pelvobex.arce.ArceApplication;

/**
 * 服务定位器
 */

public class ServiceLocator {

    private ArceApplication app;
    private SharedPrefsCookiePersistor cookiePersistor;
    private DatabaseManager databaseManager;
    private StoragePaths storagePaths;
    private DocumentPreviewer documentPreviewer;
    private UrlRouter urlRouter;
    private LocationHelper locationHelper;
    private NoticeManager noticeManager;
    private BadgeManager badgeManager;
    private UserPreferences preferenceStore;
    private TaskExecutor threadPool;
    private LinkHandler linkHandler;
    private ChatManager chatManager;
    private AppUpdateManager updateManager;
    private UserSession userSession;

    public ServiceLocator(ArceApplication application) {
        this.app = application;
    }

    public AppUpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new AppUpdateManager(this.app);
        }
        return updateManager;
    }

    public ChatManager getChatManager() {
        if (chatManager == null) {
            chatManager = new ChatManager(this.app);
        }
        return chatManager;
    }

    /**
     * Synchronized, so concurrent first calls build only one DatabaseManager.
     */
    public synchronized DatabaseManager getDatabaseManager() {
        if (databaseManager == null) {
            databaseManager = new DatabaseManager(this.app);
        }
        return databaseManager;
    }

    public StoragePaths getStoragePaths() {
        if (storagePaths == null) {
            storagePaths = new StoragePaths(this.app);
        }
        return storagePaths;
    }

    /**
     * Unlike most helpers here, DocumentPreviewer is built without the application.
     */
    public DocumentPreviewer getDocumentPreviewer() {
        if (documentPreviewer == null) {
            documentPreviewer = new DocumentPreviewer();
        }
        return documentPreviewer;
    }

    public UrlRouter getUrlRouter() {
        if (urlRouter == null) {
            urlRouter = new UrlRouter(this.app);
        }
        return urlRouter;
    }

    public LocationHelper getLocationHelper() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper(this.app);
        }
        return locationHelper;
    }

    public NoticeManager getNoticeManager() {
        if (noticeManager == null) {
            noticeManager = new NoticeManager(this.app);
        }
        return noticeManager;
    }

    public BadgeManager getBadgeManager() {
        if (badgeManager == null) {
            badgeManager = new BadgeManager(this.app);
        }
        return badgeManager;
    }

    /**
     * The persistent cookie jar library's persistor, built from the application, which keeps
     * cookies in shared preferences.
     */
    public SharedPrefsCookiePersistor getCookiePersistor() {
        if (cookiePersistor == null) {
            cookiePersistor = new SharedPrefsCookiePersistor(this.app);
        }
        return cookiePersistor;
    }

    public UserPreferences getPreferenceStore() {
        if (preferenceStore == null) {
            preferenceStore = new UserPreferences(this.app);
        }
        return preferenceStore;
    }

    public TaskExecutor getThreadPool() {
        if (threadPool == null) {
            // Nothing is constructed here: the call returns the process-wide TaskExecutor
            // singleton, so this field holds the same object every caller shares.
            threadPool = TaskExecutor.getInstance();
        }
        return threadPool;
    }

    public LinkHandler getLinkHandler() {
        if (linkHandler == null) {
            linkHandler = new LinkHandler(this.app);
        }
        return linkHandler;
    }

    /**
     * The first call constructs UserSession, which registers itself with the default EventBus in
     * its constructor and from then on receives login-timeout events.
     */
    public UserSession getUserSession() {
        if (userSession == null) {
            userSession = new UserSession(this.app);
        }
        return userSession;
    }
}
