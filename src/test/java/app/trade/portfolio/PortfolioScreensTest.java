/*
 * Robolectric tests of three portfolio screens. The search test starts a QuoteServer via
 * QuoteServerTest.serve, types a code, waits for the result list, taps the first entry and checks
 * the result intent. The reason test checks the remaining-character counter. The diagnosis test
 * runs a local HttpServer as the advisor and points AppConfig at it with an RSA public key and an
 * app secret. It then submits one position, decrypts the posted body with the private key, and
 * checks the fields and the MD5 sign.
 */
package app.trade.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.format.AppConfig;
import app.format.Md5Util;
import app.request.QuoteServerTest;
import app.trade.portfolio.listener.model.DiagnoseConfig;
import app.trade.portfolio.listener.model.PositionItem;

import com.android.dazhihui.ui.delegate.newtrade.portfolio.ChangePosScreen;
import com.android.dazhihui.ui.delegate.newtrade.portfolio.ClinicContentScreen;
import com.android.dazhihui.ui.delegate.newtrade.portfolio.PorSearchStockScreen;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import servers.QuoteServer;

/**
 * The portfolio's stock search against the quote server stand-in, the rebalancing's reason box, and the
 * diagnosis sent to the advisor.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioScreensTest {

    @Test
    public void theSearchListsTheCodesStockAndHandsTheTappedOneBack() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            PorSearchStockScreen screen = Robolectric.buildActivity(PorSearchStockScreen.class).setup().get();
            // The input is lower case, yet the result reads SH600000, so the code is shown in
            // upper case.
            screen.searchInput.setText("sh600000");
            // Results arrive asynchronously, so await polls until the list has an adapter.
            QuoteServerTest.await(() -> screen.resultView.getAdapter() != null);
            assertEquals("浦发银行 SH600000", screen.resultView.getAdapter().getItem(0));

            // Tapping row 0 finishes the screen with a result.
            screen.resultView.performItemClick(null, 0, 0);
            QuoteServerTest.await(screen::isFinishing);
            ShadowActivity shadow = Shadows.shadowOf(screen);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            PositionItem item = (PositionItem) shadow.getResultIntent().getSerializableExtra("item");
            // A freshly picked stock has a hold ratio of 0.
            assertEquals("SH600000 浦发银行 0", item.stockCode + " " + item.stockName + " " + item.holdRatio);
            // Only the format is checked: digits with exactly two decimals, because the value
            // depends on the quote data.
            assertTrue(shadow.getResultIntent().getStringExtra("price").matches("\\d+\\.\\d\\d"));
        } finally {
            QuoteServerTest.stop(server);
        }
    }

    @Test
    public void theReasonShowsTheCharactersLeft() {
        ChangePosScreen screen = Robolectric.buildActivity(ChangePosScreen.class,
                new Intent().putExtra("seting_key", "G1").putExtra("captial_key", "100000")).setup().get();
        screen.reasonEdit.setText("行业轮动");
        // "行业轮动" is four characters and 196 remain, which puts the limit at 200.
        assertEquals("196", screen.remainCountText.getText().toString());
    }

    @Test
    public void theDiagnosisSendsTheChosenPositionsSignedAndEncryptedToTheAdvisor() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives 128-byte cipher blocks, which the decrypt loop below relies on.
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back when AppConfig is set.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records the method, path and body of every request; -1 sends the 200 reply with no
            // body.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        AppConfig.set("advisor_server", "http://127.0.0.1:" + server.getAddress().getPort());
        AppConfig.set("advisor_app_secret", "s");
        AppConfig.set("advisor_public_key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        // Cleared so the screen builds its config from the AppConfig values just set.
        DiagnoseConfig.instance = null;
        try {
            ClinicContentScreen screen = Robolectric.buildActivity(ClinicContentScreen.class,
                    new Intent().putExtra("advisorId", "A7")).setup().get();
            PositionItem item = new PositionItem();
            item.stockCode = "SH600000";
            item.holdRatio = "30";
            screen.positions2.add(item);
            screen.configCheck2.setChecked(true);
            screen.submitButton.performClick();
            // The success toast means the POST has already been recorded in seen.
            QuoteServerTest.await(() -> "已提交诊断".equals(ShadowToast.getTextOfLatestToast()));

            // The split is limited to three parts, so spaces inside the JSON body stay in the last
            // part.
            String[] request = seen.get(0).split(" ", 3);
            assertEquals("POST /Api/commitHelpDiagnose", request[0] + " " + request[1]);
            String hex = new JSONObject(request[2]).getString("data");
            // "data" is hex, two characters per byte; for example "0a" becomes 10.
            byte[] sealed = new byte[hex.length() / 2];
            for (int i = 0; i < sealed.length; i++) {
                sealed[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            // Each 128-byte block is decrypted on its own, and the joined plaintext is one JSON
            // object. The sealed length is a multiple of 128.
            for (int at = 0; at < sealed.length; at += 128) {
                plain.write(cipher.doFinal(sealed, at, 128));
            }
            JSONObject params = new JSONObject(plain.toString("UTF-8"));
            assertEquals("A7 [{\"stockCode\":\"SH600000\",\"holdRatio\":\"30\"}]",
                    params.getString("advisorId") + " " + params.getString("positionJson"));
            String timestamp = params.getString("timestamp");
            // sign is the upper-case hex MD5 of secret + timestamp + secret. With secret "s" and
            // timestamp T, the input is "sTs".
            assertEquals(Md5Util.toHex(java.security.MessageDigest.getInstance("MD5")
                    .digest(("s" + timestamp + "s").getBytes("UTF-8"))).toUpperCase(), params.getString("sign"));
        } finally {
            server.stop(0);
            // AppConfig and DiagnoseConfig.instance are shared static state, so both are reset to
            // keep this server out of other tests.
            AppConfig.set("advisor_server", null);
            AppConfig.set("advisor_app_secret", null);
            AppConfig.set("advisor_public_key", null);
            DiagnoseConfig.instance = null;
        }
    }
}
