/*
 * Stand-in for the AnyLayer library (per.goweii.anylayer), which no registry serves, written from
 * this app's calls under the names they use: a dialog layer added on top of the activity's decor
 * view, with its content layout, dim background, gravity, in/out animators, data binder and
 * click handlers.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class f_2 {

    /** Content animators: a = in, b = out (null for none). */
    public interface e_2 {
        Animator a(View content);

        Animator b(View content);
    }

    /** Binds data into the content once it is inflated. */
    public interface g_2 {
        void a(f_2 layer);
    }

    /** Click on one of the given child views. */
    public interface h_2 {
        void a(f_2 layer, View view);
    }

    private final Activity activity;
    private int layoutId;
    private boolean dim;
    private int gravity = Gravity.CENTER;
    private e_2 animatorCreator;
    private final List<g_2> binders = new ArrayList<>();
    private final List<h_2> clickListeners = new ArrayList<>();
    private final List<int[]> clickIds = new ArrayList<>();
    private FrameLayout container;
    private View content;

    f_2(Activity activity) {
        this.activity = activity;
    }

    /** Content layout. */
    public f_2 h(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Dims the background. */
    public f_2 v() {
        this.dim = true;
        return this;
    }

    /** Gravity of the content. */
    public f_2 i(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public f_2 c(e_2 animatorCreator) {
        this.animatorCreator = animatorCreator;
        return this;
    }

    public f_2 a(g_2 binder) {
        binders.add(binder);
        return this;
    }

    /** These child views dismiss the layer when clicked. */
    public f_2 a(int... ids) {
        return a((layer, view) -> layer.c(), ids);
    }

    public f_2 a(h_2 listener, int... ids) {
        clickListeners.add(listener);
        clickIds.add(ids);
        return this;
    }

    /** Shows the layer. */
    public void r() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        container = new FrameLayout(activity);
        container.setClickable(true);
        if (dim) {
            container.setBackgroundColor(0x99000000);
        }
        content = LayoutInflater.from(activity).inflate(layoutId, container, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.gravity = gravity;
        container.addView(content, params);
        decor.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (g_2 binder : binders) {
            binder.a(this);
        }
        for (int i = 0; i < clickListeners.size(); i++) {
            h_2 listener = clickListeners.get(i);
            for (int id : clickIds.get(i)) {
                b(id).setOnClickListener(view -> listener.a(this, view));
            }
        }
        if (animatorCreator != null) {
            content.post(() -> {
                Animator in = animatorCreator.a(content);
                if (in != null) {
                    in.start();
                }
            });
        }
    }

    /** A view of the content. */
    public View b(int id) {
        return content.findViewById(id);
    }

    /** Dismisses the layer. */
    public void c() {
        if (container == null) {
            return;
        }
        final ViewGroup shown = container;
        container = null;
        Animator out = animatorCreator != null && shown.isAttachedToWindow() ? animatorCreator.b(content) : null;
        if (out == null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) shown.getParent()).removeView(shown);
            }
        });
        out.start();
    }
}
