/*
 * Assigns WebFragment's status view from the fragment's root view and clears it again on unbind,
 * where a second call throws IllegalStateException. No click listeners are bound here.
 */
package com.pelvobex.arce.web;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  @UiThread
  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    // Throws, with the quoted description, when the layout lacks this ID or the view has a
    // different type.
    target.webUIStatusView = Utils.findRequiredViewAsType(source, R.id.web_status_view, "field 'webUIStatusView'", WebUIStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webUIStatusView = null;
  }
}
