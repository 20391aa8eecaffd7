/*
 * Stand-in for the AnyLayer library (per.goweii.anylayer), which no registry serves, written from
 * this app's calls: a dialog layer added on top of the activity's decor view, with its content
 * layout, dim background, gravity, in/out animators, data binder and click handlers. The dialog
 * layer's own setters (contentView, backgroundDimDefault, gravity, contentAnimator) sit here too.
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

public class Layer {

    /** Content animators (null for none). */
    public interface AnimatorCreator {
        Animator createInAnimator(View content);

        Animator createOutAnimator(View content);
    }

    /** Binds data into the content once it is inflated. */
    public interface DataBinder {
        void bindData(Layer layer);
    }

    /** Click on one of the given child views. */
    public interface OnClickListener {
        void onClick(Layer layer, View view);
    }

    private final Activity activity;
    private int layoutId;
    private boolean dim;
    private int gravity = Gravity.CENTER;
    private AnimatorCreator animatorCreator;
    private final List<DataBinder> binders = new ArrayList<>();
    private final List<OnClickListener> clickListeners = new ArrayList<>();
    private final List<int[]> clickIds = new ArrayList<>();
    private FrameLayout container;
    private View content;

    Layer(Activity activity) {
        this.activity = activity;
    }

    /** Content layout. */
    public Layer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Dims the background. */
    public Layer backgroundDimDefault() {
        this.dim = true;
        return this;
    }

    /** Gravity of the content. */
    public Layer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public Layer contentAnimator(AnimatorCreator animatorCreator) {
        this.animatorCreator = animatorCreator;
        return this;
    }

    public Layer bindData(DataBinder binder) {
        binders.add(binder);
        return this;
    }

    /** These child views dismiss the layer when clicked. */
    public Layer onClickToDismiss(int... ids) {
        return onClick((layer, view) -> layer.dismiss(), ids);
    }

    public Layer onClick(OnClickListener listener, int... ids) {
        clickListeners.add(listener);
        clickIds.add(ids);
        return this;
    }

    /** Shows the layer. */
    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        container = new FrameLayout(activity);
        // Touches on the backdrop are swallowed but never dismiss the layer, and Back is not
        // handled; the library's dialog layer dismisses on an outside touch or Back by default.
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
        for (DataBinder binder : binders) {
            binder.bindData(this);
        }
        for (int i = 0; i < clickListeners.size(); i++) {
            OnClickListener listener = clickListeners.get(i);
            for (int id : clickIds.get(i)) {
                getView(id).setOnClickListener(view -> listener.onClick(this, view));
            }
        }
        if (animatorCreator != null) {
            content.post(() -> {
                Animator in = animatorCreator.createInAnimator(content);
                if (in != null) {
                    in.start();
                }
            });
        }
    }

    /** A view of the content. */
    public View getView(int id) {
        return content.findViewById(id);
    }

    /** Dismisses the layer. */
    public void dismiss() {
        if (container == null) {
            return;
        }
        final ViewGroup shown = container;
        container = null;
        Animator out = animatorCreator != null && shown.isAttachedToWindow() ? animatorCreator.createOutAnimator(content) : null;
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
