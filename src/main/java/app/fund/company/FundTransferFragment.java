/*
 * Runs a fund transfer order screen: the user enters a code, a quantity and a password, and the
 * fragment sends trade requests and shows the replies in its views. Every ValidationRequest it
 * sends is kept in a field, and handleResponse picks a branch by comparing the returned request
 * object against those fields. Several replies start a follow-up query, such as an info reply
 * leading to a balance query, so data reaches the screen in a chain of steps. An order starts in
 * sendOrder, may pass through SuitabilityFlow and a protocol dialog, and ends in onSuccess, which
 * sends either the submit or the entrust request. retryCount, quantity and password are shared
 * between a send and the confirm dialog that may resend it, and clearSession resets them once an
 * order has a final result.
 */
package app.fund.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import app.fund.dispatch.LofFundDialog;
import app.fund.dispatch.TradeConstants;
import app.format.AppConfig;
import app.login.listeners.BaseTradeFragment;
import app.net.protocol.BaseRequest;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.listeners.SecureKeyboardController;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fund.FundMenu;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.melnero.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SuitabilityFlow reaches the fragment through the TradeCallback methods onSuccess, onError and
 * onTimeout, so the fragment is passed to the flow as its callback when a check starts.
 */
public class FundTransferFragment extends BaseTradeFragment implements SuitabilityFlow.TradeCallback {
    public TextView allButton;
    public EditText stockCodeInput;
    public TextView primaryInfoView;
    public TextView secondaryInfoView;
    public EditText quantityInput;
    public TextView availableView;
    public TextView balanceView;
    public EditText passwordInput;
    /**
     * Each request field holds the last object sent of its kind. A new send replaces the field, so
     * a late reply to an older object matches no branch of handleResponse.
     */
    public ValidationRequest openAccountRequest;
    public ValidationRequest infoRequest;
    public ValidationRequest fundInfoRequest;
    public ValidationRequest balanceRequest;
    public ValidationRequest submitRequest;
    /**
     * Sent as the account parameter of the chained balance query (11906) and account info query
     * (12696); it starts empty.
     */
    public String secondAccountNo = "";
    public Button submitButton;
    public LofFundDialog riskDialog;
    public TableRow transferOutRow;
    public View dividerLine;
    public View rootView;
    public ImageView gotoImage;
    public SecureKeyboardController inputHelper;
    /**
     * Id of the request now in flight, or -1 when none is. handleTimeout and netException use it
     * to pick their message.
     */
    public int pendingRequestId = -1;
    public ValidationRequest entrustRequest;
    public ValidationRequest checkRequest;
    public ValidationRequest accountQueryRequest;
    public ValidationRequest accountInfoRequest;
    public MapRequest protocolRequest;
    public String fundCompanyName;
    public String fundCompanyCode;
    public String accountNo = "";
    /**
     * Filled from field 6003 of the account query reply and sent back under the same key by
     * sendEntrustRequest; clearInputs resets it.
     */
    public String entrustNo = "";
    /**
     * Copies taken by sendEntrustRequest so that the resend confirm can put the password back into
     * the cleared field.
     */
    public String quantity;
    public String password;
    /**
     * Taken from field 1115 of the fund info reply. requestFundCompany and the suitability trade
     * record both send it.
     */
    public String companyCode = "";

