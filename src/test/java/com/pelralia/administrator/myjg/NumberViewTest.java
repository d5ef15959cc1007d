/*
 * Checks that NumberView centres its digit horizontally, using native graphics so text bounds come
 * from real font measures. The view is measured and laid out at 100 by 110 pixels and drawn into a
 * Canvas that catches drawText; the centre of the drawn text is then compared with 50.
 */
package com.pelralia.administrator.myjg;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.pelralia.administrator.myjg.View.NumberView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The digit box, drawn with real font measures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NumberViewTest {
    @Test
    public void digitIsDrawnInTheMiddleOfItsBox() {
        NumberView view = new NumberView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(110, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 110);
        float[] middle = new float[1];
        view.draw(new Canvas(Bitmap.createBitmap(100, 110, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                // The centre is x plus half the bounds width; within 1 pixel of 50 means the digit
                // sits in the middle of the 100-pixel box.
                middle[0] = x + bounds.width() / 2f;
            }
        });
        assertEquals(50f, middle[0], 1f);
    }
}
