/*
 * Fills a deal-detail screen's header from the first quote in a quote-list reply. For codes that
 * MarketCodeResolver supports, it also submits that quote asynchronously to the chart subscription
 * manager with the suffix "_t". Errors show a long toast made of the error code followed by the
 * message.
 */
package app.stock.chart.detail;

import android.text.TextUtils;
import android.widget.Toast;

import app.callback.BaseResponse;
import app.callback.ErrorAwareListener;
import app.callback.QuoteListResponse;
import app.dns.hosts.BaseTcpManager;
import app.dns.hosts.ChartSubscriptionManager;
import app.permission.MarketCodeResolver;

import app.quote.core.model.QuoteRecord;
import app.quote.model.error.ErrorInfo;

import com.android.dazhihui.ui.screen.stock.DealDeatilActivity;
import com.android.dazhihui.util.Functions;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;

public class DealDetailQuoteListener extends ErrorAwareListener {
    public final DealDeatilActivity activity;

    public DealDetailQuoteListener(DealDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        ArrayList<QuoteItem> quoteList = ((QuoteListResponse) baseResponse).quotes;
        if (quoteList == null || quoteList.size() == 0) {
            return;
        }
        QuoteRecord quote = quoteList.get(0);
        // The price scale is fixed at 2 for every quote, whatever the activity's decimal length.
        activity.priceScale = 2;
        // A blank price, or one that parses to zero or less, is stored as 0; otherwise it is
        // scaled to the activity's decimal length and truncated to an int.
        if (!TextUtils.isEmpty(quote.basePrice) && Functions.parseFloat(quote.basePrice) > 0.0f) {
            activity.basePrice = Functions.parseScaledPrice(quote.basePrice, activity.getDecimalLength()).intValue();
        } else {
            activity.basePrice = 0;
        }
        if (!TextUtils.isEmpty(quote.lastPrice) && Functions.parseFloat(quote.lastPrice) > 0.0f) {
            activity.lastPrice = Functions.parseScaledPrice(quote.lastPrice, activity.getDecimalLength()).intValue();
        } else {
            activity.lastPrice = 0;
        }
        // The header is redrawn only after both prices have been set.
        activity.updateHeader();
        BaseTcpManager subscriptionManager = ChartSubscriptionManager.getInstance();
        if (MarketCodeResolver.getInstance().isSupported(quote.code)) {
            subscriptionManager.submitRecordAsync(quote, "_t");
        }
    }

    @Override
    public void handleResult(ErrorInfo errorInfo) {
        Toast.makeText(activity, errorInfo.code + errorInfo.message, Toast.LENGTH_LONG).show();
    }
}