    // 重试标志，第一次发送1396为1，第2次对话框确定后发送1396为2
    public int retryCount = 1;
    /**
     * Created only when the broker id is 8647 and null otherwise, so the initRequest branch of
     * handleResponse can only match after that send.
     */
    public ValidationRequest initRequest = null;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.trade_fundtransfer_new, container, false);

        allButton = rootView.findViewById(R.id.tv_all);
        allButton.setOnClickListener(new TransferAllClickListener(this));

        gotoImage = rootView.findViewById(R.id.img_goto);
        gotoImage.setOnClickListener(new TransferGotoClickListener(this));
        transferOutRow = rootView.findViewById(R.id.row_transferOut);
        dividerLine = rootView.findViewById(R.id.divide_line);

        stockCodeInput = rootView.findViewById(R.id.fe_tx1);
        primaryInfoView = rootView.findViewById(R.id.fe_name2);
        secondaryInfoView = rootView.findViewById(R.id.fe_name3);
        quantityInput = rootView.findViewById(R.id.fe_tx4);
        availableView = rootView.findViewById(R.id.fe_name5);
        balanceView = rootView.findViewById(R.id.fe_tx6);
        passwordInput = rootView.findViewById(R.id.fe_tx7);

        // The balance field only displays query results, so it cannot take focus or input.
        balanceView.setFocusable(false);

        stockCodeInput.addTextChangedListener(new TransferCodeWatcher(this));

        quantityInput.addTextChangedListener(new TransferAmountWatcher(this));

        passwordInput.setOnEditorActionListener(new TransferPasswordActionListener(this));

        submitButton = rootView.findViewById(R.id.fe_btn);
        submitButton.setOnClickListener(new TransferSubmitClickListener(this));

        // For broker 8647 a query (12796, with 1026 set to 3) goes out as soon as the view is
        // built. Its reply can raise a risk warning before the user enters anything.
        if (AppConfig.getBrokerId() == 8647) {
            FundEntrustNew.returnFlag = 0;
            RequestPacket requestPacket =
                    TradeManager.createRequest(String.valueOf(12796));
            requestPacket.params.put("1026", "3");

            DataPacket dataPacket = new DataPacket(requestPacket.build());
            initRequest = new ValidationRequest(new DataPacket[]{dataPacket});
            registRequestListener(initRequest);
            sendRequest(initRequest, true);
        }

        // 自定义键盘
        disableSoftInput(stockCodeInput);
        // The secure keyboard is tied to the code field and hidden at once, so it only appears
        // through the touch and focus listeners set on the next lines.
        inputHelper = new SecureKeyboardController(getActivity(), getActivity(), stockCodeInput, null);
        inputHelper.hideKeyboard();
        stockCodeInput.setOnTouchListener(new TransferCodeTouchListener(this));
        stockCodeInput.setOnFocusChangeListener(new TransferCodeFocusListener(this));
        // The quantity field gets the same treatment, and the system keyboard stays off for both
        // fields.
        disableSoftInput(quantityInput);
        quantityInput.setOnTouchListener(new TransferAmountTouchListener(this));
        quantityInput.setOnFocusChangeListener(new OrderFocusListener(this));

        // 获取传过来的参数
        Bundle bundle = getArguments();
        // The text watcher was registered above, so setting a passed-in "outcode" runs the same
        // lookup path as typing that code.
        if (bundle != null) {
            String outCode = bundle.getString("outcode");
            if (!TextUtils.isEmpty(outCode)) {
                stockCodeInput.setText(outCode);
                stockCodeInput.setSelection(outCode.length());
            }
        }

        return rootView;
    }

    /**
     * Resets every input and result view and hides the transfer-out row. It also empties entrustNo
     * and companyCode so that the next order cannot reuse values from the last lookup. It runs
     * after a final order result, on a suitability error and when the protocol dialog is declined.
     */
    public final void clearInputs() {
        stockCodeInput.setText("");
        primaryInfoView.setText("");
        transferOutRow.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        secondaryInfoView.setText("");
        quantityInput.setText("");
        availableView.setText("");
        balanceView.setText("");
        passwordInput.setText("");
        entrustNo = "";
        companyCode = "";
    }

    /**
     * Called right after each order send so the password does not stay in the field. A resend
     * takes the password from the stored packet or from the password copy instead.
     */
    public final void clearPasswordInput() {
        passwordInput.setText("");
    }

    /**
     * Drops the quantity and password copied by sendEntrustRequest once an order has a final
     * result, and restores retryCount to the first-send value.
     */
    public final void clearSession() {
        quantity = "";
        password = "";
        retryCount = 1;
    }

    /**
     * Runs only when trading is ready. It needs fundCompanyCode from the info reply to be
     * non-empty; otherwise it shows a message and sends nothing. The 11924 packet carries
     * companyCode, and the reply arrives in the openAccountRequest branch.
     */
    public static void requestFundCompany(FundTransferFragment fragment) {
        if (TradeManager.isTradeReady()) {
            if (TextUtils.isEmpty(fragment.fundCompanyCode)) {
                fragment.showMessage("未获取到基金公司代码！");
            } else {
                RequestPacket requestPacket =
                        TradeManager.createRequest(String.valueOf(11924));
                requestPacket.params.put("1011", "0");
                requestPacket.params.put("1206", String.valueOf(0));
                requestPacket.params.put("1277", String.valueOf(1));
                requestPacket.params.put("1115", fragment.companyCode);

                DataPacket dataPacket = new DataPacket(requestPacket.build());
                fragment.openAccountRequest = new ValidationRequest(new DataPacket[]{dataPacket});
                fragment.registRequestListener(fragment.openAccountRequest);
                fragment.sendRequest(fragment.openAccountRequest, true);
            }
        }
    }

    /**
     * Stores a new look only when it is non-null and differs from the current one. A null or
     * repeated value changes nothing.
     */
    @Override
    public void changeLookFace(LookFace mLookFace) {
        if (mLookFace != null && mLookFace != this.mLookFace) {
            this.mLookFace = mLookFace;
        }
    }

    /**
     * Sends order request 11904 and records that id for the timeout handlers. The password goes
     * under both 1093 and 1092, and the random number goes under 6225 only when it is non-null.
     */
    public final void sendSubmitRequest(String randomNum) {
        if (!TradeManager.isTradeReady()) {
            return;
        }
        pendingRequestId = 11904;

        RequestPacket requestPacket =
                TradeManager.createRequest(String.valueOf(pendingRequestId));
        requestPacket.params.put("1090", accountNo);
        requestPacket.params.put("1095", quantityInput.getText().toString());
        // The first send always carries the literal 1 here. Only the resend in handleResponse
        // writes retryCount into this key.
        requestPacket.params.put("1396", "1");
        requestPacket.params.put("1515", "0");
        requestPacket.params.put("1093", passwordInput.getText().toString());
        requestPacket.params.put("1092", passwordInput.getText().toString());
        if (randomNum != null) {
            requestPacket.params.put("6225", randomNum);
        }

        DataPacket dataPacket = new DataPacket(requestPacket.build());
        submitRequest = new ValidationRequest(new DataPacket[]{dataPacket});
        // The built packet is kept in extra so the confirm dialog can resend the same parameters
        // with only 1396 changed.
        submitRequest.extra = requestPacket;
        registRequestListener(submitRequest);
        sendRequest(submitRequest, true);

        clearPasswordInput();
    }

    /**
     * Static entry point that forwards to sendEntrustRequest.
     */
    public static void sendEntrust(FundTransferFragment fragment, String randomNum) {
        fragment.sendEntrustRequest(randomNum);
    }

    /**
     * Sends order request 12866 with 1396 set to retryCount, so a resend carries the raised count.
     * Quantity and password are copied to fields before the password field is cleared, because the
     * resend path needs them again.
     */
    public final void sendEntrustRequest(String randomNum) {
        if (!TradeManager.isTradeReady()) {
            return;
        }
        pendingRequestId = 12866;

        quantity = quantityInput.getText().toString();
        password = passwordInput.getText().toString();

        RequestPacket requestPacket =
                TradeManager.createRequest(String.valueOf(pendingRequestId));
        requestPacket.params.put("6002", accountNo);
        requestPacket.params.put("6003", entrustNo);
        requestPacket.params.put("6067", quantity);
        requestPacket.params.put("1040", password);
        requestPacket.params.put("1396", String.valueOf(retryCount));
        requestPacket.params.put("2315", "2");
        if (randomNum != null) {
            requestPacket.params.put("6225", randomNum);
        }

        DataPacket dataPacket = new DataPacket(requestPacket.build());
        entrustRequest = new ValidationRequest(new DataPacket[]{dataPacket});
        entrustRequest.extra = requestPacket;
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);

        clearPasswordInput();
    }

    /**
     * Picks a branch by object identity against the request fields. The protocol JSON reply is
     * handled first and returns early; every other reply is read as a ResponsePacket and ignored
     * when it has no message.
     */
    @Override
    public void handleResponse(Requestable requestBase, Response response) {
        super.handleResponse(requestBase, response);
        if (requestBase == protocolRequest) {
            final BinaryResponse binaryResponse = (BinaryResponse) response;
            // The JSON is expected as an array whose first item holds data.fxts, and the first
            // entry of fxts must have flag_id and info. A missing key throws, the exception is
            // logged and no dialog is shown, so the order stops there.
            String data = new String(binaryResponse.bytes);
            try {
                JSONArray array = new JSONArray(data);
                JSONObject object = array.getJSONObject(0);
                JSONObject content = object.getJSONObject("data");
                JSONArray list = content.getJSONArray("fxts");
                JSONObject info = list.getJSONObject(0);
                String protocol = info.getString("flag_id");
                String message = info.getString("info");
                // 显示适当性提示信息
                BaseDialog dialog = new ProtocolBaseDialog();
                dialog.setTitle(protocol);
                dialog.message = message;

                BaseDialog.DialogListener agreeListener = new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // Agreeing starts the suitability check with the current quantity.
                        // tradeType is then set from the flag that downloadProtocolJson stored in
                        // the request's extra.
                        SuitabilityFlow.getInstance().start(
                                getActivity(), FundTransferFragment.this, quantityInput.getText().toString(), null, null, "2", "6", "0"
                        );
                        SuitabilityFlow.getInstance().tradeType = Functions.parseInt((String) requestBase.getExtra());
                    }
                };
                dialog.confirmText = "确定";
                dialog.showReadProtocol = true;
                dialog.onConfirmBtClickListener = agreeListener;

                BaseDialog.DialogListener disagreeListener = new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // Declining drops the whole order by clearing every input.
                        clearInputs();
                    }
                };
                dialog.cancelText = "取消";
                dialog.cancelBtVisible = true;
                dialog.onCancelBtClickListener = disagreeListener;

                dialog.show(getActivity());
            } catch (Exception e) {
                Functions.logException(e);
            }

            // The protocol reply is fully handled at this point, so the packet handling below is
            // skipped.
            return;
        }

        DataPacket dataPacket = ((ResponsePacket) response).message;
        if (dataPacket == null) {
            return;
        }

        // A reply has arrived. Branches that chain another query set the id again.
        pendingRequestId = -1;

        if (requestBase == initRequest) {
            // The 1863 value is stored in FundMenu.riskNotice either way. Only a value of "0"
            // shows the warning, and that dialog cannot be dismissed except through its two
            // buttons.
            if (DataPacket.checkResponse(dataPacket, getActivity())) {
                RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
                if (requestPacket.isSuccess()) {
                    String diff = requestPacket.getString(0, "1863");
                    FundMenu.riskNotice = diff;
                    if (diff != null && diff.equals("0")) {
                        String message = requestPacket.getString(0, "1208");

                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getString(R.string.warn));
                        dialog.message = message;
                        dialog.setConfirmButton(getResources().getString(R.string.confirm), new TransferRiskConfirmListener(this));
                        dialog.setCancelButton(getResources().getString(R.string.cancel), new TransferRiskCancelListener(this));
                        dialog.setCancelable(false);
                        dialog.show(getActivity());
                    }
                } else {
                    CommonHelper.showError(requestPacket, getActivity(), 0, 17, 0, 0);
                }
            }
        } else if (requestBase == infoRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (requestPacket.isSuccess() && requestPacket.getRowCount() > 0) {
                transferOutRow.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
                primaryInfoView.setText(requestPacket.getString(0, "1089"));

                secondaryInfoView.setText(requestPacket.getString(0, "1091"));

                fundCompanyCode = Functions.safeString(requestPacket.getString(0, "1115"));
            } else {
                transferOutRow.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }

            if (TradeManager.isTradeReady()) {
                pendingRequestId = 11906;

                RequestPacket request =
                        TradeManager.createRequest(String.valueOf(pendingRequestId));
                request.params.put("1090", secondAccountNo);
                request.params.put("1206", "0");
                request.params.put("1277", "1");

                DataPacket dataPkt = new DataPacket(request.build());
                balanceRequest = new ValidationRequest(new DataPacket[]{dataPkt});
                registRequestListener(balanceRequest);
                sendRequest(balanceRequest, true);
            }
        } else if (requestBase == balanceRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (requestPacket.isSuccess() && requestPacket.getRowCount() > 0) {
                balanceView.setText(requestPacket.getString(0, "1098"));
            } else {
                balanceView.setText("0");
            }
        }

        // This is a separate if chain, so a request matched above is tested again here.
        // balanceRequest also matches its second branch below, which sets the same text again.
        if (requestBase == fundInfoRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (requestPacket.isSuccess() && requestPacket.getRowCount() > 0) {
                availableView.setText(requestPacket.getString(0, "1091"));

                companyCode = Functions.safeString(requestPacket.getString(0, "1115"));
            }
        } else if (requestBase == submitRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (requestPacket.isSuccess()) {
                try {
                    String message = requestPacket.getString(0, "1208");
                    int resend = requestPacket.getInt(0, "1396");
                    // 1396为1时弹框，确定后重新提交一次
                    if (resend == 1) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getString(R.string.tishixinxi));
                        if (message == null) {
                            message = "";
                        }
                        dialog.message = message;
                        dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                // sendOrder resets the count to 1, so the first confirm resends
                                // with 2. If the reply asks again, the next confirm sends 3.
                                retryCount++;

                                // The stored packet still holds the password from the first send,
                                // even though the field was cleared.
                                RequestPacket packet = (RequestPacket) submitRequest.extra;
                                if (!TradeManager.isTradeReady()) {
                                    return;
                                }
                                pendingRequestId = 11904;

                                packet.params.put("1515", "0");
                                packet.params.put("1396", String.valueOf(retryCount));

                                DataPacket dataPacket = new DataPacket(packet.build());
                                submitRequest = new ValidationRequest(new DataPacket[]{dataPacket});
                                submitRequest.extra = packet;
                                registRequestListener(submitRequest);
                                sendRequest(submitRequest, true);

                                clearPasswordInput();
                            }
                        });
                        // Cancelling keeps the inputs and retryCount as they are. The next
                        // sendOrder resets the count to 1.
                        dialog.setCancelButton(getString(R.string.cancel), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                            }
                        });
                        dialog.show(getActivity());

                        // Returning here skips clearSession and clearInputs while the user
                        // decides.
                        return;
                    }
                } catch (Exception e) {
                }

                clearSession();
                showResultMessage(requestPacket.getString(0, "1208"), true);
            } else {
                clearSession();
                showMessage(requestPacket.getErrorMessage());
            }

            // Runs after a final success or error result, so the form starts empty for the next
            // order.
            clearInputs();
        } else if (requestBase == accountQueryRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (requestPacket.isSuccess() && requestPacket.getRowCount() > 0) {
                primaryInfoView.setText(Functions.safeString(requestPacket.getString(0, "2364")));

                String secondaryText = requestPacket.getString(0, "2363");
                secondaryInfoView.setText(secondaryText == null ? "" : secondaryText);

                String entrustText = requestPacket.getString(0, "6003");
                entrustNo = entrustText == null ? "" : entrustText;
            }

            if (TradeManager.isTradeReady()) {
                pendingRequestId = 12696;

                RequestPacket request =
                        TradeManager.createRequest(String.valueOf(pendingRequestId));
                request.params.put("6002", secondAccountNo);
                request.params.put("1206", "0");
                request.params.put("1277", "1");
                request.params.put("2315", "2");

                DataPacket dataPkt = new DataPacket(request.build());
                accountInfoRequest = new ValidationRequest(new DataPacket[]{dataPkt});
                registRequestListener(accountInfoRequest);
                sendRequest(accountInfoRequest, true);
            }
        } else if (requestBase == balanceRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (requestPacket.isSuccess() && requestPacket.getRowCount() > 0) {
                balanceView.setText(requestPacket.getString(0, "1098"));
            } else {
                balanceView.setText("0");
            }
        } else if (requestBase == accountInfoRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (requestPacket.isSuccess() && requestPacket.getRowCount() > 0) {
                balanceView.setText(requestPacket.getString(0, "1098"));
            } else {
                balanceView.setText("0");
            }
        } else if (requestBase == checkRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (requestPacket.isSuccess() && requestPacket.getRowCount() > 0) {
                availableView.setText(Functions.safeString(requestPacket.getString(0, "2363")));
            }
        } else if (requestBase == entrustRequest) {
            // Any non-null 1208 message is treated as a prompt that needs confirmation before
            // resending. A null message ends the order with the contract number. The local
            // entrustNo shadows the field, so the field keeps the value that was sent.
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (requestPacket.isSuccess()) {
                try {
                    String message = requestPacket.getString(0, "1208");
                    String entrustNo = requestPacket.getString(0, "1042");
                    entrustNo = Functions.safeString(entrustNo);
                    // 有提示信息时弹框，确定后重新提交一次
                    if (message != null) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getString(R.string.tishixinxi));
                        dialog.message = message;
                        dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                retryCount++;

                                // The field was cleared after the first send and
                                // sendEntrustRequest reads it, so the saved copy is put back
                                // first. The resend passes no random number, so 6225 is left out.
                                passwordInput.setText(password);
                                sendEntrustRequest(null);

                                clearPasswordInput();
                            }
                        });
                        dialog.setCancelButton(getString(R.string.cancel), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                            }
                        });
                        dialog.show(getActivity());
                        // Returning skips clearInputs while the confirm dialog is open.
                        return;
                    } else {
                        clearSession();
                        showResultMessage("委托请求提交成功。合同号为：" + entrustNo, true);
                    }
                } catch (Exception e) {
                }
            } else {
                clearSession();
                showMessage(requestPacket.getErrorMessage());
            }

            clearInputs();
        } else if (requestBase == openAccountRequest) {
            // A failed reply shows its error. When 1944 is "0" the user is offered account opening
            // in TipActivity, with the company code and name from the reply. Otherwise the risk
            // dialog is shown, and its confirm records the trade and starts the order.
            final RequestPacket requestPacket = RequestPacket.parse(dataPacket.payload);
            if (!requestPacket.isSuccess()) {
                showMessage(requestPacket.getErrorMessage());
            } else {
                if (requestPacket.isSuccess() && requestPacket.getRowCount() > 0) {
                    String ifOpen = requestPacket.getString(0, "1944");
                    if ("0".equals(ifOpen)) {
                        promptTrade(getResources().getString(R.string.warn),
                                "您购买的基金尚未开通基金公司账号，是否开通？", "开户",
                                getString(R.string.cancel), new BaseDialog.DialogListener() {
                                    @Override
                                    public void onListener() {
                                        fundCompanyName = Functions.safeString(requestPacket.getString(0, "1089"));
                                        String code = requestPacket.getString(0, "1115");
                                        fundCompanyCode = code == null ? "" : code;

                                        Bundle bundle = CommonHelper.createBundle("type", 6, "directopen", true);
                                        bundle.putString("fundcompanycode", fundCompanyCode);
                                        bundle.putString("fundcompanyname", fundCompanyName != null ? fundCompanyName : "");
                                        Class<?> cls = TipActivity.class;
                                        startActivity(cls, bundle);
                                    }
                                }, null, null);
                    } else {
                        // The risk dialog is created once and reused for later orders.
                        if (riskDialog == null) {
                            riskDialog = new LofFundDialog(getActivity());
                        }
                        riskDialog.showDialog(availableView.getText().toString(), quantityInput.getText().toString(), new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                SuitabilityFlow.getInstance().submitTradeRecord(
                                        quantityInput.getText().toString(),
                                        availableView.getText().toString(),
                                        "2",
                                        "6",
                                        companyCode,
                                        TradeConstants.productRiskLevel,
                                        TradeConstants.productRiskType
                                );
                                // The flag "1" becomes SuitabilityFlow's tradeType, or is carried
                                // through the protocol download when broker 8675 is in use.
                                sendOrder(FundTransferFragment.this, "1");
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Closes the loading dialog and picks a message from pendingRequestId. The two order ids
     * (11904, 12866) tell the user to check the entrust query, because the order may have been
     * accepted. The other listed ids report a network break, and every case resets the id to -1.
     * The message is posted to the UI thread with runOnUiThread.
     */
    @Override
    public void handleTimeout(Requestable requestBase) {
        getLoadingDialog().dismiss();
        switch (pendingRequestId) {
            case 11906:
                getActivity()
                        .runOnUiThread(new TransferMessageRunnable(this, "网络中断，请设置网络连接"));
                pendingRequestId = -1;
                break;
            case 11916:
                getActivity()
                        .runOnUiThread(new TransferMessageRunnable(this, "网络中断，请设置网络连接"));
                pendingRequestId = -1;
                break;
            case 11904:
                getActivity()
                        .runOnUiThread(new TransferMessageRunnable(this,
                                "请求超时，请查看委托查询，确认是否成功提交 "));
                pendingRequestId = -1;
                break;
            case 12692:
                getActivity()
                        .runOnUiThread(new TransferMessageRunnable(this, "网络中断，请设置网络连接"));
                pendingRequestId = -1;
                break;
            case 12866:
                getActivity()
                        .runOnUiThread(new TransferMessageRunnable(this,
                                "请求超时，请查看委托查询，确认是否成功提交 "));
                pendingRequestId = -1;
                break;
            case 12696:
                getActivity()
                        .runOnUiThread(new TransferMessageRunnable(this, "网络中断，请设置网络连接"));
                pendingRequestId = -1;
                break;
            default:
                pendingRequestId = -1;
                break;
        }
    }

    /**
     * Uses the same id-to-message table and reset as handleTimeout, for a network exception.
     */
    @Override
    public void netException(Requestable requestBase, Exception e) {
        getLoadingDialog().dismiss();
        switch (pendingRequestId) {
            case 11906:
                getActivity()
                        .runOnUiThread(new TransferMessageRunnable(this, "网络中断，请设置网络连接"));
                pendingRequestId = -1;
                break;
            case 11916:
                getActivity()
                        .runOnUiThread(new TransferMessageRunnable(this, "网络中断，请设置网络连接"));
                pendingRequestId = -1;
                break;
            case 11904:
                getActivity()
                        .runOnUiThread(new TransferMessageRunnable(this,
                                "请求超时，请查看委托查询，确认是否成功提交 "));
                pendingRequestId = -1;
                break;
            case 12692:
                getActivity()
                        .runOnUiThread(new TransferMessageRunnable(this, "网络中断，请设置网络连接"));
                pendingRequestId = -1;
                break;
            case 12866:
                getActivity()
                        .runOnUiThread(new TransferMessageRunnable(this,
                                "请求超时，请查看委托查询，确认是否成功提交 "));
                pendingRequestId = -1;
                break;
            case 12696:
                getActivity()
                        .runOnUiThread(new TransferMessageRunnable(this, "网络中断，请设置网络连接"));
                pendingRequestId = -1;
                break;
            default:
                pendingRequestId = -1;
                break;
        }
    }

    /**
     * Called by SuitabilityFlow when its check cannot finish; it shows a message and leaves the
     * inputs as they are.
     */
    @Override
    public void onTimeout() {
        showMessage("网络或接口异常，适当性检查中断");
    }

    /**
     * Only resultCode 2 is handled. Its intent must carry extras, and a non-null "code" is put
     * into the code field, which starts the lookup through the text watcher.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            Bundle b = data.getExtras();
            String code = b.getString("code");
            if (code != null) {
                stockCodeInput.setText(code);
                stockCodeInput.setSelection(code.length());
            }
        }
    }

    /**
     * The first back press hides the secure keyboard; only when it is already hidden does back go
     * to the base class.
     */
    @Override
    public void onBackPressed() {
        if (inputHelper != null && inputHelper.isKeyboardShowing()) {
            inputHelper.hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * When returning from a screen opened by the suitability flow, the flow continues only if this
     * fragment is its callback and it is mid-navigation. This keeps another screen's resume from
     * advancing this flow.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isSuitabilityCheckEnabled()) {
            if (this == SuitabilityFlow.getInstance().callback && SuitabilityFlow.getInstance().isNavigating) {
                // 只有当前界面是 callback 且位于导航步骤中时才继续
                SuitabilityFlow.getInstance().proceedNextStep();
            }
        }
    }

    /**
     * A null message clears the form without showing anything.
     */
    @Override
    public void onError(String message) {
        if (message != null) {
            showMessage(message);
        }
        clearInputs();
    }

    /**
     * The last step of the suitability flow. Config decides whether the entrust or submit request
     * is sent, and the flow's random number goes along as 6225.
     */
    @Override
    public void onSuccess(String randomNum) {
        if (AppConfig.useEntrustRequest()) {
            sendEntrustRequest(randomNum);
        } else {
            sendSubmitRequest(randomNum);
        }
    }

    /**
     * Sets the window to keep the soft keyboard hidden, then calls setShowSoftInputOnFocus(false)
     * by reflection so that focusing the field does not open the system keyboard. If the call
     * fails, the exception is logged and the field still works.
     */
    public final void disableSoftInput(EditText editText) {
        Window window = getActivity().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 获取焦点时不弹出系统键盘
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
            Functions.logException(e);
        }
    }

    /**
     * Routes a new order. With suitability checks on, it goes through the protocol download for
     * broker 8675 or straight into SuitabilityFlow for other brokers. With checks off, it calls
     * sendSubmitRequest directly with no random number, whatever useEntrustRequest says.
     */
    public static void sendOrder(FundTransferFragment fragment, String flag)
    {
        // A new order starts at the first-send value, also after a resend prompt was cancelled.
        fragment.retryCount = 1;
        // 判断评测功能是否启用
        if (AppConfig.isSuitabilityCheckEnabled()) {
            if (AppConfig.getBrokerId() == 8675) {
                // 下载协议JSON，弹窗确认后再进入评测流程
                downloadProtocolJson(fragment, flag);
            } else {
                SuitabilityFlow.getInstance().start(
                        fragment.getActivity(), fragment, fragment.quantityInput.getText().toString(), null, null, "2", "6", "0"
                );
                // tradeType is set after start, taken from the flag parsed as an int.
                SuitabilityFlow.getInstance().tradeType = Functions.parseInt(flag);
            }
        } else {
            // 不做评测，直接提交
            fragment.sendSubmitRequest(null);
        }
    }

    /**
     * Fetches the protocol JSON for broker 8675, with the fragment as listener. The flag is stored
     * in extra so the agree listener in handleResponse can read it back as tradeType.
     */
    public static void downloadProtocolJson(FundTransferFragment fragment, String params) {
        fragment.protocolRequest = new MapRequest();
        fragment.protocolRequest.label = "https://config.example:8411/api/downloadJsonByName/8675.json";
        fragment.protocolRequest.setListener(fragment);
        BaseRequest request = fragment.protocolRequest;
        request.extra = params;
        fragment.sendRequest(request);
    }
}
