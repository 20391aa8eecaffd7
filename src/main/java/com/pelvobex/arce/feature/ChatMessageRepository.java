/*
 * Reads and writes chat messages for the signed-in user. Writes go through an RxDao wrapper around
 * the database manager's message DAO. The two load methods query that DAO directly inside
 * Observable.create, so each query runs at subscription time on whatever scheduler the subscriber
 * picks. Both loads filter by the session user's id and the chat partner's id, take the newest
 * rows by daoId descending, and then reverse them so the emitted list is oldest first.
 */
package com.pelvobex.arce.feature;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;
import com.pelvobex.arce.dao.ChatMessageInfoDao;
import com.pelvobex.arce.dao.RxDao;

import java.util.Collections;
import java.util.List;

public class ChatMessageRepository {

    private ArceApplication application;

    private RxDao<ChatMessageInfo> messageDao;

    public ChatMessageRepository(ArceApplication application) {
        this.application = application;
        // The DAO is fetched once here, so the database manager must already exist when this
        // repository is built.
        messageDao = new RxDao(application.getAppComponent().getDatabaseManager().getMessageDao());
    }

    public Observable<ChatMessageInfo> updateMessage(ChatMessageInfo messageInfo) {
        return messageDao.update(messageInfo);
    }

    public Observable<ChatMessageInfo> insertMessage(ChatMessageInfo messageInfo) {
        // insertOrReplace overwrites a row with the same key, so saving an already-stored message
        // updates it instead of failing.
        return messageDao.insertOrReplace(messageInfo);
    }

    public Observable<Iterable<ChatMessageInfo>> insertMessages(List<ChatMessageInfo> messages) {
        return messageDao.insertOrReplaceInTx(messages);
    }

    /**
     * Pages backwards: returns up to size messages whose daoId is strictly below before. Example:
     * with stored daoIds 1 to 30, before=21 and size=10 select 20 down to 11 and emit them as 11
     * to 20; passing 11 next would give 1 to 10.
     */
    public Observable<List<ChatMessageInfo>> loadMessagesBefore(String chatUserId, Long before, int size) {
        return Observable.create(new ObservableOnSubscribe<List<ChatMessageInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatMessageInfo>> emitter) throws Exception {
                UserInfo userInfo = application.getAppComponent().getUserSession().getUserInfo();
                // With no signed-in user there is no id to filter by, so the stream fails with the
                // localized empty-data message instead of querying.
                if (userInfo == null || userInfo.userDTO == null) {
                    emitter.onError(new Exception(application.getString(R.string.dao_data_empty)));
                    return;
                }
                List<ChatMessageInfo> messageInfos = application.getAppComponent().getDatabaseManager().getMessageDao()
                        .queryBuilder()
                        .where(
                                ChatMessageInfoDao.Properties.userId.eq(userInfo.userDTO.id),
                                ChatMessageInfoDao.Properties.chatUserId.eq(chatUserId),
                                ChatMessageInfoDao.Properties.daoId.lt(before)
                        )
                        .orderDesc(ChatMessageInfoDao.Properties.daoId)
                        .limit(size)
                        .list();
                // An empty result is not an error: an empty list is emitted and the stream
                // completes.
                if (messageInfos == null) {
                    emitter.onError(new Exception(application.getString(R.string.dao_data_empty)));
                } else {
                    // The query returned rows newest first; reversing the list in place gives
                    // chronological order.
                    Collections.reverse(messageInfos);
                    emitter.onNext(messageInfos);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Same as loadMessagesBefore without the daoId bound and with a fixed page size of 10, so it
     * gives the latest ten messages of the chat, oldest first.
     */
    public Observable<List<ChatMessageInfo>> loadRecentMessages(String chatUserId) {
        return Observable.create(new ObservableOnSubscribe<List<ChatMessageInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatMessageInfo>> emitter) throws Exception {
                UserInfo userInfo = application.getAppComponent().getUserSession().getUserInfo();
                if (userInfo == null || userInfo.userDTO == null) {
                    emitter.onError(new Exception(application.getString(R.string.dao_data_empty)));
                    return;
                }
                List<ChatMessageInfo> messageInfos = application.getAppComponent().getDatabaseManager().getMessageDao()
                        .queryBuilder()
                        .where(
                                ChatMessageInfoDao.Properties.userId.eq(userInfo.userDTO.id),
                                ChatMessageInfoDao.Properties.chatUserId.eq(chatUserId)

                        )
                        .orderDesc(ChatMessageInfoDao.Properties.daoId)
                        .limit(10)
                        .list();
                if (messageInfos == null) {
                    emitter.onError(new Exception(application.getString(R.string.dao_data_empty)));
                } else {
                    Collections.reverse(messageInfos);
                    emitter.onNext(messageInfos);
                    emitter.onComplete();
                }
            }
        });
    }
}
