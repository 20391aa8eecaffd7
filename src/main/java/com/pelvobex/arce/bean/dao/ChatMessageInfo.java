package com.pelvobex.arce.bean.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class ChatMessageInfo {

    @Id(autoincrement = true)
    public Long daoId;

    @Transient
    public static final int MESSAGE_STATE_LOADING = 1;//消息发送中
    @Transient
    public static final int MESSAGE_STATE_NORMAL = 2;//消息发送成功
    @Transient
    public static final int MESSAGE_STATE_FAILURE = 3;//消息发送失败

    public boolean isUploading=false;

    /**
     * 是否已读
     */
    public boolean isRead;

    @Index
    public String userId;

    public String chatUserId;

    @Index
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

    @Generated(hash = 721053332)
    public ChatMessageInfo(Long daoId, boolean isRead, String userId,
            String chatUserId, String id, String sendId, String sendName,
            String receiverId, String receiverName, long createTimestamp,
            long audioDuration, String textContent, String localUrl, String url,
            int messageType, int messageState) {
        this.daoId = daoId;
        this.isRead = isRead;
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

    @Generated(hash = 1184193731)
    public ChatMessageInfo() {
    }

    public static ChatMessageInfo build(boolean isRead, String userId,String chatUserId, String sendId, String sendName, String receiverId, String receiverName, long createTimestamp, long audioDuration, String textContent, String localUrl, int messageType, int messageState) {
        ChatMessageInfo chatMessageInfo = new ChatMessageInfo();
        chatMessageInfo.isRead = isRead;
        chatMessageInfo.userId = userId;
        chatMessageInfo.chatUserId = chatUserId;
        chatMessageInfo.sendId=sendId;
        chatMessageInfo.sendName=sendName;
        chatMessageInfo.receiverId=receiverId;
        chatMessageInfo.receiverName=receiverName;
        chatMessageInfo.createTimestamp = createTimestamp;
        chatMessageInfo.audioDuration = audioDuration;
        chatMessageInfo.textContent = textContent;
        chatMessageInfo.localUrl = localUrl;
        chatMessageInfo.messageType = messageType;
        chatMessageInfo.messageState = messageState;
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

    public String getId() {
        return this.id;
    }

    public boolean getIsRead() {
        return this.isRead;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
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
