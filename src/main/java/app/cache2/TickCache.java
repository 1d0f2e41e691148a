package app.cache2;

import android.os.Message;

import app.trade.args.CommonHelper;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import app.permission.MarketCodeResolver;
import app.quote.core.model.IntradayChartItem;
import app.data.IntradayChartResult;
import app.quote.core.model.QuoteRecord;
import app.quote.model.error.ErrorInfo;
import app.quote.request.TickIndexRequest;
import app.quote.request.TickLoader;
import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.StockDetailResponse;
import app.callback.TickListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TickCache {

    public final Map<String, List<IntradayChartItem>> entries = new HashMap<>();
    public int limit = 30;

    public TickCache() {
    }

    public static class InstanceHolder {
        public static final TickCache INSTANCE = new TickCache();
    }

    public final void fetch(final String str) {
        final QuoteRecord quoteRecord = (QuoteRecord) CommonHelper.getMapValue(str, "", ChartSubscriptionManager.getInstance().subscriptions);
        if (quoteRecord != null) {
            String code = CommonHelper.substringAfterIndex(str, "", 1);
            String market = str.substring(str.indexOf(".") + 1);
            String level = QuoteManager.getInstance().getLevel(market);
            final String param2 = CommonHelper.appendIntAndText(CommonHelper.newBuilder(""), this.limit, "");

            // Level-2 markets use the tick index request, everything else the plain tick request
            if (!MarketCodeResolver.getInstance().isMarketEnabled(code) && "level2".equals(level)) {
                if (MarketCodeResolver.getInstance().isAllowedCode(code)) {
                    TickIndexRequest jConnectHelper = new TickIndexRequest();
                    String assetType = quoteRecord.assetType;
                    jConnectHelper.requestTickIndex(str, param2, assetType, new ErrorAwareListener() {
                        @Override
                        public void handleResult(ErrorInfo errorInfo) {
                            int errorCode = errorInfo.code;
                        }

                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            TickListResponse intradaysResponse = (TickListResponse) baseResponse;
                            TickCache.this.sort(intradaysResponse.ticks);
                            IntradayChartResult intradayChartResult = new IntradayChartResult();
                            intradayChartResult.setData(str, intradaysResponse.ticks, intradaysResponse.symbol);
                            Message obtain = Message.obtain();
                            obtain.what = 2;
                            obtain.obj = intradayChartResult;
                            QuoteManager.getInstance().pushHandler.sendMessage(obtain);
                        }
                    });
                    return;
                }
                return;
            }

            TickLoader jConnectHelper = new TickLoader();
            jConnectHelper.requestTick(str, param2, quoteRecord.assetType, new ErrorAwareListener() {
                @Override
                public void handleResult(ErrorInfo errorInfo) {
                    int errorCode = errorInfo.code;
                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    StockDetailResponse intradaysResponse = (StockDetailResponse) baseResponse;
                    TickCache.this.sort(intradaysResponse.items);
                    IntradayChartResult intradayChartResult = new IntradayChartResult();
                    intradayChartResult.setData(str, intradaysResponse.items, intradaysResponse.symbol);
                    Message obtain = Message.obtain();
                    obtain.what = 2;
                    obtain.obj = intradayChartResult;
                    QuoteManager.getInstance().pushHandler.sendMessage(obtain);
                }
            });
        }
    }

    public final synchronized void put(String str, List<IntradayChartItem> items) {
        List<IntradayChartItem> list2 = (List) entries.get(str);
        if (list2 == null) {
            list2 = new ArrayList();
            entries.put(str, list2);
        }
        list2.addAll(items);
        // Request more entries while the cache is below its limit, otherwise drop the oldest
        if (list2.size() < limit) {
            fetch(str);
            return;
        }
        while (list2.size() > limit) {
            list2.remove(0);
        }
    }

    public final synchronized void removeAll(String[] strArr) {
        if (!(strArr == null || strArr.length == 0)) {
            for (String remove : strArr) {
                entries.remove(remove);
            }
        }
    }

    public final synchronized IntradayChartResult get(String str) {
        List<IntradayChartItem> list = (List) entries.get(str);
        IntradayChartResult intradayChartResult = new IntradayChartResult();
        intradayChartResult.setData(str, list == null ? new ArrayList() : new ArrayList(list), null);
        return intradayChartResult;
    }

    public final synchronized void remove(String str) {
        entries.remove(str);
    }

    private void sort(List<IntradayChartItem> list) {
        if (list != null && list.size() != 0) {
            Collections.sort(list, new IntradayItemComparator(this));
        }
    }
}
