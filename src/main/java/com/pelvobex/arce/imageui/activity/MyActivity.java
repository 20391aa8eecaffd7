/*
 * Shows the signed-in account's username in the mivAccount row. The user info comes from the app
 * component's user session and is read once in onCreate.
 */
package com.pelvobex.arce.imageui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pelvobex.arce.R;
import com.pelvobex.arce.base.ToolbarActivity;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.view.MimeItemView;

public class MyActivity extends ToolbarActivity {
    @BindView(R.id.miv_account)
    MimeItemView mivAccount;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        UserInfo userInfo = app.getAppComponent().getUserSession().getUserInfo();
        // With no session user info the row keeps its layout default. This check does not cover a
        // null userDTO.
        if (userInfo != null) {
            mivAccount.setRightText(userInfo.userDTO.username);
        }
    }

    @Override
    protected String getTitleText() {
        return "我的信息";
    }

}
