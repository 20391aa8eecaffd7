/*
 * A full-width dialog with a content area, an optional extra area, and confirm and cancel buttons,
 * set up through chained setters on an instance from create(). The setters only store fields.
 * onCreate, which runs when the dialog is first shown, inflates the fixed layout, binds the views
 * with ButterKnife and copies the stored text, colors, listeners and views into them, so setters
 * take effect only if called before that. dismiss() also releases the bindings.
 */
package com.pelvobex.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvobex.core.R2;
import com.pelvobex.core.ResourceIds;
import com.pelvobex.core.util.DeviceUtils;

/**
 * 通用的弹出窗口
 */
public final class CommonDialog extends Dialog {

    @BindView(R2.id.sure_btn) TextView sureBtn;

    @BindView(R2.id.cancel_btn) TextView cancelBtn;

    @BindView(R2.id.content_layout) FrameLayout contentLayout;

    @BindView(R2.id.special_content) RelativeLayout specialContent;

    private String sureText;
    private String cancelText;

    private int sureTextColor;
    private int cancelTextColor;

    private View specialView;

    private View.OnClickListener sureListener;
    private View.OnClickListener cancelListener;

    private View contentView;

    /**
     * Defaults to true, so the confirm button closes the dialog unless setSureListener is given
     * false.
     */
    private boolean dismissOnSure = true;

    private CommonDialog(@NonNull Context context) {
        super(context, ResourceIds.Style.CommonDialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinding throws if the bindings were already cleared, or if binder is still null
        // because onCreate never ran, so a repeated dismiss or one before showing is absorbed here
        // and only logged.
        try {
            binder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Unbinder binder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass directly because this class's own setContentView overloads do
        // nothing.
        super.setContentView(ResourceIds.Layout.common_dialog_view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout.
        binder = ButterKnife.bind(this);
        sureBtn.setText(sureText);
        // A color of 0 is taken as unset and leaves the layout's color in place.
        if(sureTextColor != 0){
            sureBtn.setTextColor(sureTextColor);
        }
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When dismissOnSure is true the dialog closes before the listener runs.
                if(dismissOnSure){
                    dismiss();
                }
                if(sureListener != null){
                    sureListener.onClick(v);
                }
            }
        });
        cancelBtn.setText(cancelText);
        if(cancelTextColor != 0){
            cancelBtn.setTextColor(cancelTextColor);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always closes the dialog, whatever the listener does.
                dismiss();
                if(cancelListener != null){
                    cancelListener.onClick(v);
                }
            }
        });
        if(specialView != null){
            specialContent.addView(specialView);
        }
        // contentView must be set by one of the content or message setters before the first show,
        // or adding a null child fails.
        contentLayout.addView(contentView);
        setCanceledOnTouchOutside(true);
    }

    public static CommonDialog create(Context context){
        return new CommonDialog(context);
    }

    /**
         * 设置确定监听
         * @param listener 监听
         */
    public CommonDialog onSureClick(View.OnClickListener listener){
        // Shortcut that keeps dismiss-on-confirm enabled.
        return setSureListener(listener, true);
    }

    public CommonDialog setSureTextColor(int color){
        this.sureTextColor = color;
        return this;
    }

    public CommonDialog setContentAndButtons(View contentView, String sure, String cancel){
        this.contentView = contentView;
        sureText = sure;
        cancelText = cancel;
        return this;
    }

    public CommonDialog setCancelTextColor(int color){
        this.cancelTextColor = color;
        return this;
    }

    private TextView createMessageView(String message){
        TextView view = new TextView(getContext());
        // The text size is read in pixels and applied with COMPLEX_UNIT_PX, so the dimension isn't
        // scaled a second time.
        view.setMinHeight(DeviceUtils.dp2px(getContext(), 60.0F));
        view.setLineSpacing(1f, 1.1f);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getContext().getResources().getDimensionPixelOffset(ResourceIds.Dimen.dialog_text_size));
        view.setText(message);
        return view;
    }

    /**
     * Resolves both button labels immediately through the dialog's context.
     */
    public CommonDialog setContentAndButtonRes(View view, @StringRes int sureRes, @StringRes int cancelRes){
        contentView = view;
        sureText = getContext().getString(sureRes);
        cancelText = getContext().getString(cancelRes);
        return this;
    }

    /**
     * 设置确定监听
     * @param listener 监听
     * @param alsoDismiss 点击确定的 同时是否附带关闭窗口
     */
    public CommonDialog setSureListener(View.OnClickListener listener, boolean alsoDismiss){
        sureListener = listener;
        dismissOnSure = alsoDismiss;
        return this;
    }

    /**
     * 设置取消监听
     * @param listener 监听
     */
    public CommonDialog setCancelListener(View.OnClickListener listener){
        cancelListener = listener;
        return this;
    }

    /**
     * Wraps the text in a styled TextView and uses the default confirm and cancel label resources.
     */
    public CommonDialog setMessage(String message){
        setContentAndButtonRes(
                createMessageView(message),
                ResourceIds.StringRes.dialog_btn_sure_text,
                ResourceIds.StringRes.dialog_btn_cancel_text);
        return this;
    }

    public CommonDialog setMessageRes(int message){
        setContentAndButtonRes(
                createMessageView(getContext().getString(message)),
                ResourceIds.StringRes.dialog_btn_sure_text,
                ResourceIds.StringRes.dialog_btn_cancel_text);
        return this;
    }

    /**
     * Same as setMessage but with literal button labels instead of resources.
     */
    public CommonDialog setMessageAndButtons(String message, String sureBtnText, String cancelBtnText){
        setContentAndButtons(createMessageView(message), sureBtnText, cancelBtnText);
        return this;
    }

    public CommonDialog setMessageAndButtonRes(String message, @StringRes int sureRes, @StringRes int cancelRes){
        setContentAndButtonRes(createMessageView(message), sureRes, cancelRes);
        return this;
    }

    /**
     * The view is added to the special_content area in onCreate; leaving it null keeps that area
     * empty.
     */
    public CommonDialog setSpecialContent(View view){
        specialView = view;
        return this;
    }

    @Override
    @Deprecated
    public void setContentView(@LayoutRes int layoutResID) {
    }

    @Override
    @Deprecated
    public void setContentView(@NonNull View view) {

    }

    @Override
    @Deprecated
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
    }
}
