/*
 * Keeps the signed-in user's chat partners in the database and mirrors them in an in-memory map
 * keyed by chatUserId. queryAllUsers rebuilds the map from the database. saveUsers and saveUser
 * write rows and then put the stored objects in the map. getCachedUsers copies the map into a list
 * sorted newest first. upsertUser and getOrCreateUser choose between updating a cached user and
 * building one from a message, so a user missing from the cache is treated as new even if it has a
 * row already.
 */
package com.pelvobex.arce.feature;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;
import com.pelvobex.arce.bean.dao.ChatUserInfo;
import com.pelvobex.arce.dao.ChatUserInfoDao;
import com.pelvobex.arce.dao.RxDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatUserRepository {

    private ArceApplication application;

    private RxDao<ChatUserInfo> userDao;

    /**
     * Keyed by chatUserId, so a later put for the same id replaces the earlier entry. Synchronized,
     * since the background loads and the main thread use it at once; iterate it holding its lock.
     */
    public Map<String, ChatUserInfo> userCache;

    public ChatUserRepository(ArceApplication application) {
        this.application = application;
        this.userCache = Collections.synchronizedMap(new HashMap<>());

        userDao = new RxDao<>(application.getAppComponent().getDatabaseManager().getUserDao());
    }

    /**
     * Synchronized on this repository, which is a different lock from the one the synchronized map
     * uses.
     */
    private synchronized RxDao<ChatUserInfo> getDao() {
        return userDao;
    }

    /**
     * Updates the cached user if there is one, otherwise builds and inserts a new user. The flag
     * passed to update is true only when the message's chatUserId differs from the chat manager's
     * openChatUserId. A newly built user is not put into the cache here.
     */
    public Observable<ChatUserInfo> upsertUser(ChatMessageInfo chatMessage, String name) {
        ChatUserInfo userInfo = userCache.get(chatMessage.chatUserId);
        if (userInfo != null) {
            userInfo.update(chatMessage, !chatMessage.chatUserId.equals(application.getAppComponent().getChatManager().openChatUserId));
            return getDao().update(userInfo);
        } else {
            userInfo = ChatUserInfo.build(chatMessage, name);
            return getDao().insertOrReplace(userInfo);
        }
    }

    /**
     * Works on the cache only and writes nothing to the database. A user seen for the first time
     * is built from the message, given noRedCount 1 and put in the cache, so later calls for the
     * same chatUserId take the update branch.
     */
    public ChatUserInfo getOrCreateUser(ChatMessageInfo chatMessageInfo, String name) {
        ChatUserInfo userInfo = userCache.get(chatMessageInfo.chatUserId);

        if (userInfo == null) {
            userInfo = ChatUserInfo.build(chatMessageInfo, name);
            userInfo.noRedCount = 1;
            userCache.put(chatMessageInfo.chatUserId, userInfo);
        } else {
            userInfo.update(chatMessageInfo, !chatMessageInfo.chatUserId.equals(application.getAppComponent().getChatManager().openChatUserId));
        }

        return userInfo;
    }

    /**
     * Runs queryAllUsers on an IO thread and reports on the main thread. The listener receives the
     * repository, not the list, so users are read through getCachedUsers, which the query has just
     * refilled. A null listener still triggers the load.
     */
    public void loadUsers(UserLoadListener userLoadListener) {

        this.queryAllUsers().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ChatUserInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ChatUserInfo> chatUserInfos) {
                if (userLoadListener != null) {
                    userLoadListener.onLoaded(ChatUserRepository.this);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (userLoadListener != null) {
                    userLoadListener.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Always builds a new ChatUserInfo from the message. saveUser then merges it into the cached
     * entry if there is one.
     */
    public Observable<ChatUserInfo> saveUserFromMessage(ChatMessageInfo chatMessageInfo, String name) {
        return saveUser(ChatUserInfo.build(chatMessageInfo, name));
    }

    public Observable<List<ChatUserInfo>> queryAllUsers() {
        return Observable.create(new ObservableOnSubscribe<List<ChatUserInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatUserInfo>> emitter) throws Exception {
                // Same signed-in check as the message loads: without a user id the stream fails
                // before touching the cache.
                UserInfo userInfo = application.getAppComponent().getUserSession().getUserInfo();
                if (userInfo == null || userInfo.userDTO == null) {
                    emitter.onError(new Exception(application.getString(R.string.dao_data_empty)));
                    return;
                }

                List<ChatUserInfo> chatUserInfos = application.getAppComponent().getDatabaseManager().getUserDao()
                        .queryBuilder()
                        .where(ChatUserInfoDao.Properties.userId.eq(userInfo.userDTO.id)
                        )
                        .orderDesc(ChatUserInfoDao.Properties.createTimestamp)
                        .list();

                // The cache is cleared only after the query has returned, so earlier entries stay
                // readable until then. Rows are put back one by one; if a chatUserId repeats, the
                // last row wins, which is the one with the oldest createTimestamp given the
                // descending order.
                userCache.clear();

                if (chatUserInfos != null) {
                    for (int i = 0; i < chatUserInfos.size(); i++) {
                        ChatUserInfo chatUser = chatUserInfos.get(i);
                        userCache.put(chatUser.chatUserId, chatUser);
                    }
                }

                emitter.onNext(chatUserInfos);
                emitter.onComplete();
            }
        });
    }

    /**
     * insertOrReplaceInTx writes the whole list in one transaction. The returned objects go into
     * the cache only after it emits, so a failed write leaves the cache unchanged.
     */
    public Observable<Iterable<ChatUserInfo>> saveUsers(List<ChatUserInfo> users) {
        return getDao().insertOrReplaceInTx(users).map(new Function<Iterable<ChatUserInfo>, Iterable<ChatUserInfo>>() {
            @Override
            public Iterable<ChatUserInfo> apply(Iterable<ChatUserInfo> chatUserInfos) throws Exception {
                if (chatUserInfos != null) {
                    for (ChatUserInfo info : chatUserInfos) {
                        userCache.put(info.chatUserId, info);
                    }
                }

                return chatUserInfos;
            }
        });
    }

    /**
     * Runs when subscribed, on the subscriber's thread. If the chatUserId is cached, only the
     * message fields of the cached object are updated from the new user, and that row is written;
     * the passed object is then dropped. Otherwise the user is inserted and its row is loaded back
     * by the generated key, so the cache holds the instance the DAO returns.
     */
    public Observable<ChatUserInfo> saveUser(ChatUserInfo user) {
        return Observable.create(new ObservableOnSubscribe<ChatUserInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChatUserInfo> emitter) throws Exception {
                ChatUserInfo cachedUser = userCache.get(user.chatUserId);

                if (cachedUser != null) {
                    cachedUser.updateChatMessageInfo(user.getChatMessageInfo());

                    application.getAppComponent().getDatabaseManager().getUserDao().update(cachedUser);
                } else {
                    Long key = application.getAppComponent().getDatabaseManager().getUserDao().insert(user);
                    cachedUser = application.getAppComponent().getDatabaseManager().getUserDao().load(key);
                }
                // Done after either branch, so the first save of a new user also adds it to the
                // cache.
                userCache.put(cachedUser.chatUserId, cachedUser);
                emitter.onNext(cachedUser);
                emitter.onComplete();
            }
        });
    }

    /**
     * Iterating a synchronized map's view needs the map's lock, so the copy is made under it and
     * the sort runs on the copy outside the lock. The order is by createTimestamp, largest first:
     * 300, 100 and 200 sort to 300, 200, 100.
     */
    public List<ChatUserInfo> getCachedUsers() {
        List<ChatUserInfo> newUsers = new ArrayList<>();
        if (userCache != null) {
            synchronized (userCache) {
                for (ChatUserInfo user : userCache.values()) {
                    newUsers.add(user);
                }
            }
        }

        Collections.sort(newUsers, new Comparator<ChatUserInfo>() {
            @Override
            public int compare(ChatUserInfo chatUserInfo1, ChatUserInfo chatUserInfo2) {
                return Long.compare(chatUserInfo2.createTimestamp, chatUserInfo1.createTimestamp);
            }
        });

        return newUsers;
    }

    /**
     * Callback for loadUsers; both methods arrive on the main thread.
     */
    public static interface UserLoadListener {
        public void onLoaded(ChatUserRepository repo);

        public void onError(Throwable t);
    }

}
