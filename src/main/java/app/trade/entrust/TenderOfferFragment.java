/*
 * Order-entry screen for tender-offer declarations: onCreateView binds the form, reads entrustType
 * from the arguments, applies the market mode and fills the account dropdown from codeTable. Code
 * lookups, the available-quantity query and the order itself are sent as requests kept in fields,
 * and handleResponse routes every reply by comparing it by reference with those fields. A
 * successful code lookup sets stockCode and stockName, selects the matching account, and may chain
 * a name request (nameRequest, then stockNameRequest) and an available-quantity query. The confirm
 * button validates the inputs and shows a summary dialog, and only its positive button calls
 * submitOrder.
 */
package app.trade.entrust;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.PriceFormat;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.BaseTradeFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * 要约申报
 */
public class TenderOfferFragment extends BaseTradeFragment implements View.OnClickListener {

    /**
     * Defaults to 4097 and is overwritten from the arguments in onCreateView; 4097 versus any
     * other value selects hints, the dialog title and one order parameter, only 4097 triggers the
     * available-quantity query, and 4098 hides the bottom layout.
     */
    public int entrustType = 4097;
    public View rootView;
    public DropDownEditTextView accountSpinner;
    public EditText codeEdit, userCodeEdit, countEdit, purchaseCodeEdit;
    public TextView nameText, availableText, countLabel, userCodeLabel;
    public Button btnMinus, btnPlus, btnAll, btnHalf, btnThird, btnConfirm;
    public LinearLayout purchaseCodeLayout;
    public View purchaseCodeView;

    /**
     * Routing key for the screen request sent when a code lookup returns no rows; its reply is
     * read as a raw Packet, unlike every other request here.
     */
    public ScreenRequest nameRequest;
    /**
     * Each field holds the most recent request of its kind so handleResponse can match replies by
     * reference; sending a new one replaces the field, so a reply to the replaced request falls
     * through every branch.
     */
    public ValidationRequest stockNameRequest = null, orderRequest = null, availableRequest = null, codeQueryRequest = null;
    /**
     * Rows are read as column 0 compared with stockCode, column 1 used as stockName and column 2
     * as a flag; onCreateView may replace the table with a filtered one, and it is null-checked
     * wherever it is read.
     */
    public String[][] codeTable = TradeManager.accountTypes; // 类型表
    /**
     * Both are filled from lookup replies and sent with the order, and stockName also with the
     * available-quantity query; clearInputs clears neither.
     */
    public String stockName = "";
    public String stockCode = "";


    /**
     * Clears the form through clearInputs, which leaves the code field and the account selection
     * untouched.
     */
    public static void resetForm(TenderOfferFragment fragment){
        fragment.clearInputs();
    }

    /**
     * Does nothing when not logged in; otherwise it reads the fields again at submit time rather
     * than reusing the dialog's values, and the reply is handled in the orderRequest branch of
     * handleResponse.
     */
    public static void submitOrder(TenderOfferFragment fragment){
        if (TradeManager.isLoggedIn()) {
            RequestPacket requestPacket = TradeManager.createRequest("");
            requestPacket.params.put("", fragment.stockCode);
            requestPacket.params.put("", fragment.stockName);
            String price = fragment.codeEdit.getText().toString();
            requestPacket.params.put("", price);
            String count = fragment.countEdit.getText().toString();
            requestPacket.params.put("", count);
            String userCode = fragment.userCodeEdit.getText().toString();
            requestPacket.params.put("", userCode);
            // One parameter differs between entrustType 4097 and any other value.
            if (fragment.entrustType == 4097)
                requestPacket.params.put("", "");
            else
                requestPacket.params.put("", "");
            // The purchase code is added only while its row is visible, the same condition under
            // which onClick required it to be non-empty.
            if (fragment.purchaseCodeLayout.getVisibility() == View.VISIBLE) {
                String purchaseCode = fragment.purchaseCodeEdit.getText().toString();
                requestPacket.params.put("", purchaseCode);
            }
            ValidationRequest request = new ValidationRequest(new DataPacket[]{new DataPacket(requestPacket.build())});
            // Stored before sending because sendRequest is passed this field and handleResponse
            // later compares the reply against it.
            fragment.orderRequest = request;
            request.extra = requestPacket;
            fragment.registRequestListener(request);
            fragment.sendRequest(fragment.orderRequest, true);
            // After the send only the code field is emptied; count, user code and the other fields
            // keep their values.
            fragment.clearCode();
        }
    }

