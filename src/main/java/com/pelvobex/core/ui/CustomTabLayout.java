/*
 * A TabLayout that lets callers register decorators. After every measure pass, each decorator
 * receives TabLayout's internal tab strip as a LinearLayout. The strip is read through reflection
 * on the superclass field named slidingTabIndicator. If that field cannot be found or read, no
 * decorator is called.
 */
package com.pelvobex.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CustomTabLayout extends TabLayout {

    /**
     * Created on the first registration; while it is null, onMeasure skips decoration entirely.
     */
    private List<IndicatorDecorator> decorators;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addIndicatorDecorator(IndicatorDecorator decorator) {
        if (decorators == null) {
            decorators = new ArrayList<>();
        }
        decorators.add(decorator);
        // Requests a layout so that the next measure pass applies the new decorator right away.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Decoration runs after the superclass has measured, and again on every later measure, so
        // each decorator is called repeatedly with the same strip.
        if (decorators != null) {
            decorateTabStrip();
        }
    }

    /**
     * Reads TabLayout's private tab strip by reflection and hands it to each registered decorator.
     */
    public void decorateTabStrip() {
        Class<? super CustomTabLayout> superclass =
                CustomTabLayout.class.getSuperclass();

        Field tabStripField;
        try {
            // The field is looked up on the direct superclass only. If it is absent, the stack
            // trace is printed and the method returns without decorating.
            tabStripField = superclass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        tabStripField.setAccessible(true);
        LinearLayout slidingTabIndicator = null;
        try {
            slidingTabIndicator = (LinearLayout) tabStripField.get(this);
        } catch (IllegalAccessException e) {
            // When the read fails, the strip stays null and the loop below is skipped.
            e.printStackTrace();
        }
        if (slidingTabIndicator != null) {
            for (IndicatorDecorator decorator : decorators) {
                decorator.decorate(slidingTabIndicator);
            }
        }
    }


    public interface IndicatorDecorator {
        void decorate(LinearLayout linearLayout);
    }

}
