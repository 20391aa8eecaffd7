/*
 * Drives the app under Robolectric the way a user would. show resolves the MAIN/LAUNCHER activity
 * and opens it. It then applies the comma-separated type and click properties in that order,
 * follows every activity a click started, and finally draws the last open activity's window into a
 * PNG. open, settle and printScreen share the activity field, which holds the most recently opened
 * activity that did not finish during setup. Each screen change is followed by settle, so queued
 * main-thread work runs before the view tree is printed.
 */
package com.pelvobex.arce;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The launcher's screen: run by {@link Launcher}, not by surefire (its name doesn't end in Test). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreen {

    /**
     * Set first in show, and used by id to look up resource ids in the app's package.
     */
    private Application app;
    /**
     * The activity that typing and clicks act on; it stays null until an opened activity survives
     * setup.
     */
    private Activity activity;

    @Test
    public void show() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity reads the manifest as Robolectric loaded it. The resolved class name is
        // copied into the intent so open can load that class by name.
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, info.activityInfo.name);
        open(launch);
        for (String pair : list("type")) {
            // The limit of 2 splits at the first '=' only, so a typed value may itself contain
            // '='. A pair with no '=' leaves kv with one element.
            String[] kv = pair.split("=", 2);
            TextView field = activity.findViewById(id(kv[0]));
            field.setText(kv[1]);
            System.out.println("== type @id/" + kv[0] + ": \"" + kv[1] + "\"");
        }
        for (String name : list("click")) {
            View view = activity.findViewById(id(name));
            // performClick runs only when a view was found, so an id that finds no view prints
            // false.
            System.out.println("== click @id/" + name + ": " + (view != null && view.performClick()));
            settle();
            // One click may start several activities. The loop drains them in start order, and
            // each open replaces activity if the new one stays open.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                open(next);
            }
        }
        // open already printed each screen as it appeared, so this final print shows the current
        // state after typing and clicks.
        if (!list("type").isEmpty() || !list("click").isEmpty()) {
            printScreen();
        }
        View root = activity.getWindow().getDecorView();
        // The decor view was laid out at the device size Robolectric configures, so its width and
        // height give the bitmap size. NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("screenshot", "target/screen.png");
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + path);
    }

    /** Starts the activity an intent names, the way Android would, and prints its screen. */
    private void open(Intent intent) throws Exception {
        // Loads the component's class by name in the test's class loader; asSubclass throws at
        // once if that class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the view tree is attached
        // and laid out before it is printed.
        Activity next = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        System.out.println("== " + cls.getName() + " (" + next.getApplication().getClass().getName() + ")"
                + (next.isFinishing() ? " finished" : ""));
        // An activity that finished during setup is reported but not kept, so activity still
        // points at the previous screen.
        if (!next.isFinishing()) {
            activity = next;
            printScreen();
        }
    }

    /** The activity's window, then a dialog shown over it (an update prompt, a chooser). */
    private void printScreen() {
        print(activity.getWindow().getDecorView(), "");
        // Robolectric records the most recently created dialog. It is printed, under its own decor
        // view, only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    /** Lets background work (network, database) post back to the main thread. */
    private static void settle() throws InterruptedException {
        // The wait is wall-clock time read from the wait property, 1500 ms by default. Background
        // threads get real time to finish while the main looper is drained every 20 ms.
        long until = System.currentTimeMillis() + Long.getLong("wait", 1500);
        while (System.currentTimeMillis() < until) {
            // idle runs every main-looper task that is due, including those posted by background
            // threads since the previous pass.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void print(View view, String indent) {
        // A hidden or zero-size view is skipped together with its whole subtree, so the printout
        // lists only what lays out on screen.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Views built in code may carry ids with no resource entry. getResourceEntryName throws
        // for those, and the raw number is printed instead.
        if (view.getId() != View.NO_ID && view.getId() != 0) {
            try {
                line.append(" @id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                line.append(" \"").append(text.getText()).append('"');
            } else if (text.getHint() != null) {
                line.append(" hint \"").append(text.getHint()).append('"');
            }
        }
        // Each line ends with the screen position and then the size, for example "  [40,300
        // 600x120]" for a view at x 40, y 300 that is 600 wide and 120 high.
        line.append("  [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private int id(String name) {
        // getIdentifier returns 0 when the name is not an id in the app's package.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static java.util.List<String> list(String property) {
        String value = System.getProperty(property, "");
        // An unset or empty property gives an empty list. Otherwise the items are kept as typed,
        // without trimming, so spaces become part of the names.
        return value.isEmpty() ? java.util.Collections.<String>emptyList() : java.util.Arrays.asList(value.split(","));
    }
}
