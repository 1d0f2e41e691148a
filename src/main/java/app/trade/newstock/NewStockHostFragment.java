/*
 * Shows the new-stock list with the robot's apply form. loadData first asks for the market quotas
 * (12556, or 12558 when entrustMode is 1). Their reply starts the list through requestPage(true)
 * and stores each market's quota in quotaMarket3 or quotaMarket2. The list's paging and row clicks
 * go to PagingListener and TableRowClickListener. calcMaxAmount caps an application at the lower
 * of a stock's limit and its market's quota. The form's buttons, time field and code box get their
 * listeners in initViews.
 */
package app.trade.newstock;

import android.app.TimePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * 打新机器人申购：新股列表，点选一行填入申购表单，选定下单时间后交给机器人（18004）按时申购。
 * 各市场的申购额度（1021 为 3、2 的 1060）限定每只新股的最大可申购数量。
 */
public class NewStockHostFragment extends TradeBaseTableFragment {
    /**
     * handleResponse tells the quota reply apart from applyRequest's reply by identity, so each
     * field must hold the request that was actually sent.
     */
    public ValidationRequest quotaRequest;
    public ValidationRequest applyRequest;
    public TableLayoutGroup tableGroup;
    public EditText codeEdit;
    public TextView nameText;
    public TextView stockNameText;
    public EditText buyCountEdit;
    public TextView priceText;
    public EditText priceEdit;
    public EditText amountEdit;
    public TextView applyDateText;
    public TextView dateText;
    public TextView timeText;
    public TextView maxAmountText;
    public TimePickerDialog timePickerDialog;
    public SelfPopwindow tipPopWindow;
    public String stockCode;
    public String marketType;
    public String holderAccount;
    public String maxAmount;
    /**
     * The quota from 1060 for rows whose 1021 is "3". It stays empty until a quota reply has such
     * a row, and while it is empty calcMaxAmount returns null for that market.
     */
    public String quotaMarket3 = "";
    public String quotaMarket2 = "";
    public boolean rowSelected;

    @Override
    public int resolveCategory(int category) {
        // Ignores the category passed in: it returns 12938 in tradeMode 1 and 12924 in any other
        // mode.
        return TradeManager.tradeMode == 1 ? 12938 : 12924;
    }

    @Override
    public void initViews() {
        LinearLayout content = (LinearLayout) layoutInflater.inflate(R.layout.trade_new_robot_apply, null);
        setContentView(content);
        codeEdit = (EditText) content.findViewById(R.id.et_code);
        nameText = stockNameText = (TextView) content.findViewById(R.id.tv_name);
        buyCountEdit = (EditText) content.findViewById(R.id.et_price);
        priceText = buyCountEdit;
        priceEdit = amountEdit = (EditText) content.findViewById(R.id.et_count);
        maxAmountText = (TextView) content.findViewById(R.id.tv_ava_count);
        applyDateText = dateText = (TextView) content.findViewById(R.id.tv_date);
        timeText = (TextView) content.findViewById(R.id.tv_time);
        Button submitButton = (Button) content.findViewById(R.id.btn);
        TextView tipText = (TextView) content.findViewById(R.id.tv_tip);
        content.findViewById(R.id.tv_analyse).setOnClickListener(new AnalyseClickListener(this));
        tipText.setOnClickListener(new TipClickListener(this, tipText));
        timeText.setOnClickListener(new TimePickerClickListener(this));
        submitButton.setOnClickListener(new ConfirmOrderClickListener(this));
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing the sixth digit of a code sets stockCode; a seventh
                // character or a deletion sets it back to null.
                stockCode = s.length() == 6 ? s.toString() : null;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The base table's paging and row clicks are replaced by this page's own: the list comes in
     * one reply, and a clicked row fills the form.
     */
    @Override
    public void onAdapterCreated(InfoQueryAdapter adapter) {
        // From here on, tableGroup and tableLayout refer to the same table.
        tableGroup = tableLayout;
        tableLayout.setOnLoadingListener(new PagingListener(this));
        tableLayout.setOnTableLayoutClickListener(new TableRowClickListener(this));
    }

    @Override
    public void loadData() {
        RequestPacket packet = TradeManager.createRequest(TradeManager.entrustMode == 1 ? "12558" : "12556");
        quotaRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(quotaRequest);
        sendRequest(quotaRequest, true);
    }

    @Override
    public RequestPacket postprocessResponse(RequestPacket requestPacket) {
        // Overwrites any values these keys held, so every packet passed through leaves with them
        // blank and with 2315 fixed at "4".
        requestPacket.fields.put("1036", "");
        requestPacket.fields.put("1022", "");
        requestPacket.fields.put("1023", "");
        requestPacket.fields.put("1206", "");
        requestPacket.fields.put("1277", "");
        requestPacket.fields.put("2315", "4");
        requestPacket.fields.put("1972", "");
        return requestPacket;
    }

    @Override
    public void fillRow(TableLayoutGroup.TableRow2 rowData, int index, String[] fieldValues, String[] fieldColors) {
    }

    /**
     * The most one may apply for: the smaller of the stock's limit and the market's quota, or
     * null when either is missing or not a number.
     */
    public String calcMaxAmount(String limit, String quota) {
        // Null and empty strings are both treated as missing.
        if (limit == null || limit.equals("") || quota == null || quota.equals("")) {
            return null;
        }
        try {
            // Compares the two as numbers but returns the original string; e.g. limit "5000" with
            // quota "3000" gives "3000", and equal values give limit.
            return Double.parseDouble(limit) > Double.parseDouble(quota) ? quota : limit;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket dataPacket = ((ResponsePacket) response).message;
        // Stops here when checkConnected reports false, before either reply is parsed.
        if (!DataPacket.checkConnected(dataPacket, getActivity())) {
            return;
        }
        if (request == quotaRequest) {
            // This runs before the success check, so the list is requested even when the quota
            // reply fails.
            requestPage(true);
            RequestPacket packet = RequestPacket.parse(dataPacket.payload);
            if (!packet.isSuccess()) {
                CommonHelper.showToastAt(packet, getActivity(), 0, 17, 0, 0);
                return;
            }
            for (int row = 0; row < packet.getRowCount(); row++) {
                // Values are trimmed and default to empty. Rows of other kinds are ignored, and a
                // later row of the same kind overwrites an earlier one.
                String kind = packet.getString(row, "1021", "").trim();
                String amount = packet.getString(row, "1060", "").trim();
                if (kind.equals("3")) {
                    quotaMarket3 = amount;
                } else if (kind.equals("2")) {
                    quotaMarket2 = amount;
                }
            }
        } else if (request == applyRequest) {
            RequestPacket packet = RequestPacket.parse(dataPacket.payload);
            if (!packet.isSuccess()) {
                CommonHelper.showToastAt(packet, getActivity(), 0, 17, 0, 0);
                return;
            }
            // Shows row 0's 1208 text, or an empty message when it is absent.
            showMessage(packet.getString(0, "1208", ""));
        }
    }
}
