/*
 * Holds a list of chat user rows, storing the given list reference directly.
 */
package com.pelvobex.arce.event;

import com.pelvobex.arce.bean.dao.ChatUserInfo;

import java.util.List;

public class ChatUserListHolder {
    public List<ChatUserInfo> items;
    public ChatUserListHolder(List<ChatUserInfo> items) {
        this.items = items;
    }
}
