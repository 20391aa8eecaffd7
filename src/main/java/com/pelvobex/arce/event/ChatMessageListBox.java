/*
 * Holds a list of chat messages, keeping the caller's list reference rather than a copy.
 */
package com.pelvobex.arce.event;

import com.pelvobex.arce.bean.dao.ChatMessageInfo;

import java.util.List;

public class ChatMessageListBox {
    public List<ChatMessageInfo> items;

    public ChatMessageListBox(List<ChatMessageInfo> items) {
        this.items = items;
    }
}
