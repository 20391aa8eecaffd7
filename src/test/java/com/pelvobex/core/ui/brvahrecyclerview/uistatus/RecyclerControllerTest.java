/*
 * Opens NoticeListActivity and takes its UIRecyclerStatusView through the list's states. The
 * states are a first page, a pull-to-refresh that replaces it, and a failed first load whose error
 * layout has a retry that reloads. The last is a failed next page whose load-more failure footer
 * loads the rest when tapped. TestLogin, and a logout sent to the server, decide whether requests
 * fail or succeed. Each test resets the server first, so the notices are always the same.
 */
package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.login.TestLogin;
import com.pelvobex.arce.main.notice.NoticeListActivity;
import com.pelvobex.core.ui.brvahrecyclerview.recyclerview.LoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The paged list (UIRecyclerStatusView + RecyclerController) as the notice list drives it against
 * the stand-in server: 12 seed notices, pages of 10.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerControllerTest {

    @Before
    public void setUp() {
        TestSupport.server().reset();
    }

    /**
     * A full setup of the activity starts the first page request; the caller waits on the data
     * afterwards.
     */
    private static UIRecyclerStatusView open() {
        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        return activity.findViewById(R.id.ui_recycler_status_view);
    }

    /**
     * The adapter's data holds notice items only; getItemCount also counts the load-more footer,
     * as the 10 against 11 below shows.
     */
    private static List data(UIRecyclerStatusView view) {
        return view.getLoadMoreRecyclerView().getRealAdapter().getData();
    }

    /** Lays the list out at the bottom, which binds the load-more footer. */
    private static void scrollToEnd(LoadMoreRecyclerView list) {
        // The first measure and layout give the list its size and children. scrollToPosition only
        // records a pending position, so the second pass is what brings the last position, the
        // footer, into view and binds it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(list.getRealAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aPullToRefreshLoadsPageOneAgain() {
        TestLogin.logIn("zhangwei", "123456");
        UIRecyclerStatusView view = open();
        TestSupport.idleUntil(() -> data(view).size() == 10);
        // Keeps the first item object; a refresh puts new objects in its place, so the identity
        // check below waits for the reload.
        Object shown = data(view).get(0);

        SwipeToLoadLayout swipe = view.findViewById(R.id.swipeToLoadLayout);
        // Setting refreshing from code starts the same reload a pull would.
        swipe.setRefreshing(true);
        TestSupport.idleUntil(() -> data(view).get(0) != shown);
        // page 1 again in place of the list, and more pages to come
        assertEquals(10, data(view).size());
        // 10 items plus the footer: the footer stays because more pages remain.
        assertEquals(11, view.getLoadMoreRecyclerView().getRealAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadShowsTheServersMessageAndRetryLoads() {
        // not logged in: the server answers 3100 with its message
        UIRecyclerStatusView view = open();
        // The error layout lives inside statusEmptyView, not in the list.
        View error = view.statusEmptyView.findViewById(R.id.error_layout);
        TestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        TextView message = error.findViewById(R.id.error_view_tv);
        // Only checks that some message is shown; the text comes from the failed reply.
        assertFalse(message.getText().toString().isEmpty());
        assertEquals(0, data(view).size());

        TestLogin.logIn("zhangwei", "123456");
        error.findViewById(R.id.error_retry_view).performClick();
        TestSupport.idleUntil(() -> data(view).size() == 10);
        // More than 10 means the footer is back, so a next page is expected.
        assertTrue(view.getLoadMoreRecyclerView().getRealAdapter().getItemCount() > 10);
    }

    @Test
    public void aFailedNextPageShowsTheRetryFooterAndATapLoadsIt() {
        TestLogin.logIn("zhangwei", "123456");
        UIRecyclerStatusView view = open();
        TestSupport.idleUntil(() -> data(view).size() == 10);
        // the token dies on the server before the next page is asked for
        TestSupport.await(cb -> ((ArceApplication) RuntimeEnvironment.getApplication()).getApiRequests().logout(cb));

        LoadMoreRecyclerView list = view.getLoadMoreRecyclerView();
        scrollToEnd(list);
        // The first scroll binds the footer and starts the next-page request, which fails. The
        // second scroll lays the footer out again, so its failure view shows as visible.
        TestSupport.idleUntil(() -> !list.getRealAdapter().isLoading());
        scrollToEnd(list);
        View fail = list.findViewById(R.id.load_more_load_fail_view);
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals(10, data(view).size());

        TestLogin.logIn("zhangwei", "123456");
        ((View) fail.getParent()).performClick();
        scrollToEnd(list);
        TestSupport.idleUntil(() -> data(view).size() == 12);
    }
}
