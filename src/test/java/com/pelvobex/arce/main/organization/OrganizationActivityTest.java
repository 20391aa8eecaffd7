/*
 * Walks the organisation browser against the seed server: drilling from the root into a unit,
 * opening a person's card, searching, and checking the breadcrumb of titles kept in the preference
 * store. Each opened screen adds its title to that stored list and back removes it, so the tests
 * compare the list after onBackPressed. The list is cleared before every test so that titles from
 * one test do not carry into the next.
 */
package com.pelvobex.arce.main.organization;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.TestSupport;
import com.pelvobex.arce.bean.OrganizationMultipleItem;
import com.pelvobex.arce.login.TestLogin;
import com.pelvobex.arce.view.SearchBarView;
import com.pelvobex.arce.visiting.VisitingCardActivity;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIRecyclerStatusView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrganizationActivityTest {

    @Before
    public void logIn() {
        TestLogin.logIn("zhangwei", "123456");
        // what the Address tab does each time it shows (AddressFragment)
        ((ArceApplication) RuntimeEnvironment.getApplication()).getAppComponent().getPreferenceStore().clearOrganizationTitles();
    }

    private static OrganizationActivity open(Intent intent) {
        OrganizationActivity activity = Robolectric.buildActivity(OrganizationActivity.class, intent).setup().get();
        UIRecyclerStatusView list = activity.findViewById(R.id.ui_recycler_status_view);
        // Waits for at least one row, so it only suits listings that are not empty; for that
        // reason the search test builds its screen directly.
        TestSupport.idleUntil(() -> !list.getData().isEmpty());
        return activity;
    }

    private static Intent intent(String type, String title, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), OrganizationActivity.class)
                .putExtra(OrganizationActivity.EXTRA_ORGANIZATION_TYPE, type)
                .putExtra(OrganizationActivity.EXTRA_ORGANIZATION_TITLE, title)
                .putExtra(OrganizationActivity.EXTRA_ORGANIZATION_ID, id);
    }

    /**
     * Each item wraps a unit or a person, whose name is read through getData.
     */
    private static List<String> rows(OrganizationActivity activity) {
        List<String> names = new ArrayList<>();
        for (Object item : ((UIRecyclerStatusView) activity.findViewById(R.id.ui_recycler_status_view)).getData()) {
            names.add(((OrganizationMultipleItem) item).getData().name);
        }
        return names;
    }

    /** Clicks the row of the data item at index (the breadcrumb header is row 0). */
    private static Intent click(OrganizationActivity activity, int index) {
        UIRecyclerStatusView list = activity.findViewById(R.id.ui_recycler_status_view);
        // Only rows already bound can be clicked; the next started screen is returned for the
        // caller to check or open.
        list.getLoadMoreRecyclerView().findViewHolderForAdapterPosition(index + 1).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drillsIntoUnitAndOpensPersonsCard() {
        OrganizationActivity root = open(intent(OrganizationActivity.TYPE_ORGANIZATION, "组织机构", "0"));
        // Root id 0 lists the two top units.
        assertEquals(Arrays.asList("城东街道办事处", "城西派出所"), rows(root));

        Intent next = click(root, 0);
        assertEquals("100", next.getStringExtra(OrganizationActivity.EXTRA_ORGANIZATION_ID));
        OrganizationActivity unit = open(next);
        // Here the sub-units come before the person.
        assertEquals(Arrays.asList("综合治理办公室", "社区服务中心", "张伟"), rows(unit));
        // The header joins the stored titles, root first, with a spaced greater-than sign.
        assertEquals("组织机构 > 城东街道办事处", ((TextView) unit.findViewById(R.id.tv_organization_name)).getText().toString());

        // Index 2 is the person row, which opens the visiting card keyed by user id.
        Intent card = click(unit, 2);
        assertEquals(VisitingCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1001", card.getStringExtra("INTENT_VISITING_CARD_ID"));

        unit.onBackPressed();
        // Going back from the unit removes its title, leaving only the root's.
        assertEquals(Arrays.asList("组织机构"), ((ArceApplication) RuntimeEnvironment.getApplication())
                .getAppComponent().getPreferenceStore().getOrganizationTitles());
    }

    @Test
    public void anEmptyListingKeepsTheBreadcrumbForBack() {
        OrganizationActivity root = open(intent(OrganizationActivity.TYPE_ORGANIZATION, "组织机构", "0"));
        // Opens the root, then its first unit, then that unit's first sub-unit; each open waits
        // for a listing that is not empty.
        OrganizationActivity office = open(click(open(click(root, 0)), 0));
        // a search in 综合治理办公室 that finds no one
        ((SearchBarView) office.findViewById(R.id.search_bar)).getEditText().setText("无此人");
        // Advances the main looper's clock by 500 ms, running messages posted with a delay up to
        // then, so the typed search is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        UIRecyclerStatusView list = office.findViewById(R.id.ui_recycler_status_view);
        TestSupport.idleUntil(() -> list.getData().isEmpty());

        office.onBackPressed();
        // The empty result did not disturb the breadcrumb: back still removes exactly one title,
        // leaving the root and the unit.
        assertEquals(Arrays.asList("组织机构", "城东街道办事处"), ((ArceApplication) RuntimeEnvironment.getApplication())
                .getAppComponent().getPreferenceStore().getOrganizationTitles());
    }

    @Test
    public void searchListsMatchingUnitsAndPeople() {
        // Built without open() because a search screen has no rows until something is typed.
        OrganizationActivity search = Robolectric.buildActivity(OrganizationActivity.class,
                intent(OrganizationActivity.TYPE_SEARCH, "组织机构", "0")).setup().get();
        ((SearchBarView) search.findViewById(R.id.search_bar)).getEditText().setText("网格");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        UIRecyclerStatusView list = search.findViewById(R.id.ui_recycler_status_view);
        TestSupport.idleUntil(() -> !list.getData().isEmpty());
        assertEquals(Arrays.asList("网格一组", "网格二组"), rows(search));
    }
}
