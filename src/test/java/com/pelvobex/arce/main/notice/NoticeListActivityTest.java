/*
 * Checks the notice list screen against the seed server by paging through twelve notices ten at a
 * time and opening one. It also checks the page arithmetic of PageInfo. The layout helper is
 * shared with the detail screen's tests.
 */
package com.pelvobex.arce.main.notice;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.bean.NoticeInfo;
import com.pelvobex.arce.login.TestLogin;
import com.pelvobex.core.bean.PageInfo;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIRecyclerStatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {

    /**
     * An exact 1080 by 20000 px layout is tall enough to bind every row, so a view holder can be
     * found for any position and the last row is shown.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    @Test
    public void listPagesThroughTheServersNoticesAndOpensOne() {
        TestSupport.server().reset();
        TestLogin.logIn("zhangwei", "123456");
        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        UIRecyclerStatusView statusView = activity.findViewById(R.id.ui_recycler_status_view);
        TestSupport.idleUntil(() -> statusView.getData().size() == 10);
        assertFalse(statusView.getPageInfo().isEnd());

        // showing the last row asks for the next page; the 12 seed notices end on page 2
        RecyclerView list = statusView.getLoadMoreRecyclerView();
        layout(list);
        TestSupport.idleUntil(() -> statusView.getData().size() == 12);
        assertTrue(statusView.getPageInfo().isEnd());
        NoticeInfo.Notice newest = (NoticeInfo.Notice) statusView.getData().get(0);
        assertEquals("六月份值班表", newest.title);

        // Lays the list out again so the rows added by page 2 are bound.
        layout(list);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // zhangwei has read notice 12 but not notice 11
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_unread).getVisibility());
        row.findViewById(R.id.ll_notice_item_bg).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Position 1 is the second newest notice, id 11, because the list has no header row before
        // the data.
        assertEquals("11", detail.getStringExtra(NoticeDetailActivity.EXTRA_NOTICE_ID));
    }

    @Test
    public void pageInfoEndsWhenTheLastPageIsReached() {
        PageInfo<Object> page = new PageInfo<>();
        page.total = 20;
        page.pageSize = 10;
        // Before any page is loaded, the next page is 1.
        assertEquals(1, page.getNextPage());
        page.pageNum = 1;
        // With 20 items at 10 per page there are 2 pages, so page 1 is not the end and page 2 is.
        assertFalse(page.isEnd());
        page.pageNum = 2;
        assertTrue(page.isEnd());
        page.total = 0;
        page.pageNum = 1;
        // An empty total counts as ended already at page 1.
        assertTrue(page.isEnd());
    }
}
