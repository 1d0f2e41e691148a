/*
 * Holds, in a single shared loader, a JSON dictionary that maps table keys to field and header
 * lists. The first loadDictionary call fills the cache from saved preferences or a bundled asset,
 * then requests a fresh copy. handleResponse saves any non-empty reply to preferences and the
 * cache, and getColumnInfo reads whichever copy is cached.
 */
package app.fund.dispatch;

import android.text.TextUtils;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.format.PreferenceStore;
import app.request.NetworkManager;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.Functions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDictionaryLoader implements RequestListener {

    public static class DictionaryHolder {
        /**
         * Built on first access to the holder class.
         */
        public static final JsonDictionaryLoader instance = new JsonDictionaryLoader();
    }

    private JsonDictionaryLoader() {
        this.request = null;
    }

    public MapRequest request;
    public String jsonCache;

    public void loadDictionary() {
        // Runs only while jsonCache is null, so once any copy is cached, later calls neither
        // reload nor send another request.
        if (this.jsonCache == null) {
            String j = PreferenceStore.getInstance(DzhApplication.instance).getString("JSON_DICTIONARY");
            if (TextUtils.isEmpty(j)) {
                // A failed asset read is ignored and leaves j as it came from preferences.
                try {
                    j = Functions.readText(DzhApplication.instance.getAssets().open("jsonAWalkingDictionary.json"));
                } catch (IOException e) {
                }
            }
            this.jsonCache = j;
            // The configured dictionary host, or the web host by default, followed by
            // /api/downloadJsonByName/ and a file name built from the broker id plus _jyzd.json.
            String url = CommonHelper.newBuilder(AppConfig.setting("dictionary_host", AppConfig.webHost())).append("/api/downloadJsonByName/").append(AppConfig.getBrokerId()).append("_jyzd.json").toString();
            this.request = new MapRequest();
            this.request.label = url;
            this.request.setListener(this);
            NetworkManager.getInstance().sendRequest(this.request);
        }
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        if (response == null) {
            return;
        }
        BinaryResponse binaryResponse = (BinaryResponse) response;
        // The bytes are decoded with the platform default charset and are not checked as JSON, so
        // an unparsable reply later makes getColumnInfo return null.
        String jsonData = new String(binaryResponse.bytes);
        if (!TextUtils.isEmpty(jsonData)) {
            PreferenceStore.getInstance(DzhApplication.instance).putString2("JSON_DICTIONARY", jsonData);
            this.jsonCache = jsonData;
        }
    }

    /**
     * Returns field names first and header titles second, each split on commas; for example,
     * entries flagged field with "a,b" and header with "X,Y" give [[a,b],[X,Y]].
     */
    public List<String[]> getColumnInfo(String tableKey) {
        String json = this.jsonCache;
        if (json == null) {
            return null;
        }
        try {
            if (json.startsWith("[") && json.endsWith("]")) {
                json = json.substring(1, json.length() - 1);
            }
            JSONArray jSONArray = new JSONObject(json).getJSONObject("data").getJSONArray(tableKey);
            // A missing entry leaves "", which splits into one empty element; when a flag repeats,
            // the last entry wins.
            String fields = "";
            String headers = fields;
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if ("header".equals(jSONObject.getString("flag_id"))) {
                    headers = jSONObject.getString("info");
                } else if ("field".equals(jSONObject.getString("flag_id"))) {
                    fields = jSONObject.getString("info");
                }
            }
            ArrayList arrayList = new ArrayList();
            arrayList.add(fields.split(","));
            arrayList.add(headers.split(","));
            return arrayList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void handleTimeout(Requestable requestable) {
    }

    @Override
    public void netException(Requestable requestable, Exception exc) {
    }
}
