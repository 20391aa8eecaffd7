/*
 * Application class that lazily builds and caches the app-wide ServiceLocator, ApiRequests and
 * OrganizationRepository, and decides whether to open login or the main screen. In the main
 * process it first touches the user session, then sets up the X5 document previewer on the shared
 * thread pool. Other processes do nothing. navigateHomeOrLogin chooses by whether the session
 * holds a non-empty access token.
 */
package com.pelvobex.arce;

import android.content.Intent;
import android.text.TextUtils;

import com.pelvobex.arce.api.ApiClientFactory;
import com.pelvobex.arce.api.OrganizationRepository;
import com.pelvobex.arce.api2.ApiRequests;
import com.pelvobex.arce.feature.DocumentPreviewer;
import com.pelvobex.arce.feature.ServiceLocator;
import com.pelvobex.arce.login.LoginActivity;
import com.pelvobex.arce.main.MainActivity;
import com.pelvobex.core.CoreApplication;

public class ArceApplication extends CoreApplication {

    @Override
    protected void onMainProcessCreate() {
        // The session listens for token-expired MessageEvents from the start.
        getAppComponent().getUserSession();
        // Submitted to the thread pool, so onMainProcessCreate returns before previewer setup
        // finishes.
        getAppComponent().getThreadPool().execute(() -> DocumentPreviewer.initX5(getApplicationContext()));
    }

    @Override
    protected void onOtherProcessCreate() {

    }

    /**
     * Built on first call and reused afterwards. getApiRequests and getOrganizationRepository
     * follow the same lazy pattern, with no synchronization.
     */
    public ServiceLocator getAppComponent() {
        if (appComponent == null) {
            appComponent = new ServiceLocator(this);
        }
        return appComponent;
    }

    public ApiRequests getApiRequests() {
        if (apiRequests == null) {
            apiRequests = ApiClientFactory.provideApiRequests(this);
        }
        return apiRequests;
    }

    public OrganizationRepository getOrganizationRepository() {
        if (organizationRepository == null) {
            organizationRepository = ApiClientFactory.provideOrganizationRepository(this);
        }
        return organizationRepository;
    }

    public void navigateHomeOrLogin() {
        String token = getAppComponent().getUserSession().getAccessToken();
        // TextUtils.isEmpty treats a null token and an empty token alike, so both lead to login.
        if (TextUtils.isEmpty(token)) {
            LoginActivity.start(this);
        } else {
            getAppComponent().getUserSession().getUserInfo();

            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK is required because startActivity is called on the Application context, not
            // on an Activity. CLEAR_TOP removes any activities above an existing MainActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
        }
    }

    public void navigateToLogin() {
        LoginActivity.start(this);
    }

    @Override
    protected String getMainProcessName() {
        return AppConfig.APPLICATION_ID;
    }

    private ServiceLocator appComponent;
    private ApiRequests apiRequests;
    private OrganizationRepository organizationRepository;

}
