/*
 * Finishes a kline request once the fq and gb response arrives, merging it into an OhlcFqResponse
 * before passing that on. On success it may rebuild the pending bar from the fq items and stores
 * fqItems and gbItems in dataHolder and in per-symbol caches. It then appends the bar through
 * KlineBuilder.appendOhlc and finally calls listener.onSuccess with the same holder. Errors go
 * straight to listener.onError with their code and message.
 */
package app.quote.kline;

import app.cache2.FqItemCache;
import app.cache2.GbItemCache;
import app.quote.model.error.ErrorInfo;
import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.FqGbResponse;
import app.callback.OhlcFqResponse;
import app.callback.ResponseListener2;
import app.format.DensityUtil;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QuoteDataCallback extends ErrorAwareListener {
    public final int period;
    public final String symbolKey;
    public final ResponseListener2 listener;
    public final OHLCItem ohlc;
    public final QuoteItem quote;
    public final OhlcFqResponse dataHolder;

    
    @Override
  	public void onSuccess(BaseResponse response) {
		// The cast assumes the response is an FqGbResponse; any other type throws
		// ClassCastException.
		FqGbResponse fqGbRes = (FqGbResponse) response;
		OHLCItem ohlc2=this.ohlc;
		// The bar is rebuilt from the new fq items only for a non-minute symbolKey with period 1.
		// Otherwise the original ohlc is kept.
		if (!DensityUtil.isMinutePeriod(this.symbolKey) && this.period == 1) {
            ohlc2 = DensityUtil.adjustByFq(this.ohlc, fqGbRes.fqItems, this.quote);
        }
        // The last server bar, reused when the quote had no prices, keeps its volume.
        if (StockUtils.isHkStock(this.quote.symbol, this.quote.marketCode) && ohlc2 != null
                && !this.dataHolder.ohlcItems.contains(ohlc2)) {
            ohlc2.volume = "0";
        }


        // dataHolder is filled before appendOhlc and the listener run, so both see these items.
        this.dataHolder.fqItems = fqGbRes.fqItems;
        this.dataHolder.gbItems = fqGbRes.gbItems;
        if (this.dataHolder.fqItems != null) {
        	// Each cache gets its own copy keyed by symbol, so later edits to dataHolder's lists
        	// do not reach it. A null list leaves the earlier cache entry in place.
        	FqItemCache.getInstance().fqCache.put(this.quote.symbol,new CopyOnWriteArrayList<>(this.dataHolder.fqItems));
        }
        if (this.dataHolder.gbItems != null) {
            GbItemCache.instance.gbCache.put( this.quote.symbol,new ArrayList<>(this.dataHolder. gbItems));
        }



        KlineBuilder.appendOhlc(this.dataHolder.ohlcItems, this.symbolKey, this.quote, ohlc2);
        // The listener receives the same holder object that was passed to the constructor.
        this.listener.onSuccess(this.dataHolder);
    }

    /**
     * 返回异常
     */
    @Override
	public void handleResult(ErrorInfo error) {
		this.listener.onError(error.code, error.message);
	}

	public QuoteDataCallback(OHLCItem ohlc , String symbolKey, int period , QuoteItem quote, OhlcFqResponse response,
			ResponseListener2 listener)  {
		super();
		this.ohlc = ohlc;
		this.symbolKey = symbolKey;
		this.period = period;
		this.quote = quote;
		this.dataHolder = response;
		this.listener = listener;
	}
}
