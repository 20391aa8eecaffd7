/*
 * Adds no behaviour to AppCompatTextView. Having only the two-argument constructor, it is meant to
 * be inflated from layout XML.
 */
package com.pelvobex.arce.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView styled as a button (background and text come from the layout).
 */
public class ButtonTextView extends AppCompatTextView {

    public ButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
