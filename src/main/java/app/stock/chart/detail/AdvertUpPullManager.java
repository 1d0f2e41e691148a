/*
 * Keeps one shared advert pull data object, cached on disk under the key "advertUpPullData",
 * together with the follow-up URL taken from its header. getAdvertData loads the cache the first
 * time data is needed and copies the header's next field into nextUrl. setAdvertData replaces the
 * data and writes it back, unless the new header key equals the held one. requestAdvert uses
 * nextUrl to build a one-packet JSON request and sends it through NetworkManager, with an
 * AdvertPullHandler given this manager and the caller's callback as listener.
 */
package app.stock.chart.detail;

import android.text.TextUtils;

import app.ads.AppSettings2;
import app.request.NetworkManager;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.cache.FileCache;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.AdvertUpPullVo;
import com.android.melnero.ui.model.stock.BodyField;
import com.android.melnero.ui.model.stock.HeaderField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AdvertUpPullManager {

    public static HashMap<String, Boolean> flags = new HashMap<String, Boolean>();

    public static AdvertUpPullManager instance;

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static AdvertUpPullManager getInstance() {
        if (instance == null) {
            instance = new AdvertUpPullManager();
        }
        return instance;
    }

    /**
     * The request most recently sent by requestAdvert; each call replaces it.
     */
    public ScreenRequest requester;

    public AdvertUpPullVo advertData;

    /**
     * While this is empty, requestAdvert sends nothing; in this class it is only filled from the
     * cached header's next field.
     */
    public String nextUrl = "";

    static {
        flags.size();
    }

    /**
     * The cache is read only while nothing is held in memory; any exception while reading leaves
     * advertData null, so the next call reads the cache again.
     */
    public AdvertUpPullVo getAdvertData() {
        if (advertData == null) {
            try {
                advertData = FileCache
                        .getInstance(DzhApplication.getInstance()).readObject("advertUpPullData",
                                new TypeToken<AdvertUpPullVo>() {});
                if (advertData != null && advertData.header != null && advertData.header.next != null) {
                    nextUrl = advertData.header.next;
                }
            } catch (Exception e) {
                advertData = null;
            }
        }
        return advertData;
    }

    /**
     * Returns early when both old and new data have headers with equal keys, so the same set is
     * not rewritten. A null argument clears memory but writes an empty AdvertUpPullVo to the
     * cache; write errors are swallowed, leaving memory updated either way.
     */
    public void setAdvertData(AdvertUpPullVo advertData) {
        if (this.advertData != null && this.advertData.header != null
                && this.advertData.header.key != null && advertData != null
                && advertData.header != null && this.advertData.header.key.equals(advertData.header.key)) {
            return;
        }
        this.advertData = advertData;
        try {
            if (advertData != null) {
                FileCache.getInstance(DzhApplication.getInstance()).writeObject("advertUpPullData", null,
                        this.advertData);
            } else {
                FileCache.getInstance(DzhApplication.getInstance()).writeObject("advertUpPullData", null,
                        new AdvertUpPullVo());
            }
        } catch (Exception e) {
        }
    }

    public void requestAdvert(final AdvertCallback callback) {
        if (!TextUtils.isEmpty(nextUrl)) {
            String url = nextUrl;
            // A single packet of type 3005 whose body is an int 2 followed by the JSON bytes.
            PacketWriter[] packets = {new PacketWriter(3005)};
            GsonBuilder builder = new GsonBuilder();
            builder.enableComplexMapKeySerialization();
            Gson gson = builder.create();
            // LinkedHashMap keeps "data" ahead of "header" in the JSON; the map is sent wrapped in
            // a one-element array.
            HashMap map = new LinkedHashMap<>();
            map.put("data", new BodyField(url));
            map.put("header", new HeaderField(110, AppSettings2.getAppContext().secretKeys));
            ArrayList list = new ArrayList<>(1);
            list.add(map);
            String json = gson.toJson(list, new AdvertRequestToken().getType());
            packets[0].writeInt(2);
            // String.getBytes() with no argument encodes with the platform default charset.
            packets[0].writeBytes(json.getBytes());
            requester = new ScreenRequest(packets);
            requester.setListener(new AdvertPullHandler(this, callback));
            NetworkManager.getInstance().sendRequest(requester);
        }
    }

    public interface AdvertCallback {
        public void onFinished();
    }
}
