/*
 * Holds a list of chat messages; the field is public and can be reassigned.
 */
package com.pelvobex.arce.event;

import com.pelvobex.arce.bean.dao.ChatMessageInfo;

import java.util.List;

public class ChatMessageListHolder {
    public List<ChatMessageInfo> items;

    public ChatMessageListHolder(List<ChatMessageInfo> items) {
        this.items = items;
    }
}
