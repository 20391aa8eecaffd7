/*
 * Drives SettingActivity and the screens it opens under Robolectric. The address row opens
 * AddressActivity, and a choice three levels deep in its picker dialog finishes that screen and
 * writes the joined place names back into the setting row. Clearing the cache sets the cache row
 * to 0Kb, and the "my" row opens MyActivity showing the logged-in account name.
 */
package com.pelvobex.arce.imageui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.arce.R;
import com.pelvobex.arce.login.TestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void theAddressPickersChoiceReachesSettings() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.miv_address).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent gives AddressActivity the same extras SettingActivity
        // sent.
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, next).setup().get();
        address.findViewById(R.id.tv_setting).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's ListView is found by searching the dialog's view tree.
        ListView levels = listIn(picker.getWindow().getDecorView());
        // 广东省, then 深圳市, then 南山区
        for (int i = 0; i < 3; i++) {
            // The same ListView is clicked three times, so each choice must fill it with the next
            // level; row 1 at each level gives the names in the comment above.
            levels.performItemClick(null, 1, 1);
        }

        assertTrue(address.isFinishing());
        View row = setting.findViewById(R.id.miv_address);
        // The three chosen names are joined with no separator.
        assertEquals("广东省深圳市南山区", ((TextView) row.findViewById(R.id.mime_item_right_text)).getText().toString());
    }

    @Test
    public void clearingTheCacheAndMyInformation() {
        TestLogin.logIn("zhangwei", "123456");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Tapping the cache row and then idling the main looper lets its posted work run before
        // right_btn is pressed.
        setting.findViewById(R.id.miv_cache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.right_btn).performClick();
        View cache = setting.findViewById(R.id.miv_cache);
        assertEquals("0Kb", ((TextView) cache.findViewById(R.id.mime_item_right_text)).getText().toString());

        setting.findViewById(R.id.miv_my).performClick();
        // MyActivity is built from the intent the "my" row started; the account row shows the name
        // used to log in.
        MyActivity my = Robolectric.buildActivity(MyActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        View account = my.findViewById(R.id.miv_account);
        assertEquals("zhangwei", ((TextView) account.findViewById(R.id.mime_item_right_text)).getText().toString());
    }

    /**
     * Depth-first search that returns the first ListView found, or null; for a view that is not a
     * ViewGroup the loop condition is false at once, so that branch ends.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
