/*
 * Fills a PlusItemViewHolder's image and name fields from the views with ids image and name in its
 * row, and clears them again on unbind.
 */
package com.pelvobex.arce.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;

public class PlusAdapter$PlusItemViewHolder_ViewBinding implements Unbinder {
  private PlusAdapter.PlusItemViewHolder target;

  @UiThread
  public PlusAdapter$PlusItemViewHolder_ViewBinding(PlusAdapter.PlusItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if either view is missing or has another type, naming the field in the message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlusAdapter.PlusItemViewHolder target = this.target;
    // A second unbind fails rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
  }
}
