/*
 * Connects PasswordLoginFragment's annotated fields to the views found in the given source view.
 * Clicks on the forget-password, login and description views go to onViewClicked through
 * debouncing listeners. unbind reverses this: it nulls the fields, removes the listeners and drops
 * the target, and a second call throws. The three view fields exist only so unbind can reach the
 * views whose listeners were set.
 */
package com.pelvobex.arce.login.account_lgin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;

public class PasswordLoginFragment_ViewBinding implements Unbinder {
    private PasswordLoginFragment target;

    private View viewToForgetPsw;
    private View viewLogin;
    private View viewAcceptDesc;

    @UiThread
    public PasswordLoginFragment_ViewBinding(final PasswordLoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is absent, and castView then
        // checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_to_forget_psw, "field 'mTvForgetPsw' and method 'onViewClicked'");
        target.mTvForgetPsw = Utils.castView(view, R.id.tv_to_forget_psw, "field 'mTvForgetPsw'", TextView.class);
        viewToForgetPsw = view;
        // The debouncing listener suppresses rapid repeat clicks before delegating to the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onViewClicked'");
        target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handlers are looked up and type-checked in a single call.
        target.mEtUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'mEtUsername'", AppCompatEditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", AppCompatEditText.class);
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_accept_desc, "field 'mTvDesc' and method 'onViewClicked'");
        target.mTvDesc = Utils.castView(view, R.id.tv_accept_desc, "field 'mTvDesc'", TextView.class);
        viewAcceptDesc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordLoginFragment target = this.target;
        // A null target marks bindings already cleared, so a repeated unbind fails fast instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvForgetPsw = null;
        target.mTvLogin = null;
        target.mEtUsername = null;
        target.mEtPassword = null;
        target.mIvLogo = null;
        target.mTvDesc = null;
        target.checkBox = null;

        // Removing the listeners stops the views from holding references back to the fragment.
        viewToForgetPsw.setOnClickListener(null);
        viewToForgetPsw = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewAcceptDesc.setOnClickListener(null);
        viewAcceptDesc = null;
    }
}