    public final void clearCode() {
        codeEdit.setText("");
    }

    /**
     * Resets every entry and result field except codeEdit; the account dropdown selection is not
     * touched.
     */
    public final void clearInputs(){
        userCodeEdit.setText("");
        countEdit.setText("");
        availableText.setText("");
        nameText.setText("");
        purchaseCodeEdit.setText("");
    }

    // 更改输入模式
    public final void updateInputMode(String termID) {
        // A termID matching the three format shows the purchase-code row (except under channel
        // 8661) and allows decimal user codes; one matching the two format hides that row and
        // allows digits only; any other termID changes nothing.
        if (PriceFormat.matchesThreeFormat(termID)) {
            if (AppConfig.getChannelId() == 8661) {
                purchaseCodeView.setVisibility(View.GONE);
                purchaseCodeLayout.setVisibility(View.GONE);
            } else {
                purchaseCodeView.setVisibility(View.VISIBLE);
                purchaseCodeLayout.setVisibility(View.VISIBLE);
            }
            userCodeLabel.setText("");
            userCodeEdit.setHint("");
            // Digits plus a decimal point are accepted here, while the other branch allows digits
            // only.
            userCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if (entrustType == 4097) {
                countEdit.setHint("");
            } else {
                countEdit.setHint("");
            }
        } else if (PriceFormat.matchesTwoFormat(termID)) {
            purchaseCodeView.setVisibility(View.GONE);
            purchaseCodeLayout.setVisibility(View.GONE);
            userCodeLabel.setText("");
            userCodeEdit.setHint("");
            userCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (entrustType == 4097) {
                countEdit.setHint("");
            } else {
                countEdit.setHint("");
            }
        }
    }

