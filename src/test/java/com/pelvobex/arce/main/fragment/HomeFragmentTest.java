package com.pelvobex.arce.main.fragment;

import android.view.View;
import android.widget.TextView;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.feature.BadgeManager;
import com.pelvobex.arce.main.MainActivity;
import com.pelvobex.arce.main.notice.NoticeListActivity;
import com.pelvobex.arce.main.search.SearchActivity;
import com.pelvobex.arce.view.NoticeFlipperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void flipperShowsTheThreeNewestNoticesAndTheBadgeTheUnreadCount() {
        TestSupport.server().reset();
        MainActivity activity = MainScreens.open();
        View home = MainScreens.page(activity, 0, HomeFragment.class).getView();

        TestSupport.idleUntil(() -> MainScreens.find(home, NoticeFlipperView.class) != null
                && MainScreens.find(home, NoticeFlipperView.class).getChildCount() == 3);
        NoticeFlipperView flipper = MainScreens.find(home, NoticeFlipperView.class);
        assertEquals("六月份值班表", ((TextView) flipper.getChildAt(0)).getText().toString());
        assertEquals("夏季高温作业防护提示", ((TextView) flipper.getChildAt(1)).getText().toString());
        assertEquals("关于报送上半年工作总结的通知", ((TextView) flipper.getChildAt(2)).getText().toString());
        // zhangwei has read 4 of the 12 seed notices
        BadgeManager badge = ((ArceApplication) activity.getApplication()).getAppComponent().getBadgeManager();
        TestSupport.idleUntil(() -> badge.getBadgeCount() == 8);

        flipper.performClick();
        assertEquals(NoticeListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.idleUntil(() -> true);
        home.findViewById(R.id.search_view).performClick();
        TestSupport.idleUntil(() -> true);
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
