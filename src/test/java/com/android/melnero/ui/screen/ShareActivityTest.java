/*
 * Opens the share screen for a picture share of one stock and checks two outcomes. PNG bytes are
 * decoded into the screen's bitmap, which is shown in its image view, and the text field is
 * prefilled with the stock's name and code. An empty byte array makes the screen finish during
 * setup.
 */
package com.android.melnero.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.android.melnero.R;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share page: a chart picture shared with the stock's name and code, or nothing to share. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Every share uses shareType "2" with the same stock and code. Only the picture bytes differ,
     * so the two tests compare a decodable picture against none.
     */
    private static ShareActivity open(byte[] picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("shareType", "2").putExtra("stockName", "平安银行").putExtra("stockCode", "000001")
                .putExtra("message", picture);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void aPictureIsSharedWithTheStocksNameAndCode() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 bitmap compressed as PNG gives real image bytes the screen can decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ShareActivity screen = open(png.toByteArray());
        // The expected text has no closing parenthesis, so this pins the exact text the screen
        // writes.
        assertEquals("平安银行(000001", screen.editText.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.share_one).getVisibility());
        assertEquals(screen.bitmap, ((android.graphics.drawable.BitmapDrawable) screen.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void aPictureShareWithoutAPictureCloses() {
        // With zero bytes there is no picture to share, and finish must already have been called
        // by the end of setup.
        assertTrue(open(new byte[0]).isFinishing());
    }
}
