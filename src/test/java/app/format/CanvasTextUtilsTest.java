/*
 * Checks that CanvasTextUtils.splitTextByWidth breaks text that opens with a space into lines that
 * each fit a width, losing no character.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CanvasTextUtilsTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a space has no ink, so its bounds are zero wide
    public void textStartingWithASpaceIsSplitIntoLinesThatFit() {
        Paint paint = new Paint();
        paint.setTextSize(20);
        String text = " 上海市浦东新区世纪大道营业部的委托成交明细";
        // Half the full measured width forces the text onto at least two lines.
        int maxWidth = CanvasTextUtils.measureTextWidthWithPaint(text, paint) / 2;
        List<String> lines = CanvasTextUtils.splitTextByWidth(text, maxWidth, paint);
        // Joining the lines must give the text back, so the leading space is kept at the start of
        // the first line and not dropped.
        assertEquals(text, String.join("", lines));
        for (String line : lines) {
            assertEquals(true, CanvasTextUtils.measureTextWidthWithPaint(line, paint) <= maxWidth);
        }
    }
}
