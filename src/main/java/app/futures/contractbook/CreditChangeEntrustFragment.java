/*
 * Screen for changing a credit amount. onCreateView reads the type argument (handled values are 0,
 * 1 and 3), binds the rows, shows or hides them by type and broker id, and attaches
 * EntrustSubmitListener to the button. lazyLoad calls requestData, which sends one of two fetch
 * requests depending on the broker id. handleResponse tells replies apart by comparing the request
 * object with queryRequest, detailRequest and submitRequest, then writes the returned fields into
 * the edit boxes and limit fields. SubmitRequestListener sets submitRequest; its reply shows a
 * result message and calls requestData again so the boxes are refilled.
 */
package app.futures.contractbook;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import app.format.AppInfo;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.history.query.LazyLoadFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

public class CreditChangeEntrustFragment extends LazyLoadFragment {

    public TextView dqedLabel;
    public EditText edbgEdit;
    public TextView edbgLabel;
    public EditText ksqedsxEdit;
    public TextView ksqedsxLabel;
    public TableRow ksqedsxRow;
    public TextView yyedLabel;
    public EditText yyedEdit;
    public TableRow yyedRow;
    public TableRow sxckxsRow;
    public EditText sxckxsEdit;
    public EditText dqedEdit;
    public String adjustLimit;
    public EditText ptEdit;
    public TableRow ptRow;
    /**
     * Set in onCreateView from the "type" argument, default 0. Every branch here and in the
     * listeners keys off 0, 1 or 3; any other value fills no fields from the replies.
     */
    public int type;
    public EditText xyEdit;
    public TableRow xyRow;
    public Button button;

    /**
     * Read from the hosting activity's intent extras. SubmitRequestListener adds it to the submit
     * request only when it is non-null.
     */
    public String extraCode;
    /**
     * These limits are kept as strings from the detail reply. EntrustSubmitListener compares the
     * entered amount against them and skips a check when the value is null or not above zero.
     */
    public String upperLimit;
    public String lowerLimit;
    public String totalLimit;

    /**
     * Kept so handleResponse can match each reply to its request by identity; a null field never
     * matches.
     */
    public ValidationRequest queryRequest = null;
    public ValidationRequest detailRequest = null;
    public ValidationRequest submitRequest = null;

    public CreditChangeEntrustFragment() {
    }

    @Override
    public void lazyLoad() {
        requestData();
    }

