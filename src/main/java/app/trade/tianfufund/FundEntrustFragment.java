/*
 * Fund entrust screen for three modes held in mode (0, 1 or 2), which change labels, visible rows
 * and request type codes. Creation inflates the layout, attaches FundCodeWatcher,
 * FillCountClickListener and ConfirmClickListener, fills the account spinner from
 * TradeManager.accounts and, in modes 0 and 2, sends initRequest. Each request is kept in a field,
 * and handleResponse tells replies apart by reference against those fields. A six-character code
 * triggers codeRequest. Its reply selects the matching account and may trigger availableRequest.
 * Confirmation then leads to requestEntrust, either directly or through SuitabilityFlow, whose
 * onSuccess, onError and onTimeout callbacks land here.
 */
package app.trade.tianfufund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.AppInfo;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class FundEntrustFragment extends BaseTradeFragment implements SuitabilityFlow.TradeCallback {

    /**
     * Taken from the mark_id argument. It stays 0 when no arguments are set.
     */
    public int mode;

    public View view;

    public DropDownEditTextView accountSpinner;

    public EditText codeInput;
    public TextView nameView;
    public TableRow avaCountRow;
    public EditText avaCountInput;
    public TextView avaCountView;
    public EditText countInput;
    public TextView countView;
    public TextView canView;
    public TextView canNameView;
    public Button btnAllBack;
    public Button confirmButton;


    /**
     * Each request field is replaced on every send. Because handleResponse compares by reference,
     * only the latest request of each kind is recognised.
     */
    public ValidationRequest availableRequest;
    public ValidationRequest codeRequest;
    public ValidationRequest entrustRequest;

    public ValidationRequest initRequest;

    /**
     * Title of the confirmation dialog, from the mark_name argument.
     */
    public String markName;

    /**
     * Code from the codes argument. It is written into codeInput at creation, so the watcher runs
     * the lookup when it is six characters long.
     */
    public String presetCodes;

    /**
     * Set by FundSelectListener from account columns 0 and 1, and read by ConfirmClickListener.
     * Both are null until an item change arrives.
     */
    public String fundCode;
    public String fundName;

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        ResponsePacket resp = (ResponsePacket) response;
        DataPacket retPacket = resp.message;
        // Replies without a message packet are dropped after the base class has handled them.
        if (retPacket == null) {
            return;
        }
        RequestPacket packet = RequestPacket.parse(retPacket.data);

        // Field 1021 of the first row is matched against column 0 of each account row.
        if (request == codeRequest) {
            if (packet.isSuccess() && packet.getRowCount() > 0) {
                String code = packet.getValue(0, "1021");
                String typeCode;
                int i = 0;
                boolean hited = false;
                // 优先选中标记为 "1" 的账户
                for (int len = TradeManager.accounts.length; i < len; i++) {
                    if (TradeManager.accounts[i][0].equals(code)) {
                        typeCode = TradeManager.accounts[i][2];
                        if (typeCode != null && typeCode.equals("1")) {
                            hited = true;
                            accountSpinner.setData(accountSpinner.getDataList(), i, true);
                            break;
                        }
                        accountSpinner.setData(accountSpinner.getDataList(), i, true);
                    }
                }
                // When no match is flagged, the first matching row is selected again, replacing
                // the last one chosen above. Example: unflagged matches at rows 1 and 3 end at row
                // 1. With no match at all, the selection is left unchanged.
                if (!hited) {
                    for (i = 0; i < TradeManager.accounts.length; i++) {
                        if (TradeManager.accounts[i][0].equals(code)) {
                            accountSpinner.setData(accountSpinner.getDataList(), i, true);
                            break;
                        }
                    }
                }
                nameView.setText(packet.getValue(0, "1037"));
                // Mode 1 always asks for the available amount after a lookup. Modes 0 and 2 ask
                // only for broker id 8659, the same condition that shows avaCountRow in
                // onCreateView.
                if (mode == 1) {
                    requestAvailable();
                } else if (mode == 0 || mode == 2) {
                    if (AppInfo.getBrokerId() == 8659) {
                        requestAvailable();
                    }
                }
            }
        }
        else if (request == availableRequest) {
            // avaCountInput gets field 1462, formatted. canView shows 1462 in mode 1 and 1078 in
            // other modes, and empty text when that field is absent.
            if (packet.isSuccess() && packet.getRowCount() > 0) {
                avaCountInput.setText(Functions.formatValue(packet.getValue(0, "1462")));
                if (mode == 1) {
                    canView.setText(packet.getValue(0, "1462") != null ? packet.getValue(0, "1462") : "");
                } else {
                    canView.setText(packet.getValue(0, "1078") != null ? packet.getValue(0, "1078") : "");
                }
            }
        }
        else if (request == entrustRequest) {
            // On success the message is followed by field 1042 of the first row. On failure the
            // server message is shown.
            if (packet.isSuccess()) {
                showResultMessage("\u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u6210\u529f\u3002\u5408\u540c\u53f7\u4e3a\uff1a"
                        + packet.getValue(0, "1042"), true);
            } else {
                showMessage(packet.getMessage());
            }
        }
        else if (request == initRequest) {
            int count = packet.getRowCount();
            int d = 0;
            // 取 1415 为 "1" 的记录
            if (count > 0) {
                // Takes the first row whose 1415 is "1", or row 0 if there is none. Example:
                // values "0", "1", "1" give d = 1.
                for (int i = 0; i < count; i++) {
                    String str = packet.getValue(i, "1415");
                    if (str != null && str.equals("1")) {
                        d = i;
                        break;
                    }
                }
            }

            // The scan above runs regardless of success, but canView is written only when the
            // reply succeeded and has rows.
            if (packet.isSuccess() && packet.getRowCount() > 0) {
                canView.setText(packet.getValue(d, "1078"));
            }
        } else if (request == null) {
            if (packet.isSuccess() && packet.getRowCount() > 0) {
                avaCountInput.setText(packet.getValue(0, "1061"));
            }
        }
    }

    /**
     * Builds a 12124 request for the selected account and the current code. The type code depends
     * on mode: 34, 35 or 41 for modes 0, 1 and 2, and empty for any other mode. Account columns 0
     * and 1 fill 1021 and 1019.
     */
    public final void requestAvailable() {
        String[] selectFund = getSelectedFund();
        String code = codeInput.getText().toString();
        String typeCode = "";
        if (mode == 0) {
            typeCode = "34";
        } else if (mode == 1) {
            typeCode = "35";
        } else if (mode == 2) {
            typeCode = "41";
        }
        RequestPacket pkg = TradeManager.buildRequest("12124");
        pkg.fields.put("1026", typeCode);
        pkg.fields.put("1021", selectFund[0]);
        pkg.fields.put("1019", selectFund[1]);
        pkg.fields.put("1036", code);
        pkg.fields.put("1041", "");
        pkg.fields.put("1221", "");
        pkg.fields.put("1028", "0");
        pkg.fields.put("1906", "");
        DataPacket[] reqPackets = {new DataPacket(pkg.encode())};
        availableRequest = new ValidationRequest(reqPackets);
        registRequestListener(availableRequest);
        sendRequest(availableRequest, true);
    }

    /**
     * Sends a 12342 entrust for the selected account, code and count. The formatted mode goes into
     * 1026, and 1945 is "0" only in mode 0. Field 6225 is added only for a non-null password:
     * DialogConfirmListener passes null, and onSuccess passes the flow's string.
     */
    public final void requestEntrust(String password) {
        String[] selectFund = getSelectedFund();
        String code = codeInput.getText().toString();
        String modeCode = Functions.formatValue(String.valueOf(mode));
        String count = countInput.getText().toString();
        String tradeCurrency = mode == 0 ? "0" : "1";
        RequestPacket pkg = TradeManager.buildRequest("12342");
        pkg.fields.put("1906", "1");
        pkg.fields.put("1026", modeCode);
        pkg.fields.put("1021", selectFund[0]);
        pkg.fields.put("1019", selectFund[1]);
        pkg.fields.put("1036", code);
        pkg.fields.put("1040", count);
        pkg.fields.put("1945", tradeCurrency);

        if (password != null) {
            pkg.fields.put("6225", password);
        }
        DataPacket[] reqPackets = {new DataPacket(pkg.encode())};
        entrustRequest = new ValidationRequest(reqPackets);
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.trade_tianfufund_entrust, null, false);

        accountSpinner = view.findViewById(R.id.sp_account);

        codeInput = view.findViewById(R.id.et_code);
        nameView = view.findViewById(R.id.tv_name);
        avaCountRow = view.findViewById(R.id.tr_ava_count);
        avaCountInput = view.findViewById(R.id.et_ava_count);
        avaCountView = view.findViewById(R.id.tv_ava_count);
        countInput = view.findViewById(R.id.et_count);
        countView = view.findViewById(R.id.tv_count);
        canView = view.findViewById(R.id.tv_can);
        canNameView = view.findViewById(R.id.tv_canName);
        btnAllBack = view.findViewById(R.id.btn_allBack);
        confirmButton = view.findViewById(R.id.btn_confirm);

        // Listeners are attached before presetCodes is written below, so that write fires
        // FundCodeWatcher and, for six characters, starts the lookup.
        codeInput.addTextChangedListener(new FundCodeWatcher(this));
        btnAllBack.setOnClickListener(new FillCountClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getInt("mark_id");
            markName = bundle.getString("mark_name");
            presetCodes = bundle.getString("codes");
        }
        // Builds one spinner entry per account from columns 0 and 1. appendAndRecordSum returns
        // the next index, which is what advances the loop.
        ArrayList<String> dataList = new ArrayList<>();
        if (TradeManager.accounts != null) {
            for (int i = 0; i < TradeManager.accounts.length; ) {
                StringBuilder builder = new StringBuilder();
                CommonHelper.appendTo(TradeManager.accounts[i][0], builder, "");
                i = CommonHelper.appendAndRecordSum(builder, TradeManager.accounts[i][1], dataList, i, 1);
            }
        }
        accountSpinner.setEditable(false);
        accountSpinner.setOnItemChangeListener(new FundSelectListener(this));
        accountSpinner.setData(dataList, 0, true);
        if (!TextUtils.isEmpty(presetCodes)) {
            codeInput.setText(presetCodes);
        }
        // Modes 0 and 2 show avaCountRow only for broker id 8659 and hide the fill-all button.
        // Mode 1 always hides avaCountRow and shows the button.
        if (mode == 0) {
            if (AppInfo.getBrokerId() == 8659) {
                avaCountRow.setVisibility(View.VISIBLE);
            } else {
                avaCountRow.setVisibility(View.GONE);
            }
            countView.setText("");
            avaCountView.setText("");
            confirmButton.setText("");
            countInput.setHint("");
            canNameView.setText("");
            confirmButton.setBackgroundResource(R.drawable.btn_new_red_selector);
            btnAllBack.setVisibility(View.GONE);
        } else if (mode == 1) {
            avaCountRow.setVisibility(View.GONE);
            countView.setText("");
            confirmButton.setText("");
            canNameView.setText("");
            countInput.setHint("");
            confirmButton.setBackgroundResource(R.drawable.btn_new_blue_selector);
            btnAllBack.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            if (AppInfo.getBrokerId() == 8659) {
                avaCountRow.setVisibility(View.VISIBLE);
            } else {
                avaCountRow.setVisibility(View.GONE);
            }
            countView.setText("");
            avaCountView.setText("");
            confirmButton.setText("");
            countInput.setHint("");
            canNameView.setText("");
            confirmButton.setBackgroundResource(R.drawable.btn_new_red_selector);
            btnAllBack.setVisibility(View.GONE);
        }

        // Only modes 0 and 2 send initRequest, whose reply fills canView. Mode 1 fills canView
        // from availableRequest instead.
        if (mode == 0 || mode == 2) {
            RequestPacket pkg = TradeManager.buildRequest("11104");
            pkg.fields.put("1028", "0");
            pkg.fields.put("1234", "0");
            DataPacket[] reqPackets = {new DataPacket(pkg.encode())};
            initRequest = new ValidationRequest(reqPackets);
            registRequestListener(initRequest);
            sendRequest(initRequest, true);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to the screen, the flow advances only while it is navigating with this
        // fragment as its callback.
        if (AppInfo.isSuitabilityEnabled() && this == SuitabilityFlow.getInstance().callback &&
            SuitabilityFlow.getInstance().isNavigating) {
            SuitabilityFlow.getInstance().proceedNextStep();
        }
    }

    @Override
    public void onTimeout() {
        showMessage("\u7f51\u7edc\u6216\u63a5\u53e3\u5f02\u5e38\uff0c\u9002\u5f53\u6027\u68c0\u67e5\u4e2d\u65ad");
    }

    @Override
    public void onError(String code) {
        // The code is shown when present. Clearing the input then makes FundCodeWatcher blank the
        // dependent fields and release the flow.
        if (code != null) {
            showMessage(code);
        }
        clearCode();
    }

    @Override
    public void onSuccess(String s) {
        // The string from the flow becomes the password field of the entrust, and then the code is
        // cleared.
        requestEntrust(s);
        clearCode();
    }

    public final void clearCode() {
        codeInput.setText("");
    }

    public final String[] getSelectedFund() {
        int index = accountSpinner.getSelectedItemPosition();
        // With no accounts, three empty strings are returned so callers that index 0 and 1 still
        // work. Otherwise the row at the spinner position is returned.
        if (TradeManager.accounts.length == 0) {
            return new String[]{"", "", ""};
        }
        return TradeManager.accounts[index];
    }
}
