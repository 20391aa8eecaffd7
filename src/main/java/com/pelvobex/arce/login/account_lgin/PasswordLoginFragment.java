/*
 * Password sign-in form. Two text watchers enable the login button only while both fields are
 * non-empty, and a click also needs the privacy checkbox; attemptLogin then hashes the password,
 * sends the request, and on success stores the returned user in the session and opens
 * MainActivity. initView clears any session user and shows the agreement dialog once, recording
 * that in the preference store. The same dialog opens from the description text and loads the
 * policy page in a WebView. Click routing comes from the @OnClick annotation through
 * PasswordLoginFragment_ViewBinding.
 */
package com.pelvobex.arce.login.account_lgin;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvobex.arce.AppConfig;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.main.MainActivity;
import com.pelvobex.arce.media.NoticeDialog;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ResultCallback;
import com.pelvobex.core.fragment.AFragment;
import com.pelvobex.core.util.HashUtils;
import com.pelvobex.core.util.ToastUtils;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.utils.AnimatorHelper;

/**
 * 账户密码登录
 */

public class PasswordLoginFragment extends AFragment<ArceApplication> {
    private static final String TAG = "PasswordLoginFragment";

    @BindView(R.id.tv_to_forget_psw)
    TextView mTvForgetPsw;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.et_username)
    AppCompatEditText mEtUsername;
    @BindView(R.id.et_password)
    AppCompatEditText mEtPassword;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_accept_desc)
    TextView mTvDesc;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    /**
     * Host activity captured once in initView; only the empty-input toast uses it.
     */
    private FragmentActivity activity2;

    /**
     * One handler for the three clickable views; any other id falls through to default and does
     * nothing.
     */
    @OnClick({R.id.tv_to_forget_psw, R.id.tv_login, R.id.tv_accept_desc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_to_forget_psw:
                // Shows a fixed notice; both callbacks are empty, so confirm and cancel only close
                // the dialog.
                NoticeDialog.show(getActivity(), new NoticeDialog.NoticeCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                }, "修改密码，请联系后端管理员");
                break;
            case R.id.tv_login:
                // The checkbox gates login even when the button is enabled; if it is unchecked a
                // toast is shown and no request is sent.
                if (!checkBox.isChecked()) {
                    com.blankj.utilcode.util.ToastUtils.showShort("请阅读隐私保护协议");
                    return;
                }
                attemptLogin();
                break;
            case R.id.tv_accept_desc:
                showAgreementDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_login;
    }

    public static PasswordLoginFragment newInstance() {
        return new PasswordLoginFragment();
    }

    /**
     * 登录
     */
    private void attemptLogin() {
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected by
        // the check below.
        String username = mEtUsername.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        // Only a non-empty password is hashed and lowercased; an empty one stays empty so the
        // guard below still rejects it instead of sending a hash of nothing.
        password = TextUtils.isEmpty(password) ? password : HashUtils.hash(password).toLowerCase();


        // A fixed image code value passed as the last login argument.
        String imageCode = "000000";
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            // Arguments after the callback are username, hashed password and image code, in that
            // order.
            app.getApiRequests().login(new ResultCallback<HttpResult<UserInfo>>() {
                @Override
                public void onSuccess(HttpResult<UserInfo> result) {
                    activity.hideLoading();
                    UserInfo userInfo = result.data;
                    // User info is stored only when the response carries data, but navigation to
                    // MainActivity happens either way.
                    if (userInfo != null) {
                        app.getAppComponent().getUserSession().setUserInfo(userInfo);
                    }
                    MainActivity.start(activity);
                    activity.finish();
                }

                @Override
                public void onError(int code, HttpResult<UserInfo> result, Throwable error) {
                    activity.hideLoading();
                    // The error toast is built from the HttpResult; the form stays open for
                    // another try.
                    ToastUtils.showHttpErrorToast(app, result);
                }

                @Override
                public void onStart() {
                    // Persisted cookies are cleared before the request, so the login starts
                    // without the previous session's cookies; then the loading indicator is shown.
                    app.getAppComponent().getCookiePersistor().clear();
                    activity.showLoading();
                }
            }, username, password, imageCode);
        } else {
            // Reached when either field is empty after trimming.
            ToastUtils.showShortToast(activity2, activity2.getString(R.string.login_username_can_not_null));
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Keeps the base class's EventBus setting unchanged.
        return super.isEventBusEnabled();
    }

    @Override
    protected void initView(View root, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set only once; later calls keep the first activity.
        if (activity2 == null) {
            activity2 = getActivity();
        }
        mEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher reads the other field, so the button reflects both: username "a"
                // with an empty password gives the gray, unclickable style, and typing "1" as the
                // password then switches to login_btn_bg and makes it clickable. The text is not
                // trimmed here, so spaces alone enable the button, while attemptLogin still
                // rejects them.
                String content = s.toString();
                String psw = mEtPassword.getText().toString();
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(psw)) {
                    mTvLogin.setBackground(getResources().getDrawable(R.drawable.login_btn_bg));
                    mTvLogin.setClickable(true);
                    mTvLogin.setFocusable(true);
                } else {
                    mTvLogin.setBackground(getResources().getDrawable(R.drawable.shape_common_gray_radius_5dp));
                    mTvLogin.setClickable(false);
                    mTvLogin.setFocusable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                String username = mEtUsername.getText().toString();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(content)) {
                    // Same rule as the username watcher, with the roles of the two fields swapped.
                    mTvLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_bg));
                    mTvLogin.setClickable(true);
                    mTvLogin.setFocusable(true);
                } else {
                    mTvLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_common_gray_radius_5dp));
                    mTvLogin.setClickable(false);
                    mTvLogin.setFocusable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Clears the session user whenever the form is built, so no user from an earlier login
        // stays active while it is shown.
        app.getAppComponent().getUserSession().setUserInfo(null);
        // The dialog opens automatically only until the flag below has been stored.
        if (!app.getAppComponent().getPreferenceStore().isAgreementShown()) {
            showAgreementDialog();
        }

    }

    private void showAgreementDialog() {
        // The flag is set before the dialog appears, so it counts as shown even if the user
        // dismisses it without choosing.
        app.getAppComponent().getPreferenceStore().setAgreementShown(true);
        AnyLayer.dialog(getActivity())
                .contentView(R.layout.layout_register_agreement)
                .backgroundDimDefault().contentAnimator(new Layer.AnimatorCreator() {
            @Nullable
            @Override
            public Animator createInAnimator(@NonNull View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Reveals from the view's centre, using half its measured width and height;
                    // below Lollipop no animator is supplied.
                    return AnimatorHelper.createCircularRevealInAnim(view, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                }
                return null;
            }

            @Nullable
            @Override
            public Animator createOutAnimator(@NonNull final View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return AnimatorHelper.createCircularRevealOutAnim(view, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                }
                return null;
            }
        }).bindData(new Layer.DataBinder() {
            @Override
            public void bindData(@NonNull Layer layer) {
                // Before loading, the settings turn file access off and turn on script, DOM
                // storage, app cache and database storage; LOAD_NO_CACHE makes each load skip the
                // cache.
                WebView mwebView = (WebView) layer.getView(R.id.webView);
                mwebView.getSettings().setJavaScriptEnabled(true);
                mwebView.getSettings().setDomStorageEnabled(true);
                mwebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                mwebView.getSettings().setAllowFileAccess(false);
                mwebView.getSettings().setAllowFileAccessFromFileURLs(false);
                mwebView.getSettings().setAppCacheEnabled(true);
                mwebView.getSettings().setGeolocationEnabled(true);
                mwebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                String appCachePath = getActivity().getCacheDir().getAbsolutePath();
                mwebView.getSettings().setAppCachePath(appCachePath);
                mwebView.getSettings().setDatabaseEnabled(true);
                String databasePath = getActivity().getDir("database", Context.MODE_PRIVATE).getPath();
                mwebView.getSettings().setGeolocationDatabasePath(databasePath);
                // Caps the app cache at 8 * 1024 * 1024 bytes, which is 8 MiB.
                mwebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mwebView.getSettings().setSafeBrowsingEnabled(false);
                }
                // The policy page path is resolved against AppConfig.BASE_URL.
                mwebView.loadUrl(AppConfig.BASE_URL + "download/policy.html");
            }
        }).onClickToDismiss(new int[]{
                R.id.tv_disagree, R.id.tv_agree
        }).onClick((layer, v) -> {
            layer.dismiss();
        }, new int[0]).show();
    }


}
