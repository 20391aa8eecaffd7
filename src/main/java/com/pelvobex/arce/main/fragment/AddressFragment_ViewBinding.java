/*
 * Connects AddressFragment to the views inside a given source view. It assigns the recycler, the
 * two side-bar views and the status view to the fragment's fields, and sends debounced clicks on
 * the search view to onViewClicked. unbind clears those fields and the listener, and a second call
 * throws because the target is already cleared.
 */
package com.pelvobex.arce.main.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.pelvobex.arce.R;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIStatusView;

public class AddressFragment_ViewBinding implements Unbinder {
  private AddressFragment target;

  private View searchView;

  @UiThread
  public AddressFragment_ViewBinding(final AddressFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when its id is absent or the view has another type, so the source view
    // must hold all four.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RecyclerView.class);
    target.quickSideBarView = Utils.findRequiredViewAsType(source, R.id.quick_side_bar, "field 'quickSideBarView'", QuickSideBarView.class);
    target.quickSideBarTipsView = Utils.findRequiredViewAsType(source, R.id.quick_side_bar_tips, "field 'quickSideBarTipsView'", QuickSideBarTipsView.class);
    target.mUiStatusView = Utils.findRequiredViewAsType(source, R.id.ui_status_view, "field 'mUiStatusView'", UIStatusView.class);
    view = Utils.findRequiredView(source, R.id.search_view, "method 'onViewClicked'");
    searchView = view;
    // The debouncing listener drops a rapid second tap, so one gesture opens the search screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind hits the check above
    // instead of running again.
    this.target = null;

    target.content = null;
    target.quickSideBarView = null;
    target.quickSideBarTipsView = null;
    target.mUiStatusView = null;

    // The listener is removed before the reference is dropped so the search view no longer holds
    // the fragment.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
