/*
 * Opens the app's chat database, named arce-db, when constructed and keeps one DAO session, from
 * which both getters return their DAOs. The database is opened writable inside the constructor, so
 * creating this object does disk work on the calling thread.
 */
package com.pelvobex.arce.feature;

import android.database.sqlite.SQLiteDatabase;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.dao.ChatDaoMaster;
import com.pelvobex.arce.dao.ChatDaoSession;
import com.pelvobex.arce.dao.ChatMessageInfoDao;
import com.pelvobex.arce.dao.ChatUserInfoDao;

public class DatabaseManager {
    private final static String DATABASE_NAME = "arce-db";

    private ArceApplication application;

    private SQLiteDatabase database;

    private ChatDaoMaster.DevOpenHelper openHelper;

    private ChatDaoMaster daoMaster;

    private ChatDaoSession daoSession;

    public DatabaseManager(ArceApplication application) {
        this.application = application;

        initDatabase();
    }

    private void initDatabase() {
        openHelper = new ChatDaoMaster.DevOpenHelper(application, DATABASE_NAME, null);
        // getWritableDatabase creates the database file, or upgrades it through the helper, when
        // that is needed.
        database = openHelper.getWritableDatabase();
        daoMaster = new ChatDaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public synchronized ChatMessageInfoDao getMessageDao() {
        return daoSession.getMessageInfoDao();
    }

    public synchronized ChatUserInfoDao getUserDao() {
        return daoSession.getUserInfoDao();
    }
}
