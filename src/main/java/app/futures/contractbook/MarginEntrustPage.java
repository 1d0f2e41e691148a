/*
 * A trade table page with an entrust form above the table: code, count, shareholder spinners and a
 * submit button. loadData sends the account query. Its reply fills MarginData.items and the
 * account spinners, sets ready and asks for the table. A code query reply fills name, date and
 * spinner selections, then sends ptAccountRequest for the available count. submitTransfer builds
 * submitRequest from the form. handleResponse routes each reply by comparing the request object
 * with the stored request fields, so each field must hold the last request of its kind.
 */
package app.futures.contractbook;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.trade.args.CommonHelper;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.history.query.TradeBaseTableFragment;
import app.ui.theme.StyleMode;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;

public class MarginEntrustPage extends TradeBaseTableFragment {
    public static int instanceCounter;
    public TextView availableCountText;
    public EditText codeEdit;
    public EditText countEdit;
    public DropDownEditTextView ptShareSpinner;
    public TextView nameText;
    public DropDownEditTextView xyShareSpinner;
    public DropDownEditTextView xwSpinner;
    public Button submitButton;
    /**
     * First value of the code query reply; used to pick the matching rows in marketTable and
     * MarginData.items.
     */
    public String contractCode;
    /**
     * Sent as the code in both requests; each request is skipped while this is null or shorter
     * than 6 characters.
     */
    public String stockCode;
    public String availableCount;
    /**
     * Normalized part of the date string from the code query reply; sent as an empty string while
     * null.
     */
    public String dateValue;
    public LinearLayout ptAccountLayout;
    public LinearLayout xiweiLayout;
    /**
     * Read from the fragment arguments, defaulting to 0. It picks parameter values in requests and
     * decides whether postprocessResponse adds account fields.
     */
    public int tradeType = 0;
    /**
     * Stored so handleResponse can tell replies apart by object identity.
     */
    public ValidationRequest queryRequest;
    public ValidationRequest ptAccountRequest;
    public ValidationRequest submitRequest;
    public ValidationRequest accountQueryRequest;
    /** Set once the accounts came back and the table was asked for. */
    public boolean ready;

    /** The form sits above the table (not the card list). */
    public void setupLayout() {
        setViewState(StyleMode.NEW);
    }

