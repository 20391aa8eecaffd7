/*
 * RelativeLayout that clips its whole drawing, children included, to a rounded rectangle, can
 * stroke that outline, and passes every event it intercepts to registered listeners. The
 * constructor turns the styled attributes into an eight-value corner radius array. onSizeChanged
 * sizes the rectangle to the view, and draw clips, draws the children, then strokes. Drawing uses
 * a software layer.
 */
package com.pelvobex.arce.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.pelvobex.arce.R;

import java.util.ArrayList;
import java.util.List;

public class BorderLayout extends RelativeLayout {

    private Paint borderPaint;
    private RectF borderRect;
    private Path borderPath;

    private int radius;
    private int radiusTopLeft;
    private int radiusTopRight;
    private int radiusBottomRight;
    private int radiusBottomLeft;
    private boolean strokeEnabled;
    private int borderColor;
    private float borderWidth;
    /**
     * x and y radius pairs in Path.addRoundRect order: top-left, top-right, bottom-right,
     * bottom-left.
     */
    private float[] cornerRadii;
    private List<TouchListener> touchListeners;

    public BorderLayout(Context context) {
        this(context, null);
    }

    public BorderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        setWillNotDraw(false);

        // indices into R.styleable.BorderLayout
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderLayout, defStyleAttr, 0);
        // -1 marks an attribute as absent.
        radius = typedArray.getDimensionPixelSize(R.styleable.BorderLayout_blRadius, -1);
        radiusTopLeft = typedArray.getDimensionPixelSize(R.styleable.BorderLayout_blRadiusTopLeft, -1);
        radiusTopRight = typedArray.getDimensionPixelSize(R.styleable.BorderLayout_blRadiusTopRight, -1);
        radiusBottomRight = typedArray.getDimensionPixelSize(R.styleable.BorderLayout_blRadiusBottomRight, -1);
        radiusBottomLeft = typedArray.getDimensionPixelSize(R.styleable.BorderLayout_blRadiusBottomLeft, -1);
        strokeEnabled = typedArray.getBoolean(R.styleable.BorderLayout_blStrokeEnabled, false);
        borderColor = typedArray.getColor(R.styleable.BorderLayout_blBorderColor, Color.BLACK);
        // The border width defaults to 1 pixel.
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.BorderLayout_blBorderWidth, 1);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        cornerRadii = new float[8];
        borderRect = new RectF();
        borderPath = new Path();
        // blRadius, when present, overrides every per-corner value. Unset corners stay at 0, which
        // is square; for example, only blRadiusTopLeft=8px gives {8,8,0,0,0,0,0,0}.
        if (radius != -1) {
            for (int i = 0; i < cornerRadii.length; i++) {
                cornerRadii[i] = radius;
            }
        } else {
            if (radiusTopLeft != -1) {
                cornerRadii[0] = cornerRadii[1] = radiusTopLeft;
            }
            if (radiusTopRight != -1) {
                cornerRadii[2] = cornerRadii[3] = radiusTopRight;
            }
            if (radiusBottomRight != -1) {
                cornerRadii[4] = cornerRadii[5] = radiusBottomRight;
            }
            if (radiusBottomLeft != -1) {
                cornerRadii[6] = cornerRadii[7] = radiusBottomLeft;
            }
        }
        // Path clipping is done on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void draw(Canvas canvas) {
        // The save/restore pair keeps the clip from leaking to whatever is drawn after this view.
        canvas.save();
        borderPath.reset();
        // borderRect is all zero until onSizeChanged runs, so before the first layout the clip is
        // empty.
        borderPath.addRoundRect(borderRect, cornerRadii, Path.Direction.CCW);
        canvas.clipPath(borderPath);
        super.draw(canvas);
        if (strokeEnabled) {
            // The stroke is centered on the path while the clip is still active, so only its inner
            // half shows.
            canvas.drawPath(borderPath, borderPaint);
        }
        canvas.restore();
    }

    /**
     * The list is created lazily; the same listener can be added more than once and is then called
     * once for each add.
     */
    public void addTouchListener(TouchListener listener) {
        if (touchListeners == null) {
            touchListeners = new ArrayList<>();
        }

        touchListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Listeners only observe events: the intercept decision is still whatever RelativeLayout
        // returns.
        if (touchListeners != null) {
            for (TouchListener t : touchListeners) {
                t.dispatchTouch(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        borderRect.top = 0;
        borderRect.left = 0;
        borderRect.right = getWidth();
        borderRect.bottom = getHeight();
    }

    public interface TouchListener {
        void dispatchTouch(MotionEvent ev);
    }
}
