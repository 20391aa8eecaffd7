/*
 * Connects PublishActivity's fields to their views by id and sends clicks on six views (time,
 * range, save, publish and the two icons) to onViewClick through debouncing listeners. The
 * constructor fills the fields and listeners, and unbind clears both in reverse, which can happen
 * only once.
 */
package com.pelvobex.arce.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;
import com.pelvobex.core.ui.FixedHeightRecyclerView;

public class PublishActivity_ViewBinding implements Unbinder {
    private PublishActivity target;

    private View publishTimeView;
    private View publishRangeView;
    private View saveView;
    private View publishView;
    private View timeIconView;
    private View rangeIconView;

    @UiThread
    public PublishActivity_ViewBinding(PublishActivity target) {
        // Uses the window's decor view as the root to search for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishActivity_ViewBinding(final PublishActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or has a different type, so layout
        // errors show up at bind time.
        target.mEtNoticeTitle = Utils.findRequiredViewAsType(source, R.id.et_notice_title, "field 'mEtNoticeTitle'", EditText.class);
        target.mEtNoticeContent = Utils.findRequiredViewAsType(source, R.id.et_notice_content, "field 'mEtNoticeContent'", EditText.class);
        target.mRvUploadFile = Utils.findRequiredViewAsType(source, R.id.rv_upload_file, "field 'mRvUploadFile'", FixedHeightRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_publish_time, "field 'mTvPublishTime' and method 'onViewClick'");
        target.mTvPublishTime = Utils.castView(view, R.id.tv_publish_time, "field 'mTvPublishTime'", TextView.class);
        publishTimeView = view;
        // The debouncing listener drops a second click that arrives before the first click's
        // re-enable has run, so one tap cannot publish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish_range, "field 'mTvPublishRange' and method 'onViewClick'");
        target.mTvPublishRange = Utils.castView(view, R.id.tv_publish_range, "field 'mTvPublishRange'", TextView.class);
        publishRangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Save, publish and the two icons get listeners only; no activity field holds them, so the
        // binding keeps them for unbind.
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onViewClick'");
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_time, "method 'onViewClick'");
        timeIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_range, "method 'onViewClick'");
        rangeIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishActivity target = this.target;
        // A second unbind throws instead of clearing anything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeat call hits the check above.
        this.target = null;

        target.mEtNoticeTitle = null;
        target.mEtNoticeContent = null;
        target.mRvUploadFile = null;
        target.mTvPublishTime = null;
        target.mTvPublishRange = null;

        // Removing the listeners drops their reference to the activity through target.
        publishTimeView.setOnClickListener(null);
        publishTimeView = null;
        publishRangeView.setOnClickListener(null);
        publishRangeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        publishView.setOnClickListener(null);
        publishView = null;
        timeIconView.setOnClickListener(null);
        timeIconView = null;
        rangeIconView.setOnClickListener(null);
        rangeIconView = null;
    }
}
