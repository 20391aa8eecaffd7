/*
 * Shows the "my" page. onFirstVisible fills the name and position text from the current user
 * session. onViewClicked sends each menu row, the password link and logout to their screen or
 * action. The bound view fields are assigned and nulled by MyFragment_ViewBinding, so they are
 * usable only between its constructor and unbind.
 */
package com.pelvobex.arce.main.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.about.AboutAppActivity;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.imageui.activity.MyCollectionActivity;
import com.pelvobex.arce.imageui.activity.MyHelpCenterActivity;
import com.pelvobex.arce.imageui.activity.MyHomeActivity;
import com.pelvobex.arce.imageui.activity.MyScheduleActivity;
import com.pelvobex.arce.imageui.activity.MyTaskActivity;
import com.pelvobex.arce.imageui.activity.MyTransactionActivity;
import com.pelvobex.arce.imageui.activity.SettingActivity;
import com.pelvobex.arce.main.modify_pwd.ModifyPasswordActivity;
import com.pelvobex.arce.media.NoticeDialog;
import com.pelvobex.arce.view.CircleImageView;
import com.pelvobex.arce.view.MimeItemView;
import com.pelvobex.core.fragment.LazyFragment;

/**
 * 我的
 */
@SuppressLint("NonConstantResourceId")
public class MyFragment extends LazyFragment<ArceApplication> {

    /**
     * Package-visible and not private so MyFragment_ViewBinding can assign them directly; unbind
     * sets them all back to null.
     */
    @BindView(R.id.user_head_icon)
    CircleImageView mUserHeadIcon;

    @BindView(R.id.tv_mime_name)
    TextView mTvMimeName;
    @BindView(R.id.tv_mime_position)
    TextView mTvMimePosition;
    @BindView(R.id.mime_view_home_page)
    MimeItemView mMimeViewHomePage;
    @BindView(R.id.mime_view_collect)
    MimeItemView mMimeViewCollect;
    @BindView(R.id.mime_view_transaction)
    MimeItemView mMimeViewTransaction;
    @BindView(R.id.mime_view_schedule)
    MimeItemView mMimeViewSchedule;
    @BindView(R.id.mime_view_task)
    MimeItemView mMimeViewTask;
    @BindView(R.id.mime_view_setting)
    MimeItemView mMimeViewSetting;
    @BindView(R.id.mime_view_about)
    MimeItemView mMimeViewAbout;
    @BindView(R.id.mime_view_online_server)
    MimeItemView mMimeViewOnlineServer;
    @BindView(R.id.mime_view_help_center)
    MimeItemView mMimeViewHelpCenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.my_fragment;
    }

    @Override
    protected void onFirstVisible() {
        // The session is read at this point only, inside onFirstVisible. If userInfo or userDTO is
        // null, both text views keep their layout text.
        UserInfo userInfo = app.getAppComponent().getUserSession().getUserInfo();
        if (userInfo != null && userInfo.userDTO != null) {
            UserInfo.User user = userInfo.userDTO;
            String username = user.name;
            String detailName = user.orgDetail;
            // The two fields differ on empty values: an empty or null name leaves the name view as
            // it was, but an empty or null orgDetail clears the position text.
            if (!TextUtils.isEmpty(username)) {
                mTvMimeName.setText(username);
            }
            if (!TextUtils.isEmpty(detailName)) {
                mTvMimePosition.setText(detailName);
            } else {
                mTvMimePosition.setText("");
            }
        }
        updateUserInfo();
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    private void updateUserInfo() {
    }

    /**
     * Delegates entirely to the user session; the fragment itself neither navigates nor touches
     * its views after logout.
     */
    private void logout() {
        app.getAppComponent().getUserSession().logout();
    }

    /**
     * Every id here must also have a case in the switch below, or its click reaches onViewClicked
     * and does nothing.
     */
    @OnClick({
            R.id.tv_modify_pwd,
            R.id.mime_view_home_page,
            R.id.mime_view_collect,
            R.id.mime_view_transaction,
            R.id.mime_view_schedule,
            R.id.mime_view_task,
            R.id.mime_view_setting,
            R.id.mime_view_about,
            R.id.mime_view_online_server,
            R.id.mime_view_help_center,
            R.id.tv_logout})
    public void onViewClicked(View view) {
        // Switching on R.id values needs them to be compile-time constants, and the class-level
        // NonConstantResourceId suppression silences the lint warning about this.
        switch (view.getId()) {
            case R.id.mime_view_home_page:
                MyHomeActivity.start(getActivity());
                break;
            case R.id.mime_view_collect:
                MyCollectionActivity.start(getActivity());
                break;
            case R.id.mime_view_transaction:
                MyTransactionActivity.start(getActivity());
                break;
            case R.id.mime_view_schedule:
                MyScheduleActivity.start(getActivity());
                break;
            case R.id.mime_view_task:
                MyTaskActivity.start(getActivity());
                break;
            case R.id.mime_view_setting:
                SettingActivity.start(getActivity());
                break;
            case R.id.mime_view_about:
                AboutAppActivity.start(activity);
                break;
            case R.id.mime_view_online_server:
                // Shows a notice with contact text, and neither callback takes any action in this
                // fragment.
                NoticeDialog.show(getActivity(), new NoticeDialog.NoticeCallback() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }, "联系电话：0000-0000000");
                break;
            case R.id.mime_view_help_center:
                MyHelpCenterActivity.start(getActivity());
                break;
            case R.id.tv_modify_pwd:
                ModifyPasswordActivity.start(getActivity());
                break;
            // Unlike the other cases, this starts no screen and calls logout instead.
            case R.id.tv_logout:
                logout();
                break;
        }
    }
}