    /** Shows or dismisses the loading dialog while the table is asked for again. */
    public void setLoading(boolean loading) {
        // When loading is asked for but no dialog exists, nothing is shown.
        android.app.Dialog dialog = getLoadingDialog();
        if (!loading) {
            dismissLoading();
        } else if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void prepareQuery() {
        // Guarded by rootView so the code field is only cleared after the views exist.
        if (rootView != null) {
            this.codeEdit.setText("");
        }
    }

    @Override
    public void initViews() {
        // The form layout becomes the content before setupLayout runs.
        View content = (LinearLayout) layoutInflater.inflate(R.layout.margin_col_entrust, null);
        setContentView(content);
        setupLayout();
        if (content != null) {
            ptAccountLayout = (LinearLayout) content.findViewById(R.id.ll_ptaccount);
            this.xiweiLayout = (LinearLayout) content.findViewById(R.id.ll_xiwei);
            this.ptShareSpinner = (DropDownEditTextView) content.findViewById(R.id.sp_ptgd);
            this.xyShareSpinner = (DropDownEditTextView) content.findViewById(R.id.sp_xygd);
            this.xwSpinner = (DropDownEditTextView) content.findViewById(R.id.sp_xwh);
            this.codeEdit = (EditText) content.findViewById(R.id.et_code);
            this.nameText = (TextView) content.findViewById(R.id.tv_name);
            this.countEdit = (EditText) content.findViewById(R.id.et_count);
            this.availableCountText = (TextView) content.findViewById(R.id.tv_ava_count);
            this.submitButton = (Button) content.findViewById(R.id.btn);
        }
        Bundle args = getArguments();
        if (args != null) {
            tradeType = args.getInt("", 0);
        }
        // The credit shareholder spinner is selection only. The loop advances to the index
        // appendAndRecordSum returns, so that helper must return a larger index each time or the
        // loop never ends.
        xyShareSpinner.setEditable(false);
        ArrayList<String> spinnerItems = new ArrayList<String>();
        if (TradeManager.marketTable != null) {
            for (int i = 0; i < TradeManager.marketTable.length; ) {
                StringBuilder sb = new StringBuilder();
                CommonHelper.appendMaskedText(TradeManager.marketTable[i][0], sb, "");
                i = CommonHelper.appendAndRecordSum(sb, TradeManager.marketTable[i][1], spinnerItems, i, 1);
            }
        }
        this.xyShareSpinner.setItems(spinnerItems, 0, true);
        this.xiweiLayout.setVisibility(View.GONE);
        // Ordinary shareholder entries show the formatted code and the name, with null parts as
        // empty strings. Entry i stands for MarginData.items index i, which submitTransfer relies
        // on.
        if (MarginData.items != null) {
            ArrayList<String> ptItems = new ArrayList<String>();
            int count = MarginData.items.size();
            for (int i = 0; i < count; ++i) {
                MarginData.MarginDataItem item = MarginData.items.get(i);
                String name = item.name != null ? item.name : "";
                String code = item.code != null ? item.code : "";
                String displayItem = TradeManager.formatCode(code) + " " + name;
                ptItems.add(displayItem);
            }
            this.ptShareSpinner.setItems(ptItems, 0, true);
        }
        if (!MarginData.hasItems()) {
            this.ptAccountLayout.setVisibility(View.GONE);
        }
        this.availableCountText.setText("");
        this.xiweiLayout.setVisibility(View.VISIBLE);
        this.ptAccountLayout.setVisibility(View.VISIBLE);
        // Listeners are attached last, after every view they use has been found.
        this.codeEdit.addTextChangedListener(new CodeTextWatcher(this));
        this.submitButton.setOnClickListener(new ConfirmOrderClickListener(this));
        this.ptShareSpinner.setOnItemChangeListener(new StockNameSelectListener(this));
    }

    @Override
    public void loadData() {
        // Starts the chain: the account query reply, handled in handleResponse, fills the spinners
        // and then requests the table.
        RequestPacket packet = TradeManager.newRequest("");
        DataPacket dp = new DataPacket(packet.toBytes());
        this.accountQueryRequest = new ValidationRequest(new DataPacket[]{dp});
        registRequestListener(this.accountQueryRequest);
        sendRequest(this.accountQueryRequest, true);
    }

    @Override
    public void onSetupExtra() {
        isSpecialMode = true;
    }

    @Override
    public void onTableInit(TableLayoutGroup tableGroup) {
        // Rows are four fifths of the content height with integer division, e.g. 503 / 5 = 100,
        // times 4 gives 400.
        tableGroup.setContentRowHeight(tableGroup.getContentHeight() / 5 * 4);
    }

    @Override
    public RequestPacket postprocessResponse(RequestPacket response) {
        response.params.put("", "");
        if (this.tradeType == 1) {
            response.params.put("", "");
        } else {
            response.params.put("", "");
        }
        // Only in tradeType 0 does the first MarginData item supply the account values, with null
        // fields sent as empty strings. The list must be non-empty here.
        if (MarginData.items != null && this.tradeType == 0) {
            MarginData.MarginDataItem item = MarginData.items.get(0);
            String value = item.accountId != null ? item.accountId : "";
            response.params.put("", value);
            value = item.accountNo != null ? item.accountNo : "";
            response.params.put("", value);
        }
        return response;
    }

    public void showToastForType(int type) {
        String message = "";
        switch (type) {
            case 0:
                message = "";
                break;
            case 1:
                message = "";
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The superclass sees every reply first; a packet that fails the connection check stops
        // handling.
        super.handleResponse(request, response);
        DataPacket packet = ((ResponsePacket) response).message;
        if (!DataPacket.checkConnected(packet, getActivity())) {
            return;
        }
        if (request == this.queryRequest) {
            RequestPacket resp = RequestPacket.fromPayload(packet.payload);
            if (!resp.isSuccess()) {
                CommonHelper.showToastAt(resp, getActivity(), 0, 17, 0, 0);
                return;
            }
            // A reply with no rows leaves the form unchanged.
            if (resp.getCount() > 0) {
                contractCode = resp.getString(0, "");
                String name = resp.getString(0, "");
                this.nameText.setText(name != null ? name : "");
                String dateStr = resp.getString(0, "");
                dateStr = TradeManager.extractPart(dateStr, 2);
                dateValue = TradeManager.normalizeValue(dateStr);
                if (TradeManager.marketTable != null) {
                    // Scans marketTable from the end and moves the selection to each row whose
                    // column 0 matches. It stops at the first match whose column 2 meets the
                    // check. E.g. matches at rows 1 and 3, neither passing, end on row 1; if row 3
                    // passes, it stays on 3.
                    for (int i = TradeManager.marketTable.length - 1; i >= 0; --i) {
                        if (TradeManager.marketTable[i][0].equals(contractCode)) {
                            if (TradeManager.marketTable[i][2] != null && TradeManager.marketTable[i][2].equals("")) {
                                this.xyShareSpinner.setItems(this.xyShareSpinner.getDataList(), i, true);
                                break;
                            }
                            this.xyShareSpinner.setItems(this.xyShareSpinner.getDataList(), i, true);
                        }
                    }
                }
                // Same selection rule for MarginData items; item.code must be non-null here.
                if (MarginData.items != null) {
                    for (int i = MarginData.items.size() - 1; i >= 0; --i) {
                        MarginData.MarginDataItem item = MarginData.items.get(i);
                        if (item.code.equals(contractCode)) {
                            if (item.market != null && item.market.equals("")) {
                                this.ptShareSpinner.setItems(this.ptShareSpinner.getDataList(), i, true);
                                break;
                            }
                            this.ptShareSpinner.setItems(this.ptShareSpinner.getDataList(), i, true);
                        }
                    }
                }
                // The available count is only asked for when logged in, stockCode has at least 6
                // characters and marketTable has rows.
                if (!TradeManager.isLoggedIn()) {
                    return;
                }
                if (stockCode == null || stockCode.length() < 6) {
                    return;
                }
                if (TradeManager.marketTable == null || TradeManager.marketTable.length == 0) {
                    return;
                }
                RequestPacket query = TradeManager.newRequest("");
                // Both marketTable columns come from the row selected in the credit spinner, so
                // its position must be a valid marketTable index.
                String key = TradeManager.marketTable[this.xyShareSpinner.getSelectedItemPosition()][0];
                query.params.put("", key);
                key = TradeManager.marketTable[this.xyShareSpinner.getSelectedItemPosition()][1];
                query.params.put("", key);
                String code = stockCode;
                query.params.put("", code);
                String date = dateValue != null ? dateValue : "";
                query.params.put("", date);
                if (this.tradeType == 0) {
                    query.params.put("", "");
                } else if (this.tradeType == 1) {
                    query.params.put("", "");
                }
                DataPacket dp = new DataPacket(query.toBytes());
                this.ptAccountRequest = new ValidationRequest(new DataPacket[]{dp});
                registRequestListener(this.ptAccountRequest);
                sendRequest(this.ptAccountRequest, true);
            }
        } else if (request == this.ptAccountRequest) {
            RequestPacket resp = RequestPacket.fromPayload(packet.payload);
            if (!resp.isSuccess()) {
                CommonHelper.showToastAt(resp, getActivity(), 0, 17, 0, 0);
                return;
            }
            if (resp.getCount() > 0) {
                availableCount = resp.getString(0, "");
                // The available count is shown through the builder helper, with null shown as
                // empty.
                TextView textView = this.availableCountText;
                StringBuilder sb = CommonHelper.newBuilder("");
                String text = availableCount != null ? availableCount : "";
                CommonHelper.setTextFromBuilderTwoTexts(sb, text, "", textView);
            }
        } else if (request == this.submitRequest) {
            RequestPacket resp = RequestPacket.fromPayload(packet.payload);
            if (!resp.isSuccess()) {
                showError(resp.getErrorMessage());
                return;
            }
            // On success the message is shown, then the table reloads with the loading dialog.
            if (resp.getCount() > 0) {
                String text = resp.getString(0, "");
                showMessage("" + text);
                reload();
                setLoading(true);
            }
        } else if (request == this.accountQueryRequest) {
            RequestPacket resp = RequestPacket.fromPayload(packet.payload);
            if (!resp.isSuccess()) {
                showError(resp.getErrorMessage());
                return;
            }
            int count = resp.getCount();
            // An empty result leaves MarginData.items and the spinners as they were. ready stays
            // false, so onRefresh does nothing.
            if (count == 0) {
                return;
            }
            ArrayList<MarginData.MarginDataItem> items = new ArrayList<MarginData.MarginDataItem>();
            for (int i = 0; i < count; ++i) {
                // Rows failing this check are skipped, so list indexes can differ from reply row
                // indexes.
                if (!resp.getString(i, "").equals("")) {
                    MarginData.MarginDataItem item = new MarginData.MarginDataItem();
                    resp.getString(i, "");
                    item.accountId = resp.getString(i, "");
                    item.code = resp.getString(i, "");
                    item.name = resp.getString(i, "");
                    item.subAccount = resp.getString(i, "");
                    items.add(item);
                }
            }
            // Replaces the shared list that initViews, postprocessResponse and submitTransfer
            // read.
            MarginData.items = items;
            if (items != null) {
                ArrayList<String> displayItems = new ArrayList<String>();
                ArrayList<String> subAccounts = new ArrayList<String>();
                int size = MarginData.items.size();
                for (int i = 0; i < size; ++i) {
                    MarginData.MarginDataItem item = MarginData.items.get(i);
                    String name = item.name != null ? item.name : "";
                    String code = item.code != null ? item.code : "";
                    String displayItem = TradeManager.formatCode(code) + " " + name;
                    displayItems.add(displayItem);
                    String subAccount = item.subAccount != null ? item.subAccount : "";
                    subAccounts.add(subAccount);
                }
                // The xw spinner lists each item's sub account at the same index as the
                // shareholder spinner, and the user cannot change it.
                ptShareSpinner.setItems(displayItems, 0, true);
                xwSpinner.setItems(subAccounts, 0, true);
                xwSpinner.setCanDropDown(false);
                xwSpinner.setEditable(false);
            }
            // ready is set only after a successful, non-empty account reply.
            ready = true;
            requestPage(true);
        }
    }

    @Override
    public void show() {
        super.show();
        // Each time the page is shown after its views exist, the table reloads with the loading
        // dialog.
        if (rootView != null) {
            reload();
            setLoading(true);
        }
    }

    /**
     * Resets the form and the cached reply values. stockCode goes to null, so later requests are
     * skipped until it is set again.
     */
    public static void clearFields(MarginEntrustPage page) {
        page.nameText.setText("");
        page.countEdit.setText("");
        page.availableCountText.setText("");
        page.contractCode = "";
        page.stockCode = null;
        page.availableCount = null;
        page.dateValue = null;
    }

    @Override
    public void fillRow(TableLayoutGroup.TableRow2 row, int rowIndex, String[] headers, String[] cells) {
        String code = row.code;
        // Setting the text fires the CodeTextWatcher attached in initViews.
        codeEdit.setText(code);
    }

    public void onRefresh() {
        // Before the account reply there is nothing to refresh; this reload runs without showing
        // the loading dialog.
        if (!ready) {
            return;
        }
        reload();
        setLoading(false);
    }

    /**
     * Builds the submit request from the form, with the same guards as the available count query.
     */
    public static void submitTransfer(MarginEntrustPage page) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        if (page.stockCode == null || page.stockCode.length() < 6) {
            return;
        }
        if (TradeManager.marketTable == null || TradeManager.marketTable.length == 0) {
            return;
        }
        String typeValue;
        if (page.tradeType == 0) {
            typeValue = "";
        } else if (page.tradeType == 1) {
            typeValue = "";
        } else {
            typeValue = "";
        }
        // The selected ordinary shareholder position indexes MarginData.items directly, since both
        // were filled in the same order.
        String subAccount = MarginData.items.get(page.ptShareSpinner.getSelectedItemPosition()).name;
        String xw = page.xwSpinner.getCurrentItem().trim();
        RequestPacket query = TradeManager.newRequest("");
        query.params.put("", typeValue);
        String market = TradeManager.marketTable[page.xyShareSpinner.getSelectedItemPosition()][1];
        query.params.put("", market);
        String xyGd = TradeManager.marketTable[page.xyShareSpinner.getSelectedItemPosition()][0];
        query.params.put("", xyGd);
        query.params.put("", "");
        String code = page.stockCode;
        query.params.put("", code);
        // The count is sent as typed, without checks in this method.
        String quantity = page.countEdit.getText().toString();
        query.params.put("", quantity);
        query.params.put("", subAccount);
        query.params.put("", xw);
        DataPacket dp = new DataPacket(query.toBytes());
        // Storing the request lets handleResponse recognise the reply as a submit reply.
        page.submitRequest = new ValidationRequest(new DataPacket[]{dp});
        page.registRequestListener(page.submitRequest);
        page.sendRequest(page.submitRequest, true);
    }
}
