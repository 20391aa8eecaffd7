/*
 * Shows a dialog that holds a custom progress bar, which callers update through setProgress.
 * Touches outside the dialog never close it. The two-argument constructor can also make the back
 * key do nothing while the dialog is showing. Both constructors inflate the layout first, so the
 * progress bar field is filled before setProgress can use it.
 */
package com.pelvobex.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.pelvobex.core.ResourceIds;

public class DownloadProgressDialog extends Dialog {
    private CustomDownloadProgressBar progressBar;
    private boolean backKeyBlocked;         //是否屏蔽返回键

    public DownloadProgressDialog(Context context,boolean backKeyBlocked) {
        super(context, ResourceIds.Style.custom_alert_dialog);
        initView(context);
        this.backKeyBlocked=backKeyBlocked;
    }

    /**
     * backKeyBlocked stays false, so the back key keeps Dialog's default handling.
     */
    public DownloadProgressDialog(Context context) {
        super(context, ResourceIds.Style.custom_alert_dialog);
        initView(context);
    }

    //初始化Dialog视图控件
    public void initView(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(ResourceIds.Layout.custom_dialog_layout, null);
        // The inner root found by id becomes the content, not the inflated view itself, which was
        // inflated with no parent.
        LinearLayout layout = dialogView.findViewById(ResourceIds.Id.dialog_view); //获取根布局
        progressBar=dialogView.findViewById(ResourceIds.Id.pb_Circle);

        setCanceledOnTouchOutside(false);   //点击Dialog外部不消失
        this.setContentView(layout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    //拦截后退键
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key is consumed only when blocking was requested and the dialog is visible.
        // Every other key, and the back key when it is not blocked, falls through to Dialog's
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && backKeyBlocked && isShowing()) return true;
        return super.onKeyDown(keyCode, event);
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
    }
}
