/*
 * Checks that the about screen, once fully set up through Robolectric, shows the app's version
 * line in tv_desc_1.
 */
package com.pelvobex.arce.about;

import android.widget.TextView;

import com.pelvobex.arce.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

    @Test
    public void showsVersion() {
        AboutAppActivity activity = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        // The expected string includes the version number, so changing the app's version changes
        // this expectation.
        assertEquals("当前版本：1.1.0", ((TextView) activity.findViewById(R.id.tv_desc_1)).getText().toString());
    }
}
