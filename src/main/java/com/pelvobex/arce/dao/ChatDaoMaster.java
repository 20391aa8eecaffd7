/*
 * Builds the greenDAO schema for the two chat tables. The constructor registers both DAO classes
 * so that their configs land in daoConfigMap. newSession hands that map to ChatDaoSession, which
 * copies one config per DAO. DevOpenHelper creates the tables when a new database file is first
 * opened.
 */
package com.pelvobex.arce.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Hand-written greenDAO master for the chat tables: creates them and opens sessions.
 */
public class ChatDaoMaster extends AbstractDaoMaster {
    /**
     * One number is shared by the master and by DevOpenHelper, so both agree on the schema version
     * written into the database.
     */
    public static final int SCHEMA_VERSION = 1;

    public ChatDaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        // Both registrations must happen before newSession. ChatDaoSession looks each class up in
        // daoConfigMap and clones the result, so a missing entry there would throw a
        // NullPointerException.
        registerDaoClass(ChatMessageInfoDao.class);
        registerDaoClass(ChatUserInfoDao.class);
    }

    public ChatDaoSession newSession() {
        // With the Session scope, rows loaded twice through the same session come back as the same
        // Java object.
        return new ChatDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public ChatDaoSession newSession(IdentityScopeType type) {
        return new ChatDaoSession(db, type, daoConfigMap);
    }

    /** Creates the chat tables in a new database. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means plain CREATE TABLE with no IF NOT EXISTS. This is only safe because
            // onCreate runs just for a database that has no tables yet.
            ChatMessageInfoDao.createTable(db, false);
            ChatUserInfoDao.createTable(db, false);
        }
    }
}
