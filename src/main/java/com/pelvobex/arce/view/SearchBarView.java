/*
 * A horizontal row inflated from view_search_bar. Callers attach their own listeners through
 * getEditText.
 */
package com.pelvobex.arce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelvobex.arce.R;

/**
 * Search box: an icon and one EditText (view_search_bar), reached through getEditText().
 */
public class SearchBarView extends LinearLayout {
    private EditText editText;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_search_bar, this, true);
        // The id must exist in view_search_bar, or editText stays null and getEditText returns
        // null.
        editText = findViewById(R.id.search_edit_text);
    }

    public EditText getEditText() {
        return editText;
    }
}
