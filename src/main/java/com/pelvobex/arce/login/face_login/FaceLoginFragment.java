/*
 * Supplies the face-login screen as a fragment that only names its layout for the AFragment base;
 * initView is empty, so the screen gets no listeners or data.
 */
package com.pelvobex.arce.login.face_login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.core.fragment.AFragment;

public class FaceLoginFragment extends AFragment<ArceApplication> {

    /**
     * Sets no arguments, so each instance starts without a Bundle.
     */
    public static FaceLoginFragment newInstance() {
        return new FaceLoginFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face_login;
    }

    @Override
    protected void initView(View fragmentView, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    }

}
