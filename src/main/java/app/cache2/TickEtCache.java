package app.cache2;

import android.text.TextUtils;

import app.trade.args.CommonHelper;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import app.permission.MarketCodeResolver;
import app.quote.model.DetailItem;
import app.data.FiveDayChartResult;
import app.quote.core.model.QuoteRecord;
import app.quote.model.error.ErrorInfo;
import app.quote.request.DetailCallback;
import app.quote.request.DetailSender;
import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.LevelListResponse;
import app.quote.kline.StockUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TickEtCache {

    public final Map<String, List<DetailItem>> entries = new HashMap<>();
    public int limit = 30;

    public TickEtCache() {
    }

    public static class InstanceHolder {
        public static final TickEtCache INSTANCE = new TickEtCache();
    }

    public final void fetch(final String str) {
        final QuoteRecord quoteRecord = (QuoteRecord) CommonHelper.getMapValue(str, "", ChartSubscriptionManager.getInstance().subscriptions);
        if (quoteRecord != null) {
            final String code = CommonHelper.substringAfterIndex(str, "", 1);
            final String param2 = CommonHelper.appendIntAndText(CommonHelper.newBuilder(""), this.limit, "");

            if (MarketCodeResolver.getInstance().isWhitelisted(code)) {
                final DetailSender detailSender = new DetailSender();
                final String assetType = quoteRecord.assetType;
                ErrorAwareListener listener = new ErrorAwareListener() {

                    @Override
                    public void handleResult(ErrorInfo errorInfo) {
                        int errorCode = errorInfo.code;
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        LevelListResponse response = (LevelListResponse) baseResponse;
                        TickEtCache.this.sort(response.levels);
                        QuoteManager.getInstance().pushHandler.obtainMessage(10, new FiveDayChartResult(str, response.levels)).sendToTarget();
                    }
                };
                if (!TextUtils.isEmpty(str)) {
                    String code2 = CommonHelper.substringAfterIndex(str, "", 1);
                    if (StockUtils.isAshareCode(code2, assetType)) {
                        if (MarketCodeResolver.getInstance().isWhitelisted(code2)) {
                            String marketCode = MarketCodeResolver.getInstance().toMarketSuffix(code2);
                            String appended = MarketCodeResolver.getInstance().getPlusSuffix(code2);

                            String[][] args = new String[][]{new String[]{"Token", DeviceInfo.appKeyPrefix}, new String[]{"Symbol", str}, new String[]{"Param", param2}, new String[]{"permis", marketCode}};
                            DetailCallback callback = new DetailCallback(detailSender, code, assetType, listener);
                            detailSender.sendRequestWithTag(appended, "/tick_et", args, callback, "");
                            return;
                        }
                        detailSender.deliverStatus(listener, 9999, "No Permission");
                        return;
                    }
                }
                detailSender.deliverStatus(listener, -4, "");
            }
        }
    }

    public final synchronized FiveDayChartResult get(String str) {
        List list;
        list = (List) this.entries.get(str);
        if (list == null) {
            return new FiveDayChartResult(str, new ArrayList());
        }
        return new FiveDayChartResult(str, new ArrayList(list));
    }

    public final synchronized void put(String str, List<DetailItem> list) {
        List<DetailItem> list2 = (List) this.entries.get(str);
        if (list2 == null) {
            list2 = new ArrayList();
            this.entries.put(str, list2);
        }
        list2.addAll(list);
        // Request more entries while the cache is below its limit, otherwise drop the oldest
        if (list2.size() < this.limit) {
            fetch(str);
            return;
        }
        while (list2.size() > this.limit) {
            list2.remove(0);
        }
    }

    public final synchronized void removeAll(String[] strArr) {
        if (!(strArr == null || strArr.length == 0)) {
            for (String remove : strArr) {
                this.entries.remove(remove);
            }
        }
    }

    public final synchronized void remove(String str) {
        this.entries.remove(str);
    }

    private void sort(List<DetailItem> list) {
        if (list != null && list.size() != 0) {
            Collections.sort(list, new TickEtComparator(this));
        }
    }
}
