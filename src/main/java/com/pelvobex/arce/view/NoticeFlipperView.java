/*
 * Each call to setData replaces the children with one single-line TextView per notice. The flipper
 * then shows one at a time and cycles only when there is more than one notice.
 */
package com.pelvobex.arce.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.NoticeInfo;

import java.util.List;

/**
 * Home screen notice strip: one line per notice title, flipping through them in turn.
 */
public class NoticeFlipperView extends ViewFlipper {

    public NoticeFlipperView(Context context) {
        super(context);
        // Each title stays for 3000 ms before the next one slides in.
        setFlipInterval(3000);
    }

    public void setData(List<NoticeInfo.Notice> notices) {
        // Flipping is stopped before the children are removed, so it never runs over a half-built
        // list.
        stopFlipping();
        removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.home_notice_padding);
        for (NoticeInfo.Notice notice : notices) {
            TextView title = new TextView(getContext());
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setPadding(padding, padding, padding, padding);
            title.setText(notice.title);
            addView(title);
        }
        // A single notice stays still, and an empty list leaves the strip blank without flipping.
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}
