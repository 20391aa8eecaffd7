/*
 * Exercises the home tab, page 0 of the main screen, against the seed server and the local chat
 * store. The first test checks the notice flipper, the unread badge and the header buttons for the
 * add menu, scan and search. The second stores one conversation before the screen opens, then
 * checks its row and the chat it opens. The third checks the app grid's web and travel entries.
 * Started activities are read from the activity's shadow, which returns them in order, one per
 * getNextStartedActivity call.
 */
package com.pelvobex.arce.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvobex.arce.AppConfig;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.bean.dao.ChatMessageInfo;
import com.pelvobex.arce.bean.dao.ChatUserInfo;
import com.pelvobex.arce.chat.ChatActivity;
import com.pelvobex.arce.feature.BadgeManager;
import com.pelvobex.arce.imageui.activity.MyTravel1Activity;
import com.pelvobex.arce.imageui.activity.MyTravelActivity;
import com.pelvobex.arce.login.TestLogin;
import com.pelvobex.arce.main.MainActivity;
import com.pelvobex.arce.main.fragment.adapter.HomeMessageListAdapter;
import com.pelvobex.arce.main.notice.NoticeListActivity;
import com.pelvobex.arce.main.search.SearchActivity;
import com.pelvobex.arce.view.NoticeFlipperView;
import com.pelvobex.arce.web.WebActivity;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void flipperShowsTheThreeNewestNoticesAndTheBadgeTheUnreadCount() {
        // Resetting restores the seed read state, so the flipper titles and the unread count below
        // do not depend on what earlier tests marked as read.
        TestSupport.server().reset();
        MainActivity activity = MainScreens.open();
        View home = MainScreens.page(activity, 0, HomeFragment.class).getView();

        // The flipper may not exist yet while the notices load, so the condition checks for null
        // before counting its children.
        TestSupport.idleUntil(() -> MainScreens.find(home, NoticeFlipperView.class) != null
                && MainScreens.find(home, NoticeFlipperView.class).getChildCount() == 3);
        NoticeFlipperView flipper = MainScreens.find(home, NoticeFlipperView.class);
        // Children are checked in order, newest notice first.
        assertEquals("六月份值班表", ((TextView) flipper.getChildAt(0)).getText().toString());
        assertEquals("夏季高温作业防护提示", ((TextView) flipper.getChildAt(1)).getText().toString());
        assertEquals("关于报送上半年工作总结的通知", ((TextView) flipper.getChildAt(2)).getText().toString());
        // zhangwei has read 4 of the 12 seed notices
        BadgeManager badge = ((ArceApplication) activity.getApplication()).getAppComponent().getBadgeManager();
        // Twelve seed notices minus the four already read gives 8; the badge is filled
        // asynchronously, so the test waits for that value.
        TestSupport.idleUntil(() -> badge.getBadgeCount() == 8);

        flipper.performClick();
        assertEquals(NoticeListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.idleUntil(() -> true);
        home.findViewById(R.id.add).performClick();
        TestSupport.idleUntil(() -> true);
        // The add button shows a PopupWindow instead of starting a screen, so the window is read
        // from the application's shadow and dismissed before the next click.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.dismiss();
        home.findViewById(R.id.scan_qr).performClick();
        TestSupport.idleUntil(() -> true);
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.search_view).performClick();
        TestSupport.idleUntil(() -> true);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Building the search screen from the captured intent lets the test press cancel and check
        // that the screen finishes.
        SearchActivity searchActivity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        searchActivity.findViewById(R.id.tv_search_cancel).performClick();
        TestSupport.idleUntil(() -> true);
        assertTrue(searchActivity.isFinishing());
    }

    @Test
    public void chatListShowsTheStoredConversationsAndOpensTheChat() {
        ArceApplication app = (ArceApplication) RuntimeEnvironment.getApplication();
        TestLogin.logIn("zhangwei", "123456");
        ChatMessageInfo message = ChatMessageInfo.build(false, "1001", "1002", "1002", "李娜", "1001", "张伟",
                System.currentTimeMillis(), 0L, "明天开会", null, 1, 2);
        ChatUserInfo user = ChatUserInfo.build(message, "李娜");
        // The unread count set here is the number the row's red dot must show.
        user.noRedCount = 3;
        // blockingFirst waits for the save to finish, so the conversation is stored before the
        // main screen first queries the store.
        app.getAppComponent().getChatManager().getUserRepository().saveUser(user).blockingFirst();
        MainActivity activity = MainScreens.open();
        RecyclerView list = MainScreens.page(activity, 0, HomeFragment.class).getView().findViewById(R.id.content);
        HomeMessageListAdapter adapter = (HomeMessageListAdapter) list.getAdapter();
        TestSupport.idleUntil(() -> adapter.getData().size() == 1);

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Data rows come after the adapter's header rows, so the first conversation sits at
        // getHeaderLayoutCount; the 4000 px layout makes sure it is bound.
        View row = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView;
        assertEquals("明天开会", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.red_dot)).getText().toString());
        row.performClick();
        TestSupport.idleUntil(() -> true);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the 1002 id used to build the stored message.
        assertEquals("1002", chat.getStringExtra("INTENT_CHAT_ID"));
    }

    @Test
    public void appGridOpensTheH5PagesAndTheTravelScreen() {
        MainActivity activity = MainScreens.open();
        RecyclerView list = MainScreens.page(activity, 0, HomeFragment.class).getView().findViewById(R.id.content);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The app grid is a nested RecyclerView inside the list's first child.
        RecyclerView grid = MainScreens.find(list.getChildAt(0), RecyclerView.class);
        assertEquals(9, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idleUntil(() -> true);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConfig.H5_BASE_URL + "house", web.getStringExtra("web_url"));
        // Position 8 is the last of the nine entries, and it opens the travel screen instead of a
        // web page.
        grid.findViewHolderForAdapterPosition(8).itemView.performClick();
        TestSupport.idleUntil(() -> true);
        Intent travel = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyTravelActivity.class.getName(), travel.getComponent().getClassName());
        MyTravelActivity tour = Robolectric.buildActivity(MyTravelActivity.class, travel).setup().get();
        // The travel screen is built from the captured intent so that its first picture can be
        // clicked to reach the second travel screen.
        tour.findViewById(R.id.iv1).performClick();
        TestSupport.idleUntil(() -> true);
        assertEquals(MyTravel1Activity.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
    }
}
