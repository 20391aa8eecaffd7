/*
 * Stacks a progress bar with a fixed maximum of 100 above a centered text label. setProgress
 * updates both views, so the label shows the same number as a percentage.
 */
package com.pelvobex.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvobex.core.ResourceIds;

public class CustomDownloadProgressBar extends LinearLayout {

    private ProgressBar progressBar;
    private TextView percentText;

    public CustomDownloadProgressBar(Context context) {
        this(context, null);
    }
    /**
     * The label shows the raw argument, so 42 shows as "42%"; the bar shows that value against its
     * maximum of 100.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        percentText.setText(progress + "%");
    }

    public CustomDownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        // The layout's own XML attributes are passed to the inner ProgressBar as well, so
        // attributes set on this view also reach the bar.
        progressBar= new ProgressBar(context, attrs);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(ResourceIds.Drawable.bar_color_custom_download_progress_bar));

        percentText = new TextView(context);
        percentText.setTextColor(getResources().getColor(ResourceIds.Color.topbar_bg_custom_download_prgress_bar));
        percentText.setGravity(Gravity.CENTER_HORIZONTAL);

        addView(progressBar);
        addView(percentText);
    }

}