    // 加、减、最大申购股数
    @Override
    public void onClick(View v) {
        // Minus steps the count down by 100 and clamps at zero, e.g. 250 gives 150 and 50 gives 0;
        // an empty count is left as it is.
        if (v.getId() == R.id.btn_minus) {
            String count = countEdit.getText().toString();
            if (TextUtils.isEmpty(count))
                return;
            long num = Long.parseLong(count) - 100;
            if (num < 0)
                num = 0;
            countEdit.setText(String.valueOf(num));
            // Focus plus a selection at the text length put the cursor after the new number; each
            // button repeats this pattern.
            countEdit.requestFocus();
            countEdit.setSelection(String.valueOf(num).length());
        } else if (v.getId() == R.id.btn_plus) {
            String queryText = countEdit.getText().toString();
            if (TextUtils.isEmpty(queryText)) {
                queryText = "";
            }
            // Plus adds 100 with no upper bound, e.g. 300 gives 400.
            long num = Long.parseLong(queryText) + 100;
            countEdit.setText(String.valueOf(num));
            countEdit.requestFocus();
            countEdit.setSelection(String.valueOf(num).length());
        } else if (v.getId() == R.id.btn_all) {
            // 最大
            String num = availableText.getText().toString();
            // Max copies the available-quantity text, set by the availableRequest branch of
            // handleResponse, straight into the count.
            countEdit.requestFocus();
            if (num.isEmpty() || "".equals(num)) {
                countEdit.setText("");
                countEdit.setSelection(1);
            } else {
                countEdit.setText(num);
                countEdit.setSelection(num.length());
            }
        } else if (v.getId() == R.id.btn_half) {
            // 最大的一半
            String numStr = availableText.getText().toString();
            countEdit.requestFocus();
            if (numStr.isEmpty() || "".equals(numStr)) {
                countEdit.setText("");
                countEdit.setSelection(1);
            } else {
                // Half is truncated to a whole multiple of 100: 1250 / 2 = 625, then 625 / 100 *
                // 100 = 600.
                long num = Long.parseLong(numStr) / 2;
                num = num / 100 * 100;
                countEdit.setText(String.valueOf(num));
                countEdit.setSelection(String.valueOf(num).length());
            }
        } else if (v.getId() == R.id.btn_third) {
            // 最大的三分之一
            String numStr = availableText.getText().toString();
            countEdit.requestFocus();
            if (numStr.isEmpty() || "".equals(numStr)) {
                countEdit.setText("");
                countEdit.setSelection(1);
            } else {
                // A third is rounded down the same way: 1000 / 3 = 333, then 300.
                long num = Long.parseLong(numStr) / 3;
                num = num / 100 * 100;
                countEdit.setText(String.valueOf(num));
                countEdit.setSelection(String.valueOf(num).length());
            }
        } else if (v.getId() == R.id.btn_confirm) {
            //弹出确认框
            String price = codeEdit.getText().toString();
            // Checks run in form order and stop at the first empty field, so at most one toast is
            // shown per tap.
            if (TextUtils.isEmpty(price)) {
                showShortToast("");
                return;
            }
            String userCode = userCodeEdit.getText().toString();
            if (TextUtils.isEmpty(userCode)) {
                // The message depends on the format of stockCode; if it matches neither format no
                // toast appears, but the tap still ends here.
                if (PriceFormat.matchesThreeFormat(stockCode))
                    showShortToast("");
                else if (PriceFormat.matchesTwoFormat(stockCode))
                    showShortToast("");
                return;
            }
            String count = countEdit.getText().toString();
            if (TextUtils.isEmpty(count)) {
                if (entrustType == 4097)
                    showShortToast("");
                else
                    showShortToast("");
                return;
            }
            String purchaseCode = purchaseCodeEdit.getText().toString();
            // The purchase code is mandatory only while its row is visible, which updateInputMode
            // decides.
            if (purchaseCodeLayout.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(purchaseCode)) {
                    showShortToast("");
                    return;
                }
            }

            // Rows shown for confirmation: account, name when present, price, user code, purchase
            // code when visible, then count, with user code and count labelled from their
            // on-screen label text.
            DialogModel tableModel = DialogModel.create();

            tableModel.add("", accountSpinner.getCurrentItem());
            if (!CommonHelper.isTextEmpty(nameText))
                CommonHelper.addTextRow(nameText, tableModel, "");
            tableModel.add("", price);
            tableModel.add(userCodeLabel.getText().toString() + "", userCode);
            if (purchaseCodeLayout.getVisibility() == View.VISIBLE) {
                tableModel.add("", purchaseCode);
            }
            tableModel.add(countLabel.getText().toString() + "", count);

            BaseDialog dialog = new BaseDialog();
            StringBuilder sb = new StringBuilder();
            sb.append("");
            // The title suffix follows entrustType, 4097 versus anything else.
            sb.append(entrustType == 4097 ? "" : "");
            dialog.setTitle(sb.toString());
            dialog.setTableData(tableModel.getTableList());
            dialog.setPositiveButton(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // Only the positive button submits the order.
                    submitOrder(TenderOfferFragment.this);
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
            dialog.show(this.getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trade_tender_offer_entrust, container, false);

        // Without arguments, or without the key, entrustType stays 4097.
        Bundle bundle = getArguments();
        if (bundle != null) {
            entrustType = bundle.getInt("", 4097);
        }

        accountSpinner = (DropDownEditTextView) rootView.findViewById(R.id.sp_account);
        codeEdit = (EditText) rootView.findViewById(R.id.et_code);
        userCodeEdit = (EditText) rootView.findViewById(R.id.et_user_code);
        countEdit = (EditText) rootView.findViewById(R.id.et_number);
        countEdit.setFocusable(true);
        countEdit.setFocusableInTouchMode(true);
        purchaseCodeEdit = (EditText) rootView.findViewById(R.id.et_purchase_code);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        availableText = (TextView) rootView.findViewById(R.id.tv_ava_count);
        countLabel = (TextView) rootView.findViewById(R.id.tv_number);
        userCodeLabel = (TextView) rootView.findViewById(R.id.tv_user_code);

        btnMinus = (Button) rootView.findViewById(R.id.btn_minus);
        btnPlus = (Button) rootView.findViewById(R.id.btn_plus);
        btnAll = (Button) rootView.findViewById(R.id.btn_all);
        btnHalf = (Button) rootView.findViewById(R.id.btn_half);
        btnThird = (Button) rootView.findViewById(R.id.btn_third);
        btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        purchaseCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_purchase_code);
        purchaseCodeView = rootView.findViewById(R.id.v_purchase_code);

        // Checked after the arguments are read, so it reflects the passed type.
        if (entrustType == 4098) {
            rootView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            countLabel.setText("");
        }
        clearInputs();
        // Market modes 3 and 2 each call updateInputMode and narrow codeTable through
        // TradeManager.filterTypes; any other mode keeps the full accountTypes table and the
        // layout's own input settings.
        if (AppConfig.getMarketMode().intValue() == 3) {
            updateInputMode("");
            codeTable = TradeManager.filterTypes(new String[]{"", ""});
        } else if (AppConfig.getMarketMode().intValue() == 2) {
            updateInputMode("");
            codeTable = TradeManager.filterTypes(new String[]{"", ""});
        }
        accountSpinner.setEditable(false);
        accountSpinner.setOnItemChangeListener(new DropDownSelectListener(this));
        // Only rows whose column 0 equals one of the four listed values become entries, each built
        // as column 0, a separator and column 1; handleResponse later selects an entry by
        // searching these strings for stockName and the type label.
        ArrayList<String> list = new ArrayList<String>();
        if (codeTable != null) {
            for (int i = 0; i < codeTable.length; i++) {
                if ("".equals(codeTable[i][0]) || "".equals(codeTable[i][0]) || "".equals(codeTable[i][0]) || "".equals(codeTable[i][0])) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(codeTable[i][0]);
                    sb.append("");
                    sb.append(codeTable[i][1]);
                    list.add(sb.toString());
                }
            }
        }
        // Index 0 selects the first entry, the same index form handleResponse uses to reselect
        // one.
        accountSpinner.setDataList(list, 0, true);

