/*
 * Carries a sender's name, id and icon URL together with a list of chat messages.
 */
package com.pelvobex.arce.bean;

import com.pelvobex.arce.bean.dao.ChatMessageInfo;

import java.util.List;

public class ChatRefreshInfo {

    public String senderName;

    public String senderId;

    public String senderIconUrl;

    public List<ChatMessageInfo> messageList;
}
