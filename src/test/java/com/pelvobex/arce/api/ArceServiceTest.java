package com.pelvobex.arce.api;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.api2.ApiRequests;
import com.pelvobex.arce.login.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ArceServiceTest {

    @Test
    public void downloadAnnouncementAttachmentReachesTheServer() throws Exception {
        TestLogin.logIn("zhangwei", "123456");
        // the app's own service, as ApiRequests holds it: no ApiRequests method calls this one
        Field field = ApiRequests.class.getDeclaredField("service");
        field.setAccessible(true);
        // Reflection on the private field returns the very instance the app built, rather than a
        // newly made service.
        ArceService service = (ArceService) field.get(((ArceApplication) RuntimeEnvironment.getApplication()).getApiRequests());
        // blockingFirst blocks the test thread until the first emission arrives, then the reply's
        // code is compared with 200.
        assertEquals(200, service.downloadAnnouncementAttachment().blockingFirst().code);
    }
}
