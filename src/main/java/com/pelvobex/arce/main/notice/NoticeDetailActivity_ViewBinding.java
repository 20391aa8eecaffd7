/*
 * Connects NoticeDetailActivity to its layout by looking up six required views and assigning them
 * to the activity's fields, and unbind clears those fields again. No click listeners are set here.
 */
package com.pelvobex.arce.main.notice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;
import com.pelvobex.core.ui.FixedHeightRecyclerView;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIStatusView;

public class NoticeDetailActivity_ViewBinding implements Unbinder {
    private NoticeDetailActivity target;

    @UiThread
    public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
        // With no explicit root, the lookup uses the window's decor view, so the content view must
        // be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type, and names the
        // field in its message. recyclerView must be a FixedHeightRecyclerView.
        target.mUiStatusView = Utils.findRequiredViewAsType(source, R.id.ui_status_view, "field 'mUiStatusView'", UIStatusView.class);
        target.mTvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_unit_detail, "field 'mTvNoticeTitle'", TextView.class);
        target.mTvNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time_detail, "field 'mTvNoticeTime'", TextView.class);
        target.mTvNoticeRange = Utils.findRequiredViewAsType(source, R.id.tv_notice_range_detail, "field 'mTvNoticeRange'", TextView.class);
        target.mTvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'mTvNoticeContent'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", FixedHeightRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeDetailActivity target = this.target;
        // Unbinding twice throws rather than clearing again. After unbind, the activity's view
        // fields are null and must not be used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUiStatusView = null;
        target.mTvNoticeTitle = null;
        target.mTvNoticeTime = null;
        target.mTvNoticeRange = null;
        target.mTvNoticeContent = null;
        target.recyclerView = null;
    }
}
