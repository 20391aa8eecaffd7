/*
 * Tests ChatUserRepository.getOrCreateUser, which keeps one cached ChatUserInfo per chat user and
 * raises its noRedCount for an unread message only when ChatManager.openChatUserId does not name
 * that chat. A second test creates users on a background thread while the test thread keeps
 * listing the cache, so the cache must allow reads during writes.
 */
package com.pelvobex.arce.feature;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;
import com.pelvobex.arce.bean.dao.ChatUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ChatUserRepositoryTest {

    @Test
    public void unreadCountRisesOnlyWhileTheChatIsNotOpen() {
        ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();
        ChatManager chatManager = app.getAppComponent().getChatManager();
        ChatUserRepository repository = chatManager.getUserRepository();

        ChatUserInfo user = repository.getOrCreateUser(message(false), "李娜");
        // The first unread message creates the user with a count of 1.
        assertEquals(1, user.noRedCount);

        chatManager.openChatUserId = "1002";
        // The same instance comes back, and because chat 1002 is open, the unread message does not
        // raise the count.
        assertSame(user, repository.getOrCreateUser(message(false), "李娜"));
        assertEquals(1, user.noRedCount);

        chatManager.openChatUserId = null;
        repository.getOrCreateUser(message(false), "李娜");
        repository.getOrCreateUser(message(true), "李娜");
        // Trace: with the chat closed, the unread message raises the count from 1 to 2, and the
        // read message leaves it at 2.
        assertEquals(2, user.noRedCount);
    }

    @Test
    public void usersCachedByThePollerCanBeListedMeanwhile() throws Exception {
        ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();
        ChatUserRepository repository = app.getAppComponent().getChatManager().getUserRepository();
        Thread poller = new Thread(() -> {
            // Each pass uses a new chatUserId, from u0 to u19999, so each one adds a cached user.
            for (int i = 0; i < 20000; i++) {
                ChatMessageInfo message = message(false);
                message.chatUserId = "u" + i;
                repository.getOrCreateUser(message, "李娜");
            }
        });
        poller.start();
        // The cache is listed over and over while the poller writes to it; an exception here or a
        // lost insert would fail the size check.
        while (poller.isAlive()) {
            repository.getCachedUsers();
        }
        poller.join();
        assertEquals(20000, repository.getCachedUsers().size());
    }

    private static ChatMessageInfo message(boolean read) {
        // Only the first argument, the read flag, varies between the messages the tests build.
        return ChatMessageInfo.build(read, "1001", "1002", "1002", "李娜", "1001", "张伟", 1000L, 0L, "你好", null, 1, 2);
    }
}
