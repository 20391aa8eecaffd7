// Stand-in for the launcher-badge helper BadgeManager calls under this name: it hands on to
// ShortcutBadger (me.leolin:ShortcutBadger), which does the work.
package b.i.b;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

public class e_2 {
    public static boolean a(Context context, int badgeCount) {
        return ShortcutBadger.applyCount(context, badgeCount);
    }

    public static boolean c(Context context) {
        return ShortcutBadger.removeCount(context);
    }
}
