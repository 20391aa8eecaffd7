/*
 * Checks that ChatManager.saveMessage, called on a fresh app before any poll has run, stores the
 * message and gives it a daoId, and also caches a chat user for the other party.
 */
package com.pelvobex.arce.feature;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {

    @Test
    public void aMessageSentFirstThingIsStoredWithItsChatUser() {
        ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();
        ChatManager chatManager = app.getAppComponent().getChatManager();

        // 李娜 is passed as the name for the chat user that saveMessage creates; blockingFirst waits
        // until the store has finished.
        ChatMessageInfo sent = chatManager.saveMessage(ChatMessageInfo.build(true, "1001", "1002", "1001", "张伟",
                "1002", "李娜", 1000L, 0L, "你好", null, 1, 1), "李娜").blockingFirst();

        assertNotNull(sent.daoId);
        assertEquals("你好", sent.textContent);
        // get(0) is valid because this message created the only cached user.
        assertEquals("1002", chatManager.getUserRepository().getCachedUsers().get(0).chatUserId);
    }
}
