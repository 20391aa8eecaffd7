/*
 * Shows a dialog with an optional title, optional content text and up to two buttons, configured
 * through chained setters before it is shown. The setters only store values in fields. onCreate
 * applies the texts and visibilities once, after ButterKnife binds the views, so those setters
 * must be called before the first show. The button listeners, dismissOnClick and blockBackKey are
 * read when a click or key event arrives, so changing them later still has an effect.
 */
package com.pelvobex.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvobex.core.ResourceIds;

public class CommonTitleDialog extends Dialog{

    @BindView(ResourceIds.Id.title)
    TextView title;
    @BindView(ResourceIds.Id.content)
    TextView content;
    @BindView(ResourceIds.Id.left_btn)
    TextView leftBtn;
    @BindView(ResourceIds.Id.right_btn)
    TextView rightBtn;
    @BindView(ResourceIds.Id.btn_divide)
    View btnDivide;
    private String titleText;
    private String contentText;
    private String leftText;
    private String rightText;
    /**
     * When true, a click on either button dismisses the dialog after that button's listener has
     * run.
     */
    private boolean dismissOnClick = true;
    private boolean cancelableOnTouchOutside = true;
    /**
     * Either listener may stay null; a click then only dismisses, and only if dismissOnClick is
     * set.
     */
    private OnButtonClickListener leftListener, rightListener;
    private Unbinder unbinder;
    private boolean showLeft = true;
    private boolean showRight = true;
    /**
     * When true, the back key is consumed while the dialog is showing, so back cannot cancel it.
     */
    private boolean blockBackKey = false;

    public CommonTitleDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public CommonTitleDialog setTitle(String title) {
        titleText = title;
        return this;
    }

    public CommonTitleDialog setShowRight(boolean showRight) {
        this.showRight = showRight;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before binding, because the generated binding searches the
        // window's decor view for the title, content, button and divider views.
        super.setContentView(ResourceIds.Layout.common_title_dialog_view);
        // Makes the dialog window span the full screen width while its height follows the content.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        // The view fields stay null until this call, so nothing above this line may touch them.
        unbinder = ButterKnife.bind(this);
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        } else {
            // A null or empty title hides the title view and raises the content text to 16sp.
            title.setVisibility(View.GONE);
            //标题为空的情况下，内容文本大点
            content.setTextSize(16f);
        }
        if (!TextUtils.isEmpty(contentText)) {
            content.setText(contentText);
        } else {
            content.setVisibility(View.GONE);
        }

        // Hiding either button also hides the divider, so a single remaining button has no stray
        // separator.
        if (!showLeft) {
            leftBtn.setVisibility(View.GONE);
            btnDivide.setVisibility(View.GONE);
        }
        if (!showRight) {
            rightBtn.setVisibility(View.GONE);
            btnDivide.setVisibility(View.GONE);
        }
        // A null or empty label falls back to a string resource: the left button to the sure text,
        // the right button to the cancel text.
        if (!TextUtils.isEmpty(leftText)) {
            leftBtn.setText(leftText);
        } else {
            leftBtn.setText(ResourceIds.StringRes.dialog_btn_sure_text);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightBtn.setText(rightText);
        } else {
            rightBtn.setText(ResourceIds.StringRes.dialog_btn_cancel_text);
        }
        // The listener runs before the dismiss. The isShowing check skips a second dismiss when
        // the listener has already closed the dialog.
        leftBtn.setOnClickListener(v -> {
            if (leftListener != null) {
                leftListener.onClick(CommonTitleDialog.this,v);
            }
            if (dismissOnClick && isShowing()) {
                dismiss();
            }
        });
        rightBtn.setOnClickListener(v -> {
            if (rightListener != null) {
                rightListener.onClick(CommonTitleDialog.this,v);
            }
            if (dismissOnClick && isShowing()) {
                dismiss();
            }
        });
    }

    /**
     * The int overloads resolve the string right away through the dialog's context, so the
     * resource id must exist when the setter is called.
     */
    public CommonTitleDialog setRightText(int rightTextId) {
        this.rightText = getContext().getString(rightTextId);
        return this;
    }

    public CommonTitleDialog setTitleText(int titleId) {
        titleText = getContext().getString(titleId);
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returns true, which consumes the event, only when blocking is on and the dialog is
        // showing; in every other case the default handling applies, which cancels the dialog on
        // back.
        if (keyCode == KeyEvent.KEYCODE_BACK && blockBackKey) {
            if (isShowing()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public CommonTitleDialog setBlockBackKey(boolean blockBackKey) {
        this.blockBackKey = blockBackKey;
        return this;
    }

    public CommonTitleDialog setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
        return this;
    }
    /**
     * Static factory that calls the public constructor and so gives the same result.
     */
    public static CommonTitleDialog create(Context context) {
        return new CommonTitleDialog(context);
    }



    public CommonTitleDialog setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        return this;
    }

    public CommonTitleDialog setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    public CommonTitleDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public CommonTitleDialog setContent(String content) {
        contentText = content;
        return this;
    }

    public CommonTitleDialog setLeftText(int leftTextId) {
        this.leftText = getContext().getString(leftTextId);
        return this;
    }

    public CommonTitleDialog setContent(int contentTextId) {
        this.contentText = getContext().getString(contentTextId);
        return this;
    }
    public CommonTitleDialog setRightListener(OnButtonClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    public CommonTitleDialog setLeftListener(OnButtonClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    public CommonTitleDialog setRightButton(String rightText, OnButtonClickListener rightListener) {
        this.rightText = rightText;
        this.rightListener = rightListener;
        return this;
    }

    public CommonTitleDialog setLeftButton(String leftText, OnButtonClickListener leftListener) {
        this.leftText = leftText;
        this.leftListener = leftListener;
        return this;
    }

    public CommonTitleDialog setRightButton(int rightId, OnButtonClickListener rightListener) {
        this.rightText = getContext().getString(rightId);
        this.rightListener = rightListener;
        return this;
    }

    public CommonTitleDialog setLeftButton(int leftId, OnButtonClickListener leftListener) {
        this.leftText = getContext().getString(leftId);
        this.leftListener = leftListener;
        return this;
    }

    /**
     * Every instance uses the CommonDialog theme from the shared resource ids.
     */
    public CommonTitleDialog(@NonNull Context context) {
        super(context, ResourceIds.Style.CommonDialog);
    }


    /**
     * A callback receives both the dialog and the clicked view, so it can dismiss the dialog or
     * tell the two buttons apart.
     */
    public interface OnButtonClickListener {
        void onClick(CommonTitleDialog dialog, View view);
    }
}
