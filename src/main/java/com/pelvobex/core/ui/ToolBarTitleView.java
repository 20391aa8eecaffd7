/*
 * Sends the toolbar's title getters and setters to a TextView from its own inflated layout, and
 * sends the navigation click listener to a return button in that layout. Toolbar's built-in title
 * and navigation views are not used. Each constructor calls inflateTitleLayout after super, and
 * that call fills both fields.
 */
package com.pelvobex.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvobex.core.ResourceIds;

/**
 * 自定义Toolbar
 */

public class ToolBarTitleView extends BaseOverLayToolBar {
    private TextView titleView;
    private TextView returnButton;


    public ToolBarTitleView(Context context) {
        super(context);
        inflateTitleLayout(context);
    }

    public ToolBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateTitleLayout(context);
    }

    public ToolBarTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateTitleLayout(context);
    }

    private void inflateTitleLayout(Context context) {
        // Inflating with this as the root attaches the layout's views directly to the toolbar, so
        // the findViewById calls below find them among its children.
        inflate(context, ResourceIds.Layout.toolbar_title_view_layout,this);
        titleView = findViewById(ResourceIds.Id.title);
        returnButton = findViewById(ResourceIds.Id.return_btn);
        // Zero content insets let the custom layout reach the toolbar's left and right edges
        // instead of starting at the default inset.
        setContentInsetsAbsolute(0,0);
    }

    @Override
    public CharSequence getTitle() {
        return titleView.getText();
    }


    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        // The listener goes to the return button, so tapping it runs the caller's navigation
        // handler.
        returnButton.setOnClickListener(listener);
    }


    @Override
    public void setTitle(int title) {
        titleView.setText(title);
    }

    @Override
    public void setTitleTextAppearance(Context context, int resId) {
        titleView.setTextAppearance(context,resId);
    }

    @Override
    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
