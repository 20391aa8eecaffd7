/*
 * Supplies the SMS-login screen as a fragment that only names its layout, fragment_message_login,
 * for the AFragment base; initView is empty, so nothing is bound.
 */
package com.pelvobex.arce.login.sms_login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.core.fragment.AFragment;

public class SmsLoginFragment extends AFragment<ArceApplication> {

    /**
     * Sets no arguments, so each instance starts without a Bundle.
     */
    public static SmsLoginFragment newInstance() {
        return new SmsLoginFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_login;
    }

    @Override
    protected void initView(View fragmentView, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    }

}
