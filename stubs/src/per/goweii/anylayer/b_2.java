/*
 * Stand-in for the AnyLayer library (per.goweii.anylayer), which no registry serves, written from
 * this app's calls under the names they use: the entry point that makes a dialog layer.
 */
package per.goweii.anylayer;

import android.app.Activity;

public class b_2 {

    /** A dialog layer over the activity's window; shown by {@link f_2#r()}. */
    public static f_2 a(Activity activity) {
        return new f_2(activity);
    }
}
