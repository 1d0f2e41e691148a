/*
 * Lists a user's trade entries for one numeric category in a table and lets them cancel a chosen
 * entry. The inherited list flow calls these overrides to set the query type and date range, to
 * add request parameters and to shape the table adapter. A row tap either opens a detail popup,
 * returns a code to the calling activity, or opens a confirm dialog. Confirming sends one of four
 * cancel requests; each is kept in a field so handleResponse can match its reply by identity,
 * report the outcome and reload the list.
 */
package app.fund.autoinvest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.ui.theme.StyleMode;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.TradeRecord;
import app.trade.packet.TradeManager;
import app.trade.history.query.TradeHistoryFragment;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

public class RevokeFragment extends TradeHistoryFragment {
    /**
     * Each field holds only the most recently sent request of its kind. handleResponse compares
     * replies against these references with ==, so a new send replaces the old one and an earlier
     * reply of the same kind no longer matches.
     */
    public ValidationRequest revokeBondRequest;
    public ValidationRequest revokeEntrustRequest;
    public ValidationRequest revokeFundRequest;
    public ValidationRequest revokeAllRequest;
    /**
     * Refreshed from AppSettings2 on every onResume, not only once.
     */
    public StyleMode style;

    @Override
    public QueryConfig buildQueryConfig(QueryConfig config) {
        switch (category) {
            case 1:
            case 4:
            case 7:
            case 11912:
            case 12708:
            case 12920:
                config.queryType = 16;
                config.defaultStart = -6;
                config.defaultEnd = 0;
                break;

            case 2:
            case 3:
            case 6:
            case 11906:
            case 11926:
            case 12374:
            case 12696:
            case 12702:
            case 12898:
            case 12912:
            case 12914:
                config.queryType = 2;
                break;

            case 8:
            case 11908:
            case 12426:
            case 12698:
            case 12800:
                // The cases share one label list, so 12800 alone checks the argument flag. The
                // flag is stored under the key "12800" as text. With it set, 12800 uses query type
                // 2; without it, or with no arguments, it uses 3 like the other cases.
                if (category == 12800) {
                    Bundle arguments = getArguments();
                    if (arguments != null && arguments.getBoolean(String.valueOf(12800), false)) {
                        config.queryType = 2;
                        break;
                    }
                }
                config.queryType = 3;
                break;

            case 11916:
            case 12692:
                config.queryType = 4;
                break;

            case 12086:
                config.queryType = 9;
                config.defaultStart = -6;
                config.defaultEnd = 0;
                break;

            default:
                break;
        }

        // For this version type the preset range labels are cleared and the offsets change. Unlike
        // the switch above, this applies to every category.
        if (AppConfig.getVersionType() == 8661) {
            weekLabel = "";
            oneMonthLabel = "";
            threeMonthLabel = "";
            weekOffset = -6;
            monthOffset = -15;
            quarterOffset = -30;
        }

        return config;
    }

    @Override
    public void onSetupExtra() {
        if (category == 3 || category == 4 || category == 6 || category == 7 || category == 8
                || category == 12920 || category == 12912 || category == 12914) {
            isSpecialMode = true;
        } else if (category == 2 || category == 12800 || category == 12426) {
            isCodeColumns = true;
        }
    }

    @Override
    public String formatValue(String key, String value) {
        if (category == 11916) {
            if ("1338".equals(key)) {
                if ("00".equals(value)) {
                    value = "";
                } else if ("01".equals(value)) {
                    value = "";
                } else if ("10".equals(value)) {
                    value = "";
                } else if ("11".equals(value)) {
                    value = "";
                }
                return value;
            }
        }
        return null;
    }

    @Override
    public RequestPacket applyQueryParams(RequestPacket request) {
        switch (category) {
            case 3:
            case 6:
                request.params.put("1022", TradeManager.getCurrentDate());
                request.params.put("1023", TradeManager.getCurrentDate());
                break;

            case 11908:
                request.params.put("1022", TradeManager.getCurrentDate());
                request.params.put("1023", TradeManager.getCurrentDate());
                request.params.put("1214", "1");
                break;

            case 11916:
                request.params.put("1321", "0");
                break;

            case 12086:
                request.params.put("1010", "");
                break;

            case 12426:
                request.params.put("1214", "1");
                break;

            case 12692:
            case 12696:
            case 12698:
            case 12708:
                request.params.put("2315", "2");
                break;

            case 12702:
                request.params.put("1214", "0");
                request.params.put("2315", "2");
                break;

            // With no break, 12800 also runs the 12898 lines, and "2315" is written again with the
            // same value. With the flag set, the packet ends with 2315=2 and 1011=1. Without it,
            // it ends with 2315=2, 1026=1 and 1011=1.
            case 12800:
                Bundle bundle = getArguments();
                if (bundle != null && bundle.getBoolean(String.valueOf(12800), false)) {
                    request.params.put("2315", "2");
                } else {
                    request.params.put("2315", "2");
                    request.params.put("1026", "1");
                }
                // continues with the 12898 parameters
            case 12898:
                request.params.put("1011", "1");
                request.params.put("2315", "2");
                break;

            case 12912:
                request.params.put("1214", "0");
                break;

            default:
                break;
        }
        return request;
    }

