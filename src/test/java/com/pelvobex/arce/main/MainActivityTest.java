/*
 * Tests MainActivity after a test login. The first test checks the four tab titles, the
 * HomeParentFragment child pages in the same order, the ChatService start and the publish button.
 * The second test swaps in a HomeParentFragment subclass whose getStartTab returns 3 and checks
 * that the pager and the tab strip both open on that tab.
 */
package com.pelvobex.arce.main;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvobex.arce.R;
import com.pelvobex.arce.chat.ChatService;
import com.pelvobex.arce.login.TestLogin;
import com.pelvobex.arce.main.fragment.AddressFragment;
import com.pelvobex.arce.main.fragment.AppFragment;
import com.pelvobex.arce.main.fragment.HomeFragment;
import com.pelvobex.arce.main.fragment.HomeParentFragment;
import com.pelvobex.arce.main.fragment.MyFragment;
import com.pelvobex.arce.publish.PublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsAndTheirFragmentsComeUpAfterLogin() {
        TestLogin.logIn("zhangwei", "123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets posted fragment transactions and tab setup finish before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each title is read from the tab's custom view, not from the tab's own text.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList("首页", "应用", "通讯录", "我的"), titles);
        // R.id.content holds HomeParentFragment, whose child fragment manager holds the pages.
        HomeParentFragment parent = (HomeParentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment page : parent.getChildFragmentManager().getFragments()) {
            pages.add(page.getClass());
        }
        // The pages must come in the same order as the titles, so that tab i shows page i.
        assertEquals(Arrays.asList(HomeFragment.class, AppFragment.class, AddressFragment.class, MyFragment.class), pages);
        // the chat poll service is started with the main screen
        assertEquals(ChatService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.rl_to_publish_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A home screen that opens on the "me" tab. */
    public static class StartOnMyTab extends HomeParentFragment {
        @Override
        protected int getStartTab() {
            // Index 3 is the last of the four tabs, 我的.
            return 3;
        }
    }

    @Test
    public void theTabsOpenOnTheStartTab() {
        TestLogin.logIn("zhangwei", "123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow replaces the home fragment at once, so the new start tab applies before the
        // looper is idled.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, new StartOnMyTab()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Both the pager and the tab strip must be on index 3, which shows they stay in step.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }
}
