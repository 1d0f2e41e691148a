/*
 * A trade history query screen whose behaviour follows the integer category read from its
 * arguments. The category chooses the query type, the default date range and extra blank request
 * fields. For category 12574, a row tap opens a cancel confirmation, CancelOrderListener sends
 * cancelRequest, and handleResponse shows the reply and reloads on success. When filtering is
 * enabled, category 12692 keeps only the rows whose 6013 field equals the filter argument.
 */
package app.zenvevel.callback;

import android.os.Bundle;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.history.query.TradeHistoryFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.StyleMode;

public class OrderQueryFragment extends TradeHistoryFragment {
    /**
     * Order number from the row last tapped in category 12574. CancelOrderListener reads it, and
     * it stays null until a tapped row has a 1800 column.
     */
    public String orderNo;
    /**
     * The cancel request in flight. handleResponse matches replies to it by reference.
     */
    public ValidationRequest cancelRequest;

    @Override
    public void onSetupBottom() { isPriceColumns = true; }

    @Override
    public void onSetupTop() {}

    /**
     * Sets the query type by category: 12572 and 12576 use 2, 12574 uses 3, and 12588 or 12590 use
     * 16 with default start and end offsets of -6 and 0. Any other category returns the config
     * unchanged.
     */
    @Override
    public QueryConfig buildQueryConfig(QueryConfig config) {
        switch (category) {
            case 12572:
                config.queryType = 2;
                break;
            case 12574:
                config.queryType = 3;
                break;
            case 12576:
                config.queryType = 2;
                break;
            case 12588:
            case 12590:
                config.queryType = 16;
                config.defaultStart = -6;
                config.defaultEnd = 0;
                break;
        }
        // Channel 8661 relabels the three quick-range choices and sets their offsets to -6, -15
        // and -30.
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
        // 12572 also sets 1214 to "0". 12574 and 12576 send the same four blank fields. Other
        // categories get no extra fields.
        switch (category) {
            case 12572:
                request.params.put("1214", "0");
                request.params.put("2285", "");
                request.params.put("2287", "");
                request.params.put("1026", "");
                request.params.put("1042", "");
                break;
            case 12574:
                request.params.put("2285", "");
                request.params.put("2287", "");
                request.params.put("1026", "");
                request.params.put("1042", "");
                break;
            case 12576:
                request.params.put("2285", "");
                request.params.put("2287", "");
                request.params.put("1026", "");
                request.params.put("1042", "");
                break;
        }
        return request;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base class handles every response first. Only replies to cancelRequest get extra
        // handling here, and the cast assumes the response is a ResponsePacket.
        super.handleResponse(request, response);
        DataPacket packet = ((ResponsePacket) response).message;
        if (request == cancelRequest) {
            RequestPacket reply = RequestPacket.parse(packet.payload);
            // On success, the 1208 value of row 0 is shown and the list reloads. On failure, the
            // error message is shown and the list is not reloaded.
            if (reply.isSuccess()) {
                showMessage(reply.getValue(0, "1208"));
                reload();
                return;
            }
            showMessage(reply.getErrorMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StyleMode style = AppSettings2.getAppContext().styleMode;
        // Category 12574 always uses the NEW style, whatever the app-wide style is.
        if (category == 12574) {
            style = StyleMode.NEW;
        }
        setViewState(style);
    }

    @Override
    public void show() {
        super.show();
        // Until the table exists, show does no reload and no styling, so the style is applied only
        // through onResume.
        if (tableLayout != null) {
            reload();
        } else {
            return;
        }
        StyleMode style = AppSettings2.getAppContext().styleMode;
        if (category == 12574) {
            style = StyleMode.NEW;
        }
        setViewState(style);
    }

    @Override
    public void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing category defaults to 0, which matches no case in the switches, so default
            // config and parameters apply.
            category = args.getInt("category", 0);
            // This filter string is the value filterRows compares against.
            unusedText = args.getString("filter");
        }
    }

    @Override
    public List<TableLayoutGroup.TableRow2> filterRows(List<TableLayoutGroup.TableRow2> rows, RequestPacket response) {
        // Filtering runs only when enabled and for category 12692. In every other case the rows
        // pass through unchanged.
        if (AppConfig.isFilterEnabled() && category == 12692) {
            List<TableLayoutGroup.TableRow2> filtered = new ArrayList<>();
            List<Integer> matches = new ArrayList<>();
            for (int i = 0; i < response.getRowCount(); i++) {
                // unusedText must be non-null here. For example, with filter "A" and response rows
                // 0 and 2 holding 6013 = "A", matches ends up as [0, 2].
                if (unusedText.equals(response.getValue(i, "6013"))) {
                    matches.add(Integer.valueOf(i));
                }
            }
            // With no match, the no-record background is shown and an empty list is returned.
            if (matches.isEmpty()) {
                tableLayout.setBackgroundResource(R.drawable.norecord);
                return filtered;
            }
            // Display rows are assumed to line up with response rows by index. Kept rows stay in
            // their original order, and each index is added once because matches holds distinct
            // values.
            for (int i = 0; i < rows.size(); i++) {
                for (int j = 0; j < matches.size(); j++) {
                    if (matches.get(j).intValue() == i) {
                        filtered.add(rows.get(i));
                    }
                }
            }
            return filtered;
        }
        return rows;
    }

    @Override
    public void onRowSelected(TableLayoutGroup.TableRow2 row, int rowIndex, String[] headers, String[] keys) {
        // Every category except 12574 shows the standard detail popup.
        if (category != 12574) {
            showDetailPopup(row, rowIndex, headers, keys);
            return;
        }
        Hashtable values = getRowData(rowIndex);
        DialogModel dialog = DialogModel.create();
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals("1800")) {
                // orderNo is taken while the dialog is built, so it reflects the tapped row only
                // when 1800 is among the keys. Otherwise the previous value stays.
                orderNo = (String) values.get("1800");
            }
            // Absent values show as empty. Present values are formatted according to their field
            // key.
            String value = values.get(keys[i]) == null ? "" : TradeManager.formatFieldValue(keys[i], (String) values.get(keys[i]));
            dialog.add(headers[i] + ":", value);
        }
        ArrayList rowsData = dialog.getTableList();
        BaseDialog confirmDialog = new BaseDialog();
        confirmDialog.setTitle(getString(R.string.ifwantcancel));
        confirmDialog.setTable(rowsData);
        confirmDialog.setConfirmButton(getString(R.string.confirm), new CancelOrderListener(this, values));
        confirmDialog.setCancelButton(getString(R.string.cancel), null);
        confirmDialog.showSafely(getActivity());
    }
}
