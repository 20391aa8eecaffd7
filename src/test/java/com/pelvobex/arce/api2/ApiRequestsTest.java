package com.pelvobex.arce.api2;

import android.content.Intent;
import android.os.Parcel;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.bean.ChatRefreshInfo;
import com.pelvobex.arce.bean.OrganizationInfo;
import com.pelvobex.arce.bean.OrganizationRequestBean;
import com.pelvobex.arce.login.TestLogin;
import com.pelvobex.core.bean.HttpResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {
    private ArceApplication app;

    @Before
    public void logIn() {
        app = (ArceApplication) RuntimeEnvironment.getApplication();
        // server() also rebuilds the app's API client, so it must run before logIn and before any
        // request.
        TestSupport.server().reset();
        TestLogin.logIn("zhangwei", "123456");
    }

    @Test
    public void syncDataFetchesTheMissedMessagesAndKeepsTheSession() {
        // Queues one text from 1002 to 1001, the logged-in user, so the sync has a missed message
        // to return at index 0.
        TestSupport.server().sendText("1002", "1001", "明早九点开会");
        HttpResult<List<ChatRefreshInfo>> synced = TestSupport.await(cb -> app.getApiRequests().syncData(cb));
        assertEquals("明早九点开会", synced.data.get(0).messageList.get(0).textContent);
        // A second request after the sync shows that the session the sync used is still accepted.
        HttpResult<Integer> unread = TestSupport.await(cb -> app.getApiRequests().getUnreadCount(cb, ""));
        assertTrue(unread.isSuccess());
    }

    @Test
    public void anOrganizationWithUnitsAndPeoplePassesBetweenScreens() {
        OrganizationRequestBean body = new OrganizationRequestBean();
        body.orgId = "100";
        HttpResult<OrganizationInfo> reply = TestSupport.await(cb -> app.getApiRequests().getOrganization(cb, body));
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("org", reply.data).writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first byte written; otherwise
        // createFromParcel would start reading after the data.
        parcel.setDataPosition(0);
        // Going through Intent.CREATOR forces the extra to be serialized and read back, so the
        // nested unit and people lists must be Serializable for this to pass.
        OrganizationInfo passed = (OrganizationInfo) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("org");
        assertEquals("综合治理办公室", passed.orgs.get(0).name);
        assertEquals("张伟", passed.users.get(0).name);
    }
}
