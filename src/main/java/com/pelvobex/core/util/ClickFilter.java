/*
 * Throttles clicks by comparing each click's time with the previous one. If more than the interval
 * has passed, the single-click listener runs; otherwise the optional fast-click listener runs.
 * Each ClickFilter keeps its own last-click time, so one filter shared by several views throttles
 * them together. toListener and ThrottledClickListener wrap dispatchClick as a
 * View.OnClickListener.
 */
package com.pelvobex.core.util;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 按钮过滤快速点击
 */
public class ClickFilter {

    /**
     * 默认的时间间隔
     */
    public static long defaultInterval = 1 * 1000;

    /**
     * 最后点击时间
     */
    private long lastClickTime = 0;

    /**
     * 时间间隔
     */
    private long interval;

    private ClickFilter(long interval) {
        this.interval = interval;
    }

    /**
     * defaultInterval is read when the filter is created, so changing that static later affects
     * only filters created afterwards.
     */
    public static ClickFilter createDefault() {
        return create(defaultInterval);
    }

    public static ClickFilter create(long interval) {
        return new ClickFilter(interval);
    }

    /**
     * 分发点击事件
     * @param v
     * @param clickListener 处理单击事件的监听器
     */
    public void dispatchClick(View v, @NonNull OnSingleClickListener clickListener) {
        // With no fast-click listener, clicks that come too soon are dropped silently.
        dispatchClick(v, clickListener, null);
    }

    /**
     * 分发点击事件
     * @param v
     * @param clickListener 处理单击事件的监听器
     * @param fastClickListener 处理快速点击事件的监听器
     */
    public void dispatchClick(View v, @NonNull OnSingleClickListener clickListener, OnFastClickListener fastClickListener) {
        // 当前时间
        long currentTime = System.currentTimeMillis();
        // 时间差
        long differTime = currentTime - lastClickTime;
        // 大于默认时间间隔,视为正常点击
        if (differTime > interval) {
            // 回调
            clickListener.onSingleClick(v);
        } else { // 否则就是快速点击
            // 监听器为空时不处理
            if (fastClickListener != null) {
                // lastClickTime is updated after fast clicks too, so steady tapping stays
                // filtered. With an interval of 1000, taps at 0, 500 and 1200 ms run single, fast,
                // fast, because the last gap is only 700. A gap of exactly the interval also
                // counts as fast. The first click always passes because lastClickTime starts at 0.
                fastClickListener.onFastClick(v);
            }
        }
        // 记录最后一次时间
        lastClickTime = currentTime;
    }

    /**
     * 直接返回一个默认的{@link View.OnClickListener}
     * @param clickListener
     */
    public View.OnClickListener toListener(OnSingleClickListener clickListener) {
        return toListener(clickListener, null);
    }

    /**
     * 直接返回一个默认的{@link View.OnClickListener}
     * @param clickListener
     */
    public View.OnClickListener toListener(OnSingleClickListener clickListener, OnFastClickListener fastClickListener) {
        return v -> dispatchClick(v, clickListener, fastClickListener);
    }


    /**
     * 单击事件,点击间隔大于设定的时间间隔
     */
    public interface OnSingleClickListener {
        void onSingleClick(View v);
    }

    /**
     * 快速点击事件
     */
    public interface OnFastClickListener {
        void onFastClick(View v);
    }

    /**
     * Subclasses implement only onSingleClick. Each instance has its own default filter and
     * ignores fast clicks unless onFastClick is overridden.
     */
    public static abstract class ThrottledClickListener implements View.OnClickListener, OnSingleClickListener, OnFastClickListener {

        private ClickFilter filter = createDefault();

        @Override
        public void onClick(View v) {
            // Passes itself as both the single-click and the fast-click listener.
            filter.dispatchClick(v, this, this);
        }

        @Override
        public void onFastClick(View v) {
            // nothing
        }
    }

}
