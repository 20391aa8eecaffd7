/*
 * Opens NoticeDetailActivity with a notice id after resetting the server and logging in, and
 * checks the states of its status view. A known id fills the title and hides the loading view. An
 * unknown id shows the server's message, and retry shows loading at once before the error comes
 * back. The last test builds a MultipleStatusView straight from attributes, with no activity and
 * no request.
 */
package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.login.TestLogin;
import com.pelvobex.arce.main.notice.NoticeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The non-list status page (UIStatusView + StatusController) as the notice detail drives it
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusControllerTest {

    @Before
    public void setUp() {
        TestSupport.server().reset();
        TestLogin.logIn("zhangwei", "123456");
    }

    /**
     * The notice id travels as the EXTRA_NOTICE_ID string extra, and the full setup starts the
     * load.
     */
    private static NoticeDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class)
                .putExtra(NoticeDetailActivity.EXTRA_NOTICE_ID, id);
        return Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheLoadedNoticeAndHidesTheLoadingView() {
        NoticeDetailActivity activity = open("1");
        TextView title = activity.findViewById(R.id.tv_notice_unit_detail);
        TestSupport.idleUntil(() -> title.getText().length() > 0);
        assertEquals("关于开展春季消防安全检查的通知", title.getText().toString());
        // The loading layout is the parent of loading_image; once the notice is shown it is
        // INVISIBLE, not GONE.
        View loading = (View) activity.findViewById(R.id.loading_image).getParent();
        assertEquals(View.INVISIBLE, loading.getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheServersMessageAndRetryLoadsAgain() {
        NoticeDetailActivity activity = open("999");
        // Checks for null first, so polling cannot fail before the error views exist.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.error_view_tv) != null
                && ((View) activity.findViewById(R.id.error_view_tv).getParent()).getVisibility() == View.VISIBLE);
        TextView message = activity.findViewById(R.id.error_view_tv);
        assertEquals("通知不存在", message.getText().toString());

        activity.findViewById(R.id.error_retry_view).performClick();
        View loading = (View) activity.findViewById(R.id.loading_image).getParent();
        // Loading shows right after the click, before the new request has finished.
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Id 999 fails again, so the error view must come back.
        TestSupport.idleUntil(() -> ((View) message.getParent()).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyLayoutWithoutARetryViewShowsWhenAnEmptyListenerIsSet() {
        // An attribute set naming an empty layout, given as if it came from XML.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.emptyView, "@layout/home_message_list_empty").build();
        MultipleStatusView view = new MultipleStatusView(RuntimeEnvironment.getApplication(), attrs);
        // No inflater runs for a view built in code, so onFinishInflate is called by hand to set
        // the view up.
        view.onFinishInflate();
        view.setEmptyListener(v -> { });
        view.showEmpty();
        assertEquals(MultipleStatusView.STATUS_EMPTY, view.getViewStatus());
        // With no other status shown yet, the empty layout is the first child.
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
    }
}
