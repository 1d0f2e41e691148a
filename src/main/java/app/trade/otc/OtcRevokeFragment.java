/*
 * History-style query page for OTC orders that lets the user pick a row and confirm its
 * cancellation. A row tap or the adapter's action button builds a confirmation dialog from the
 * row's fields and stores the row's "1800" value in orderNo. RevokeConfirmListener then sends the
 * request and stores it in revokeRequest, and handleResponse shows the result and reloads the
 * list. RevokeCancelListener clears orderNo when the dialog is cancelled.
 */
package app.trade.otc;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.TradeRecord;
import app.trade.history.query.TradeHistoryFragment;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 场外撤单查询
 */
public class OtcRevokeFragment extends TradeHistoryFragment {

    public ValidationRequest revokeRequest;
    public String orderNo;

    @Override
    public QueryConfig buildQueryConfig(QueryConfig config) {
        // queryType 3 is set for every broker. Broker 8661 also moves the three preset ranges to
        // offsets -6, -15 and -30 and relabels them to match.
        config.queryType = 3;
        if(AppConfig.getBrokerCode() == 8661) {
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
    public RequestPacket applyQueryParams(RequestPacket packet) {
        // Every query carries field "2315" set to "2", as the other OTC requests in this package
        // do.
        packet.fields.put("2315", "2");
        return packet;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket pk = ((ResponsePacket) response).message;
        // A disconnected reply stops here, after the base handler has run.
        if (!DataPacket.checkConnected(pk, getContext())) {
            return;
        }

        // A successful revoke shows the first row's "1208" message and reloads the list. A failure
        // shows the error and leaves the list as it is.
        if (request == revokeRequest) {
            RequestPacket packet = RequestPacket.parse(pk.payload);
            if (packet.isSuccess()) {
                showMessage(packet.getValue(0, "1208"));
                reload();
            } else {
                showMessage(packet.getErrorMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The shared history config is fetched again and adjusted on every resume, so the
        // broker-specific ranges are applied again.
        queryConfig = AppSettings2.getInstance().historyQueryConfig;
        buildQueryConfig(queryConfig);
    }

    @Override
    public void show() {
        super.show();

        // Before the table exists there is nothing to reload or configure.
        if(tableLayout == null) {
            return;
        }

        reload();
        queryConfig = AppSettings2.getInstance().historyQueryConfig;
        buildQueryConfig(queryConfig);
    }

    @Override
    public void onRowSelected(TableLayoutGroup.TableRow2 row2, int position, String[] customHeaders, String[] customColumnNames) {
        // Only category 12698 opens the revoke dialog when a row is selected.
        if (category == 12698) {
            Hashtable rowData = getRowData(position);
            showRevokeConfirm(rowData);
        }
    }

    public final void showRevokeConfirm(Hashtable rowData) {
        // Each missing field becomes "", so the dialog shows no null values. The order time is
        // instead passed through Functions.formatText.
        String orderTime = Functions.formatText((String) rowData.get("1039"));
        String stockCode = (String) rowData.get("6002");
        stockCode = stockCode == null ? "" : stockCode;
        String stockName = (String) rowData.get("2363");
        stockName = stockName == null ? "" : stockName;
        String number = (String) rowData.get("1040");
        number = number == null ? "" : number;
        String price = (String) rowData.get("1041");
        price = price == null ? "" : price;
        String contractNo2 = (String) rowData.get("1042");
        contractNo2 = contractNo2 == null ? "" : contractNo2;
        String direction = (String) rowData.get("1027");
        direction = direction == null ? "" : direction;
        // 填充展示列表
        DialogModel model = CommonHelper.createDialogModel("合同号:", contractNo2, "委托时间:", orderTime);
        model.add("证券代码:", stockCode);
        model.add("证券名称:", stockName);
        model.add("买卖说明:", direction);
        model.add("委托价格:", price);
        model.add("委托数量:", number);

        ArrayList tableList = model.getTableList();
        // Stored on the fragment so RevokeConfirmListener can read it once the user confirms.
        this.orderNo = (String) rowData.get("1800");

        BaseDialog dialog = new BaseDialog();
        dialog.title = "您确认撤单么？";
        dialog.titleVisible = true;
        dialog.setTable(tableList);
        dialog.setConfirmButton(getString(R.string.confirm), new RevokeConfirmListener(this));
        dialog.setCancelButton(getString(R.string.cancel), new RevokeCancelListener(this));
        // 显示撤单确认对话框
        dialog.showSafely(getActivity());
    }

    @Override
    public void onAdapterCreated(InfoQueryAdapter adapter) {
        adapter.showIcons = true;
        // For category 12698, the adapter's action button opens the same dialog with the record's
        // data. showIcons is set for every category.
        if (category == 12698) {
            adapter.queryType = 13;
            adapter.actionCallback = new InfoQueryAdapter.ActionCallback() {
                @Override
                public void onAction(TradeRecord rowEntry, String[] header, String[] value) {
                    showRevokeConfirm(rowEntry.data);
                }
            };
        }
    }

}
