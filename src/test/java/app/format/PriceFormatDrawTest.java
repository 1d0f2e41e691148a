package app.format;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PriceFormatDrawTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawTextAlignDrawsBeforeLayoutAndWithoutText() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        // a view not laid out yet gives no width: the text is drawn at its size
        PriceFormat.drawTextAlign(canvas, "12.34", 90, 10, 8, 20, 0);
        assertEquals(20f, CanvasTextUtils.textPaint.getTextSize(), 0f);
        // no value is drawn as an empty one
        PriceFormat.drawTextAlign(canvas, null, 90, 10, 8, 20, 80);
        // a text wider than the room still shrinks to fit
        PriceFormat.drawTextAlign(canvas, "12345.678", 90, 10, 8, 20, 60);
        assertEquals(true, CanvasTextUtils.textPaint.measureText("12345.678") < 54f);
    }
}
