/*
 * Fills the image and name fields of an ApplicationViewHolder from its row view, and both ids must
 * exist with the right widget types. unbind nulls the fields and the target.
 */
package com.pelvobex.arce.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;

public class HomeFragment$AppAdapter$ApplicationViewHolder_ViewBinding implements Unbinder {
  private HomeFragment.AppAdapter.ApplicationViewHolder target;

  @UiThread
  public HomeFragment$AppAdapter$ApplicationViewHolder_ViewBinding(HomeFragment.AppAdapter.ApplicationViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment.AppAdapter.ApplicationViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
  }
}