        // CodeLengthWatcher and DropDownSelectListener receive this fragment; all six buttons
        // share onClick, which dispatches on view id.
        codeEdit.addTextChangedListener(new CodeLengthWatcher(this));
        btnMinus.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        btnHalf.setOnClickListener(this);
        btnThird.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        return rootView;
    }

    /**
     * 查询股票代码
     */
    public static void queryStockCode(TenderOfferFragment fragment, String code){
        // Does nothing when logged out or when code is empty; the reply is handled in the
        // codeQueryRequest branch of handleResponse.
        if (TradeManager.isLoggedIn()) {
            if (!TextUtils.isEmpty(code)) {
                RequestPacket requestPacket = TradeManager.createRequest("");
                requestPacket.params.put("", code);
                ValidationRequest request = new ValidationRequest(new DataPacket[]{new DataPacket(requestPacket.build())});
                fragment.codeQueryRequest = request;
                request.extra = requestPacket;
                fragment.registRequestListener(request);
                fragment.sendRequest(fragment.codeQueryRequest, true);
            }
        }
    }

    @Override
    public void handleResponse(Requestable requestObject, Response response) {
        // The base class handles the reply first; a null response then stops all further handling.
        super.handleResponse(requestObject, response);
        if (response == null) {
            return;
        }
        // nameRequest replies are raw Packets; all others are unwrapped as ResponsePacket below.
        if (requestObject == nameRequest) {
            Packet packet = ((Packet) response);
            // Only a payload with the same command code nameRequest was written with, and carrying
            // data, is parsed.
            if (packet.payload != null && packet.payload.code == 0x0d12 && packet.payload.data != null && packet.payload.data.length > 0) {
                PacketReader reader = new PacketReader(packet.payload.data);
                // The payload is a record count followed by records of fixed shape.
                int cnt = reader.readShort();
                for (int i = 0; i < cnt; i++) {
                    String code = reader.readString(); // 代码
                    String name = reader.readString(); // 名称
                    int type = reader.readSignedByte();
                    // These fields are read only to advance the reader to the next record; their
                    // values are unused.
                    reader.readSignedByte();
                    reader.readInt();
                    reader.readInt();
                    reader.readLong();
                    // Records with any of the listed type values, or whose code starts with the
                    // given prefix, are skipped; the first remaining record is used and the loop
                    // then breaks, so nameText stays unchanged if every record is skipped.
                    if (type == 0 || type == 5 || type == 6 || type == 7
                            || type == 8 || type == 13 || type == 17
                            || type == 19 || type == 21 || (code != null && code.startsWith("")))
                        continue;
                    nameText.setText(Functions.trimString(name));
                    // The first two characters of code are sent as the market along with the plain
                    // code; codes of two characters or fewer still set the name but send no
                    // follow-up request.
                    if (code.length() > 2) {
                        String plainCode = Functions.getPlainCode(code);
                        String market = code.substring(0, 2);
                        if (plainCode != null && TradeManager.isLoggedIn()) {
                            RequestPacket requestPacket = TradeManager.createRequest("");
                            requestPacket.params.put("", market);
                            requestPacket.params.put("", plainCode);

                            stockNameRequest = new ValidationRequest(new DataPacket[]{new DataPacket(requestPacket.build())});
                            registRequestListener(stockNameRequest);
                            // Sent with false where the other ValidationRequests pass true; its
                            // reply lands in the stockNameRequest branch.
                            sendRequest(stockNameRequest, false);
                        }
                    }
                    break;
                }
                reader.close();
            }
        } else {
            DataPacket message = ((ResponsePacket) response).message;
            // pq is parsed before the validity check, but no branch runs unless the message is
            // valid.
            boolean b = DataPacket.isValid(message, getActivity());
            RequestPacket pq = RequestPacket.parse(message.payload);
            if (b) {
                // 查询代码
                if (requestObject == codeQueryRequest) {
                    if (pq.isSuccess()) {
                        if (pq.getRowCount() > 0) {
                            // Only row 0 of a successful reply is used.
                            stockCode = Functions.trimString(pq.getString(0, ""));
                            // A code whose format matches the current market mode (three format
                            // under mode 3, two format under mode 2) is rejected: toast, code
                            // cleared, and a return before the available-quantity query.
                            if (AppConfig.getMarketMode().intValue() == 3 && PriceFormat.matchesThreeFormat(stockCode)) {
                                showShortToast("");
                                clearCode();
                                return;
                            }
                            if (AppConfig.getMarketMode().intValue() == 2 && PriceFormat.matchesTwoFormat(stockCode)) {
                                showShortToast("");
                                clearCode();
                                return;
                            }
                            if (codeTable != null) {
                                // Scans from the last row to the first, setting stockName at every
                                // row whose column 0 equals stockCode, and a flagged row stops the
                                // scan. E.g. with unflagged matches at rows 2 and 5, row 5 then
                                // row 2 are visited and row 2's name wins; if row 5 is flagged the
                                // scan stops there. With no match stockName keeps its earlier
                                // value.
                                for (int i = codeTable.length - 1; i >= 0; --i) {
                                    if (codeTable[i][0].equals(stockCode)) {
                                        if (codeTable[i][2] != null && codeTable[i][2].equals("")) {
                                            stockName = codeTable[i][1];
                                            break;
                                        } else {
                                            stockName = codeTable[i][1];
                                        }
                                    }
                                }
                            }
                            ArrayList<String> list = accountSpinner.getDataList();
                            // Selects the first dropdown entry containing both stockName and the
                            // type label for stockCode; with no such entry the selection stays.
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).contains(stockName) && list.get(j).contains(TradeManager.getTypeLabel(stockCode))) {
                                    accountSpinner.setDataList(accountSpinner.getDataList(), j, true);
                                    break;
                                }
                            }
                            String name = pq.getString(0, "");
                            nameText.setText(name == null ? "" : name);
                            // The user code is filled in from the reply for three-format codes,
                            // and for two-format codes only under channel 8661.
                            if (AppConfig.getChannelId() == 8661 && PriceFormat.matchesTwoFormat(stockCode)) {
                                String userCode = pq.getString(0, "");
                                userCodeEdit.setText(userCode != null ? userCode : "");
                            } else if (PriceFormat.matchesThreeFormat(stockCode)) {
                                String userCode = pq.getString(0, "");
                                userCodeEdit.setText(userCode != null ? userCode : "");
                            }
                        } else {
                            // With no rows, the trimmed upper-cased code is sent as a nameRequest
                            // screen request, whose reply is parsed in the first branch above.
                            String code = codeEdit.getText().toString();
                            PacketWriter writer = new PacketWriter(0x0d12);
                            writer.writeString(code.trim().toUpperCase());
                            nameRequest = new ScreenRequest(writer);
                            nameRequest.extra = code.trim();
                            registRequestListener(nameRequest);
                            sendRequest(nameRequest);
                        }
                        // 查询可用
                        if (entrustType == 4097) {
                            // Runs after both outcomes of a successful lookup but only for
                            // entrustType 4097, and uses whatever stockName currently holds, which
                            // after a no-row reply is the value left by an earlier lookup.
                            String typeName = stockName;
                            String queryCode = codeEdit.getText().toString();
                            if (TradeManager.isLoggedIn() && !TextUtils.isEmpty(queryCode) && !TextUtils.isEmpty(typeName)) {
                                RequestPacket requestPacket = TradeManager.createRequest("");
                                requestPacket.params.put("", typeName);
                                requestPacket.params.put("", queryCode);
                                requestPacket.params.put("", "");
                                requestPacket.params.put("", "");
                                ValidationRequest request = new ValidationRequest(new DataPacket[]{new DataPacket(requestPacket.build())});
                                availableRequest = request;
                                request.extra = requestPacket;
                                registRequestListener(request);
                                sendRequest(availableRequest, true);
                            }
                        }
                    } else {
                        showShortToast(pq.getMessage());
                    }
                } else if (requestObject == availableRequest) {
                    // 查可用
                    if (pq.isSuccess()) {
                        if (pq.getRowCount() > 0) {
                            // The trimmed row-0 value is replaced by a default when empty and cut
                            // at the first separator if one is present, then shown as the
                            // available quantity that the max, half and third buttons read.
                            String num = Functions.trimString(pq.getString(0, ""));
                            if (TextUtils.isEmpty(num)) {
                                num = "";
                            }
                            if (num.contains("")) {
                                num = num.substring(0, num.indexOf(""));
                            }
                            availableText.setText(num);
                        }
                    } else {
                        showShortToast(pq.getMessage());
                    }
                } else if (requestObject == orderRequest) {
                    // 委托申报
                    if (pq.isSuccess()) {
                        // Success shows a prefix plus the row-0 value; failure shows the server
                        // message.
                        promptMessage("" + pq.getString(0, ""));
                    } else {
                        promptMessage(pq.getMessage());
                    }
                } else if (requestObject == stockNameRequest) {
                    // 查询证券代码
                    if (TextUtils.isEmpty(pq.getString(0, ""))) {
                        return;
                    }
                    stockCode = pq.getString(0, "");
                    // Same reverse scan and dropdown selection as the code lookup branch, with no
                    // name, user code or available-quantity update here.
                    if (codeTable != null) {
                        for (int i = codeTable.length - 1; i >= 0; --i) {
                            if (codeTable[i][0].equals(stockCode)) {
                                if (codeTable[i][2] != null && codeTable[i][2].equals("")) {
                                    stockName = codeTable[i][1];
                                    break;
                                } else {
                                    stockName = codeTable[i][1];
                                }
                            }
                        }
                    }
                    ArrayList<String> list = accountSpinner.getDataList();
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).contains(stockName) && list.get(j).contains(TradeManager.getTypeLabel(stockCode))) {
                            accountSpinner.setDataList(accountSpinner.getDataList(), j, true);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable requestObject) {
        // A timeout of any request ends in the same short toast after the base class runs.
        super.handleTimeout(requestObject);
        showShortToast("");
    }

    @Override
    public void netException(Requestable requestObject, Exception e) {
        // Network failures for any request are handled the same way.
        super.netException(requestObject, e);
        showShortToast("");
    }

}
