/*
 * Pull-to-refresh header for SwipeToLoadLayout that swaps an arrow image and hint text as the user
 * drags, then shows a loading animation while refreshing. The view inflates its layout on
 * construction, and ButterKnife fills the text and img fields that every trigger callback uses.
 * onMove picks the hint from the drag distance, and onRefresh replaces the arrow with the animated
 * drawable until a reset callback puts the arrow back.
 */
package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.pelvobex.core.ResourceIds;

/**********************************************************
 ** Function： 下拉刷新头布局
 **********************************************************/
public class SwipeRefreshHeaderView extends FrameLayout implements  SwipeTrigger, SwipeRefreshTrigger {
    @BindView(2131427641)
    TextView text;
    @BindView(2131427499)
    ImageView img;

    public SwipeRefreshHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public SwipeRefreshHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Binding must follow inflation, because the bound views are looked up inside the layout just
     * added to this view.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(ResourceIds.Layout.refresh_head, this);
        ButterKnife.bind(this);
    }

    private void startLoadingAnimation(){
        // The drawable is set again on every refresh, since onMove and the reset callbacks replace
        // it with a static arrow.
        img.setImageResource(ResourceIds.Drawable.loading_small);
        if (img.getDrawable()instanceof  AnimationDrawable){
            ((AnimationDrawable) img.getDrawable()).start();
        }
    }

    @Override
    public void onMove(int currentY, boolean isComplete, boolean automatic) {
        // Hints change only during the drag, not once it is complete. Example: with a header 150
        // px tall, currentY 160 shows the release hint and currentY 90 the pull hint.
        if (!isComplete){
            if (currentY>=getHeight()){
                img.setImageResource(ResourceIds.Drawable.pull_up);
                text.setText(ResourceIds.StringRes.release_to_refresh);
            }
            else{
                img.setImageResource(ResourceIds.Drawable.pull_down);
                text.setText(ResourceIds.StringRes.swipe_to_refresh);
            }
        }
    }

    /**
     * onPrepare, onRelease and onReset reset the pull-down hint. onComplete leaves the header
     * unchanged.
     */
    @Override
    public void onPrepare() {
        img.setImageResource(ResourceIds.Drawable.pull_down);
        text.setText(ResourceIds.StringRes.swipe_to_refresh);
    }

    @Override
    public void onRelease() {
        img.setImageResource(ResourceIds.Drawable.pull_down);
        text.setText(ResourceIds.StringRes.swipe_to_refresh);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {
        img.setImageResource(ResourceIds.Drawable.pull_down);
        text.setText(ResourceIds.StringRes.swipe_to_refresh);
    }

    @Override
    public void onRefresh() {
        startLoadingAnimation();
        text.setText(ResourceIds.StringRes.refreshing);
    }
}
