/*
 * Binds the four CommonDialog view fields from a root view and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as that root. Each lookup through
 * findRequiredViewAsType fails if the id is missing or the view has another type.
 */
package com.pelvobex.core.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.core.ResourceIds;

public final class CommonDialog_ViewBinding implements Unbinder {
  private CommonDialog dialog;

  @UiThread
  public CommonDialog_ViewBinding(CommonDialog dialog) {
    this(dialog, dialog.getWindow().getDecorView());
  }

  @UiThread
  public CommonDialog_ViewBinding(CommonDialog dialog, View source) {
    this.dialog = dialog;

    dialog.sureBtn = Utils.findRequiredViewAsType(source, ResourceIds.Id.sure_btn, "field 'sureBtn'", TextView.class);
    dialog.cancelBtn = Utils.findRequiredViewAsType(source, ResourceIds.Id.cancel_btn, "field 'cancelBtn'", TextView.class);
    dialog.contentLayout = Utils.findRequiredViewAsType(source, ResourceIds.Id.content_layout, "field 'contentLayout'", FrameLayout.class);
    dialog.specialContent = Utils.findRequiredViewAsType(source, ResourceIds.Id.special_content, "field 'specialContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The dialog reference doubles as the bound flag: it is nulled first, so a second unbind
    // throws IllegalStateException, which CommonDialog.dismiss catches.
    CommonDialog dialog = this.dialog;
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.dialog = null;

    dialog.sureBtn = null;
    dialog.cancelBtn = null;
    dialog.contentLayout = null;
    dialog.specialContent = null;
  }
}
