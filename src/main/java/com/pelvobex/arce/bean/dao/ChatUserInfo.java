package com.pelvobex.arce.bean.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class ChatUserInfo {

    @Id(autoincrement = true)
    public Long daoId;

    public String name;
    public String iconUrl;

    public int noRedCount;

    public String userId;

    public String chatUserId;

    public String id;//消息id

    public String sendId;
    public String sendName;

    public String receiverId;
    public String receiverName;

    public long createTimestamp;//消息创建时间

    public long audioDuration;//语音时长

    public String textContent;//消息文字内容

    public String localUrl;//语音/图片本地缓存路径
    public String url;//语音/图片网络路径
    public int messageType;//消息类型
    public int messageState;//消息状态

    @Generated(hash = 1552467178)
    public ChatUserInfo(Long daoId, String name, String iconUrl, int noRedCount,
            String userId, String chatUserId, String id, String sendId,
            String sendName, String receiverId, String receiverName,
            long createTimestamp, long audioDuration, String textContent,
            String localUrl, String url, int messageType, int messageState) {
        this.daoId = daoId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.noRedCount = noRedCount;
        this.userId = userId;
        this.chatUserId = chatUserId;
        this.id = id;
        this.sendId = sendId;
        this.sendName = sendName;
        this.receiverId = receiverId;
        this.receiverName = receiverName;
        this.createTimestamp = createTimestamp;
        this.audioDuration = audioDuration;
        this.textContent = textContent;
        this.localUrl = localUrl;
        this.url = url;
        this.messageType = messageType;
        this.messageState = messageState;
    }

    @Generated(hash = 1186113600)
    public ChatUserInfo() {
    }

    public static ChatUserInfo build(ChatMessageInfo chatMessageInfo, String name) {
        ChatUserInfo chatUserInfo = new ChatUserInfo();

        chatUserInfo.userId = chatMessageInfo.userId;
        chatUserInfo.chatUserId = chatMessageInfo.chatUserId;
        chatUserInfo.id = chatMessageInfo.id;
        chatUserInfo.sendId = chatMessageInfo.sendId;
        chatUserInfo.sendName = chatMessageInfo.sendName;
        chatUserInfo.receiverId = chatMessageInfo.receiverId;
        chatUserInfo.receiverName = chatMessageInfo.receiverName;
        chatUserInfo.createTimestamp = chatMessageInfo.createTimestamp;
        chatUserInfo.audioDuration = chatMessageInfo.audioDuration;
        chatUserInfo.textContent = chatMessageInfo.textContent;
        chatUserInfo.localUrl = chatMessageInfo.localUrl;
        chatUserInfo.url = chatMessageInfo.url;
        chatUserInfo.messageType = chatMessageInfo.messageType;
        chatUserInfo.messageState = chatMessageInfo.messageState;

        chatUserInfo.name=name;

        return chatUserInfo;
    }


    public void update(ChatMessageInfo chatMessageInfo, boolean isSelf) {
        this.userId = chatMessageInfo.userId;
        this.id = chatMessageInfo.id;
        this.sendId = chatMessageInfo.sendId;
        this.sendName = chatMessageInfo.sendName;
        this.receiverId = chatMessageInfo.receiverId;
        this.receiverName = chatMessageInfo.receiverName;
        this.createTimestamp = chatMessageInfo.createTimestamp;
        this.audioDuration = chatMessageInfo.audioDuration;
        this.textContent = chatMessageInfo.textContent;
        this.localUrl = chatMessageInfo.localUrl;
        this.url = chatMessageInfo.url;
        this.messageType = chatMessageInfo.messageType;
        this.messageState = chatMessageInfo.messageState;

        if (!chatMessageInfo.isRead && isSelf) {
            noRedCount += 1;
        }
    }

    public void updateChatMessageInfo(ChatMessageInfo chatMessageInfo) {
        this.userId = chatMessageInfo.userId;
        this.chatUserId = chatMessageInfo.chatUserId;
        this.id = chatMessageInfo.id;
        this.sendId = chatMessageInfo.sendId;
        this.sendName = chatMessageInfo.sendName;
        this.receiverId = chatMessageInfo.receiverId;
        this.receiverName = chatMessageInfo.receiverName;
        this.createTimestamp = chatMessageInfo.createTimestamp;
        this.audioDuration = chatMessageInfo.audioDuration;
        this.textContent = chatMessageInfo.textContent;
        this.localUrl = chatMessageInfo.localUrl;
        this.url = chatMessageInfo.url;
        this.messageType = chatMessageInfo.messageType;
        this.messageState = chatMessageInfo.messageState;
    }

    public ChatMessageInfo getChatMessageInfo() {
        ChatMessageInfo chatMessageInfo = new ChatMessageInfo();

        chatMessageInfo.userId = this.userId;
        chatMessageInfo.chatUserId = this.chatUserId;
        chatMessageInfo.id = this.id;
        chatMessageInfo.sendId = this.sendId;
        chatMessageInfo.sendName = this.sendName;
        chatMessageInfo.receiverId = this.receiverId;
        chatMessageInfo.receiverName = this.receiverName;
        chatMessageInfo.createTimestamp = this.createTimestamp;
        chatMessageInfo.audioDuration = this.audioDuration;
        chatMessageInfo.textContent = this.textContent;
        chatMessageInfo.localUrl = this.localUrl;
        chatMessageInfo.url = this.url;
        chatMessageInfo.messageType = this.messageType;
        chatMessageInfo.messageState = this.messageState;

        return chatMessageInfo;
    }



    public long getAudioDuration() {
        return this.audioDuration;
    }

    public String getChatUserId() {
        return this.chatUserId;
    }

    public long getCreateTimestamp() {
        return this.createTimestamp;
    }

    public Long getDaoId() {
        return this.daoId;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getLocalUrl() {
        return this.localUrl;
    }

    public int getMessageState() {
        return this.messageState;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public String getName() {
        return this.name;
    }

    public int getNoRedCount() {
        return this.noRedCount;
    }

    public String getReceiverId() {
        return this.receiverId;
    }

    public String getReceiverName() {
        return this.receiverName;
    }

    public String getSendId() {
        return this.sendId;
    }

    public String getSendName() {
        return this.sendName;
    }

    public String getTextContent() {
        return this.textContent;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public void setDaoId(Long daoId) {
        this.daoId = daoId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoRedCount(int noRedCount) {
        this.noRedCount = noRedCount;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
