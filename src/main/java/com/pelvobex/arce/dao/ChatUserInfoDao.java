/*
 * Maps ChatUserInfo objects to rows of CHAT_USER_INFO. Properties, the CREATE TABLE text,
 * bindValues and both readEntity methods all use one column order, 0 to 17. A bind index is that
 * position plus one; a cursor index is that position plus the offset. daoId is the key: it is read
 * back as the row id after an insert, and it is used by getKey and hasKey to find the row again.
 * Changing a column means changing all four places together.
 */
package com.pelvobex.arce.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvobex.arce.bean.dao.ChatUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatUserInfoDao extends AbstractDao<ChatUserInfo, Long> {

    /**
     * Quoted in the CREATE TABLE below; it must stay equal to the name used there.
     */
    public static final String TABLENAME = "CHAT_USER_INFO";

    /**
     * Each Property's first argument is its column position, the same one bindValues and
     * readEntity use. The last argument is the SQL column name.
     */
    public static class Properties {
        /**
         * The only primary-key property. It maps to the _id column, which is INTEGER PRIMARY KEY
         * AUTOINCREMENT, so SQLite assigns it when it is left null on insert.
         */
        public final static Property daoId = new Property(0, Long.class, "daoId", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property iconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        /**
         * A primitive int with a NOT NULL column, so it is always bound. A Java default of 0 is
         * stored as 0, never as NULL.
         */
        public final static Property noRedCount = new Property(3, int.class, "noRedCount", false, "NO_RED_COUNT");
        public final static Property userId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property chatUserId = new Property(5, String.class, "chatUserId", false, "CHAT_USER_ID");
        /**
         * A separate TEXT column that the entity carries. It is not the key; lookups by key go
         * through daoId.
         */
        public final static Property id = new Property(6, String.class, "id", false, "ID");
        public final static Property sendId = new Property(7, String.class, "sendId", false, "SEND_ID");
        public final static Property sendName = new Property(8, String.class, "sendName", false, "SEND_NAME");
        public final static Property receiverId = new Property(9, String.class, "receiverId", false, "RECEIVER_ID");
        public final static Property receiverName = new Property(10, String.class, "receiverName", false, "RECEIVER_NAME");
        public final static Property createTimestamp = new Property(11, long.class, "createTimestamp", false, "CREATE_TIMESTAMP");
        public final static Property audioDuration = new Property(12, long.class, "audioDuration", false, "AUDIO_DURATION");
        public final static Property textContent = new Property(13, String.class, "textContent", false, "TEXT_CONTENT");
        public final static Property localUrl = new Property(14, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property url = new Property(15, String.class, "url", false, "URL");
        public final static Property messageType = new Property(16, int.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property messageState = new Property(17, int.class, "messageState", false, "MESSAGE_STATE");
    }

    public ChatUserInfoDao(DaoConfig config, ChatDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is skipped if the table is already there. With
        // false, running it twice fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals and the bind and read indexes.
        // For example TEXT_CONTENT is position 13, bind index 14, and cursor offset+13.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: daoId
                "\"NAME\" TEXT," + // 1: name
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"NO_RED_COUNT\" INTEGER NOT NULL ," + // 3: noRedCount
                "\"USER_ID\" TEXT," + // 4: userId
                "\"CHAT_USER_ID\" TEXT," + // 5: chatUserId
                "\"ID\" TEXT," + // 6: id
                "\"SEND_ID\" TEXT," + // 7: sendId
                "\"SEND_NAME\" TEXT," + // 8: sendName
                "\"RECEIVER_ID\" TEXT," + // 9: receiverId
                "\"RECEIVER_NAME\" TEXT," + // 10: receiverName
                "\"CREATE_TIMESTAMP\" INTEGER NOT NULL ," + // 11: createTimestamp
                "\"AUDIO_DURATION\" INTEGER NOT NULL ," + // 12: audioDuration
                "\"TEXT_CONTENT\" TEXT," + // 13: textContent
                "\"LOCAL_URL\" TEXT," + // 14: localUrl
                "\"URL\" TEXT," + // 15: url
                "\"MESSAGE_TYPE\" INTEGER NOT NULL ," + // 16: messageType
                "\"MESSAGE_STATE\" INTEGER NOT NULL );"); // 17: messageState
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatUserInfo entity) {
        // The statement is reused across entities. Clearing it makes every nullable field that is
        // skipped below go in as NULL, instead of keeping the value bound for the previous entity.
        stmt.clearBindings();

        Long daoId = entity.getDaoId();
        // When daoId is null, _id stays unbound, so an insert lets SQLite pick the next row id. A
        // set daoId is written as given, which is how insertOrReplace overwrites an existing row.
        if (daoId != null) {
            stmt.bindLong(1, daoId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
        // Bind index is the ordinal plus one: noRedCount has ordinal 3, so it goes to index 4.
        stmt.bindLong(4, entity.getNoRedCount());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        String chatUserId = entity.getChatUserId();
        if (chatUserId != null) {
            stmt.bindString(6, chatUserId);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(7, id);
        }

        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(8, sendId);
        }

        String sendName = entity.getSendName();
        if (sendName != null) {
            stmt.bindString(9, sendName);
        }

        String receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindString(10, receiverId);
        }

        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(11, receiverName);
        }
        // The long fields are primitive and their columns are NOT NULL, so they are bound every
        // time with no null check.
        stmt.bindLong(12, entity.getCreateTimestamp());
        stmt.bindLong(13, entity.getAudioDuration());

        String textContent = entity.getTextContent();
        if (textContent != null) {
            stmt.bindString(14, textContent);
        }

        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(15, localUrl);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(16, url);
        }
        // The last two bind indexes, 17 and 18, correspond to ordinals 16 and 17. This matches the
        // 18 columns of the table.
        stmt.bindLong(17, entity.getMessageType());
        stmt.bindLong(18, entity.getMessageState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatUserInfo entity) {
        // Wraps the raw Android statement so that both statement types go through the one binding
        // routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which can be past 0 when a
        // query joins other columns first. Column offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public boolean hasKey(ChatUserInfo entity) {
        // An entity that has not been inserted yet has a null daoId and so counts as having no
        // key.
        return entity.getDaoId() != null;
    }

    @Override
    public ChatUserInfo readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order 0 to 17. Nullable text columns become
        // null on SQL NULL, and primitive columns are read directly because the schema declares
        // them NOT NULL.
        ChatUserInfo entity = new ChatUserInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // daoId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
                cursor.getInt(offset + 3), // noRedCount
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chatUserId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // id
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sendId
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sendName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // receiverId
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // receiverName
                cursor.getLong(offset + 11), // createTimestamp
                cursor.getLong(offset + 12), // audioDuration
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // textContent
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // localUrl
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // url
                cursor.getInt(offset + 16), // messageType
                cursor.getInt(offset + 17) // messageState
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatUserInfo entity, int offset) {
        // Fills an existing object instead of making a new one, so the caller's reference stays
        // the same. Every field is overwritten, including daoId.
        entity.setDaoId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check is needed because NO_RED_COUNT is NOT NULL; the same holds for the other
        // primitive columns read below.
        entity.setNoRedCount(cursor.getInt(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChatUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSendId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSendName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReceiverId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReceiverName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreateTimestamp(cursor.getLong(offset + 11));
        entity.setAudioDuration(cursor.getLong(offset + 12));
        entity.setTextContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMessageType(cursor.getInt(offset + 16));
        entity.setMessageState(cursor.getInt(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatUserInfo entity, long rowId) {
        // Writes the new row id back into the entity so that later update or delete calls can find
        // the row. For example, the first insert into an empty table returns rowId 1, and daoId
        // becomes 1.
        entity.setDaoId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatUserInfo entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getDaoId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that this entity's fields may be set from outside, as
        // updateKeyAfterInsert and the filling readEntity do.
        return true;
    }

}
