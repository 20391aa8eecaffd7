/*
 * Tests the RxDao wrapper around ChatUserInfoDao against the app's real database. Operations are
 * lazy until something subscribes. An insert followed by an update keeps every column the
 * constructor fills. A batched insert-or-replace in one transaction replaces a row that already
 * exists and adds the new one.
 */
package com.pelvobex.arce.dao;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.bean.dao.ChatUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ChatUserInfoDaoTest {

    @Test
    public void rxDaoWritesEveryColumnAndReadsItBack() {
        ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();
        ChatUserInfoDao dao = app.getAppComponent().getDatabaseManager().getUserDao();
        RxDao<ChatUserInfo> rxDao = new RxDao<>(dao);

        // The constructor arguments are in the same order as the expected list below; daoId is
        // null so the database assigns one on insert.
        ChatUserInfo user = new ChatUserInfo(null, "李娜", "icon", 2, "1001", "1002", "m1", "1002", "李娜",
                "1001", "张伟", 1500L, 3000L, "你好", "/local", "http://x/a.amr", 2, 3);
        rxDao.insertOrReplace(user);
        assertEquals(0, dao.count()); // nothing runs before subscription
        // blockingFirst subscribes and waits, so the row is written here and the returned entity
        // carries its new key.
        assertNotNull(rxDao.insertOrReplace(user).blockingFirst().daoId);

        user.noRedCount = 0;
        // Only noRedCount changes, which is why the expected list below has 0 where the
        // constructor had 2.
        rxDao.update(user).blockingFirst();
        // detachAll clears the DAO's cached entities, so the query loads a fresh object from the
        // table instead of returning the same instance.
        dao.detachAll();
        ChatUserInfo read = dao.queryBuilder().where(ChatUserInfoDao.Properties.userId.eq("1001")).unique();
        assertEquals(Arrays.asList(user.daoId, "李娜", "icon", 0, "1001", "1002", "m1", "1002", "李娜", "1001", "张伟",
                1500L, 3000L, "你好", "/local", "http://x/a.amr", 2, 3),
                Arrays.asList(read.daoId, read.name, read.iconUrl, read.noRedCount, read.userId, read.chatUserId, read.id,
                        read.sendId, read.sendName, read.receiverId, read.receiverName, read.createTimestamp,
                        read.audioDuration, read.textContent, read.localUrl, read.url, read.messageType, read.messageState));

        ChatUserInfo other = new ChatUserInfo();
        other.userId = "1001";
        other.chatUserId = "1003";
        // read keeps its daoId and is replaced, while other has no key and is inserted, so the
        // table ends with 2 rows, not 3.
        rxDao.insertOrReplaceInTx(Arrays.asList(read, other)).blockingFirst();
        assertEquals(2, dao.count());
    }
}
