/*
 * Finds the dialog's title, content, two button and divider views and assigns them to its
 * package-visible fields. unbind sets those fields back to null and may succeed only once per
 * binding.
 */
package com.pelvobex.core.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.core.ResourceIds;

public class CommonTitleDialog_ViewBinding implements Unbinder {
  private CommonTitleDialog target;

  @UiThread
  public CommonTitleDialog_ViewBinding(CommonTitleDialog target) {
    // Searches the window's decor view, so this only works after the dialog has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonTitleDialog_ViewBinding(CommonTitleDialog target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing from the layout or has the wrong type, so the
    // layout must contain all five ids.
    target.title = Utils.findRequiredViewAsType(source, ResourceIds.Id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, ResourceIds.Id.content, "field 'content'", TextView.class);
    target.leftBtn = Utils.findRequiredViewAsType(source, ResourceIds.Id.left_btn, "field 'leftBtn'", TextView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, ResourceIds.Id.right_btn, "field 'rightBtn'", TextView.class);
    target.btnDivide = Utils.findRequiredView(source, ResourceIds.Id.btn_divide, "field 'btnDivide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonTitleDialog target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.btnDivide = null;
  }
}
