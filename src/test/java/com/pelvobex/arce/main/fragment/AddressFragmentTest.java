/*
 * Drives the contacts tab, page 2 of the main screen, against the seed server. The first test
 * checks three things: users are grouped under letter titles, a person row opens that person's
 * card, and the letter side bar shows its tip and scrolls the list. The second test checks that
 * the header's organisation button opens the logged-in user's own unit. Both tests lay the list
 * out by hand before clicking, because RecyclerView only has view holders for rows it has laid
 * out.
 */
package com.pelvobex.arce.main.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;

import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.main.MainActivity;
import com.pelvobex.arce.main.organization.OrganizationActivity;
import com.pelvobex.arce.visiting.VisitingCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressFragmentTest {

    @Test
    public void groupsTheServersUsersByLetterAndOpensACard() {
        MainActivity activity = MainScreens.open();
        View page = MainScreens.page(activity, 2, AddressFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.content);
        AddressFragment.SectionAdapter adapter = (AddressFragment.SectionAdapter) list.getAdapter();
        // The users arrive asynchronously, so the adapter can start empty; waiting for any data
        // keeps the test from reading it too early.
        TestSupport.idleUntil(() -> adapter.getData().size() > 0);

        List<String> rows = new ArrayList<>();
        for (AddressFragment.SectionItem item : adapter.getData()) {
            // Title items carry only their letter and person items carry their user in t, so this
            // flattens titles and names in adapter data order.
            rows.add(item.isHeader ? item.header : item.t.name);
        }
        assertEquals("[C, 陈静, H, 黄强, L, 李娜, 刘洋, W, 王芳, Y, 杨磊, Z, 赵敏, 张伟]", rows.toString());

        // adapter position 0 is the organisation header, 1 the "C" title, 2 陈静
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // The 300 px height binds at least the first three positions; a position that was not laid
        // out would give a null view holder here.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestSupport.idleUntil(() -> true);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitingCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1005", card.getStringExtra("INTENT_VISITING_CARD_ID"));

        // the side bar's "H" (slot 7 of 27) shows its tip and scrolls to the H title, after the header
        QuickSideBarView bar = page.findViewById(R.id.quick_side_bar);
        // Laying the bar out at 2700 px gives 27 slots of 100 px each, so a touch at y=750 falls
        // in 700–800, slot index 7 counting from zero.
        bar.layout(0, 0, 40, 2700);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 750, 0));
        QuickSideBarTipsView tips = page.findViewById(R.id.quick_side_bar_tips);
        assertEquals("H", tips.getText().toString());
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The scroll requested by the side bar takes effect on the next layout pass, hence the
        // second measure and layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // Data index 2, the H title, sits at adapter position 3 once the header at position 0 is
        // counted.
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 750, 0));
        // Lifting the finger hides the tip with INVISIBLE rather than GONE, so it keeps its place
        // in the layout.
        assertEquals(View.INVISIBLE, tips.getVisibility());
    }

    @Test
    public void theOrganizationButtonOpensTheUsersOwnOrganization() {
        MainActivity activity = MainScreens.open();
        View page = MainScreens.page(activity, 2, AddressFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.content);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // The button lives inside the header row at position 0, so that row must be bound before
        // the button can be found.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.organization_btn).performClick();
        Intent organization = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), organization.getComponent().getClassName());
        // zhangwei belongs to 城东街道办事处 (100)
        assertEquals("100", organization.getStringExtra(OrganizationActivity.EXTRA_ORGANIZATION_ID));
    }
}
