/*
 * Connects WebActivity's toolbar fields to views found under a root view and sends clicks on the
 * return, close and both right-menu views to onViewClicked. Each clickable view is kept in a field
 * so that unbind can remove its listener, while titleView is bound without one. unbind nulls every
 * field and throws if it is called twice.
 */
package com.pelvobex.arce.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;

public class WebActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private WebActivity target;

  private View returnBtnView;
  private View closeView;
  private View rightMoreIconView;
  private View rightMoreTextView;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // Binds against the decor view, so views anywhere in the window's hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // Found once, then used both as the field value and as the click target.
    view = Utils.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'onViewClicked'");
    target.returnBtn = Utils.castView(view, R.id.return_btn, "field 'returnBtn'", ImageView.class);
    returnBtnView = view;
    // The debouncing listener drops a click that follows another before the main thread moves on,
    // so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both right-menu views reach the same handler case, so either one opens the same menu.
    view = Utils.findRequiredView(source, R.id.right_more_icon, "field 'rightMoreIcon' and method 'onViewClicked'");
    target.rightMoreIcon = Utils.castView(view, R.id.right_more_icon, "field 'rightMoreIcon'", ImageView.class);
    rightMoreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_more_text, "field 'rightMoreText' and method 'onViewClicked'");
    target.rightMoreText = Utils.castView(view, R.id.right_more_text, "field 'rightMoreText'", TextView.class);
    rightMoreTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title view is only read and written by the activity and has no click handler.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local so it stays usable after the field is cleared.
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnBtn = null;
    target.close = null;
    target.rightMoreIcon = null;
    target.rightMoreText = null;
    target.titleView = null;

    // The listeners are removed so that retained views no longer call into the released activity.
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    rightMoreIconView.setOnClickListener(null);
    rightMoreIconView = null;
    rightMoreTextView.setOnClickListener(null);
    rightMoreTextView = null;
  }
}
