/*
 * Adapts a shared trade-history list screen to several query categories, using the category code
 * to choose the query type, default date range, extra request parameters and adapter mode. In
 * category 12616, tapping a row opens a cancel confirmation dialog instead of the detail popup.
 * Confirming hands the row map to CancelEntrustListener, which sends the request through
 * cancelRequest. handleResponse then shows the outcome and re-queries the list. The list style is
 * reread from the settings on both resume and show.
 */
package financial.query;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.packet.DataPacket;
import app.trade.TradeRecord;
import app.trade.packet.RequestPacket;
import app.trade.history.query.TradeHistoryFragment;
import app.trade.args.CommonHelper;
import app.ui.theme.StyleMode;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 委托查询
 */
public class EntrustQueryScreen extends TradeHistoryFragment {

    /**
     * 撤单请求
     */
    public ValidationRequest cancelRequest;

    /** The list style now shown, as the settings hold it. */
    public StyleMode tradeOrder;

    @Override
    public void onSetupTop() {
        // Only category 12616 switches to reverse sorting; every other category keeps the
        // inherited sortMode.
        if (category == 12616)
            sortMode = "reverse_sort";
    }

    @Override
    public void onSetupExtra() {
        isCodeColumns = true;
    }

    @Override
    public QueryConfig buildQueryConfig(QueryConfig config) {
        // Categories 12618, 12620 and 12626 use query type 16 with a default window from 30 days
        // back to today (-30 to 0). Categories 12610, 12614 and 12624 use type 2, and 12616 uses
        // type 3. Any other category returns the config unchanged.
        switch (category) {
            case 12610:
                config.queryType = 2;
                break;
            case 12614:
                config.queryType = 2;
                break;
            case 12618:
                config.queryType = 16;
                config.defaultStart = -30;
                config.defaultEnd = 0;
                break;
            case 12624:
                config.queryType = 2;
                break;
            case 12616:
                config.queryType = 3;
                break;
            case 12620:
                config.queryType = 16;
                config.defaultStart = -30;
                config.defaultEnd = 0;
                break;
            case 12626:
                config.queryType = 16;
                config.defaultStart = -30;
                config.defaultEnd = 0;
                break;

            default:
                break;
        }

        // 8661 时间名称要变更
        if (AppConfig.getChannelId() == 8661) {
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
    public RequestPacket applyQueryParams(RequestPacket request) {
        // "2315" is set to "2" for every category, the same value the cancel request sends.
        request.params.put("2315", "2");
        switch (category) {
            case 12614:
                request.params.put("1026", "2");
                break;
            // Besides the direction field, 12616 also sends "1214" as "0" and "1277" as "10000".
            // Category 12610 and unlisted categories get only "2315".
            case 12616:
                request.params.put("1214", "0");
                request.params.put("1277", "10000");
                request.params.put("1026", "2");// 买卖方向
                break;
            case 12618:
                request.params.put("1026", "2");// 买卖方向
                break;
            case 12620:
                request.params.put("1026", "2");// 买卖方向
                break;
            case 12624:
                request.params.put("1026", "2");// 买卖方向
                break;
            case 12626:
                request.params.put("1026", "2");// 买卖方向
                break;
        }
        return request;
    }

    @Override
    public void onAdapterCreated(InfoQueryAdapter adapter) {
        adapter.showIcons = true;
        // Category 12616 uses adapter query type 13, and a row action opens the cancel dialog with
        // that record's map. All other categories use type 8 with no callback.
        if (category == 12616) {
            adapter.queryType = 13;
            adapter.actionCallback = new InfoQueryAdapter.ActionCallback() {

                @Override
                public void onAction(TradeRecord responseData, String[] columns, String[] actions) {
                    Hashtable data = responseData.data;
                    showDetailDialog(data);
                }
            };
        } else
            adapter.queryType = 8;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket packet = ((ResponsePacket) response).message;

        // Only the reply to the current cancelRequest is handled here; the superclass has already
        // seen every response. On success, the text in field "1208" of the first row is shown and
        // the list is re-queried so the cancelled order's new state appears.
        if (request == cancelRequest) {
            RequestPacket data = RequestPacket.parse(packet.payload);
            if (data.isSuccess()) {
                showMessage(data.getValue(0, "1208"));// 信息
                refreshData();// 查询数据
            } else {
                showMessage(data.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the style on each resume lets a change made on another screen take effect when
        // this one returns.
        tradeOrder = AppSettings2.getInstance().styleMode;
        setViewState(tradeOrder);
    }

    @Override
    public void show() {
        super.show();
        // show() can run before the view is built. Without a root view, nothing is refreshed or
        // restyled.
        if (rootView == null)
            return;
        refreshData();// 查询数据
        tradeOrder = AppSettings2.getInstance().styleMode;
        setViewState(tradeOrder);
    }

    @Override
    public void fillRow(TableLayoutGroup.TableRow2 row, int index, String[] types, String[] actions) {
        // In category 12616, a row tap opens the cancel dialog for that row's data. Other
        // categories show the generic detail popup.
        if (category == 12616)
            showDetailDialog(getRowData(index));
        else
            showDetailPopup(row, index, types, actions);
    }

    /**
     * Builds the cancel confirmation from a row map. A missing field shows as an empty string, and
     * raw is reused as a scratch variable. Confirming sends the cancel for this same map;
     * the negative button has no listener.
     */
    public final void showDetailDialog(Hashtable data) {
        String entrustTime = Functions
                .safeString((String) data.get("1039"));
        String raw = (String) data
                .get("6002");
        String stockCode = raw == null ? "" : raw;
        raw = (String) data.get("2363");
        String stockName = raw == null ? "" : raw;
        raw = (String) data.get("1040");
        String count = raw == null ? "" : raw;
        raw = (String) data.get("1041");
        String price = raw == null ? "" : raw;
        raw = (String) data.get("1042");
        String no = raw == null ? "" : raw;
        raw = (String) data.get("1027");
        String direction = raw == null ? "" : raw;

        // Rows appear in this order: contract number and entrust time first, then code, name,
        // direction, price and quantity.
        DialogModel model = CommonHelper.createDialogModel("合同号:", no, "委托时间:", entrustTime);
        model.add("证券代码:", stockCode);
        model.add("证券名称:", stockName);
        model.add("买卖说明:", direction);
        model.add("委托价格:", price);
        model.add("委托数量:", count);

        ArrayList table = model.getTableList();
        BaseDialog d = new BaseDialog();
        d.setTitle(getString(R.string.ifwantcancel));
        d.setTable(table);
        // The listener keeps the same map, so the cancel uses that map's "1800" field even though
        // the dialog never displays it.
        d.setPositiveButton(getString(R.string.confirm), new CancelEntrustListener(this, data));
        d.setNegativeButton(getString(R.string.cancel), (BaseDialog.DialogListener) null);
        d.showSafely(getActivity());
    }
}
