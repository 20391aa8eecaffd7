/*
 * Maps ChatMessageInfo entities to the CHAT_MESSAGE_INFO SQLite table for greenDAO's AbstractDao,
 * keyed by a nullable Long row id. Properties gives each field an ordinal that is also its column
 * position: the bindValues methods write field n to statement index n+1, because SQLite parameters
 * count from 1, and the readEntity methods read field n from cursor column offset+n. createTable,
 * Properties, both bindValues overloads and both readEntity overloads must therefore list the same
 * sixteen columns in the same order. A new entity is inserted without a key, and
 * updateKeyAfterInsert writes the generated row id back into it.
 */
package com.pelvobex.arce.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvobex.arce.bean.dao.ChatMessageInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatMessageInfoDao extends AbstractDao<ChatMessageInfo, Long> {

    /**
     * Table name, and it has to match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_MESSAGE_INFO";

    /**
     * Each Property holds ordinal, Java type, property name, primary-key flag and column name;
     * only daoId, mapped to _id, is the primary key.
     */
    public static class Properties {
        public final static Property daoId = new Property(0, Long.class, "daoId", true, "_id");
        public final static Property isRead = new Property(1, boolean.class, "isRead", false, "IS_READ");
        public final static Property userId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property chatUserId = new Property(3, String.class, "chatUserId", false, "CHAT_USER_ID");
        /**
         * The chat message's own id, stored in column ID, is a separate value from the _id row key
         * in daoId.
         */
        public final static Property messageId = new Property(4, String.class, "id", false, "ID");
        public final static Property sendId = new Property(5, String.class, "sendId", false, "SEND_ID");
        public final static Property sendName = new Property(6, String.class, "sendName", false, "SEND_NAME");
        public final static Property receiverId = new Property(7, String.class, "receiverId", false, "RECEIVER_ID");
        public final static Property receiverName = new Property(8, String.class, "receiverName", false, "RECEIVER_NAME");
        public final static Property createTimestamp = new Property(9, long.class, "createTimestamp", false, "CREATE_TIMESTAMP");
        public final static Property audioDuration = new Property(10, long.class, "audioDuration", false, "AUDIO_DURATION");
        public final static Property textContent = new Property(11, String.class, "textContent", false, "TEXT_CONTENT");
        public final static Property localUrl = new Property(12, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property url = new Property(13, String.class, "url", false, "URL");
        public final static Property messageType = new Property(14, int.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property messageState = new Property(15, int.class, "messageState", false, "MESSAGE_STATE");
    }

    public ChatMessageInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the session to the superclass, for use by session-aware operations.
     */
    public ChatMessageInfoDao(DaoConfig config, ChatDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are NOT NULL and always bound; String columns and the
        // Long key may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: daoId
                "\"IS_READ\" INTEGER NOT NULL ," + // 1: isRead
                "\"USER_ID\" TEXT," + // 2: userId
                "\"CHAT_USER_ID\" TEXT," + // 3: chatUserId
                "\"ID\" TEXT," + // 4: messageId
                "\"SEND_ID\" TEXT," + // 5: sendId
                "\"SEND_NAME\" TEXT," + // 6: sendName
                "\"RECEIVER_ID\" TEXT," + // 7: receiverId
                "\"RECEIVER_NAME\" TEXT," + // 8: receiverName
                "\"CREATE_TIMESTAMP\" INTEGER NOT NULL ," + // 9: createTimestamp
                "\"AUDIO_DURATION\" INTEGER NOT NULL ," + // 10: audioDuration
                "\"TEXT_CONTENT\" TEXT," + // 11: textContent
                "\"LOCAL_URL\" TEXT," + // 12: localUrl
                "\"URL\" TEXT," + // 13: url
                "\"MESSAGE_TYPE\" INTEGER NOT NULL ," + // 14: messageType
                "\"MESSAGE_STATE\" INTEGER NOT NULL );"); // 15: messageState
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessageInfo entity) {
        // Clearing first matters because a statement can be reused: a null field skips its bind,
        // and without the clear it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        Long daoId = entity.getDaoId();
        if (daoId != null) {
            // A null daoId leaves index 1 unbound, so the insert gets NULL for _id and
            // AUTOINCREMENT assigns the next row id.
            stmt.bindLong(1, daoId);
        }
        // A boolean is stored as 1 or 0.
        stmt.bindLong(2, entity.getIsRead() ? 1L: 0L);

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String chatUserId = entity.getChatUserId();
        if (chatUserId != null) {
            stmt.bindString(4, chatUserId);
        }

        String messageId = entity.getId();
        if (messageId != null) {
            stmt.bindString(5, messageId);
        }

        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(6, sendId);
        }

        String sendName = entity.getSendName();
        if (sendName != null) {
            stmt.bindString(7, sendName);
        }

        String receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindString(8, receiverId);
        }

        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(9, receiverName);
        }
        stmt.bindLong(10, entity.getCreateTimestamp());
        stmt.bindLong(11, entity.getAudioDuration());

        String textContent = entity.getTextContent();
        if (textContent != null) {
            stmt.bindString(12, textContent);
        }

        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(13, localUrl);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(14, url);
        }
        stmt.bindLong(15, entity.getMessageType());
        stmt.bindLong(16, entity.getMessageState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessageInfo entity) {
        stmt.clearBindings();

        Long daoId = entity.getDaoId();
        if (daoId != null) {
            stmt.bindLong(1, daoId);
        }
        stmt.bindLong(2, entity.getIsRead() ? 1L: 0L);

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String chatUserId = entity.getChatUserId();
        if (chatUserId != null) {
            stmt.bindString(4, chatUserId);
        }

        String messageId = entity.getId();
        if (messageId != null) {
            stmt.bindString(5, messageId);
        }

        String sendId = entity.getSendId();
        if (sendId != null) {
            stmt.bindString(6, sendId);
        }

        String sendName = entity.getSendName();
        if (sendName != null) {
            stmt.bindString(7, sendName);
        }

        String receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindString(8, receiverId);
        }

        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(9, receiverName);
        }
        stmt.bindLong(10, entity.getCreateTimestamp());
        stmt.bindLong(11, entity.getAudioDuration());

        String textContent = entity.getTextContent();
        if (textContent != null) {
            stmt.bindString(12, textContent);
        }

        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(13, localUrl);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(14, url);
        }
        stmt.bindLong(15, entity.getMessageType());
        stmt.bindLong(16, entity.getMessageState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first column of this entity's block, at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(ChatMessageInfo entity) {
        return entity.getDaoId() != null;
    }

    @Override
    public ChatMessageInfo readEntity(Cursor cursor, int offset) {
        ChatMessageInfo entity = new ChatMessageInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // daoId
                cursor.getShort(offset + 1) != 0, // isRead
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chatUserId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // messageId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sendId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sendName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // receiverId
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // receiverName
                cursor.getLong(offset + 9), // createTimestamp
                cursor.getLong(offset + 10), // audioDuration
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // textContent
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // localUrl
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // url
                cursor.getInt(offset + 14), // messageType
                cursor.getInt(offset + 15) // messageState
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatMessageInfo entity, int offset) {
        entity.setDaoId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsRead(cursor.getShort(offset + 1) != 0);
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChatUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSendName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReceiverId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReceiverName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateTimestamp(cursor.getLong(offset + 9));
        entity.setAudioDuration(cursor.getLong(offset + 10));
        entity.setTextContent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMessageType(cursor.getInt(offset + 14));
        entity.setMessageState(cursor.getInt(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatMessageInfo entity, long rowId) {
        entity.setDaoId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatMessageInfo entity) {
        if(entity != null) {
            return entity.getDaoId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
