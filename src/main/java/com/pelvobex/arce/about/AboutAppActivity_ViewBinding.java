/*
 * Binds and unbinds the about screen's description TextView for ButterKnife. The constructor finds
 * the view by id under the given root, and unbind drops the activity's reference to it.
 */
package com.pelvobex.arce.about;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;

public class AboutAppActivity_ViewBinding implements Unbinder {
  private AboutAppActivity target;

  @UiThread
  public AboutAppActivity_ViewBinding(AboutAppActivity target) {
    // With no root given, it searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutAppActivity_ViewBinding(AboutAppActivity target, View source) {
    this.target = target;

    target.mTvDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_desc_1, "field 'mTvDesc1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutAppActivity target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc1 = null;
  }
}
