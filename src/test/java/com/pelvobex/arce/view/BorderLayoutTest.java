/*
 * Draws a stroked BorderLayout into bitmaps at two sizes, with native graphics so real pixels can
 * be read. It checks that after growing, only the new outline is stroked.
 */
package com.pelvobex.arce.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.pelvobex.arce.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderLayoutTest {

    /**
     * Measures and lays out the view as an exact square, then draws it into a fresh, fully
     * transparent ARGB bitmap.
     */
    private static Bitmap drawAt(BorderLayout layout, int size) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aGrownLayoutStrokesOnlyItsNewOutline() {
        BorderLayout layout = new BorderLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.blStrokeEnabled, "true")
                .addAttribute(R.attr.blBorderColor, "#FF0000")
                .addAttribute(R.attr.blBorderWidth, "4px").build());
        // The first draw at 50 px leaves the layout with an outline for that size, which the
        // second draw must replace.
        drawAt(layout, 50);
        Bitmap grown = drawAt(layout, 100);
        // (0, 75) lies on the left edge of the 100 px square, inside the 4 px stroke and below the
        // old square.
        assertEquals(Color.RED, grown.getPixel(0, 75));
        // (50, 25) is on the old 50 px outline's right edge but inside the new one, so it must
        // stay unpainted.
        assertEquals(Color.TRANSPARENT, grown.getPixel(50, 25));
    }
}
