/*
 * Checks the app tab, page 1 of the main screen. Its list holds a search header plus seven
 * categories, and a category row opens the app list screen, whose confirm button closes it.
 * Detaching and reattaching the page must rebuild a view that loads the same eight rows.
 */
package com.pelvobex.arce.main.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.main.MainActivity;
import com.pelvobex.arce.main.app.AddAppListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppFragmentTest {

    @Test
    public void listsTheCategoriesAndOpensTheAppList() {
        MainActivity activity = MainScreens.open();
        View page = MainScreens.page(activity, 1, AppFragment.class).getView();
        RecyclerView list = MainScreens.find(page, RecyclerView.class);
        // the search header and seven categories
        assertEquals(8, list.getAdapter().getItemCount());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 0 is the search header, so position 1 is the first category; the full 1920 px
        // layout makes sure it has a view holder.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddAppListActivity.class.getName(), next.getComponent().getClassName());
        AddAppListActivity apps = Robolectric.buildActivity(AddAppListActivity.class, next).setup().get();
        // The app list is found by type inside its status view, since the RecyclerView is nested
        // within it.
        assertEquals(6, MainScreens.find(apps.findViewById(R.id.ui_recycler_status_view), RecyclerView.class).getAdapter().getItemCount());
        apps.findViewById(R.id.tv_app_confirm).performClick();
        TestSupport.idleUntil(() -> true);
        assertTrue(apps.isFinishing());
    }

    @Test
    public void aRecreatedViewLoadsTheCategoriesAgain() {
        MainActivity activity = MainScreens.open();
        AppFragment page = MainScreens.page(activity, 1, AppFragment.class);
        // Detach and attach destroy and recreate the fragment's view; commitNow applies each step
        // at once, so getView below returns the new view rather than the old one.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        RecyclerView list = MainScreens.find(page.getView(), RecyclerView.class);
        assertEquals(8, list.getAdapter().getItemCount());
    }
}
