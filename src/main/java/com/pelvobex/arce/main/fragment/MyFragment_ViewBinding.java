/*
 * Binds MyFragment's views through ButterKnife. The constructor finds each required view in source
 * and assigns the fragment's twelve annotated fields. It also attaches debounced click listeners
 * to eleven views: the nine menu rows plus the password and logout text views. Each of those
 * clickable views is kept in its own field so unbind can detach its listener. unbind nulls the
 * fragment's fields, removes and drops every listener, and throws if called after the bindings are
 * cleared.
 */
package com.pelvobex.arce.main.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;
import com.pelvobex.arce.view.CircleImageView;
import com.pelvobex.arce.view.MimeItemView;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings were cleared and marks any
     * further unbind as an error.
     */
    private MyFragment target;

    /**
     * These eleven view references exist only so unbind can remove the click listeners it set.
     */
    private View homePageView;

    private View collectView;

    private View transactionView;

    private View scheduleView;

    private View taskView;

    private View settingView;

    private View aboutView;

    private View onlineServerView;

    private View helpCenterView;

    private View modifyPwdView;

    private View logoutView;

    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        View view;
        // The avatar, name and position views are bound as fields only and get no click listener.
        target.mUserHeadIcon = Utils.findRequiredViewAsType(source, R.id.user_head_icon, "field 'mUserHeadIcon'", CircleImageView.class);
        target.mTvMimeName = Utils.findRequiredViewAsType(source, R.id.tv_mime_name, "field 'mTvMimeName'", TextView.class);
        target.mTvMimePosition = Utils.findRequiredViewAsType(source, R.id.tv_mime_position, "field 'mTvMimePosition'", TextView.class);

        // A single lookup serves both the field and the listener; castView throws if the found
        // view is not a MimeItemView.
        view = Utils.findRequiredView(source, R.id.mime_view_home_page, "field 'mMimeViewHomePage' and method 'onViewClicked'");
        target.mMimeViewHomePage = Utils.castView(view, R.id.mime_view_home_page, "field 'mMimeViewHomePage'", MimeItemView.class);
        this.homePageView = view;
        // DebouncingOnClickListener ignores another click until the main thread re-enables clicks,
        // so a rapid double tap starts the target screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on so onViewClicked can choose its action by the view's
                // id.
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mime_view_collect, "field 'mMimeViewCollect' and method 'onViewClicked'");
        target.mMimeViewCollect = Utils.castView(view, R.id.mime_view_collect, "field 'mMimeViewCollect'", MimeItemView.class);
        this.collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mime_view_transaction, "field 'mMimeViewTransaction' and method 'onViewClicked'");
        target.mMimeViewTransaction = Utils.castView(view, R.id.mime_view_transaction, "field 'mMimeViewTransaction'", MimeItemView.class);
        this.transactionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mime_view_schedule, "field 'mMimeViewSchedule' and method 'onViewClicked'");
        target.mMimeViewSchedule = Utils.castView(view, R.id.mime_view_schedule, "field 'mMimeViewSchedule'", MimeItemView.class);
        this.scheduleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mime_view_task, "field 'mMimeViewTask' and method 'onViewClicked'");
        target.mMimeViewTask = Utils.castView(view, R.id.mime_view_task, "field 'mMimeViewTask'", MimeItemView.class);
        this.taskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mime_view_setting, "field 'mMimeViewSetting' and method 'onViewClicked'");
        target.mMimeViewSetting = Utils.castView(view, R.id.mime_view_setting, "field 'mMimeViewSetting'", MimeItemView.class);
        this.settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mime_view_about, "field 'mMimeViewAbout' and method 'onViewClicked'");
        target.mMimeViewAbout = Utils.castView(view, R.id.mime_view_about, "field 'mMimeViewAbout'", MimeItemView.class);
        this.aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mime_view_online_server, "field 'mMimeViewOnlineServer' and method 'onViewClicked'");
        target.mMimeViewOnlineServer = Utils.castView(view, R.id.mime_view_online_server, "field 'mMimeViewOnlineServer'", MimeItemView.class);
        this.onlineServerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mime_view_help_center, "field 'mMimeViewHelpCenter' and method 'onViewClicked'");
        target.mMimeViewHelpCenter = Utils.castView(view, R.id.mime_view_help_center, "field 'mMimeViewHelpCenter'", MimeItemView.class);
        this.helpCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // MyFragment has no field for tv_modify_pwd or tv_logout, so these two are only looked up
        // and get a listener, with no cast.
        view = Utils.findRequiredView(source, R.id.tv_modify_pwd, "method 'onViewClicked'");
        this.modifyPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
        this.logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the fragment's fields can still be cleared after this.target is set
        // to null.
        MyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first, so a second unbind call reaches the exception above.
        this.target = null;

        // After this the fragment no longer holds these views, and any later use of them in
        // MyFragment, for example in onFirstVisible, throws NullPointerException.
        target.mUserHeadIcon = null;
        target.mTvMimeName = null;
        target.mTvMimePosition = null;
        target.mMimeViewHomePage = null;
        target.mMimeViewCollect = null;
        target.mMimeViewTransaction = null;
        target.mMimeViewSchedule = null;
        target.mMimeViewTask = null;
        target.mMimeViewSetting = null;
        target.mMimeViewAbout = null;
        target.mMimeViewOnlineServer = null;
        target.mMimeViewHelpCenter = null;

        // Each anonymous listener captures target, so removing it stops the views from keeping the
        // fragment reachable.
        this.homePageView.setOnClickListener(null);
        this.homePageView = null;

        this.collectView.setOnClickListener(null);
        this.collectView = null;

        this.transactionView.setOnClickListener(null);
        this.transactionView = null;

        this.scheduleView.setOnClickListener(null);
        this.scheduleView = null;

        this.taskView.setOnClickListener(null);
        this.taskView = null;

        this.settingView.setOnClickListener(null);
        this.settingView = null;

        this.aboutView.setOnClickListener(null);
        this.aboutView = null;

        this.onlineServerView.setOnClickListener(null);
        this.onlineServerView = null;

        this.helpCenterView.setOnClickListener(null);
        this.helpCenterView = null;

        this.modifyPwdView.setOnClickListener(null);
        this.modifyPwdView = null;

        this.logoutView.setOnClickListener(null);
        this.logoutView = null;
    }
}
