/*
 * Test helpers that open the main screen as a logged-in seed user, switch to a tab and fetch its
 * page fragment, and search a view tree for the first view of a given type. Idling the main looper
 * after each step lets posted work run before the caller inspects the screen.
 */
package com.pelvobex.arce.main.fragment;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvobex.arce.R;
import com.pelvobex.arce.login.TestLogin;
import com.pelvobex.arce.main.MainActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the main screen of a logged-in seed user, and its tab pages. */
final class MainScreens {

    private MainScreens() {
    }

    static MainActivity open() {
        TestLogin.logIn("zhangwei", "123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Selects the tab at position and returns its page. */
    static <T extends Fragment> T page(MainActivity activity, int position, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position);
        // Idling lets the pager commit the selected page. The pages are then looked up as children
        // of the fragment in R.id.content, not of the activity.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment parent = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment page : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Searches depth first, checking each view before its children, so the root itself may be
     * returned; the result is null when nothing matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
