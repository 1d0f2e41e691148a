/*
 * Drives SDK registration: an init method sets up shared host, device and market state under a
 * class-wide lock, and the instance listens on the event bus to follow the authentication flow. A
 * successful event 4 builds a device-description JSON, encrypts it with triple DES, Base64-encodes
 * it and sends it to the auth endpoint. A successful event 3 decrypts the reply through a native
 * routine and stores the token, market info and trade hosts. A successful event 5 reports success,
 * then loads participant, index and HKT data, reusing cached preferences where allowed. A failed
 * event 3, 4 or 5 sets HostPool.state to 2, clears the token and reports the error.
 */
package com.drateto.core.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import app.format.DensityUtil;
import app.cache2.DeviceInfo;
import app.cache2.TradingHours;
import app.quote.sdk.auth.AuthCallback;
import app.quote.sdk.auth.AuthHandler;
import app.quote.sdk.auth.DebugConfig;
import app.format.AppConfig;
import app.callback.ErrorAwareListener;
import app.callback.FlagResponse;
import app.callback.ResponseListener2;
import app.client.ServerIpManager;
import app.dns.hosts.HeartbeatScheduler;
import app.quote.sdk.config.SdkConfig;
import app.quote.model.error.ErrorInfo;
import app.event.DataMessage;
import app.event.EventBus;
import app.event.HttpMessage;
import app.event.Subscribe;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.HostPool;
import app.dns.hosts.QuoteManager;
import app.quote.parse.KeyValueParser;
import app.quote.parse.SearchResultParser;
import app.permission.MarketCodeResolver;
import app.quote.request.ChartRequest;
import app.quote.request.IndexLoader;
import app.quote.request.PushMessageHandler;
import app.quote.request.RequestBase;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/* 注册用的 */
public class RegisterRequest {

    public final String TAG = RegisterRequest.class.getSimpleName();
    public ResponseListener2 listener;

    /**
     * Registers with the bus so onDratetoEvent receives HttpMessage events. Registration ends at
     * event 5 or at the first failure.
     */
    public RegisterRequest() {
        EventBus.getInstance().register(this);
    }

    @Deprecated
    public void initialize(final String appKey, String lang, Context context, ResponseListener2 responseListener) {
        listener = responseListener;
        // Locking on the class makes the check and set of HostPool.state atomic across all
        // instances, so only one setup runs at a time.
        synchronized (RegisterRequest.class) {
            // State 1 marks a registration in progress. Event 5 resets it to 0, and a failure sets
            // it to 2, which lets the next call pass this check.
            if (HostPool.state == 1) return;
            HostPool.state = 1;

            // The appKey stored here is later sent as the appkey field of the auth payload.
            DeviceInfo.uuidCache = appKey;
            MarketCodeResolver.getInstance().setPrimaryMode(lang);
            QuoteManager.getInstance().initLevel();
            // Keeping the application context rather than the caller's means this static field
            // never holds an Activity.
            HostPool.appContext = context.getApplicationContext();
            HostPool.getInstance().loadHosts();
            DeviceInfo.initDeviceInfo();

            ServerIpManager.getInstance();// init
            HeartbeatScheduler.getInstance();// the beats that reload failed sites
            DebugConfig config = new DebugConfig();
            config.init();

            MarketCodeResolver.getInstance();
        }
    }

    /**
     * Uses the same re-entry guard as initialize but sets no DeviceInfo, language, level or host
     * state. Those values stay as they already are.
     */
    public void initWithCallback(ResponseListener2 responseListener) {
        listener = responseListener;
        synchronized (RegisterRequest.class) {
            if (HostPool.state == 1) return;
            HostPool.state = 1;

            DebugConfig config = new DebugConfig();
            config.init();
            MarketCodeResolver.getInstance();// init
        }
    }

