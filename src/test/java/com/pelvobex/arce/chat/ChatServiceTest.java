/*
 * Runs ChatService under Robolectric against the stub server and checks what its polling stores in
 * the message database. startAfterOneMessage logs in, queues one message, starts the service and
 * waits until that message is stored, so each test begins with exactly one stored row. The first
 * test checks that each message is stored only once and that every incoming message raises the
 * chat user's unread count. The second test replaces the Rx computation scheduler with a
 * TestScheduler, so the service's delays pass only when the test advances that clock, and it must
 * undo this in its finally block.
 */
package com.pelvobex.arce.chat;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;
import com.pelvobex.arce.dao.ChatMessageInfoDao;
import com.pelvobex.arce.event.UnreadMarker;
import com.pelvobex.arce.login.TestLogin;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    /** Logs zhangwei in, queues one message from 1002 and starts the service until its poll has stored it. */
    private static ServiceController<ChatService> startAfterOneMessage(StubServer server) {
        TestLogin.logIn("zhangwei", "123456");
        server.sendText("1002", "1001", "你好");
        // The first start uses start id 1; the restart test later sends ids 2 and 3 to the same
        // controller.
        ServiceController<ChatService> service = Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
        ChatMessageInfoDao dao = ((ArceApplication) RuntimeEnvironment.getApplication()).getAppComponent().getDatabaseManager().getMessageDao();
        // The DAO comes from the same database manager the service writes to, so a count of 1
        // means the poll has run and stored the queued message.
        TestSupport.idleUntil(() -> dao.count() == 1);
        return service;
    }

    @Test
    public void pollStoresEachMessageOnceAndCountsItUnread() {
        StubServer server = TestSupport.server();
        ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();
        ServiceController<ChatService> service = startAfterOneMessage(server);
        ChatMessageInfoDao dao = app.getAppComponent().getDatabaseManager().getMessageDao();

        server.sendText("1002", "1001", "在吗");
        EventBus.getDefault().post(new UnreadMarker());
        // The wait ends at two or more rows, so a duplicate insert of either message would still
        // end it and then fail the size check below.
        TestSupport.idleUntil(() -> dao.count() >= 2);
        service.destroy();

        // Ordering by daoId gives the rows in insertion order, which puts the older message first.
        List<ChatMessageInfo> stored = dao.queryBuilder().orderAsc(ChatMessageInfoDao.Properties.daoId).list();
        assertEquals(2, stored.size());
        assertEquals("你好", stored.get(0).textContent);
        assertEquals("在吗", stored.get(1).textContent);
        assertEquals("1002", stored.get(1).chatUserId);
        // Both messages came from 1002 while no chat was open, so the single cached user has
        // counted them 1 + 1 = 2.
        assertEquals(2, app.getAppComponent().getChatManager().getUserRepository().getCachedUsers().get(0).noRedCount);
    }

    /** A second start within the first's 3 s delay replaces it: one loop, fetching when the second's delay ends. */
    @Test
    public void aSecondStartWithinTheDelayLeavesOneLoop() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler Rx asks for is replaced by this clock, so timed work does
        // not run until advanceTimeBy reaches it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            StubServer server = TestSupport.server();
            server.reset();
            ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();
            ServiceController<ChatService> service = startAfterOneMessage(server);
            ChatMessageInfoDao dao = app.getAppComponent().getDatabaseManager().getMessageDao();

            // Trace in virtual time: start 2 at t=0 would fetch at t=3; start 3 at t=2 replaces it
            // and fetches at t=5.
            service.startCommand(0, 2);
            // This real-time pause lets the start be handled and its timer reach the scheduler
            // before virtual time moves.
            Thread.sleep(300);
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            service.startCommand(0, 3);
            Thread.sleep(300);
            server.sendText("1002", "1001", "在吗");
            // The clock is now at t=3, where the replaced delay would have fired, so the new
            // message must not be fetched yet.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            // Twenty rounds of 100 ms sleeps with idling give a wrongly kept timer about two
            // seconds of real time to store the message before the count is checked.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                TestSupport.idleUntil(() -> true);
            }
            assertEquals(1, dao.count());

            // Advancing to t=8 passes start 3's fetch at t=5, so the second message now arrives.
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            TestSupport.idleUntil(() -> dao.count() == 2);
            service.destroy();
        } finally {
            // Restores the default schedulers even if an assertion failed, so later tests use real
            // time again.
            RxJavaPlugins.reset();
        }
    }
}