    public final void requestData() {
        // Brokers 8661, 8621 and 8662 use the 12326 query with parameter 1028 set to 0. Every
        // other broker uses the 12352 request with no parameters. onCreateView shows the ksqedsx
        // row for this same group, plus 8651.
        if (AppInfo.getBrokerId() != 8661 && AppInfo.getBrokerId() != 8621 && AppInfo.getBrokerId() != 8662) {
            RequestPacket detailPacket = TradeManager.createRequest("12352");
            DataPacket[] packets = new DataPacket[]{new DataPacket(detailPacket.toBytes())};
            this.detailRequest = new ValidationRequest(packets);
            this.detailRequest.setListener(this);
            this.sendRequest(this.detailRequest, true);
        } else {
            RequestPacket queryPacket = TradeManager.createRequest("12326");
            queryPacket.params.put("1028", String.valueOf(0));
            DataPacket[] packets = new DataPacket[]{new DataPacket(queryPacket.toBytes())};
            this.queryRequest = new ValidationRequest(packets);
            this.queryRequest.setListener(this);
            this.sendRequest(this.queryRequest, true);
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // The response is cast to ResponsePacket, and replies without a message are ignored.
        DataPacket message = ((ResponsePacket) response).message;
        if (message != null) {
            RequestPacket packet = RequestPacket.parse(message.data);
            String text;
            if (request == this.queryRequest) {
                if (packet.isSuccess()) {
                    int currentType = this.type;
                    // Types 0 and 1 read different field keys from the first record into the same
                    // three boxes; any other type leaves them unchanged.
                    if (currentType != 0) {
                        if (currentType == 1) {
                            this.dqedEdit.setText(packet.getString(0, "1485", ""));
                            this.yyedEdit.setText(packet.getString(0, "1543", ""));
                            this.ksqedsxEdit.setText(packet.getString(0, "1714", ""));
                        }
                    } else {
                        this.dqedEdit.setText(packet.getString(0, "1475", ""));
                        this.yyedEdit.setText(packet.getString(0, "1542", ""));
                        this.ksqedsxEdit.setText(packet.getString(0, "1713", ""));
                    }
                } else {
                    this.showAlert(packet.getErrorMessage());
                }
            } else if (request == this.detailRequest) {
                if (packet.isSuccess()) {
                    text = "";
                    String limit;
                    switch (this.type) {
                        case 0:
                            this.xyEdit.setText(Functions.formatValue(packet.getString(0, "1238", "")));
                            // Type 0 also keeps lowerLimit and totalLimit for validation.
                            // totalLimit doubles as the ksqedsx text, and a null falls back to
                            // empty.
                            this.lowerLimit = packet.getString(0, "6236", text);
                            this.dqedEdit.setText(packet.getString(0, "1475", text));
                            this.yyedEdit.setText(packet.getString(0, "1836", text));
                            limit = packet.getString(0, "1476", text);
                            this.totalLimit = limit;
                            limit = limit != null ? limit : text;
                            this.ksqedsxEdit.setText(limit);
                            break;
                        case 1:
                            this.dqedEdit.setText(packet.getString(0, "1485", text));
                            this.yyedEdit.setText(packet.getString(0, "1835", text));
                            this.ksqedsxEdit.setText(packet.getString(0, "1486", text));
                            break;
                        case 3:
                            // Type 3 shows the pt row only when its field is non-empty. It then
                            // resets text to empty because text is reused as the default for the
                            // later reads.
                            text = packet.getString(0, "6237", text);
                            if (text.length() > 0) {
                                this.ptRow.setVisibility(View.VISIBLE);
                                this.ptEdit.setText(text);
                            }

                            text = "";
                            this.totalLimit = packet.getString(0, "1476", text);
                            this.upperLimit = packet.getString(0, "6235", text);
                            this.lowerLimit = packet.getString(0, "6236", text);
                            this.xyEdit.setText(packet.getString(0, "1238", text));
                            this.dqedEdit.setText(packet.getString(0, "1705", text));
                            // Broker 8660 shows totalLimit as the upper bound and fills the sxckxs
                            // box, matching its use of totalLimit in EntrustSubmitListener. Other
                            // brokers show upperLimit.
                            if (AppInfo.getBrokerId() == 8660) {
                                this.ksqedsxEdit.setText(this.totalLimit);
                                this.sxckxsEdit.setText(packet.getString(0, "2440", ""));
                            } else {
                                this.ksqedsxEdit.setText(this.upperLimit);
                            }
                    }
                } else {
                    this.showAlert(packet.getErrorMessage());
                }
            } else if (request == this.submitRequest) {
                if (packet.isSuccess()) {
                    text = packet.getRawString(0, "1042");
                    String result;
                    // When the reply carries an entrust number, the message is the Chinese label
                    // followed on a new line by that number. Otherwise an empty message is shown.
                    if (!TextUtils.isEmpty(text)) {
                        result = CommonHelper.concatThree("", "\n委托编号为：", text);
                    } else {
                        result = "";
                    }

                    this.showResultMessage(result, true);
                } else {
                    this.showAlert(packet.getErrorMessage());
                }

                // Runs after both success and failure, refetching the amounts that
                // SubmitRequestListener cleared when it sent the request.
                this.requestData();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // type must be set before the switch and visibility rules below read it; without arguments
        // it stays 0.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.type = arguments.getInt("type", 0);
        }

        View view = inflater.inflate(R.layout.margin_credit_change_entrust, (ViewGroup) null);
        TextView ptLabel = (TextView) view.findViewById(R.id.tv_ptzhzc);
        this.ptEdit = (EditText) view.findViewById(R.id.et_ptzhzc);
        this.ptRow = (TableRow) view.findViewById(R.id.tr_ptzhzc);
        TextView xyLabel = (TextView) view.findViewById(R.id.tv_xyzhzc);
        this.xyEdit = (EditText) view.findViewById(R.id.et_xyzhzc);
        this.xyRow = (TableRow) view.findViewById(R.id.tr_xyzhzc);
        this.dqedLabel = (TextView) view.findViewById(R.id.tv_dqed);
        this.dqedEdit = (EditText) view.findViewById(R.id.et_dqed);
        TableRow dqedRow = (TableRow) view.findViewById(R.id.tr_dqed);
        this.yyedEdit = (EditText) view.findViewById(R.id.et_yyed);
        this.yyedLabel = (TextView) view.findViewById(R.id.tv_yyed);
        this.yyedRow = (TableRow) view.findViewById(R.id.tr_yyed);
        this.sxckxsRow = (TableRow) view.findViewById(R.id.tr_sxckxs);
        this.sxckxsEdit = (EditText) view.findViewById(R.id.et_sxckxs);
        view.findViewById(R.id.tv_sxckxs);
        this.ksqedsxRow = (TableRow) view.findViewById(R.id.tr_ksqedsx);
        this.ksqedsxEdit = (EditText) view.findViewById(R.id.et_ksqedsx);
        this.ksqedsxLabel = (TextView) view.findViewById(R.id.tv_ksqedsx);
        this.edbgEdit = (EditText) view.findViewById(R.id.et_edbg);
        this.edbgLabel = (TextView) view.findViewById(R.id.tv_edbg);
        this.button = (Button) view.findViewById(R.id.btn);
        Bundle extras = this.getActivity().getIntent().getExtras();
        if (extras != null) {
            this.extraCode = extras.getString("");
        }

        switch (this.type) {
            case 0:
                this.adjustLimit = "";
                if (AppInfo.getBrokerId() == 8650) {
                    this.adjustLimit = "";
                }
                break;
            case 1:
                this.adjustLimit = "";
                break;
            case 3:
                this.adjustLimit = "";
                break;
            default:
                break;
        }

        // Both labels are built from adjustLimit, so the switch above must run first.
        TextView dqedLabel = this.dqedLabel;
        CommonHelper.setTextFromBuilderTwoTexts(CommonHelper.newBuilder(""), this.adjustLimit, "", dqedLabel);
        TextView yyedLabel = this.yyedLabel;
        CommonHelper.setTextFromBuilderTwoTexts(CommonHelper.newBuilder(""), this.adjustLimit, "", yyedLabel);
        this.edbgLabel.setText(this.adjustLimit + "");
        if (AppInfo.getBrokerId() == 8650) {
            this.edbgLabel.setText("");
            this.edbgEdit.setHint("");
        }

        // Type 3 shows the xy row, hides the yyed row, and adds the sxckxs row for broker 8660.
        // For other types, brokers 8661, 8621, 8662 and 8651 show the ksqedsx row. Broker 8626
        // with type 0 shows the xy and ksqedsx rows and hides yyed, and all remaining cases hide
        // ksqedsx.
        if (this.type == 3) {
            this.xyRow.setVisibility(View.VISIBLE);
            if (AppInfo.getBrokerId() == 8626) {
                this.ksqedsxLabel.setText("申请额度上限");
            } else {
                this.ksqedsxLabel.setText("申请总额度上限");
            }

            this.yyedRow.setVisibility(View.GONE);
            if (AppInfo.getBrokerId() == 8660) {
                this.sxckxsRow.setVisibility(View.VISIBLE);
            }
        } else if (AppInfo.getBrokerId() != 8661 && AppInfo.getBrokerId() != 8621 && AppInfo.getBrokerId() != 8662 && AppInfo.getBrokerId() != 8651) {
            if (AppInfo.getBrokerId() == 8626 && this.type == 0) {
                this.xyRow.setVisibility(View.VISIBLE);
                this.ksqedsxLabel.setText("申请额度上限");
                this.ksqedsxRow.setVisibility(View.VISIBLE);
                this.yyedRow.setVisibility(View.GONE);
            } else {
                this.ksqedsxRow.setVisibility(View.GONE);
            }
        } else {
            this.ksqedsxRow.setVisibility(View.VISIBLE);
        }

        // The listener and readiness mark come last, after every field that handleResponse and the
        // submit listeners touch is bound.
        this.button.setOnClickListener(new EntrustSubmitListener(this));
        super.markDataReady();
        return view;
    }
}
