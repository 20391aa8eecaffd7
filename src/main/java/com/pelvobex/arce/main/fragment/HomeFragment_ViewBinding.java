/*
 * Attaches HomeFragment to its layout. The constructor stores the content list and the padding
 * view in the fragment and routes clicks on the add, scan and search views to onViewClicked. It
 * keeps those three views so that unbind can remove their listeners. unbind clears the fragment
 * fields, the listeners and its own references, and throws if called twice.
 */
package com.pelvobex.arce.main.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can detach the click listener set in the constructor.
   */
  private View addView;

  private View scanQrView;

  private View searchView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RecyclerView.class);
    target.padding = Utils.findRequiredView(source, R.id.padding, "field 'padding'");
    view = Utils.findRequiredView(source, R.id.add, "method 'onViewClicked'");
    addView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not open two popups or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_qr, "method 'onViewClicked'");
    scanQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_view, "method 'onViewClicked'");
    searchView = view;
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
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.padding = null;

    // Listeners are removed before the references are dropped; afterwards taps on these views no
    // longer reach the fragment.
    addView.setOnClickListener(null);
    addView = null;
    scanQrView.setOnClickListener(null);
    scanQrView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
