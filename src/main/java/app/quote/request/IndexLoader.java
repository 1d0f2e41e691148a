/*
 * Loads shared lookup data. loadIndex fetches the stock list, saves the raw text to
 * SharedPreferences and puts each result's stockId-to-name pair into QuoteManager.sharedCache.
 * loadParticipant fetches participant data into the static DensityUtil.mapResponse. Failures in
 * both are dropped silently, so callers get no signal and previously stored values stay.
 */
package app.quote.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.format.DensityUtil;
import app.cache2.DeviceInfo;
import app.format.AppConfig;
import app.dns.hosts.QuoteManager;
import app.callback.BaseResponse;
import app.callback.MapResponse;
import app.callback.ResponseListener2;
import app.callback.SearchResponse;

import com.drateto.core.SearchResultItem;

import java.util.ArrayList;

public class IndexLoader {
    public final String tag = IndexLoader.class.getSimpleName();

    public final void loadIndex() {
        new StockListLoader().fetchStockList(null, "", true, null, 0, new QuoteListener() {
            @Override
            public void onData(String data) {
                // Empty text writes nothing, so an earlier copy saved under "INDEX" is kept.
                // commit writes synchronously on the listener's thread.
                if (!TextUtils.isEmpty(data)) {
                    AppConfig.getInstance();
                    SharedPreferences.Editor editor = null;
                    Context context = AppConfig.getInstance().getAppContext();
                    if (context != null) {
                        // With no application context there is no editor, and the data is silently
                        // not saved.
                        editor = context.getSharedPreferences("INDEX", Context.MODE_PRIVATE).edit();
                    }
                    if (editor != null) {
                        editor.putString("INDEX", data);
                        editor.commit();
                    }
                }
            }

            @Override
            public void onSuccess(BaseResponse response) {
                SearchResponse resp = (SearchResponse) response;
                cacheSearchResults(resp.results);
            }

            @Override
            public void onError(int requestType, String errorMessage) {
            }
        });
    }

    public final void loadParticipant() {
        TickRequest searchRequest = new TickRequest();
        ResponseListener2 listener = new ResponseListener2() {
            @Override
            public void onSuccess(BaseResponse response) {
                try {
                    // The cast fails for any other response type; the exception is swallowed and
                    // the previous mapResponse stays.
                    DensityUtil.mapResponse = (MapResponse) response;
                } catch (Exception parseError) {
                }
            }

            @Override
            public void onError(int requestType, String errorMessage) {
            }
        };

        HkParticipantHandler handler = new HkParticipantHandler(searchRequest, listener);
        // The Token header, taken from DeviceInfo.appKeyPrefix, is the only header sent.
        String[][] headers = {{"Token", DeviceInfo.appKeyPrefix}};
        searchRequest.sendRequestWithTag("", "/service/hkParticipant", headers, handler, "");
    }

    public final void cacheSearchResults(ArrayList<SearchResultItem> results) {
        // A null list is ignored. A later item with the same stockId overwrites the name stored by
        // an earlier one.
        if (results != null) {
            for (SearchResultItem item : results) {
                QuoteManager.sharedCache.put(item.stockId, item.name);
            }
        }
    }
}
