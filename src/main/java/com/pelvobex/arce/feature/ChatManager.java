/*
 * Coordinates chat persistence. saveMessage and syncMessages each pair a message-repository write
 * with a user-repository write through Observable.zip. Once both writes have emitted, the
 * refreshed user list is posted on the default EventBus, and for syncs so are the open chat's
 * messages. The two repositories are created on first use and then kept for the life of this
 * manager, so every caller shares the same user cache.
 */
package com.pelvobex.arce.feature;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;
import com.pelvobex.arce.bean.dao.ChatUserInfo;
import com.pelvobex.arce.chat.ChatService;
import com.pelvobex.arce.event.ChatMessageListHolder;
import com.pelvobex.arce.event.ChatUserListHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds openChatUserId, the open chat. Creates the message and user repositories lazily over the
 * application.
 */
public class ChatManager {

    private ArceApplication application;

    public String openChatUserId;

    private ChatMessageRepository messageRepository;

    private ChatUserRepository userRepository;

    public ChatManager(ArceApplication application) {
        this.application = application;
    }

    public void startChatService(Context context) {
        ChatService.startChatService(context);
    }

    /**
     * Created on the first call and reused afterwards. saveMessage and syncMessages both go
     * through these getters rather than the fields.
     */
    public ChatUserRepository getUserRepository() {
        if (userRepository == null) {
            userRepository = new ChatUserRepository(application);
        }
        return userRepository;
    }

    public ChatMessageRepository getMessageRepository() {
        if (messageRepository == null) {
            messageRepository = new ChatMessageRepository(application);
        }
        return messageRepository;
    }

    /**
     * Zip emits only after both the message insert and the user save have produced a result, so
     * the user list is posted after both writes. An error from either source reaches the
     * subscriber instead, and then nothing is posted. chatName is used only when the user
     * repository builds a user from the message.
     */
    public Observable<ChatMessageInfo> saveMessage(ChatMessageInfo messageInfo, String chatName) {
        return Observable.zip(getMessageRepository().insertMessage(messageInfo),
                getUserRepository().saveUserFromMessage(messageInfo, chatName),
                new BiFunction<ChatMessageInfo, ChatUserInfo, ChatMessageInfo>() {
                    @Override
                    public ChatMessageInfo apply(ChatMessageInfo chatMessageInfo, ChatUserInfo chatUserInfo) throws Exception {
                        // getCachedUsers returns a new list sorted newest createTimestamp first,
                        // so the event carries a snapshot rather than the live cache.
                        EventBus.getDefault().post(new ChatUserListHolder(getUserRepository().getCachedUsers()));
                        return chatMessageInfo;
                    }
                });
    }

    /**
     * Writes each list in its own DAO transaction and emits true once both have finished. When
     * messages is null or empty, nothing is posted, so an empty sync produces no events.
     */
    public Observable<Boolean> syncMessages(List<ChatMessageInfo> messages, List<ChatUserInfo> users) {
        return Observable.zip(getMessageRepository().insertMessages(messages),
                getUserRepository().saveUsers(users),
                new BiFunction<Iterable<ChatMessageInfo>, Iterable<ChatUserInfo>, Boolean>() {
                    @Override
                    public Boolean apply(Iterable<ChatMessageInfo> infos, Iterable<ChatUserInfo> userInfos) throws Exception {
                        if (messages != null && messages.size() > 0) {
                            EventBus.getDefault().post(new ChatUserListHolder(getUserRepository().getCachedUsers()));
                            if (infos != null) {
                                // Only stored messages whose chatUserId equals openChatUserId
                                // go into the message list holder. Others are saved but not
                                // published.
                                Iterator<ChatMessageInfo> iterator = infos.iterator();
                                // Keeps the order in which the inserted iterable yields the
                                // messages. If none belong to the open chat, an empty holder is
                                // still posted.
                                List<ChatMessageInfo> list = new ArrayList();
                                while (iterator.hasNext()) {
                                    ChatMessageInfo info = iterator.next();
                                    // Reads openChatUserId through the application's ChatManager, not
                                    // through this instance's field.
                                    if (info.chatUserId.equals(application.getAppComponent().getChatManager().openChatUserId)) {
                                        list.add(info);
                                    }
                                }
                                if (messages.size() > 0)
                                    EventBus.getDefault().post(new ChatMessageListHolder(list));
                            }
                        }
                        return true;
                    }
                });
    }
}