    @Override
    public int resolveCategory(int category) {
        switch (this.category) {
            case 1:
            case 3:
            case 4:
                return 11908;
            case 2:
                return 12426;
            case 6:
            case 7:
                return 11912;
            case 8:
                return 11906;
            default:
                return category;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The style is re-read on every resume, so a change made on another screen is applied when
        // returning here.
        style = AppSettings2.getInstance().styleMode;
        setViewState(style);
    }

    @Override
    public void show() {
        // Nothing is reloaded before the table view exists. After that, only the listed categories
        // reload on show; the rest keep their current rows.
        if (tableLayout == null) {
            return;
        }

        switch (category) {
            case 12086:
            case 4:
            case 3:
            case 6:
            case 7:
            case 12426:
            case 2:
                reload();
                break;
        }

    }

    @Override
    public void onAdapterCreated(InfoQueryAdapter adapter) {
        // These defaults apply to every category, and the cases below override them. For example,
        // category 3 keeps query type 4 with icons.
        adapter.showIcons = true;
        adapter.queryType = 4;

        switch (category) {
            case 8:
                adapter.queryType = 4;
                adapter.codeKey = "1090";
                break;
            case 12086:
                adapter.queryType = 4;
                adapter.showProfitColor = true;
                adapter.changeKey = "1038";
                break;
            case 12426:
            case 12800:
                Bundle arguments = getArguments();
                // Category 12426 also reads the flag under the key "12800". With the flag set, the
                // adapter gets query type 0 and no action callback, so no cancel confirmation
                // starts from the adapter.
                if (arguments != null && arguments.getBoolean(String.valueOf(12800), false)) {
                    adapter.queryType = 0;
                } else {
                    adapter.queryType = 3;
                    adapter.actionCallback = new InfoQueryAdapter.ActionCallback() {
                        @Override
                        public void onAction(TradeRecord data, String[] seq, String[] fields) {
                            // Loops over fields.length and indexes seq with the same i, so seq
                            // must be at least as long as fields. Each label is joined with an
                            // empty second text, and each value is formatted through
                            // TradeManager.formatField before it enters the dialog table.
                            int length = fields.length;
                            Hashtable<String, String> node = data.fields;
                            DialogModel dialog = DialogModel.create();
                            for (int i = 0; i < length; i++) {
                                String key = fields[i];
                                String value = node.get(key);
                                value = TradeManager.formatField(key, value);
                                dialog.add(CommonHelper.appendTwoTexts(new StringBuilder(), seq[i], ""), value);
                            }
                            showConfirmDialog(dialog.getTableList(), node);
                        }
                    };
                }
                break;
            case 2:
                adapter.queryType = 0;
                break;
        }
    }

    /**
     * Chooses the cancel request only when the user confirms. Category 12426 cancels a fund entry
     * and 12800 a bond entry. Any other category sends a revoke-all request when AppConfig allows
     * it, and a single-entry revoke otherwise. The row map node is captured by the listener and
     * passed on unchanged.
     */
    public final void showConfirmDialog(ArrayList<String[]> tableList, final Hashtable<String, String> node) {
        final BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.ifwantcancel));
        dialog.setTable(tableList);
        dialog.setPositiveButton(getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (category == 12426) {
                    withdrawalFund(node);
                } else if (category == 12800) {
                    withdrawalBond(node);
                } else if (AppConfig.isRevokeAllSupported()) {
                    revokeAllEntrust(node);
                } else {
                    revokeEntrust(node);
                }
            }
        });
        // A null listener, so cancelling just closes the dialog without sending anything.
        dialog.setNegativeButton(getString(R.string.cancel), (BaseDialog.DialogListener) null);
        dialog.showSafely(getActivity());
    }

    @Override
    public void onRowSelected(TableLayoutGroup.TableRow2 tr, int pos, String[] seq, String[] keys) {
        switch (category) {
            case 3:
            case 4:
            case 6:
            case 7:
            case 12086: {
                // Shows a read-only popup of the tapped row with an empty title and confirm text
                // and no confirm listener. Missing values are shown as empty strings, but the row
                // itself must exist at pos.
                Hashtable<String, String> firstRow = getRowData(pos);
                DialogModel dialog = DialogModel.create();
                int len = keys.length;
                for (int i = 0; i < len; i++) {
                    String key = keys[i];
                    String value = firstRow.get(key) == null ? "" : firstRow.get(key);
                    dialog.add(seq[i], value);
                }
                BaseDialog popupDialog = new BaseDialog();
                popupDialog.title = "";
                popupDialog.hasTitle = true;
                popupDialog.setTable(dialog.getTableList());
                popupDialog.confirmText = "";
                popupDialog.hasConfirm = true;
                popupDialog.confirmListener = null;
                popupDialog.showSafely(getActivity());
                break;
            }

            case 8:
                // hands the selected code back to the calling activity
                String code = (String) getRowData(pos).get("1090");
                // The result code is 2 and the extra key is "code"; the calling activity must read
                // that key. The value may be null if the row has no "1090" entry.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                intent.putExtras(bundle);
                this.getActivity().setResult(2, intent);
                this.getActivity().finish();
                break;

            case 11908:
            case 12426:
            case 12698:
            case 12800:
                // Routes to the private overload, which builds the table from the row and then
                // calls the public dialog method.
                showConfirmDialog(pos, seq, keys);
                break;
        }
    }

    private void showConfirmDialog(int pos, String[] seq, String[] keys) {
        // Unlike the detail popup, values are passed to formatField as read, without first
        // replacing null with an empty string.
        Hashtable<String, String> firstNodeValue = getRowData(pos);
        DialogModel modal = DialogModel.create();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            String value = firstNodeValue.get(key);
            modal.add(CommonHelper.appendTwoTexts(new StringBuilder(), seq[i], ""), TradeManager.formatField(key, value));
        }
        showConfirmDialog(modal.getTableList(), firstNodeValue);
    }

    private void revokeEntrust(Hashtable<String, String> firstRowValues) {
        // If the user is not logged in, nothing is sent and no message is shown.
        if (TradeManager.isLoggedIn()) {
            // Each copied value has null replaced by an empty string so the packet never carries a
            // null parameter. "1092" is always sent as "0".
            String stockcode = firstRowValues.get("1090");
            stockcode = Functions.nonNull(stockcode);
            String serialNo = firstRowValues.get("1042");
            serialNo = (serialNo == null ? "" : serialNo);
            String marketCode = firstRowValues.get("1038");
            marketCode = (marketCode == null ? "" : marketCode);

            String branchNo = firstRowValues.get("1800");
            branchNo = (branchNo == null ? "" : branchNo);
            RequestPacket requestPacket = TradeManager.createRequest("11902");
            requestPacket.params.put("1090", stockcode);
            requestPacket.params.put("1092", "0");
            requestPacket.params.put("1042", serialNo);
            requestPacket.params.put("1038", marketCode);

            requestPacket.params.put("1800", branchNo);
            DataPacket[] requestArr = new DataPacket[]{new DataPacket(requestPacket.build())};
            // Assigned before sending so that handleResponse can recognise the reply by reference.
            revokeEntrustRequest = new ValidationRequest(requestArr);
            registRequestListener(revokeEntrustRequest);
            sendRequest(revokeEntrustRequest, true);
        }

    }

    private void revokeAllEntrust(Hashtable<String, String> firstRowValues) {
        if (TradeManager.isLoggedIn()) {

            // Only the row's "1800" value is read; the rest of the confirmed row is not sent in
            // this request.
            String branchNo = firstRowValues.get("1800");
            branchNo = Functions.nonNull(branchNo);

            RequestPacket requestPacket = TradeManager.createRequest("12700");
            requestPacket.params.put("1800", branchNo);
            requestPacket.params.put("2315", "2");
            DataPacket[] requestArr = new DataPacket[]{new DataPacket(requestPacket.build())};
            revokeAllRequest = new ValidationRequest(requestArr);
            registRequestListener(revokeAllRequest);
            sendRequest(revokeAllRequest, true);
        }

    }

    /**
     * Sends request "12428" with five values copied from the row under the same keys, each null
     * replaced by an empty string. The request is stored in revokeFundRequest before it is sent so
     * its reply can be matched.
     */
    private void withdrawalFund(Hashtable<String, String> firstRowValues) {
        if (TradeManager.isLoggedIn()) {
            String fundCode = firstRowValues.get("1036");
            fundCode = Functions.nonNull(fundCode);
            String applyType = firstRowValues.get("1042");
            applyType = (applyType == null ? "" : applyType);
            String applyDate = firstRowValues.get("1021");
            applyDate = (applyDate == null ? "" : applyDate);
            String marketCode = firstRowValues.get("1019");
            marketCode = (marketCode == null ? "" : marketCode);
            String branchNo = firstRowValues.get("1800");
            branchNo = (branchNo == null ? "" : branchNo);
            RequestPacket requestPacket = TradeManager.createRequest("12428");
            requestPacket.params.put("1036", fundCode);
            requestPacket.params.put("1019", marketCode);
            requestPacket.params.put("1042", applyType);

            requestPacket.params.put("1021", applyDate);
            requestPacket.params.put("1800", branchNo);
            DataPacket[] requestArr = new DataPacket[]{new DataPacket(requestPacket.build())};
            revokeFundRequest = new ValidationRequest(requestArr);
            registRequestListener(revokeFundRequest);
            sendRequest(revokeFundRequest, true);
        }
    }

    private void withdrawalBond(Hashtable<String, String> firstRowValues) {
        if (TradeManager.isLoggedIn()) {
            // The row value read under "1036" is sent under "1417" below. The other values keep
            // their own keys, and "1026" is always "1".
            String stockCode = firstRowValues.get("1036");
            stockCode = Functions.nonNull(stockCode);
            String sellFlag = firstRowValues.get("1040");
            sellFlag = (sellFlag == null ? "" : sellFlag);
            String outQuantity = firstRowValues.get("1041");
            outQuantity = (outQuantity == null ? "" : outQuantity);
            String backAmount = firstRowValues.get("1906");
            backAmount = (backAmount == null ? "" : backAmount);

            String applyDate = firstRowValues.get("1021");
            applyDate = (applyDate == null ? "" : applyDate);
            String marketCode = firstRowValues.get("1019");
            marketCode = (marketCode == null ? "" : marketCode);
            String branchNo = firstRowValues.get("1800");
            branchNo = (branchNo == null ? "" : branchNo);

            RequestPacket requestPacket = TradeManager.createRequest("12810");
            requestPacket.params.put("1417", stockCode);
            requestPacket.params.put("1026", "1");
            requestPacket.params.put("1019", marketCode);
            requestPacket.params.put("1040", sellFlag);
            requestPacket.params.put("1041", outQuantity);
            requestPacket.params.put("1906", backAmount);
            requestPacket.params.put("1021", applyDate);
            requestPacket.params.put("1800", branchNo);
            DataPacket[] requestArr = new DataPacket[]{new DataPacket(requestPacket.build())};
            // Stored before sending, like the other cancel requests, so the shared reply branch in
            // handleResponse can pick it up.
            revokeBondRequest = new ValidationRequest(requestArr);
            registRequestListener(revokeBondRequest);
            sendRequest(revokeBondRequest, true);
        }
    }

    @Override
    public void handleResponse(Requestable request, Response baseResponse) {
        super.handleResponse(request, baseResponse);
        DataPacket response = ((ResponsePacket) baseResponse).message;
        // answers to the revoke requests sent from the confirm dialog
        if (request == revokeEntrustRequest || request == revokeAllRequest || request == revokeFundRequest || request == revokeBondRequest) {
            RequestPacket rsp = RequestPacket.parse(response.payload);
            if (rsp.isSuccess()) {
                // A non-empty text under "1208" in the first result row is shown as it is. Only
                // when that text is empty is the success message built from the "1042" value of
                // the same row, with an empty string if that value is missing.
                String errorMessage = rsp.getString(0, "1208");
                errorMessage = Functions.nonNull(errorMessage);
                if (!TextUtils.isEmpty(errorMessage)) {
                    showMessage(errorMessage);
                } else {
                    String contractId = rsp.getString(0, "1042");
                    contractId = (contractId == null ? "" : contractId);
                    String message = "\u3000\u3000" + "撤单请求提交成功。" + "合同号为：" + contractId;
                    showMessage(message);
                }
                // Refresh the current list
                reload();
            } else {
                // On failure the server message is shown and the list is not reloaded, so the
                // cancelled row stays visible.
                String message = rsp.getMessage();
                showMessage(message);
            }
        }

    }

    @Override
    public void setViewState(StyleMode style) {
        // Category 8 skips the base styling. It always shows the table and hides the
        // pull-to-refresh list, checking each view for null because it may not be built yet.
        if (category != 8) {
            super.setViewState(style);
        } else {
            if (tableLayout != null) {
                tableLayout.setVisibility(View.VISIBLE);
            }
            if (refreshListView != null) {
                refreshListView.setVisibility(View.GONE);
            }
        }
    }
}
