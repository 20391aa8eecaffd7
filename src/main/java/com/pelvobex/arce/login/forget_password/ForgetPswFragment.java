/*
 * Supplies the forgotten-password screen as a fragment that only names its layout for the
 * AFragment base; initView is empty, so nothing is bound or listened to.
 */
package com.pelvobex.arce.login.forget_password;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.core.fragment.AFragment;

public class ForgetPswFragment extends AFragment<ArceApplication> {

    /**
     * Sets no arguments, so each instance starts without a Bundle.
     */
    public static ForgetPswFragment newInstance() {
        return new ForgetPswFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_password;
    }

    @Override
    protected void initView(View fragmentView, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    }

}
