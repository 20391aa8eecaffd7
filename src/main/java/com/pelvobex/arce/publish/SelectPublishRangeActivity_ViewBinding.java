/*
 * ButterKnife binding for SelectPublishRangeActivity. It looks up the recycler view and routes
 * both the clear and the save buttons to onViewClicked through debounced listeners. unbind
 * reverses this once and throws on a second call.
 */
package com.pelvobex.arce.publish;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;

public class SelectPublishRangeActivity_ViewBinding implements Unbinder {
  private SelectPublishRangeActivity target;

  private View viewAreaClear;

  private View viewAreaSave;

  @UiThread
  public SelectPublishRangeActivity_ViewBinding(SelectPublishRangeActivity target) {
    // Uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPublishRangeActivity_ViewBinding(final SelectPublishRangeActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails at bind time, and the message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_area_clear, "method 'onViewClicked'");
    viewAreaClear = view;
    // The debounced listener ignores a click that arrives before the previous one has reset the
    // debounce.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area_save, "method 'onViewClicked'");
    viewAreaSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPublishRangeActivity target = this.target;
    // A second unbind is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // The listeners are detached so the views no longer hold references to the activity.
    viewAreaClear.setOnClickListener(null);
    viewAreaClear = null;
    viewAreaSave.setOnClickListener(null);
    viewAreaSave = null;
  }
}
