/*
 * Opens a unit of work over the chat tables. It clones each DAO config from the master's map, sets
 * the clone's identity scope, builds the two DAOs on those clones and registers them by entity
 * class. Callers reach the DAOs through the getters, or through the session's generic methods,
 * which use the registration.
 */
package com.pelvobex.arce.dao;

import com.pelvobex.arce.bean.dao.ChatMessageInfo;
import com.pelvobex.arce.bean.dao.ChatUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Hand-written greenDAO session over the two chat tables (no generator runs in this build).
 */
public class ChatDaoSession extends AbstractDaoSession {

    private final ChatMessageInfoDao messageInfoDao;
    private final ChatUserInfoDao userInfoDao;

    public ChatDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope belongs to it alone. The
        // config held in the master's shared map stays untouched for later sessions.
        DaoConfig messageInfoDaoConfig = daoConfigMap.get(ChatMessageInfoDao.class).clone();
        messageInfoDaoConfig.initIdentityScope(type);

        DaoConfig userInfoDaoConfig = daoConfigMap.get(ChatUserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        messageInfoDao = new ChatMessageInfoDao(messageInfoDaoConfig, this);
        userInfoDao = new ChatUserInfoDao(userInfoDaoConfig, this);

        // Mapping the entity class to its DAO lets the generic session calls, such as
        // insert(entity) or load(ChatUserInfo.class, key), pick the right DAO.
        registerDao(ChatMessageInfo.class, messageInfoDao);
        registerDao(ChatUserInfo.class, userInfoDao);
    }

    public ChatMessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }

    public ChatUserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
