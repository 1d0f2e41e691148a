/*
 * Fetches and caches advertising data through three requests whose responses all arrive in
 * handleResponse, matched by reference against the request fields. The ads response is decoded
 * into newsMap and written to a file keyed by today's date, and then the request chain continues.
 * The splash config response goes through parseAdsConfig, which picks the entry whose
 * width-to-height ratio is nearest the screen, merges it with the stored config and may send
 * pictureRequest, whose bytes are then stored. Timeouts and network errors are passed on to the
 * chain's listener only for the ads request.
 */
package app.ads;

import android.content.Context;

import com.android.dazhihui.ui.model.stock.JpNewsVo;
import com.android.dazhihui.util.Functions;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.format.AppConfig;
import app.format.DensityUtil;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.request.NetworkManager;
import app.store.LocalDataStore;

/**
 * 广告信息请求管理
 */
public class AdsManager implements RequestListener {
    // 广告请求，结果缓存到 advertisingAddress.txt
    public MapRequest adsRequest;
    public Context context;

    public static AdsManager instance;

    /**
     * Creates the instance lazily on first call, without locking; context is never set here, so
     * callers must assign it before the ads response is cached.
     */
    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Holds the two decoded groups under the keys 201 and 202; saveNews reuses the stored objects
     * once both keys exist.
     */
    public Map<String, JpNewsVo> newsMap = new LinkedHashMap<String, JpNewsVo>();
    public MapRequest configRequest;//启动画面配置
    public MapRequest pictureRequest;//启动画面

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Requests are compared by reference, so a request object that is not held in one of the
        // three fields is ignored.
        if (request == adsRequest) {
            BinaryResponse binaryResponse = (BinaryResponse) response;

            if (binaryResponse == null) {
                return;
            }
            try {
                byte[] b = binaryResponse.bytes;
                String content = new String(b, "UTF-8");
                // This drops anything before the first '['. With no '[' substring(-1) throws,
                // which is logged and passed to netException, so nothing is cached and the
                // chain's next handler does not run.
                content = content.substring(content.indexOf("["));
                saveNews(content);
                // 保存信息到缓存
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                // The file gets one entry per save, keyed by the year-month-day string from
                // today().
                map.put(today(), content);
                DensityUtil.save(context, "/advertisingAddress.txt", map);

                // The next handler runs only after decoding and caching have both succeeded.
                if (request.getChain() != null) {
                    request.getChain().invokeNextHandle(null);
                }
            } catch (Exception e) {
                Functions.logException(e);
                netException(request, e);
            }
        }
        if (request == configRequest) {
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if (binaryResponse == null) {
                return;
            }
            try {
                String responseText = new String(binaryResponse.bytes, "UTF-8");
                LocalDataStore store = LocalDataStore.getInstance();
                try {
                    // A parse error is logged here, and the finally block closes the store's
                    // database either way; a null result stores nothing.
                    String json = parseAdsConfig(responseText, store);
                    if (json != null) {
                        store.saveString("OPEN_ADS_PICTURE_CONFIG", json);
                    }
                } catch (Exception e) {
                    Functions.logException(e);
                } finally {
                    store.closeCursorAndDatabase();
                }
            } catch (Exception e) {
                Functions.logException(e);
            }
        }

        // This response arrives after parseAdsConfig sent the picture request; its raw image bytes
        // become the stored picture blob, and a null body stores nothing.
        if (request == pictureRequest) {
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if(binaryResponse== null){
                return;
            }
            byte[] bytes = binaryResponse.bytes;
            if (bytes != null) {
                LocalDataStore store = LocalDataStore.getInstance();
                store.saveBytes("OPEN_ADS_PICTURE", bytes);
                store.closeCursorAndDatabase();
            }

        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        if (request == adsRequest) {
            if (request.getChain() != null) {
                if (request.getChain().getRequestListener() != null) {
                    adsRequest.chain.getRequestListener().handleTimeout(request);
                }
            }
        }
    }

    @Override
    public void netException(Requestable request, Exception e) {
        if (request == adsRequest) {
            if (request.getChain() != null) {
                if (request.getChain().getRequestListener() != null) {
                    adsRequest.chain.getRequestListener().netException(request, e);
                }
            }
        }

    }

