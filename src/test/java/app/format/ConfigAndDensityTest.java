/*
 * Covers AppConfig's server settings and a range of DensityUtil and TradeConstants helpers. Values
 * set with AppConfig.set outlive a test, so each one is set back to null in a finally block. The
 * signed-request test starts a local HTTP server on a free port and points the override at it, so
 * a request built for a fixed absolute URL reaches that server instead.
 */
package app.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.fund.dispatch.TradeConstants;
import app.request.UrlConstants;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndDensityTest {

    @Test
    public void serverAddressesDefaultToLoopbackAndARunOverridesThem() {
        assertArrayEquals(new String[]{"127.0.0.1:12345"}, AppConfig.getServerHosts());
        assertTrue(UrlConstants.SHARE_URL.startsWith("http://127.0.0.1"));
        // A comma list is split into hosts, and the space after each comma is trimmed.
        AppConfig.set("quote_hosts", "127.0.0.1:9001, 127.0.0.1:9002");
        try {
            assertArrayEquals(new String[]{"127.0.0.1:9001", "127.0.0.1:9002"}, AppConfig.getServerHosts());
        } finally {
            AppConfig.set("quote_hosts", null);
        }
        // Without an override, resolveUrl returns the URL unchanged.
        String fixed = "https://203.0.113.61:9443/v1/newstock/stocks?a=1";
        assertEquals(fixed, AppConfig.resolveUrl(fixed));
        AppConfig.set("server_override", "127.0.0.1:8443");
        try {
            // The override replaces only host and port; scheme, path and query stay as they were.
            assertEquals("https://127.0.0.1:8443/v1/newstock/stocks?a=1", AppConfig.resolveUrl(fixed));
        } finally {
            AppConfig.set("server_override", null);
        }
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpBecomesPixelsThroughTheDisplayDensity() {
        assertEquals(15, DensityUtil.dp2px(10));
        assertEquals(2, DensityUtil.dip2px(1.0f));
        assertEquals(270, DensityUtil.dpToPx(180.0f));
    }

    @Test
    public void smallRulesOfDensityUtil() throws Exception {
        // Only an array holding a lone -1 is the empty marker; -1 followed by another value is
        // not.
        assertTrue(DensityUtil.isEmptyMarker(new int[]{-1}));
        assertFalse(DensityUtil.isEmptyMarker(new int[]{-1, 2}));
        assertEquals("2024-01-31", DensityUtil.convertDate("20240131", "yyyyMMdd", "yyyy-MM-dd"));
        // A date that does not parse with the given pattern is returned as it was.
        assertEquals("bad", DensityUtil.convertDate("bad", "yyyyMMdd", "yyyy-MM-dd"));
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        // DeflaterOutputStream writes a zlib stream, and decompress must inflate it back to the
        // same bytes.
        try (DeflaterOutputStream out = new DeflaterOutputStream(z)) {
            out.write("quote".getBytes("UTF-8"));
        }
        assertEquals("quote", new String(DensityUtil.decompress(z.toByteArray()), "UTF-8"));
        assertTrue(DensityUtil.isMinutePeriod("m15"));
        // Starting with 'm' is not enough: "monthk" is not a minute period.
        assertFalse(DensityUtil.isMinutePeriod("monthk"));
        assertFalse(DensityUtil.isMinutePeriod("dayk"));
        // The test expects false for the first property name alone and true once the SDK version
        // property is added.
        assertTrue(DensityUtil.hasSystemProperties(new String[]{"ro.miui.ui.version.name", "ro.build.version.sdk"}));
        assertFalse(DensityUtil.hasSystemProperties(new String[]{"ro.miui.ui.version.name"}));
    }

    @Test
    public void loginKeyBytesAreTheNumberHighByteFirstAndTheCodeTheirCrc() {
        // The int is written high byte first, so 0x01020304 gives 1, 2, 3, 4.
        byte[] b = TradeConstants.generateBytes(0x01020304);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, b);
        // computeCode over the key bytes built from the same number must equal checksum over the
        // plain bytes; the next line fixes the checksum's value.
        assertEquals(TradeConstants.checksum(b), TradeConstants.computeCode(TradeConstants.buildKeyBytes(0x01020304)));
        assertEquals((int) 0xB63CFBCDL, TradeConstants.checksum(b));
    }

    @Test
    public void bondListColumnsAskForTheFieldsTheyShowAndSortOnlyByValues() {
        // The bond-market list's key ORs together the field bits it asks for: 1 | 2 | 4 = 7.
        HeaderConfigFactory.ChildHeaderConfig market = HeaderConfigFactory.getConfig("债券市场");
        assertEquals(0x01 | 0x02 | 0x04, market.key);
        // The first column cannot be clicked to sort, but the second can.
        assertFalse(market.clickable[0]);
        assertTrue(market.clickable[1]);
        // The column the list sorts on must be the one marked as default, so its sequence id and
        // column id match.
        assertEquals(market.sequenceIds[market.sortColumnIndex], market.columnIds[market.defaultIndex]);
        // The filter list asks for 2 | 4 | 8 = 14.
        assertEquals(0x02 | 0x04 | 0x08, HeaderConfigFactory.createChildConfig("债券筛选").key);
        assertEquals(null, HeaderConfigFactory.find("no such list"));
        // findDefault is expected to return the bond-market config.
        assertEquals(market, HeaderConfigFactory.findDefault());
    }

    @Test
    public void aSignedStrategyRequestReachesTheOverriddenHostWithItsQueryAndSign() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back later through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicReference<String> seen = new AtomicReference<>();
        server.createContext("/v1/newstock/appointment", ex -> {
            // The handler records the query and the sign header for the assertion at the end.
            seen.set(ex.getRequestURI().getQuery() + "|" + ex.getRequestHeaders().getFirst("sign"));
            byte[] reply = "{\"code\":\"0\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // With this override, the absolute URL in the request goes to this server and keeps its
        // path.
        AppConfig.set("server_override", "127.0.0.1:" + server.getAddress().getPort());
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("userAcct", "8001");
            // The sign is checked against Md5Util.md5Text of the joined parameters, so any change
            // to the format sortParams joins them in changes every sign.
            String sign = DensityUtil.sign(DensityUtil.sortParams(params));
            assertEquals(Md5Util.md5Text("userAcct=8001&key="), sign);
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("sign", sign);
            CountDownLatch done = new CountDownLatch(1);
            AtomicReference<String> result = new AtomicReference<>();
            // The request runs asynchronously and answers through the callback, so the latch waits
            // for it for up to 120 seconds.
            DensityUtil.request("http://strategy.example:9443/v1/newstock/appointment?", params, headers, "GET", r -> {
                result.set(r);
                done.countDown();
            });
            assertTrue(done.await(120, TimeUnit.SECONDS));
            assertEquals("{\"code\":\"0\"}", result.get());
            // For a GET the parameters travel as the query, and the sign travels as a header.
            assertEquals("userAcct=8001|" + sign, seen.get());
        } finally {
            AppConfig.set("server_override", null);
            // A delay of 0 closes the server at once.
            server.stop(0);
        }
    }

    @Test
    public void pagesTextIsEncryptedForTheirKeyAndTheirSignedDataOpensWithIt() throws Exception {
        // A fresh 1024-bit RSA pair lets the test open what DensityUtil encrypts with the public
        // key.
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        // The public key is X.509-encoded, Base64 with line breaks, between PEM markers; encrypt
        // and decrypt take the key in this text form.
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + android.util.Base64.encodeToString(pair.getPublic().getEncoded(), android.util.Base64.DEFAULT)
                + "-----END PUBLIC KEY-----";
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // Decrypting with the private key under PKCS#1 padding must give the JSON back, so encrypt
        // returns that padded RSA block as Base64 text.
        byte[] sealed = android.util.Base64.decode(DensityUtil.encrypt("{\"a\":1}", pem), android.util.Base64.DEFAULT);
        assertEquals("{\"a\":1}", new String(cipher.doFinal(sealed), "UTF-8"));

        // Data encrypted with the private key opens only with the public key; decrypt takes it as
        // Base64 bytes without line wrapping and returns the plain bytes.
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        byte[] signed = android.util.Base64.encode(cipher.doFinal("token".getBytes("UTF-8")), android.util.Base64.NO_WRAP);
        assertEquals("token", new String(DensityUtil.decrypt(signed, pem), "UTF-8"));
    }
}
