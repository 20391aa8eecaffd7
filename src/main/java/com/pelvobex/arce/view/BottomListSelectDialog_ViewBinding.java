/*
 * ButterKnife binding that fills in the dialog's title text, list and title bar from its window,
 * and clears them once on unbind.
 */
package com.pelvobex.arce.view;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;

public class BottomListSelectDialog_ViewBinding implements Unbinder {
  private BottomListSelectDialog target;

  @UiThread
  public BottomListSelectDialog_ViewBinding(BottomListSelectDialog target) {
    // Uses the dialog window's decor view as the root, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomListSelectDialog_ViewBinding(BottomListSelectDialog target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the view is missing or has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomListSelectDialog target = this.target;
    // Called twice, unbind throws; the dialog's dismiss catches this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.listView = null;
    target.rlTitle = null;
  }
}