    public final String parseAdsConfig(String json, LocalDataStore store) throws JSONException, IOException {
        // Expects an array whose first object holds data[0], which holds the ad entries under the
        // key from AppConfig.getAdsKey(); each entry carries pi as width*height, plat, vs and url.
        JSONArray jsonArray = new JSONArray(json);
        JSONArray localArray;
        JSONObject jo = jsonArray.getJSONObject(0);
        jsonArray = jo.getJSONArray("data").getJSONObject(0).getJSONArray(AppConfig.getAdsKey());

        String configStr = store.getData("OPEN_ADS_PICTURE_CONFIG");
        if (configStr == null) {
            //本地缓存没有配置时，以当前配置作为本地配置
            JSONArray array = new JSONArray(json);
            JSONObject firstEntry = array.getJSONObject(0);
            localArray = firstEntry.getJSONArray("data").getJSONObject(0).getJSONArray(AppConfig.getAdsKey());
        } else {
            localArray = new JSONArray(configStr);
        }

        float currentSize = (float) AppSettings2.getInstance().screenWidth / AppSettings2.getInstance().screenHeight;

        //最合适尺寸的配置项
        JSONObject targetJson = null;
        float minition = 0f;//最合适尺寸与当前尺寸的差
        int target = -1;//目标数组的下标，即比例最合适的配置项
        // Takes the first entry that lists platform 1 and replaces it only with a strictly smaller
        // ratio difference, so ties keep the earlier entry, and an exact match stops the search.
        // For a 1080 by 1920 screen (0.5625), 640*960 gives 0.1042, and a later 1080*1920 gives 0
        // and wins. With no platform-1 entry, target stays -1 and getJSONObject(-1) throws.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject o = jsonArray.getJSONObject(i);
            JSONArray plat = o.getJSONArray("plat");
            boolean have = false;
            for (int j = 0; j < plat.length(); j++) {
                if (plat.getInt(j) == 1) {
                    have = true;
                    break;
                }
            }
            if (!have) {
                continue;
            }
            String size = o.getString("pi");
            // A pi value without * splits into one part, so reading sizeArr[1] throws, and the
            // caller's catch logs it.
            String[] sizeArr = size.split("\\*");
            float width = Float.parseFloat(sizeArr[0]);
            float height = Float.parseFloat(sizeArr[1]);

            float value = Math.abs(width / height - currentSize);
            //最小的差是完全符合的，优先选择，如有多个，取第一个
            if (target != -1) {
                if (value < minition) {
                    //完全符合，不做验证了，直接选择当前项为最小值
                    if (value == 0) {
                        target = i;
                        break;
                    }
                    minition = value;
                    target = i;
                }
            } else {
                minition = value;
                target = i;
            }
        }
        targetJson = jsonArray.getJSONObject(target);
        boolean fresh = false;
        // Each server entry whose pi and vs both match a stored entry is replaced in place by the
        // stored object. fresh ends true only when the chosen entry had no such match.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject entry = jsonArray.getJSONObject(i);

            boolean cached = false;
            for (int j = 0; j < localArray.length(); j++) {
                JSONObject local = localArray.getJSONObject(j);
                if (entry.getString("pi").equals(local.getString("pi")) && entry.getInt("vs") == local.getInt("vs")) {
                    //将已有的缓存存入需要缓存的数组
                    jsonArray.put(i, local);
                    cached = true;
                }
            }
            // entry was read before any replacement, so the identity check with targetJson still
            // works.
            if (entry == targetJson) {
                fresh = !cached;
            }
        }
        // A new or changed target, or a missing stored picture, sends pictureRequest with the
        // entry's url as its label.
        if (fresh || store.getBlob("OPEN_ADS_PICTURE") == null) {
            String url = targetJson.getString("url");
            pictureRequest = new MapRequest();
            pictureRequest.label = url;
            pictureRequest.setListener(this);
            NetworkManager.getInstance().send(pictureRequest);
        }
        return jsonArray.toString();
    }

    /**
     * If either key is missing, both objects are recreated; otherwise both are cleared and
     * refilled. Both data lists are passed to decodeAdvertising on the first object.
     */
    public final void saveNews(String source) {
        JpNewsVo jpNewsVo1 = newsMap.get("201");
        JpNewsVo jpNewsVo2 = newsMap.get("202");

        if (jpNewsVo1 == null || jpNewsVo2 == null) {
            jpNewsVo1 = new JpNewsVo();
            jpNewsVo2 = new JpNewsVo();
        } else {
            jpNewsVo1.clear();
            jpNewsVo2.clear();
        }
        jpNewsVo1.decodeAdvertising(source, jpNewsVo1.getDataList(), jpNewsVo2.getDataList());
        newsMap.put("201", jpNewsVo1);
        newsMap.put("202", jpNewsVo2);

    }


    /**
     * Formats with the default time zone and locale, as a zero-padded year-month-day string.
     */
    public final String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }
}
