/*
 * Encodes a 40 x 30 image as a GIF with ImageIO and hands the bytes to GifView.setImage. It then
 * waits until the decoder leaves STATUS_PARSING and checks the finished status, a single frame and
 * every pixel against the source image. Finally it gives the same view PNG bytes and expects the
 * decoder to be cleared.
 */
package app.stock.redpoint;

import static com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.android.melnero.ui.widget.adv.GifView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GifView's decoder: a GIF's pixels through its LZW codes, and a still image past it. */
@RunWith(RobolectricTestRunner.class)
public class GifDecoderTest {

    @Test
    public void aGifDecodesToItsPixelsAndAStillImageSkipsTheDecoder() throws Exception {
        // 40 x 30 in four colours: enough codes that the code size grows past its first width
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // Four colours fit a GIF palette exactly, so decoded pixels can be compared for equality.
        int[] colours = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFFFF};
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                // The x * y term keeps rows from repeating, so the LZW dictionary keeps gaining
                // new strings.
                image.setRGB(x, y, colours[(x * 7 + y * 3 + x * y) % 4]);
            }
        }
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", gif);

        GifView view = new GifView(RuntimeEnvironment.getApplication(), null);
        view.setImage(gif.toByteArray());
        // Polls until decoding stops; the status is checked next, so a failed decode fails there.
        await(() -> view.decoder.status != GifDecoder.STATUS_PARSING);
        assertEquals(GifDecoder.STATUS_FINISH, view.decoder.status);
        // One still image gives one frame.
        assertEquals(1, view.decoder.frameCount);
        Bitmap frame = view.decoder.getFirstFrame();
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                // getRGB on a TYPE_INT_RGB image returns alpha 0xFF, so equality also requires the
                // decoded frame to be opaque.
                assertEquals(x + "," + y, image.getRGB(x, y), frame.getPixel(x, y));
            }
        }

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Same view that already holds a GIF decoder.
        view.setImage(png.toByteArray());
        // A non-GIF image leaves the view with no decoder, not the previous one.
        assertNull(view.decoder);
    }
}
