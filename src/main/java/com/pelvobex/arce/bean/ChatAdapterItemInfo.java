/*
 * Wraps a chat message for a multi-type list adapter. getItemType returns the type given to the
 * constructor, TYPE_MY (1) or TYPE_OTHER (2), and the adapter uses it to choose a layout for each
 * message.
 */
package com.pelvobex.arce.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;

public class ChatAdapterItemInfo implements MultiItemEntity {

    public static final int TYPE_MY = 1;

    public static final int TYPE_OTHER = 2;

    public int type;

    public ChatAdapterItemInfo(int type, ChatMessageInfo data) {
        this.type = type;
        chatMessageInfo = data;
    }

    public ChatMessageInfo chatMessageInfo;

    @Override
    public int getItemType() {
        return type;
    }
}
