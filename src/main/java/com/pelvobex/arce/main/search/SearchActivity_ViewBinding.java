/*
 * Connects SearchActivity's three RelativeLayout panels and its SearchBarView to their views, and
 * routes clicks on tv_search_cancel to onViewClicked. unbind reverses both: it nulls the fields
 * and detaches the click listener. The cancel view is kept in a field because unbind needs it
 * again to remove that listener.
 */
package com.pelvobex.arce.main.search;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;
import com.pelvobex.arce.view.SearchBarView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View cancelView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    target.mRlChat = Utils.findRequiredViewAsType(source, R.id.rl_chat, "field 'mRlChat'", RelativeLayout.class);
    target.mRlApp = Utils.findRequiredViewAsType(source, R.id.rl_app, "field 'mRlApp'", RelativeLayout.class);
    target.mRlRc = Utils.findRequiredViewAsType(source, R.id.rl_rc, "field 'mRlRc'", RelativeLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchBarView.class);
    View view;
    // Fails if the layout lacks tv_search_cancel; the message names the method that depends on
    // that view.
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'onViewClicked'");
    cancelView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on cancel calls
    // onViewClicked only once.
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
    SearchActivity target = this.target;
    // target is cleared on the first unbind, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlChat = null;
    target.mRlApp = null;
    target.mRlRc = null;
    target.mSearchView = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous listener after unbind.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
