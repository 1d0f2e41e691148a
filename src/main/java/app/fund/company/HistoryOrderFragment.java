/*
 * Configures a trade history query whose behaviour depends on the category read from the fragment
 * arguments. Categories 1 and 5 are resolved to 11908 and 11912, get query type 2, carry two extra
 * keys in each request and use "1039" as the adapter's change key. buildQueryConfig edits the
 * queryConfig object taken from AppSettings2 in place and also sets this fragment's range labels
 * and offsets. It is re-applied on resume and on show, and show also reloads once the table
 * exists. Row filling opens a detail popup.
 */
package app.fund.company;

import android.os.Bundle;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

import app.format.AppConfig;
import app.ads.AppSettings2;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.history.query.TradeHistoryFragment;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

/**
 * History order query fragment.
 *
 * <p>Category codes 1 and 5 map to different query types.</p>
 */
public class HistoryOrderFragment extends TradeHistoryFragment {

    public String filterText;

    @Override
    public void onSetupExtra() {
        isCodeColumns = true;
    }

    @Override
    public QueryConfig buildQueryConfig(QueryConfig config) {
        // Adjust queryType based on category
        switch (category) {
            // Categories 1 and 5 get type 2, 11908 and 11912 get type 16, and any other category
            // leaves queryType as it was.
            case 5:
                config.queryType = 2;
                break;
            case 1:
                config.queryType = 2;
                break;
            case 11908:
            case 11912:
                config.queryType = 16;
                break;
        }

        // Channel-specific label adjustments
        if (AppConfig.channelId() == 8661) {
            weekLabel = "近一周";
            oneMonthLabel = "近半月";
            threeMonthLabel = "近一月";
            weekOffset = -6;
            monthOffset = -15;
            quarterOffset = -30;
        }
        return config;
    }

    @Override
    public RequestPacket applyQueryParams(RequestPacket req) {
        // Only categories 1 and 5 get the two keys; other requests pass through unchanged.
        if (category == 1 || category == 5) {
            String hash = TradeManager.getKey(0);
            req.params.put("1022", hash);
            String hash2 = TradeManager.getKey(0);
            req.params.put("1023", hash2);
        }
        return req;
    }

    @Override
    public int resolveCategory(int category) {
        // The argument is ignored when this.category is 1 or 5. For example, category 5 returns
        // 11912 whatever is passed, and other categories return the argument.
        int resolved = category;
        if (this.category == 5) {
            resolved = 11912;
        } else if (this.category == 1) {
            resolved = 11908;
        }
        return resolved;
    }

    @Override
    public void onAdapterCreated(InfoQueryAdapter adapter) {
        adapter.showIcons = true;
        adapter.queryType = 4;
        adapter.showProfitColor = true;
        // Field key selection based on category
        if (category == 1 || category == 5) {
            // Categories 1 and 5 read the change column from "1039", and all others from "1038".
            adapter.changeKey = "1039";
        } else {
            adapter.changeKey = "1038";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared config is taken again on every resume, so changes made to it elsewhere are
        // overwritten with this page's settings.
        buildQueryConfig(queryConfig = AppSettings2.getInstance().queryConfig);
    }

    /**
     * Reads category and filter from arguments.
     */
    @Override
    public void readArguments() {
        Bundle args = getArguments();
        // With no arguments, category and filterText keep their previous values.
        if (args != null) {
            category = args.getInt("category", 0);
            filterText = args.getString("filter");
        }
    }

    @Override
    public void fillRow(TableLayoutGroup.TableRow2 row, int rowIndex, String[] data,
                            String[] unusedGroupData) {
        // Rows are not filled inline; the row data is handed to the detail popup.
        showDetailPopup(row, rowIndex, data, unusedGroupData);
    }

    @Override
    public void show() {
        super.show();
        // Before the table exists, show neither re-applies the config nor reloads.
        if (tableLayout == null) {
            return;
        }
        // The shared config is re-applied first, so the reload asks with this page's query type.
        buildQueryConfig(queryConfig = AppSettings2.getInstance().queryConfig);
        reload();
    }
}