    /* 处理认证流程各阶段的事件回调 */
    @Subscribe
    public void onDratetoEvent(HttpMessage e) {
        int event = e.event;
        // The event code decides the branch: 4 sends the auth request, 3 handles its reply and 5
        // finishes setup. On failure, all three share one error path.
        if (e.success) {
            switch (event) {
                case 4:// Auth认证：发布请求
                    AuthHandler handler = new AuthHandler();
                    // The success payload of event 4 is the timestamp string placed in the request
                    // body. The cast sits outside the try, so a wrong payload type is not turned
                    // into an ErrorInfo.
                    String time = (String) e.data;
                    AuthCallback authCallback = new AuthCallback(handler);

                    // org.json's put removes the key when the value is null, so any unset
                    // DeviceInfo field is simply left out of the payload.
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("bid", "YOUR_BID");
                        jo.put("platform", DeviceInfo.deviceType);
                        jo.put("brand", DeviceInfo.brand);
                        jo.put("device", DeviceInfo.model);
                        jo.put("os", DeviceInfo.osVersion);
                        jo.put("hid", DeviceInfo.deviceKey);
                        // uid is added only for a non-empty prefix, so the key is absent rather
                        // than empty.
                        if (DeviceInfo.imeiPrefix != null && DeviceInfo.imeiPrefix.length() > 0)
                            jo.put("uid", DeviceInfo.imeiPrefix);
                        jo.put("name", DeviceInfo.packageName);
                        jo.put("ver", DeviceInfo.versionCode);
                        // appKeyPrefix holds the token saved by an earlier event 3, if there was
                        // one.
                        jo.put("token", DeviceInfo.appKeyPrefix);
                        jo.put("appkey", DeviceInfo.uuidCache);
                        jo.put("sdk_ver", DeviceInfo.sdkVersion);
                        jo.put("timestamp", time);
                        String param = jo.toString();

                        if (SdkConfig.DEBUG) {
                            HostPool.getInstance().resolveUrl("auth", "v2");
                        }

                        String base64 = param;
                        byte[] baseData = base64.getBytes("utf-8");
                        byte[] data = null;
                        try {
                            String KEY = "YOUR_TRIPLE_DES_KEY_HERE";
                            // The key buffer is always 24 bytes. Shorter key text is copied in
                            // with zero padding at the end, and longer text is cut off: 16 bytes
                            // fill positions 0 to 15 and leave 16 to 23 as zero, while 30 bytes
                            // keep only the first 24.
                            byte[] key = new byte[24];
                            byte[] temp = KEY.getBytes("UTF-8");
                            if (key.length > temp.length) {
                                System.arraycopy(temp, 0, key, 0, temp.length);
                            } else {
                                System.arraycopy(temp, 0, key, 0, key.length);
                            }

                            SecretKeySpec deskey;// 生成密钥
                            deskey = new SecretKeySpec(key, "DESede/ECB/PKCS7Padding");
                            // ECB mode takes no IV, so the cipher is initialised from the key
                            // alone.
                            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS7Padding");// Cipher对象实际完成加密操作
                            cipher.init(Cipher.ENCRYPT_MODE, deskey);// 用密钥初始化Cipher对象
                            // If encryption throws, data stays null. The Base64 step below then
                            // throws, which lands in the outer catch and takes the -2001 path.
                            data = cipher.doFinal(baseData);
                        } catch (Exception ee) {
                        }

                        // NO_WRAP keeps the encoded text on one line, with no trailing newline in
                        // the body.
                        base64 = Base64.encodeToString(data, Base64.NO_WRAP);

                        if (SdkConfig.DEBUG) {
                            HostPool.getInstance().resolveUrl("auth", "v2");
                        }

                        RequestBase req = new RequestBase();
                        String reqDate = ServerIpManager.getInstance().getVersion();
                        // Sends the Base64 text as the body with the header Param=M. authCallback
                        // receives the response, and the server-list version from ServerIpManager
                        // goes as the last argument.
                        req.sendBinaryRequest("auth", "/auth", new String[][]{{"Param", "M"}}, base64.getBytes("utf-8"),
                                              authCallback, reqDate);
                    } catch (Exception ee) {
                        ErrorInfo error = new ErrorInfo();
                        error.code = -2001;
                        error.message = "Auth认证：资料送出有误";
                        error.module = "auth";
                        error.url = HostPool.getInstance().resolveUrl("auth", "v1");

                        // The failure is posted as a failed event 3, which this class handles in
                        // its else branch: it sets state 2, clears the token and notifies the
                        // listener.
                        HttpMessage httpMessage = new HttpMessage(3, false);
                        httpMessage.data = error;
                        EventBus.getInstance().post(httpMessage, RegisterRequest.class);

                        // Removes the handler created above from the bus, since no reply will
                        // arrive for it.
                        EventBus.getInstance().unregister(handler);
                    }
                    break;
                case 3:// 请求并且解析完Auth后：返回
                    // The event carries the raw reply bytes, and the native routine turns them
                    // into JSON text. e.extra carries the AuthHandler that belongs to this
                    // request.
                    String ret = TripleDES((byte[]) e.data);
                    handler = (AuthHandler) e.extra;
                    try {
                        JSONObject json = new JSONObject(ret);
                        // A missing token throws here and takes the -1003 path. The stored value
                        // later becomes the Token header of the HKT request.
                        DeviceInfo.appKeyPrefix = json.getString("token");
                        handler.setToken(DeviceInfo.appKeyPrefix);
                        handler.onTokenReceived(DeviceInfo.appKeyPrefix);

                        // Persists the token through AppConfig. clearToken in the failure branch
                        // removes it again.
                        AppConfig.getInstance().saveToken(DeviceInfo.appKeyPrefix);
                        try {
                            // marketinfo is optional, and errors while reading it are caught
                            // locally so they do not stop the token or service handling.
                            if (json.has("marketinfo")) {
                                JSONObject marketinfo = json.getJSONObject("marketinfo");
                                if (marketinfo != null) {
                                    TradingHours.loadJson(marketinfo.toString());
                                    handler.setMarketInfo(marketinfo.toString());
                                }
                            }
                        } catch (Exception ee) {
                            String logMessage = "RegisterRequest: callback: [httpData0022]=" + ee;
                        }

                        // service is required: if it is missing, getJSONObject throws and the
                        // -1003 error is posted.
                        JSONObject service = json.getJSONObject("service");
                        // isNull is true both for an absent key and for a JSON null, so trade
                        // hosts are optional.
                        if (!service.isNull("trade")) {
                            JSONArray jarray = service.getJSONArray("trade");
                            String[] tradeHost = new String[jarray.length()];
                            for (int ii = 0; ii < jarray.length(); ++ii) {
                                // An entry without ip becomes an empty string, which keeps
                                // positions aligned with the JSON array.
                                tradeHost[ii] = jarray.getJSONObject(ii).optString("ip", "");
                            }
                            HostPool.getInstance().putHosts("tp", tradeHost);
                        }

                        ServerIpManager.getInstance().applyServerList(service);
                    } catch (Exception ee) {
                        ErrorInfo error = new ErrorInfo();
                        error.code = -1003;
                        error.message = "Auth认证:应答信息处理失败";
                        error.module = "auth";
                        error.url = HostPool.getInstance().resolveUrl("auth", "v1");

                        HttpMessage httpMessage = new HttpMessage(3, false);
                        httpMessage.data = error;
                        EventBus.getInstance().post(httpMessage, RegisterRequest.class);

                        EventBus.getInstance().unregister(handler);
                    }
                    // Drops the handler reference from the event once the reply has been handled.
                    e.extra = null;
                    break;
                case 5:// 取得服务器列表版本号后
                    // Resets the guard so a later init call can run again.
                    HostPool.state = 0;
                    MarketCodeResolver.getInstance().reloadWhitelist();
                    MarketCodeResolver.getInstance().pruneOptions();
                    // Unregisters before calling the listener, so no further auth events reach
                    // this instance.
                    EventBus.getInstance().unregister(this);
                    FlagResponse response = (FlagResponse) e.data;
                    listener.onSuccess(response);
                    // Clearing the listener makes the success report fire only once.
                    listener = null;
                    EventBus.getInstance().post(new DataMessage(7, ""),
                                                QuoteManager.class);

                    EventBus.getInstance().post(new DataMessage(6, ""),
                                                ChartSubscriptionManager.class);

                    // Loading Participant & Index --> Loading HKT code
                    IndexLoader indexLoader = new IndexLoader();

                    Context context = AppConfig.getInstance().getAppContext();
                    SharedPreferences tokenStatusPrefs = null;
                    if (context != null) {
                        tokenStatusPrefs = context.getSharedPreferences("TokenStatus", Context.MODE_PRIVATE);
                        tokenStatusPrefs.edit();
                    }
                    // TokenStatus defaults to true, so with no context or no stored flag the full
                    // reload runs.
                    boolean isReToken = true;
                    if (tokenStatusPrefs != null) isReToken = tokenStatusPrefs.getBoolean("TokenStatus", true);
                    // On a re-token, the token is marked invalid and participant and index data
                    // are fetched again. Otherwise the cached copies are reused where present.
                    if (isReToken) {
                        AppConfig.getInstance().setTokenValid(false);
                        indexLoader.loadParticipant();
                        indexLoader.loadIndex();
                    } else {
                        try {
                            String tokenRec = AppConfig.getInstance().getToken();
                            // With no cached token, participant data is loaded. Otherwise the
                            // cached text is parsed into a key-value map for DensityUtil, and a
                            // parse failure falls back to loadParticipant.
                            if (TextUtils.isEmpty(tokenRec)) indexLoader.loadParticipant();
                            else DensityUtil.setValues(KeyValueParser.parse(tokenRec));// 載入token key value map
                        } catch (Exception eDratetoEvent) {
                            indexLoader.loadParticipant();
                        }

                        try {
                            context = AppConfig.getInstance().getAppContext();
                            SharedPreferences indexPrefs = null;
                            if (context != null) {
                                indexPrefs = context.getSharedPreferences("INDEX", Context.MODE_PRIVATE);
                                indexPrefs.edit();
                            }
                            String index = "";
                            if (indexPrefs != null) index = indexPrefs.getString("INDEX", "");
                            // An empty cached index triggers loadIndex. A non-empty one is parsed
                            // into search results only when QuoteManager.sharedCache is still
                            // empty, and otherwise nothing is loaded. Exceptions in this block are
                            // dropped.
                            if (TextUtils.isEmpty(index)) indexLoader.loadIndex();
                            else if (QuoteManager.sharedCache.isEmpty())
                                indexLoader.cacheSearchResults(
                                        SearchResultParser.searchStocks(index, null).results);
                        } catch (Exception eDratetoEvent) {}
                    }

                    ChartRequest chartRequest = new ChartRequest();
                    PushMessageHandler pushMessageHandler = new PushMessageHandler(chartRequest);
                    // With no stored HKT version, only the Token header is sent. With a stored
                    // version string, it also goes as Param.
                    String hkt = "";
                    context = AppConfig.getInstance().getAppContext();
                    SharedPreferences hktVersionPrefs = null;
                    if (context != null) {
                        hktVersionPrefs = context.getSharedPreferences("HktCodesVersion", Context.MODE_PRIVATE);
                        hktVersionPrefs.edit();
                    }
                    if (hktVersionPrefs != null) hkt = hktVersionPrefs.getString("HktCodesVersion", "");
                    String[][] params = TextUtils.isEmpty(hkt)
                                        ? new String[][]{
                                                {"Token", DeviceInfo.appKeyPrefix},
                                        }: new String[][]{
                                {"Token", DeviceInfo.appKeyPrefix}, {"Param", hkt},
                        };
                    // Requests the HKT code list from the pb host. pushMessageHandler, bound to
                    // this chartRequest, handles the reply.
                    chartRequest.sendRequestWithTag("pb", "/service/stockHKT", params, pushMessageHandler, "v1");

                    // OK， Refresh IP
                    ServerIpManager.getInstance().impl.resetBusy();
                    // Refreshes the level after the busy state is reset.
                    QuoteManager.getInstance().refreshLevel();
                    // Tells QuoteManager which market mode is active by posting the string china
                    // or other.
                    if (MarketCodeResolver.getInstance().isChinaMarket())
                        EventBus.getInstance().post("china", QuoteManager.class);
                    else EventBus.getInstance().post("other", QuoteManager.class);

                    break;
            }
        } else {
            switch (event) {
                case 3:
                case 4:
                case 5:// 认证流程失败
                    // State 2 is not 1, so the guard in either init method lets a new attempt
                    // start.
                    HostPool.state = 2;
                    AppConfig.getInstance().clearToken();// 本地token清除
                    EventBus.getInstance().unregister(this);
                    ErrorInfo info = (ErrorInfo) e.data;
                    // An ErrorAwareListener gets the whole ErrorInfo, and any other listener gets
                    // only the code and message.
                    if (listener instanceof ErrorAwareListener) ((ErrorAwareListener) listener).handleResult(info);
                    else listener.onError(info.code, info.message);
                    listener = null;
                    // Forwards the whole failed event to QuoteManager wrapped as DataMessage 8.
                    DataMessage dataMessage = new DataMessage(8, e);
                    EventBus.getInstance().post(dataMessage, QuoteManager.class);
                    break;
            }
        }
    }

    /**
     * Implemented in the native library loaded below. It turns the encrypted auth reply bytes into
     * the JSON string parsed for event 3.
     */
    public static native String TripleDES(byte[] bt);

    static {
        // Runs once when the class is initialised. If the library cannot be found, loadLibrary
        // throws UnsatisfiedLinkError and the class cannot be used.
        System.loadLibrary("JNI_TripleDES");
    }
}
