/*
 * Drives the QR login scanner through its camera and decode path, then the confirmation screen it
 * opens. The first test builds a synthetic preview frame, feeds it to the camera's preview
 * callback, waits for the scanner to finish and reads the extras of the intent it started. The
 * second hands a decoded string straight to handleScanResult. The third sends the confirmation's
 * login request and answers it by hand with a packet built by answer. The camera manager is held
 * in a static instance, which forgetCamera clears after each test.
 */
package com.android.dazhihui.richscan;

import static app.request.QuoteServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.SurfaceView;
import android.view.View;

import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.request.QuoteServerTest;

import c.a.b.t.a.CameraManager;

import com.android.dazhihui.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import servers.QuoteServer;

/** The QR scanner (camera, decode thread) and the scan login it hands a login code to. */
@RunWith(RobolectricTestRunner.class)
public class RichScanTest {

    @After
    public void forgetCamera() {
        // CameraManager.instance is a static field, so it outlives each test's activity. Nulling
        // it means the next test starts with none of this one's camera state.
        CameraManager.instance = null;
    }

    /** A preview frame (NV21, white) of the preview's size with the text's QR code in it. */
    private static byte[] frameWithCode(String text, Point size) throws Exception {
        // Encodes the text into a 180 x 180 matrix. True cells are the dark modules.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 180, 180);
        // NV21 holds a full-size luminance plane followed by a half-size interleaved chroma plane,
        // so width*height*3/2 bytes. For example, 640 x 480 gives 460800.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // 255 in the luminance plane is white, so every pixel outside the code reads as white
        // ground.
        Arrays.fill(frame, (byte) 255);
        // Centres the code. With a 640-wide preview, left = (640-180)/2 = 230. The preview must be
        // at least 180 px in each direction, or the offsets go negative.
        int left = (size.x - 180) / 2;
        int top = (size.y - 180) / 2;
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 180; x++) {
                if (code.get(x, y)) {
                    // Dark modules are written as luminance 0 into the Y plane only, row-major at
                    // row (top+y) times the width, plus left+x.
                    frame[(top + y) * size.x + left + x] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void aScannedLoginCodeOpensTheLoginConfirmation() throws Exception {
        ActivityController<ScanQRCodeLoginActivity> controller = Robolectric.buildActivity(ScanQRCodeLoginActivity.class).setup();
        ScanQRCodeLoginActivity scanner = controller.get();
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
        CameraManager camera = CameraManager.instance;
        assertTrue(camera.previewing);

        // The uuid value holds a second '=', and the assertions below expect only the text before
        // it, u1. The camera object is passed as the frame's source, as the platform passes it.
        camera.previewCallback.onPreviewFrame(frameWithCode("uuid=u1=x&push_id=p9&product_id=2&msg=hello", camera.previewSize), camera.camera);
        // The frame is decoded off the test thread, so the test polls until the scanner finishes
        // itself after handing on the result.
        await(scanner::isFinishing);
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ConfirmLoginScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("u1", next.getStringExtra("uuid"));
        assertEquals("p9", next.getStringExtra("push_id"));
        assertEquals("2", next.getStringExtra("product_id"));
        assertEquals("hello", next.getStringExtra("msg"));

        // Pausing and destroying must release both the scanner's handler and the camera, which the
        // next assertion checks together.
        controller.pause().destroy();
        assertFalse(scanner.handler != null || camera.isOpen());
    }

    @Test
    public void aLoginCodeWithAnEmptyMessageStillOpensTheLoginConfirmation() {
        ActivityController<ScanQRCodeLoginActivity> controller = Robolectric.buildActivity(ScanQRCodeLoginActivity.class).setup();
        ScanQRCodeLoginActivity scanner = controller.get();

        // A trailing msg= with an empty value must still be accepted. The call returns after
        // starting the next screen, so that intent can be read at once.
        scanner.handleScanResult("uuid=u1&push_id=p9&product_id=2&msg=");
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ConfirmLoginScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("u1", next.getStringExtra("uuid"));
        assertTrue(scanner.isFinishing());
        controller.pause().destroy();
    }

    /**
     * Builds the reply the confirmation screen reads: one byte, three shorts and the JSON text,
     * set as the payload of a packet of type 2972.
     */
    private static Packet answer(String json) {
        PacketWriter body = new PacketWriter();
        body.writeByte(0);
        body.writeShort(175);
        body.writeShort(0);
        body.writeShort(0);
        body.writeString(json);
        Packet packet = new Packet(2972, (byte) 0);
        packet.setPayload(body.toByteArray());
        return packet;
    }

    @Test
    public void theConfirmationSendsTheLoginAndShowsTheServersRefusal() throws Exception {
        // A local quote server gives the login request a connection. It is stopped at the end of
        // the test.
        QuoteServer server = QuoteServerTest.serve();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmLoginScreen.class)
                .putExtra("uuid", "u1").putExtra("push_id", "p9").putExtra("product_id", "2");
        ConfirmLoginScreen screen = Robolectric.buildActivity(ConfirmLoginScreen.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.llTv.getVisibility());

        screen.loginButton.performClick();
        assertNotNull(screen.loginRequest);
        // A timeout alone must leave the screen open. Only the refusal below closes it.
        screen.handleTimeout(screen.loginRequest);
        assertFalse(screen.isFinishing());
        // A refusal result that carries a message: that message must appear as a toast and the
        // screen must finish.
        screen.handleResponse(screen.loginRequest, answer("{\"result\":3,\"msg\":\"二维码已过期\"}"));
        assertEquals("二维码已过期", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        QuoteServerTest.stop(server);
    }
}
