/*
 * A row view inflated from view_mime_item. It reads its icon, title and right-hand text from XML
 * once, in the constructor. Only the right-hand text can be changed later, through setRightText.
 */
package com.pelvobex.arce.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.arce.R;

/**
 * Clickable row of the "my" and settings screens: icon, title and a right-hand text
 * (attributes mimeIcon, mimeTitle, mimeRightText).
 */
public class MimeItemView extends LinearLayout {
    private TextView rightText;

    public MimeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot is true, so the layout's children become children of this LinearLayout, and
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_mime_item, this, true);
        ImageView icon = findViewById(R.id.mime_item_icon);
        TextView title = findViewById(R.id.mime_item_title);
        rightText = findViewById(R.id.mime_item_right_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MimeItemView);
        // With no mimeIcon attribute the resource id is 0, which leaves the icon without an image.
        icon.setImageResource(a.getResourceId(R.styleable.MimeItemView_mimeIcon, 0));
        title.setText(a.getString(R.styleable.MimeItemView_mimeTitle));
        // A missing attribute gives null, which shows as empty text.
        rightText.setText(a.getString(R.styleable.MimeItemView_mimeRightText));
        // Must be called once the attributes are read, so that the TypedArray goes back to the
        // system pool.
        a.recycle();
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }
}
