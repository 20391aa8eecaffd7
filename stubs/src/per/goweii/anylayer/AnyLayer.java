/*
 * Stand-in for the AnyLayer library (per.goweii.anylayer), which no registry serves, written from
 * this app's calls: the entry point that makes a dialog layer.
 */
package per.goweii.anylayer;

import android.app.Activity;

public class AnyLayer {

    /** A dialog layer over the activity's window; shown by {@link Layer#show()}. */
    public static Layer dialog(Activity activity) {
        return new Layer(activity);
    }
}
