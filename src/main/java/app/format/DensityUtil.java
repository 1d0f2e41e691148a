package app.format;

import app.callback.OhlcResponse;
import app.callback.StringArrayResponse;
import java.util.Hashtable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.parser.FQItem;
import java.lang.reflect.Field;
import java.util.concurrent.CopyOnWriteArrayList;
import app.net.protocol.Packet;
import com.android.dazhihui.ui.model.stock.bond.*;
import app.net.protocol.PacketReader;
import app.net.protocol.ScreenRequest;
import app.stock.chart.detail.StockChartFragment;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.callback.MapResponse;
import app.net.protocol.PacketWriter;
import app.strategy.callback.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.net.ssl.SSLContext;

/**
 * Display conversions (dp and sp to pixels through the DisplayMetrics), the application and its
 * resources, the app's folders, small key-value files, and log lines.
 */
public class DensityUtil {
    private static final String TAG = "DensityUtil";
    /** The key-value config last parsed (the quote server's map response). */
    public static MapResponse mapResponse;

    public static Application getApplication() {
        return (Application) AppConfig.getContext();
    }

    private static DisplayMetrics metrics() {
        Context c = AppConfig.getContext();
        return c != null ? c.getResources().getDisplayMetrics() : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    /** Pixels for dp, rounded to the nearest pixel. */
    public static int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(int dp) {
        return dp2px((float) dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getResColor(int colorRes) {
        return ContextCompat.getColor(AppConfig.getContext(), colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static int getColor(int colorRes) {
        return getResColor(colorRes);
    }

    public static Drawable loadDrawable(Context context, int drawableRes) {
        return getDrawable(context, drawableRes);
    }

    /** Whether any of the system properties is set (a vendor's ROM names itself by them). */
    public static boolean hasSystemProperties(String[] keys) {
        try {
            java.lang.reflect.Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            for (String key : keys) {
                if (!TextUtils.isEmpty((String) get.invoke(null, key))) {
                    return true;
                }
            }
        } catch (ReflectiveOperationException e) {
            logError("system properties", e);
        }
        return false;
    }

    /** A minute K-line period: "m1", "m5", "m15", ... (day, week, month and year ones end in "k"). */
    public static boolean isMinutePeriod(String period) {
        return period != null && period.matches("m\\d+");
    }

    /** The drawable, tinted with the colour (its own copy, so other users keep their colour). */
    public static Drawable getTintedDrawable(Context context, int drawableRes, int color) {
        Drawable d = ContextCompat.getDrawable(context, drawableRes);
        if (d == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(d.mutate());
        DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(color));
        return wrapped;
    }

    public static Drawable tintDrawable(Context context, int drawableRes, int color) {
        return getTintedDrawable(context, drawableRes, color);
    }

    // ---- folders and files
    private static File appDir(String name) {
        Context c = AppConfig.getContext();
        File base = c.getExternalFilesDir(null);
        if (base == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = c.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getApkDir() {
        return appDir("apk").getAbsolutePath();
    }

    public static String getDownloadDir() {
        return appDir("download").getAbsolutePath();
    }

    /** Writes the map as a properties file under the app's files folder. */
    public static void saveToFile(Context context, String fileName, Map<String, String> map) {
        Properties props = new Properties();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                props.setProperty(e.getKey(), e.getValue());
            }
        }
        File file = new File(context.getFilesDir(), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        } catch (IOException e) {
            logError("save " + fileName, e);
        }
    }

    public static void save(Context context, String fileName, LinkedHashMap<String, String> map) {
        saveToFile(context, fileName, map);
    }

    public static void saveMap(Context context, String fileName, LinkedHashMap<String, String> map) {
        saveToFile(context, fileName, map);
    }

    /** Reads a file saveToFile wrote; an empty map when there is none. */
    public static Map<String, String> loadMap(Context context, String fileName) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return map;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException e) {
            logError("load " + fileName, e);
            return map;
        }
        List<String> keys = new ArrayList<>(props.stringPropertyNames());
        Collections.sort(keys);
        for (String k : keys) {
            map.put(k, props.getProperty(k));
        }
        return map;
    }

    /** Inflates zlib data; the data as it came where it is not zlib. */
    public static byte[] decompress(byte[] data) {
        if (data == null || data.length == 0) {
            return data;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            return data;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    // ---- small collections
    public static int[] copyInts(int[] values) {
        return values == null ? null : values.clone();
    }

    /** True when the ids are only the "-1" marker that asks for every id. */
    public static boolean isEmptyMarker(int[] ids) {
        if (ids == null || ids.length == 0) {
            return false;
        }
        for (int id : ids) {
            if (id != -1) {
                return false;
            }
        }
        return true;
    }

    public static LinkedHashSet<Integer> newIntSet() {
        return new LinkedHashSet<>();
    }

    /** Puts the pair unless the key or the value is null (ConcurrentHashMap takes no nulls). */
    public static void putSafely(ConcurrentHashMap<String, String> map, String key, String value) {
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }

    public static Map<String, String> toMap(Pair[] pairs) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Pair p : pairs) {
            map.put(String.valueOf(p.first), String.valueOf(p.second));
        }
        return map;
    }

    /** The entries sorted by key, as request signatures take them. */
    public static List<Map.Entry<String, String>> sortParams(Map<String, String> params) {
        List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());
        Collections.sort(list, (a, b) -> a.getKey().compareTo(b.getKey()));
        return list;
    }

    public static List<Map.Entry<String, String>> sortedEntries(Map<String, String> params) {
        return sortParams(params);
    }

    public static List<Map.Entry<String, String>> toEntryList(Map<String, String> params) {
        return new ArrayList<>(params.entrySet());
    }

    // ---- dates
    /** The date re-written from one pattern to another; the text as it came where it does not parse. */
    public static String convertDate(String date, String from, String to) {
        if (date == null || date.length() == 0) {
            return date;
        }
        try {
            return new SimpleDateFormat(to, Locale.getDefault()).format(new SimpleDateFormat(from, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Drops the separators a pattern puts in a date: "2024-01-31" with "yyyy-MM-dd" and "" gives "20240131". */
    public static String formatDate(String date, String pattern, String separator) {
        if (date == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < date.length(); i++) {
            char c = date.charAt(i);
            sb.append(Character.isDigit(c) ? String.valueOf(c) : separator);
        }
        return sb.toString();
    }

    public static void setValues(MapResponse response) {
        mapResponse = response;
    }

    // ---- the strategy server's signed requests
    /** The parameters every strategy request carries: the app, its version and the time. */
    public static Map<String, String> createParams() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("appId", String.valueOf(AppConfig.getAppId()));
        map.put("version", AppConfig.getClientVersion());
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return map;
    }

    public static Map<String, String> commonParams() {
        return createParams();
    }

    /** The request's sign: MD5 of "k=v&k=v" in the given order, then "&key=" and the configured key. */
    public static String sign(List<Map.Entry<String, String>> entries) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : entries) {
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        sb.append("key=").append(AppConfig.setting("strategy_sign_key", ""));
        return Md5Util.md5Text(sb.toString());
    }

    public static String buildSign(List<Map.Entry<String, String>> entries) {
        return sign(entries);
    }

    /** What to show for a strategy server's error code. */
    public static String getErrorMessage(String code) {
        return "请求失败（" + code + "）";
    }

    public static String errorMessage(String code) {
        return getErrorMessage(code);
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Sends the request on its own thread (GET and DELETE put the parameters in the address, other
     * methods in a form body) and hands the reply to the callback; an empty text when it fails.
     * The address goes through AppConfig.resolveUrl.
     */
    public static void request(final String url, final Map<String, String> params, final Map<String, String> headers,
                               final String method, final Callback callback) {
        new Thread(() -> {
            String result = "";
            HttpURLConnection conn = null;
            try {
                String query = params == null ? "" : encode(params);
                boolean inUrl = "GET".equals(method) || "DELETE".equals(method);
                String target = AppConfig.resolveUrl(url);
                if (inUrl && query.length() > 0) {
                    target += (target.endsWith("?") || target.endsWith("&")) ? query : (target.contains("?") ? "&" : "?") + query;
                }
                conn = (HttpURLConnection) new URL(target).openConnection();
                conn.setRequestMethod(method);
                conn.setConnectTimeout(25000);
                conn.setReadTimeout(25000);
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
                if (!inUrl) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(query.getBytes("UTF-8"));
                    }
                }
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0; ) {
                        buf.write(b, 0, n);
                    }
                    result = buf.toString("UTF-8");
                }
            } catch (IOException e) {
                logError("request " + url, e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            if (callback != null) {
                callback.deliver(result);
            }
        }).start();
    }

    public static void sendRequest(String url, Map<String, String> params, Map<String, String> headers, String method,
                                   Callback callback) {
        request(url, params, headers, method, callback);
    }

    /** Writes the map, serialised, to a file of the app's files folder. */
    public static void saveObject(Context context, String fileName, LinkedHashMap map) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)))) {
            out.writeObject(map);
        } catch (IOException e) {
            logError("save " + fileName, e);
        }
    }

    /** The object saveObject wrote; null when there is none or it does not read. */
    public static Object readObject(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            logError("read " + fileName, e);
            return null;
        }
    }

    // ---- RSA with the web pages' public key (PEM text, header lines optional)
    private static PublicKey publicKey(String pem) throws GeneralSecurityException {
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] der = android.util.Base64.decode(body, android.util.Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /** The text encrypted with the public key, block by block, in Base64. */
    public static String encrypt(String text, String pem) throws GeneralSecurityException, IOException {
        PublicKey key = publicKey(pem);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] data = text.getBytes("UTF-8");
        int block = ((java.security.interfaces.RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }

    /** Base64 data a page signed with the private key, opened with the public key. */
    public static byte[] decrypt(byte[] base64, String pem) throws GeneralSecurityException, IOException {
        PublicKey key = publicKey(pem);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] data = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
        int block = ((java.security.interfaces.RSAPublicKey) key).getModulus().bitLength() / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }

    // ---- TLS for the quote hosts
    /** A TLS context with the system's trusted certificates; null where TLS is not there. */
    public static SSLContext createSslContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context;
        } catch (GeneralSecurityException e) {
            logError("tls", e);
            return null;
        }
    }

    /** The host of an address ("https://a.b:9443/x" gives "a.b"); null when it has none. */
    public static String extractHost(String url) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
    }

    /** True when the certificate's host is the configured host itself. */
    public static boolean verifyHost(String hostname, String configuredHost) {
        return hostname != null && configuredHost != null && hostname.equalsIgnoreCase(configuredHost);
    }

    // ---- logs
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            if (p != null && !(p instanceof Throwable)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(p);
            }
        }
        return sb.toString();
    }

    public static void log(String tag, String msg, String session, String address) {
        Log.i(tag, join(msg, session, address));
    }

    public static void log(String tag, String msg, String session, String address, Exception e) {
        Log.e(tag, join(msg, session, address), e);
    }

    public static void log(String tag, String msg, String session, String address, String extra) {
        Log.i(tag, join(msg, session, address, extra));
    }

    public static void log(String tag, String msg, String session, String address, String extra, String a, String b,
                           String c, Throwable e) {
        Log.e(tag, join(msg, session, address, extra, a, b, c), e);
    }

    public static void trace(String tag, String msg, String session, String address, String a, String b, String c,
                             String d, String e) {
        Log.d(tag, join(msg, session, address, a, b, c, d, e));
    }

    public static void logError(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }

    /**
     * A bond list request (3373, the bidding list): list type, the property flags of the fields
     * wanted, the start position, the row count (negative: counted back from the position) and
     * the bond code.
     */
    public static PacketWriter createListRequest(byte type, short property, int position, int count, String code) {
        return createPagedBondPacket(3373, type, property, position, count, code);
    }

    /** A bond deal list request (3353), laid out as createListRequest. */
    public static PacketWriter createDealPacket(byte type, short property, int position, int count, String code) {
        return createPagedBondPacket(3353, type, property, position, count, code);
    }

    /** A bond quote list request (3356), laid out as createListRequest. */
    public static PacketWriter createQuotePacket(byte type, short property, int position, int count, String code) {
        return createPagedBondPacket(3356, type, property, position, count, code);
    }

    static PacketWriter createPagedBondPacket(int id, byte type, short property, int position, int count, String code) {
        PacketWriter w = new PacketWriter(id);
        w.writeByte(type);
        w.writeShort(property);
        w.writeInt(position);
        w.writeInt(count);
        w.writeString(code);
        return w;
    }

    /** The 2942 minute-line request of the stock from its current minute index on. */
    public static PacketWriter createMinDataPacket(StockVo vo) {
        PacketWriter w = new PacketWriter(2942);
        w.writeString(vo.getCode());
        w.writeShort(vo.getMinIndex());
        return w;
    }

    /** The bond's market state request (3360: open, close and market date) for the code. */
    public static PacketWriter createDetailRequest(String code) {
        PacketWriter w = new PacketWriter(3360);
        w.writeString(code);
        return w;
    }


    /** A reader over the reply's payload when it is the reply numbered code; null otherwise. */
    public static PacketReader getReader(Packet packet, int code) {
        if (packet == null || packet.payload == null || packet.payload.code != code || packet.payload.data == null) {
            return null;
        }
        return new PacketReader(packet.payload.data);
    }

    public static PacketReader parseReader(Packet packet, int code) {
        return getReader(packet, code);
    }


    /** Fills values and colors with the stock's detail value and colour of each label. */
    public static void fillColumns(StockVo vo, String[] labels, String[] values, int[] colors) {
        if (vo == null || labels == null) {
            return;
        }
        String[] previous = vo.stockChartDetailLabels;
        vo.stockChartDetailLabels = labels;
        String[] data = vo.getDetailData();
        int[] dataColors = vo.getDetailDataColor();
        vo.stockChartDetailLabels = previous;
        System.arraycopy(data, 0, values, 0, Math.min(data.length, values.length));
        System.arraycopy(dataColors, 0, colors, 0, Math.min(dataColors.length, colors.length));
    }

    /** The stock's detail value of one label, as fillColumns gives it. */
    public static String formatStockField(StockVo vo, String label) {
        String[] values = {"--"};
        fillColumns(vo, new String[]{label}, values, new int[1]);
        return values[0];
    }

    /**
     * The app server's version reply: key is its "Symbol" (the version the next request sends),
     * values each of its arrays by name, as strings.
     */
    public static StringArrayResponse parseResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        StringArrayResponse response = new StringArrayResponse();
        response.key = object.optString("Symbol", "");
        response.values = new Hashtable<String, String[]>();
        for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String name = keys.next();
            JSONArray array = object.optJSONArray(name);
            if (array == null) {
                continue;
            }
            String[] items = new String[array.length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = array.optString(i, "");
            }
            response.values.put(name, items);
        }
        return response;
    }


    /**
     * Stores a bond reply of the chart's stock in its BondVo (3360 detail, 3354 latest quotes,
     * 3353 deals and 3356 quotes merged into the held lists, 3358 matched minute line merged) and
     * tells the bond container which part changed. Other codes are left alone.
     */
    public static void handleBondResponse(ScreenRequest request, Packet packet, boolean push, StockChartFragment fragment) {
        StockVo stockVo = fragment != null ? fragment.stockVo : null;
        if (stockVo == null || packet == null || packet.payload == null) {
            return;
        }
        if (stockVo.bondVo == null) {
            stockVo.bondVo = new BondVo(stockVo);
        }
        BondVo bondVo = stockVo.bondVo;
        BondContainer container = fragment.chartContainer != null ? fragment.chartContainer.getBondContainer() : null;
        switch (packet.payload.code) {
            case 3360: {
                Bond3360 data = Bond3360.parse3360(packet);
                if (data != null) {
                    bondVo.bond3360 = data;
                    if (container != null) {
                        container.onSwitchDetailDataChange();
                    }
                }
                break;
            }
            case 3354: {
                Bond3354 data = Bond3354.parse3354(packet);
                if (data != null) {
                    bondVo.bond3354 = data;
                    if (container != null) {
                        container.onSwitchDetailDataChange();
                    }
                }
                break;
            }
            case 3353: {
                Bond3353 data = Bond3353.parse3353(packet);
                if (data != null) {
                    if (bondVo.bond3353 == null) {
                        data.setBond(bondVo);
                        bondVo.bond3353 = data;
                    } else {
                        bondVo.bond3353.update(data);
                    }
                    if (container != null) {
                        container.onSwitchDetailDataChange();
                        container.onBottomListDataChange();
                        container.onMinuteDealDataChange();
                    }
                }
                break;
            }
            case 3356: {
                Bond3356 data = Bond3356.parse3356(packet);
                if (data != null) {
                    if (bondVo.bond3356 == null) {
                        data.setBond(bondVo);
                        bondVo.bond3356 = data;
                    } else {
                        bondVo.bond3356.update(data);
                    }
                    if (container != null) {
                        container.onSwitchDetailDataChange();
                        container.onBottomListDataChange();
                        container.onMinuteDealDataChange();
                    }
                }
                break;
            }
            case 3358: {
                Bond3358 data = Bond3358.parse3358(packet);
                if (data != null) {
                    if (bondVo.bond3358 == null) {
                        bondVo.bond3358 = data;
                    } else {
                        bondVo.bond3358.update(data);
                    }
                    bondVo.bond3358.checkValid(stockVo.getCp());
                    if (container != null) {
                        container.onMinuteDealDataChange();
                    }
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * The price range of a minute chart around its reference price: {low, high, largest distance
     * from the reference, that distance in percent of the reference}. The range is symmetric, so
     * the reference sits in the middle; bars without a numeric close are skipped.
     */
    public static float[] calcRange(CopyOnWriteArrayList<OHLCItem> bars, float reference) {
        float maxDiff = 0f;
        if (bars != null) {
            for (OHLCItem bar : bars) {
                if (bar == null || TextUtils.isEmpty(bar.closePrice)) {
                    continue;
                }
                try {
                    float diff = Math.abs(Float.parseFloat(bar.closePrice) - reference);
                    if (diff > maxDiff) {
                        maxDiff = diff;
                    }
                } catch (NumberFormatException e) {
                    // not a price: skipped
                }
            }
        }
        float ratio = reference == 0f ? 0f : maxDiff / reference * 100f;
        return new float[]{reference - maxDiff, reference + maxDiff, maxDiff, ratio};
    }

    /**
     * The number of minute points of a chart: the minutes of the trading sessions (each
     * {"HHmm", "HHmm"}; the first session counts both ends), one day for "ChartTypeOneDay", five
     * for "ChartTypeFiveDay", 0 for any other type. Without sessions the A-share sessions
     * 09:30-11:30 and 13:00-15:00 apply (241 a day).
     */
    public static int countItems(String market, String[][] sessions, String type) {
        int days = "ChartTypeOneDay".equals(type) ? 1 : "ChartTypeFiveDay".equals(type) ? 5 : 0;
        if (days == 0) {
            return 0;
        }
        if (sessions == null || sessions.length == 0) {
            sessions = new String[][]{{"0930", "1130"}, {"1300", "1500"}};
        }
        int perDay = 0;
        for (int i = 0; i < sessions.length; i++) {
            int start = Integer.parseInt(sessions[i][0].substring(0, 2)) * 60 + Integer.parseInt(sessions[i][0].substring(2, 4));
            int end = Integer.parseInt(sessions[i][1].substring(0, 2)) * 60 + Integer.parseInt(sessions[i][1].substring(2, 4));
            perDay += end - start + (i == 0 ? 1 : 0);
        }
        return perDay * days;
    }

    /**
     * Ties a chart reply to its quote: the reply takes the quote's type and market where it has
     * none, the quote takes the reply's time (OhlcResponse.code).
     */
    public static void bindQuoteItem(QuoteItem quoteItem, OhlcResponse response) {
        if (quoteItem == null || response == null) {
            return;
        }
        if (TextUtils.isEmpty(response.type)) {
            response.type = quoteItem.type;
        }
        if (TextUtils.isEmpty(response.market)) {
            response.market = quoteItem.market;
        }
        quoteItem.datetime = response.code;
    }

    /**
     * The reply's date slots: the given list when there is one; otherwise each empty slot takes,
     * oldest first, a day (yyyyMMdd) of the reply's bars that no slot holds yet.
     */
    public static void fillCodes(ArrayList<String> codes, OhlcResponse response) {
        if (response == null) {
            return;
        }
        if (codes != null) {
            response.codes = codes;
            return;
        }
        if (response.codes == null || response.ohlcItems == null) {
            return;
        }
        for (OHLCItem bar : response.ohlcItems) {
            if (bar == null || bar.datetime == null || bar.datetime.length() < 8) {
                continue;
            }
            String day = bar.datetime.substring(0, 8);
            int empty = response.codes.indexOf("");
            if (empty < 0) {
                return;
            }
            if (!response.codes.contains(day)) {
                response.codes.set(empty, day);
            }
        }
    }

    /**
     * The bar with ex-rights adjusted prices (open, close, high, low): each factor row (FQItem.date
     * its date, f its ratio) dated on or before the bar's day (the first 8 digits of date)
     * multiplies them. The bar is returned as it is when no factor applies; otherwise a copy is
     * adjusted, each price keeping its own number of decimals.
     */
    public static OHLCItem adjustByFq(OHLCItem bar, CopyOnWriteArrayList<FQItem> fqItems, QuoteItem quoteItem) {
        if (bar == null || fqItems == null || fqItems.isEmpty() || bar.date == null || bar.date.length() < 8) {
            return bar;
        }
        String day = bar.date.substring(0, 8);
        double factor = 1d;
        for (FQItem item : fqItems) {
            if (item == null || item.date == null || TextUtils.isEmpty(item.f) || item.date.compareTo(day) > 0) {
                continue;
            }
            try {
                factor *= Double.parseDouble(item.f);
            } catch (NumberFormatException e) {
                // not a ratio: skipped
            }
        }
        return scaledCopy(bar, factor);
    }

    /**
     * Forward (前复权) adjusted bars: each bar's prices are divided by the ratio (FQItem.f) of
     * every ex-rights day after the bar's day, so the latest bars keep their prices and older
     * ones are brought to the latest basis. The bars come back as a new list; the rights type
     * ("1400": no adjustment of f) is applied by the caller.
     */
    public static CopyOnWriteArrayList<OHLCItem> adjustForward(CopyOnWriteArrayList<OHLCItem> bars,
            CopyOnWriteArrayList<FQItem> fqItems, String adjustType, String rightsType) {
        if (bars == null || fqItems == null || fqItems.isEmpty()) {
            return bars;
        }
        CopyOnWriteArrayList<OHLCItem> adjusted = new CopyOnWriteArrayList<OHLCItem>();
        for (OHLCItem bar : bars) {
            if (bar == null || bar.date == null || bar.date.length() < 8) {
                adjusted.add(bar);
                continue;
            }
            String day = bar.date.substring(0, 8);
            double factor = 1d;
            for (FQItem item : fqItems) {
                if (item == null || item.date == null || TextUtils.isEmpty(item.f) || item.date.compareTo(day) <= 0) {
                    continue;
                }
                try {
                    double ratio = Double.parseDouble(item.f);
                    if (ratio != 0d) {
                        factor /= ratio;
                    }
                } catch (NumberFormatException e) {
                    // not a ratio: skipped
                }
            }
            adjusted.add(scaledCopy(bar, factor));
        }
        return adjusted;
    }

    /** Backward (后复权) adjusted bars: adjustByFq of each bar, as a new list. */
    public static CopyOnWriteArrayList<OHLCItem> adjustBackward(CopyOnWriteArrayList<OHLCItem> bars,
            CopyOnWriteArrayList<FQItem> fqItems, String adjustType, String rightsType) {
        if (bars == null) {
            return null;
        }
        CopyOnWriteArrayList<OHLCItem> adjusted = new CopyOnWriteArrayList<OHLCItem>();
        for (OHLCItem bar : bars) {
            adjusted.add(adjustByFq(bar, fqItems, null));
        }
        return adjusted;
    }

    /** The bar itself when the factor is 1, else a copy with open, close, high and low times the factor. */
    private static OHLCItem scaledCopy(OHLCItem bar, double factor) {
        if (factor == 1d) {
            return bar;
        }
        OHLCItem adjusted = new OHLCItem();
        try {
            for (Field field : OHLCItem.class.getFields()) {
                field.set(adjusted, field.get(bar));
            }
        } catch (IllegalAccessException e) {
            return bar;
        }
        adjusted.open = scalePrice(bar.open, factor);
        adjusted.high = scalePrice(bar.high, factor);
        adjusted.low = scalePrice(bar.low, factor);
        adjusted.close = scalePrice(bar.close, factor);
        return adjusted;
    }

    /** The price times the factor, with as many decimals as the price has; text that is no number stays as it is. */
    private static String scalePrice(String price, double factor) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        try {
            int dot = price.indexOf('.');
            int decimals = dot < 0 ? 0 : price.length() - dot - 1;
            return String.format(Locale.US, "%." + decimals + "f", Double.parseDouble(price) * factor);
        } catch (NumberFormatException e) {
            return price;
        }
    }


    /**
     * A bond list request (3359): market, start position, row count, list type, sort column,
     * sort order and the mask of the fields wanted.
     */
    public static PacketWriter createRequestPacket(short market, int position, int count, byte listType, byte sortType, byte sortOrder, int mask) {
        PacketWriter w = new PacketWriter(3359);
        w.writeShort(market);
        w.writeInt(position);
        w.writeShort(count);
        w.writeByte(listType);
        w.writeByte(sortType);
        w.writeByte(sortOrder);
        w.writeInt(mask);
        return w;
    }

    /**
     * A bond filter list request (3362): the market (filter slot 8), the chosen option ids of the
     * remaining term, town-investment, issuer rating, bond rating, bond type and enterprise-nature
     * conditions, then of the industry and the area, the start position, the row count and the
     * mask of the fields wanted.
     */
    public static PacketWriter buildFilterPacket(short market, byte term, byte cityInvest, byte issuerRating, byte bondRating,
                                                 byte bondType, byte nature, short industry, short area, int position, int count, long mask) {
        PacketWriter w = new PacketWriter(3362);
        w.writeShort(market);
        w.writeByte(term);
        w.writeByte(cityInvest);
        w.writeByte(issuerRating);
        w.writeByte(bondRating);
        w.writeByte(bondType);
        w.writeByte(nature);
        w.writeShort(industry);
        w.writeShort(area);
        w.writeInt(position);
        w.writeShort(count);
        w.writeLong(mask);
        return w;
    }
}
