/*
 * Lets the signed-in user change their password. The three fields are checked locally, then the
 * current and new values are hashed and sent with the stored user's id. A successful change clears
 * the stored user info and opens the login screen. Clicks on the back and commit views go from the
 * bound onViewClicked through the base class into handleViewClick, which runs submitPasswordChange
 * for commit.
 */
package com.pelvobex.arce.main.modify_pwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;
import com.pelvobex.arce.bean.UpdatePwdDTO;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.login.LoginActivity;
import com.pelvobex.core.bean.HttpResult;
import com.pelvobex.core.callback.ErrorCallback;
import com.pelvobex.core.callback.ErrorDispatcher;
import com.pelvobex.core.util.HashUtils;
import com.pelvobex.core.util.ToastUtils;

public class ModifyPasswordActivity extends ToolbarActivity {
    @BindView(R.id.et_current_pwd)
    EditText mEtCurrentPwd;
    @BindView(R.id.et_new_pwd)
    EditText mEtNewPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText mEtConfirmPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        context.startActivity(intent);
    }

    private void submitPasswordChange() {
        // All three inputs are trimmed first, so leading or trailing spaces are not part of the
        // password and a field holding only spaces counts as empty.
        String currentPwd = mEtCurrentPwd.getText().toString().trim();
        String newPwd = mEtNewPwd.getText().toString().trim();
        String confirmNewPwd = mEtConfirmPwd.getText().toString().trim();

        if (TextUtils.isEmpty(currentPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmNewPwd)) {
            ToastUtils.showShortToast(this, getString(R.string.modify_pwd_input_not_null));
            return;
        }


        // The match is checked on the trimmed plain text. Only after it passes are the values
        // replaced by their hashes, and the confirmation itself is never sent.
        if (!newPwd.equals(confirmNewPwd)) {
            ToastUtils.showShortToast(this, getString(R.string.modify_pwd_input_error));
            return;
        }

        // Both values are hashed and lowercased, so the request carries the lowercased hash rather
        // than the typed text.
        currentPwd = HashUtils.hash(currentPwd).toLowerCase();
        newPwd = HashUtils.hash(newPwd).toLowerCase();
        UserInfo.User user = app.getAppComponent().getPreferenceStore().getUserInfo().userDTO;
        // When the stored user info has no userDTO, no request is made and no message is shown.
        if (user != null) {
            UpdatePwdDTO updatePwdDTO = new UpdatePwdDTO();
            updatePwdDTO.id = user.id;
            updatePwdDTO.oldPwd = currentPwd;
            updatePwdDTO.newPwd = newPwd;

            app.getApiRequests().updatePassword(new ErrorCallback() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(HttpResult result) {
                    hideLoading();
                    ToastUtils.showShortToast(app, getString(R.string.modify_pwd_success));
                    // Saving an empty UserInfo replaces the stored user, so the user must sign in
                    // again on the login screen opened next.
                    app.getAppComponent().getPreferenceStore().saveUserInfo(new UserInfo());
                    LoginActivity.start(ModifyPasswordActivity.this);
                }

                @Override
                public void onFailure(int errorCode, HttpResult result, Throwable error) {
                    hideLoading();
                    ToastUtils.showHttpErrorToast(app, result);
                }

                @CallSuper
                @Override
                public void onError(int errorCode, HttpResult result, Throwable error) {
                    ErrorDispatcher.dispatchError(this, errorCode, result, error);
                }
            }, updatePwdDTO);
        }
    }

    @Override
    protected int getToolbarLayoutRes() {
        return R.layout.modify_pwd_toolbar_layout;
    }

    @Override
    protected void handleViewClick(View view) {
        // Clicks from any view other than back and commit are ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_commit:
                submitPasswordChange();
                break;
            default:
                break;
        }
    }

    /**
     * Both buttons pass through the base class onClick; handleViewClick then picks the action by
     * view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onViewClicked(View view) {
        super.onClick(view);
    }
}
