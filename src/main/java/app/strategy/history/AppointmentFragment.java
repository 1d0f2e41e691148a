/*
 * Drives a screen for setting up, changing and cancelling a new-stock subscription appointment,
 * and for showing the account's subscription quota and the stocks the appointment covers. On
 * creation it starts a signed HTTP query for the current appointment and, when a trade session
 * exists, a trade-packet query whose reply handleResponse turns into the quota label. HTTP results
 * are handed to ResultHandler as messages with codes 0 to 3, and each code goes to one static
 * response method on the handler's thread. Those methods switch the screen between an empty set-up
 * form and a view of the existing appointment through setOrderMode. The form's text views,
 * termValidity and endDate are the state shared between the pickers, the confirmation dialog and
 * the request builders.
 */
package app.strategy.history;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings;
import app.format.AppConfig;
import app.format.DensityUtil;
import app.format.FormatUtils;
import app.format.PostJsonThread;
import app.model.state.AppState;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.strategy.callback.Callback;
import app.strategy.model.ProtocolData;
import app.trade.TradeLoginManager;
import app.login.listeners.BaseTradeFragment;
import app.codec.Base64Utils;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.CipherEngine;
import app.trade.packet.sessionkeys.CipherParams;
import app.fund.dispatch.SelectPopup;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose click handler, network callbacks and list adapter all read and write the same
 * view and appointment fields; buttons and pickers are wired to onClick in onCreateView.
 */
public class AppointmentFragment extends BaseTradeFragment implements View.OnClickListener {

    public ListView stockListView;
    /**
     * Backing list for ContentAdapter; onStockListResponse refills it from the stock-list reply,
     * and it is created empty in onCreateView before the adapter is attached.
     */
    public List<ProtocolData> stockList;
    public ContentAdapter adapter;
    /**
     * Receives the HTTP results as messages; created in onCreateView, so its messages are handled
     * on the thread that built the view.
     */
    public ResultHandler handler;
    /**
     * Label of the chosen validity period; submitAppointment maps it to a numeric code, and
     * parseAppointmentInfo sets it back from that code.
     */
    public String termValidity;
    /**
     * Kept so handleResponse can tell the quota query's reply apart from other replies reaching
     * this fragment.
     */
    public ValidationRequest request;

    public TextView maxLimitTv;
    public TextView timeRangeTv;
    public ImageView timeSelectIv;
    public TextView validityTv;
    public ImageView validitySelectIv;
    public ImageView limitHelpIv;
    public LinearLayout setOrderLayout;
    public Button setOrderBtn;
    public RelativeLayout setOrderContainer;
    public Button modifySetBtn;
    public Button cancelOrderBtn;
    public TextView tipTv0;
    public TextView tipTv;
    public ImageView tipIv;
    /**
     * Appointment end date as text in yyyy-MM-dd form, taken from the appointment reply and used
     * for the expiry check, the validity label and the stock-list query.
     */
    public String endDate;
    public View rootView;

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        // The raw reply bytes are decoded into a packet whose rows hold the quota values.
        RequestPacket packet = RequestPacket.fromBytes(((ResponsePacket) response).getMessage().data);
        if (request == this.request) {
            // A failed reply shows the server error through CommonHelper and leaves the label
            // unchanged.
            if (!packet.isSuccess()) {
                CommonHelper.showError(packet, getActivity(), 0, 17, 0, 0);
                return;
            }
            int rowCount = packet.getRowCount();
            String firstQuota = "";
            String secondQuota;
            String extraQuota;
            // With no rows, the second and extra quotas fall back to "0" and the first quota keeps
            // its initial value.
            if (rowCount > 0) {
                firstQuota = "";
                secondQuota = "0";
                extraQuota = "0";
                // Rows are told apart by the market type in field 1021
                for (int row = 0; row < rowCount; row++) {
                    String marketType = packet.getString(row, "1021", "");
                    if (!TextUtils.isEmpty(marketType)) {
                        marketType = marketType.trim();
                    }
                    // A row of type "3" supplies the first quota from field 1060 and the extra
                    // quota from field 6288; a row of type "2" supplies the second quota. If two
                    // rows share a type, the later one wins.
                    if (marketType.equals("3")) {
                        firstQuota = packet.getString(row, "1060", "0");
                        if (!TextUtils.isEmpty(firstQuota)) {
                            firstQuota = firstQuota.trim();
                        }
                        extraQuota = Functions.formatNumber(packet.getString(row, "6288", "0")).trim();
                    } else if (marketType.equals("2")) {
                        secondQuota = packet.getString(row, "1060", "0");
                        if (!TextUtils.isEmpty(secondQuota)) {
                            secondQuota = secondQuota.trim();
                        }
                    }
                }
            } else {
                secondQuota = "0";
                extraQuota = "0";
            }
            // The label always holds both quotas; the extra quota is added only when
            // AppConfig.showsExtraQuota() is true.
            String text = "" + firstQuota + "" + secondQuota + "";
            if (AppConfig.showsExtraQuota()) {
                text = text + "" + extraQuota + "";
            }
            this.maxLimitTv.setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Time-range picker: a list of choices is shown in a SelectPopup anchored at the bottom of
        // the window (gravity 80 is Gravity.BOTTOM). The background is dimmed to alpha 0.5 while
        // it is open, and the chosen item is handled by ResultTextListener.
        if (id == R.id.sel_time_iv) {
            ArrayList<String> items = new ArrayList<>();
            items.add("");
            items.add("");
            items.add("");
            items.add("");
            items.add("");
            CommonHelper.addItems(items, "", "", "", "");
            CommonHelper.addItems(items, "", "", "", "");
            CommonHelper.addItems(items, "", "", "", "");
            CommonHelper.addItems(items, "", "", "", "");
            CommonHelper.addItems(items, "", "", "", "");
            CommonHelper.addItems(items, "", "", "", "");
            CommonHelper.addItems(items, "", "", "", "");
            CommonHelper.addItems(items, "", "", "", "");
            CommonHelper.addItems(items, "", "", "", "");
            CommonHelper.addItems(items, "", "", "", "");
            items.add("");
            items.add("");
            SelectPopup selectPopup = new SelectPopup(getActivity(), items);
            if (!TextUtils.isEmpty("")) {
                selectPopup.tipsButton.setText("");
                selectPopup.tipsButton.setVisibility(View.VISIBLE);
            }
            selectPopup.dimOnShow = true;
            selectPopup.setWindowAlpha(0.5f);
            PopupAlphaResetListener dismissListener = new PopupAlphaResetListener(this, selectPopup);
            selectPopup.popupWindow.setOnDismissListener(dismissListener);
            selectPopup.listener = new ResultTextListener(this);
            selectPopup.popupWindow.showAtLocation(this.timeSelectIv, 80, 0, 0);
        } else if (id == R.id.sel_validity_iv) {
            ArrayList<String> items = new ArrayList<>();
            items.add("");
            items.add("");
            items.add("");
            items.add("");
            items.add("");
            SelectPopup selectPopup = new SelectPopup(getActivity(), items);
            if (!TextUtils.isEmpty("\u9009\u62e9\u7533\u8d2d\u6709\u6548\u671f")) {
                selectPopup.tipsButton.setText("\u9009\u62e9\u7533\u8d2d\u6709\u6548\u671f");
                selectPopup.tipsButton.setVisibility(View.VISIBLE);
            }
            selectPopup.dimOnShow = true;
            selectPopup.setWindowAlpha(0.5f);
            PopupAlphaRestoreListener dismissListener = new PopupAlphaRestoreListener(this, selectPopup);
            selectPopup.popupWindow.setOnDismissListener(dismissListener);
            selectPopup.listener = new DateRangeSelectListener(this);
            selectPopup.popupWindow.showAtLocation(this.validitySelectIv, 80, 0, 0);
        } else if (id == R.id.ed_iv) {
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.title = "\u4ec0\u4e48\u662f\u6700\u4f18\u989d\u5ea6";
            baseDialog.hasTitle = true;
            baseDialog.content = "\u5728\u5b9e\u9645\u7533\u8d2d\u5f53\u65e5\uff0c\u5c06\u6839\u636e\u65b0\u80a1\u7533\u8d2d\u4e0a\u9650\u53ca\u5e02\u503c\u914d\u552e\u989d\u5ea6\u4e24\u8005\u7684\u6700\u5c0f\u503c\uff0c\u8fdb\u884c\u7533\u8d2d\u59d4\u6258\u3002";
            baseDialog.setPositiveButton(getResources().getString(R.string.confirm), null);
            baseDialog.showSafely(getActivity());
        } else if (id == R.id.set_order_btn) {
            // The first-time set-up and the modify button both go through the same validation and
            // confirmation; only the dialog text differs.
            confirmSetOrder(false);
        } else if (id == R.id.modify_set_btn) {
            confirmSetOrder(true);
        } else if (id == R.id.cancel_order_btn) {
            // Cancel asks for confirmation first; the positive button hands control to
            // DialogConfirmListener.
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitle(getResources().getString(R.string.warn));
            baseDialog.content = "\u662f\u5426\u53d6\u6d88\u8bbe\u7f6e\u9884\u7ea6?";
            baseDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogConfirmListener(this));
            baseDialog.setNegativeButton(getResources().getString(R.string.cancel), (BaseDialog.DialogListener) null);
            baseDialog.showSafely(getActivity());
        } else if (id == R.id.tip_tv0 || id == R.id.tip_iv) {
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitle(getResources().getString(R.string.warn));
            baseDialog.content = getResources().getString(R.string.strategy_paybill_tip);
            baseDialog.setPositiveButton(getResources().getString(R.string.confirm), null);
            baseDialog.showSafely(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.strategy_paybill_layout, null);
        this.stockList = new ArrayList<>();
        this.handler = new ResultHandler(this);
        this.maxLimitTv = (TextView) this.rootView.findViewById(R.id.ed_tv);
        this.timeRangeTv = (TextView) this.rootView.findViewById(R.id.show_time_tv);
        this.timeSelectIv = (ImageView) this.rootView.findViewById(R.id.sel_time_iv);
        this.validityTv = (TextView) this.rootView.findViewById(R.id.show_validity_tv);
        this.validitySelectIv = (ImageView) this.rootView.findViewById(R.id.sel_validity_iv);
        this.limitHelpIv = (ImageView) this.rootView.findViewById(R.id.ed_iv);
        this.setOrderLayout = (LinearLayout) this.rootView.findViewById(R.id.set_order_ll);
        this.setOrderBtn = (Button) this.rootView.findViewById(R.id.set_order_btn);
        this.setOrderContainer = (RelativeLayout) this.rootView.findViewById(R.id.set_order_rl);
        this.stockListView = (ListView) this.rootView.findViewById(R.id.stock_listview);
        this.modifySetBtn = (Button) this.rootView.findViewById(R.id.modify_set_btn);
        this.cancelOrderBtn = (Button) this.rootView.findViewById(R.id.cancel_order_btn);
        this.tipTv0 = (TextView) this.rootView.findViewById(R.id.tip_tv0);
        this.tipTv = (TextView) this.rootView.findViewById(R.id.tip_tv);
        this.tipIv = (ImageView) this.rootView.findViewById(R.id.tip_iv);

        this.timeSelectIv.setOnClickListener(this);
        this.validitySelectIv.setOnClickListener(this);
        this.limitHelpIv.setOnClickListener(this);
        this.setOrderBtn.setOnClickListener(this);
        this.modifySetBtn.setOnClickListener(this);
        this.cancelOrderBtn.setOnClickListener(this);
        this.tipTv0.setOnClickListener(this);
        this.tipIv.setOnClickListener(this);

        this.tipTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.adapter = new ContentAdapter();
        this.stockListView.setAdapter(this.adapter);
        // The signature is computed over the sorted parameters after userAcct is added, so any
        // parameter added later would not be covered by the sign header.
        Map<String, String> params = DensityUtil.createParams();
        String account = TradeLoginManager.getInstance().account.accountId;
        params.put("userAcct", account);
        List<Map.Entry<String, String>> sortedParams = DensityUtil.sortParams(params);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("sign", DensityUtil.sign(sortedParams));
        // The reply reaches HistoryFirstCallback, which gets this fragment as its argument.
        DensityUtil.request("https://203.0.113.61:9443/v1/newstock/appointment?", params, headers, "GET", new HistoryFirstCallback(this));
        // The quota query is sent only with an active trade session; otherwise the quota label
        // keeps its layout text.
        if (TradeManager.isLoggedIn()) {
            // The function number depends on the trade type: 12558 when tradeType is 1, 12556
            // otherwise.
            RequestPacket packet = TradeManager.createPacket(TradeManager.tradeType == 1 ? "12558" : "12556");
            DataPacket[] packets = {new DataPacket(packet.getData())};
            this.request = new ValidationRequest(packets);
            // The listener is registered before sending so that the reply is routed back to
            // handleResponse.
            registRequestListener(this.request);
            sendRequest(this.request, true);
        }
        return this.rootView;
    }

    /**
     * Checks that both pickers hold a real choice, that is, non-empty text that differs from the
     * placeholder written by setOrderMode(true), and shows a toast for the first one missing. If
     * both are valid, it shows a confirmation table of the time range and termValidity.
     */
    public final void confirmSetOrder(boolean modify) {
        if (CommonHelper.isEmpty(this.timeRangeTv) || CommonHelper.textEquals(this.timeRangeTv, "\u8bf7\u9009\u62e9\u65f6\u95f4\u6bb5")) {
            showShortToast("\u8bf7\u9009\u62e9\u65f6\u95f4\u6bb5");
        } else if (CommonHelper.isEmpty(this.validityTv) || CommonHelper.textEquals(this.validityTv, "\u8bf7\u9009\u62e9\u7533\u8d2d\u6709\u6548\u671f")) {
            showShortToast("\u8bf7\u9009\u62e9\u7533\u8d2d\u6709\u6548\u671f");
        } else {
            BaseDialog baseDialog = new BaseDialog();
            DialogModel model = DialogModel.create();
            CommonHelper.addTableRow(this.timeRangeTv, model, "");
            model.add("", this.termValidity);
            baseDialog.setTable(model.getTableList());
            // modify only changes the dialog text; both cases confirm into the same
            // submitAppointment call, so the server receives an identical request.
            if (modify) {
                baseDialog.title = "";
                baseDialog.hasTitle = true;
                baseDialog.content = "\u662f\u5426\u4fee\u6539\u9884\u7ea6\uff1f";
            } else {
                baseDialog.title = "";
                baseDialog.hasTitle = true;
                baseDialog.content = "\u662f\u5426\u8bbe\u7f6e\u9884\u7ea6\uff1f";
            }
            baseDialog.setPositiveButton(getResources().getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    AppointmentFragment.submitAppointment(AppointmentFragment.this);
                }
            });
            baseDialog.setNegativeButton(getResources().getString(R.string.cancel), (BaseDialog.DialogListener) null);
            baseDialog.showSafely(getActivity());
        }
    }

    /**
     * true shows the empty set-up form and resets both pickers to the placeholder text that
     * confirmSetOrder rejects. false hides the form and shows the container for an existing
     * appointment.
     */
    public final void setOrderMode(boolean showSetOrder) {
        if (showSetOrder) {
            this.setOrderLayout.setVisibility(View.VISIBLE);
            this.setOrderContainer.setVisibility(View.GONE);
            this.timeRangeTv.setText("\u8bf7\u9009\u62e9\u65f6\u95f4\u6bb5");
            this.validityTv.setText("\u8bf7\u9009\u62e9\u7533\u8d2d\u6709\u6548\u671f");
            return;
        }
        this.setOrderLayout.setVisibility(View.GONE);
        this.setOrderContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Queries the stocks up to endDate, reformatted by DensityUtil.formatDate to the yyyy-MM-dd
     * pattern. The reply is posted to the handler as message 2, so onStockListResponse runs on the
     * handler's thread and not on the callback's thread.
     */
    public final void loadStockList() {
        Map<String, String> params = DensityUtil.createParams();
        String formattedEndDate = DensityUtil.formatDate(this.endDate, "yyyy-MM-dd", "");
        params.put("endDate", formattedEndDate);
        List<Map.Entry<String, String>> sortedParams = DensityUtil.sortParams(params);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("sign", DensityUtil.sign(sortedParams));
        DensityUtil.request("https://203.0.113.61:9443/v1/newstock/stocks?", params, headers, "GET", new Callback() {
            @Override
            public void deliver(String result) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = result;
                AppointmentFragment.this.handler.sendMessage(message);
            }
        });
    }

    /**
     * Sets the validity label to termValidity followed by endDate, with a colored span running
     * from the indexOf result to the end of the text. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public final void highlightValidity() {
        String text = this.termValidity + "" + this.endDate;
        int indexOf = text.indexOf("");
        int length = text.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4B7BEE)), indexOf, length, 33);
        this.validityTv.setText(spannableStringBuilder);
    }

    /**
     * Builds and posts the appointment request: account, chosen time range, numeric validity code,
     * encrypted login data and a client-info JSON. All of these are signed together and sent on a
     * PostJsonThread, whose result goes to HistoryOneCallback.
     */
    public static void submitAppointment(AppointmentFragment appointmentFragment) {
        char choice;
        byte[] encrypted = null;
        Map<String, String> params = DensityUtil.createParams();
        String account = TradeLoginManager.getInstance().account.accountId;
        params.put("userAcct", account);
        params.put("applyTimeFrame", appointmentFragment.timeRangeTv.getText().toString());
        String validityText = appointmentFragment.termValidity;
        int validity = 0;
        // Each label the switch recognizes maps to choice 0 to 4, and the chain below turns that
        // into validity 1 to 5. For example, the third label gives choice 2 and then validity 3.
        // An unrecognized label gives choice 65535, which matches no branch, so validity stays 0.
        switch (validityText) {
            case "\u4e00\u5468":
                choice = 0;
                break;
            case "\u534a\u4e2a\u6708":
                choice = 1;
                break;
            case "\u4e00\u4e2a\u6708":
                choice = 2;
                break;
            case "\u4e09\u4e2a\u6708":
                choice = 3;
                break;
            case "\u516d\u4e2a\u6708":
                choice = 4;
                break;
            default:
                choice = 65535;
                break;
        }
        if (choice == 0) {
            validity = 1;
        } else if (choice == 1) {
            validity = 2;
        } else if (choice == 2) {
            validity = 3;
        } else if (choice == 3) {
            validity = 4;
        } else if (choice == 4) {
            validity = 5;
        }
        params.put("applyTermValidity", String.valueOf(validity));
        String credentials = "";
        JSONObject extra = new JSONObject();
        JSONObject login = new JSONObject();
        // Any exception while building the login or client JSON skips the rest of this block. The
        // request is still sent, with credentials at its initial value and extra as an empty
        // object or only partly filled.
        try {
            login.put("userAcct", TradeLoginManager.getInstance().account.accountId);
            login.put("pass", TradeLoginManager.getInstance().account.password);
            login.put("acctType", TradeLoginManager.getInstance().account.accountType);
            byte[] key = Hex.decode("");
            byte[] iv = Hex.decode("");
            byte[] bytes = login.toString().getBytes();
            // The login data is encrypted with a 16-byte key before it is sent
            try {
                CipherParams cipherParams = new CipherParams();
                cipherParams.usePadding = false;
                cipherParams.mode = 1;
                CipherEngine cipherEngine = new CipherEngine();
                // A key that is null or not exactly 16 bytes throws before setKey, and the inner
                // catch then leaves encrypted null.
                if (key == null || key.length != 16) {
                    throw new Exception("key error!");
                }
                cipherParams.mode = 1;
                cipherEngine.setKey(cipherParams.keyMode, key);
                encrypted = cipherEngine.encrypt(cipherParams, iv, bytes);
            } catch (Exception e) {
            }
            credentials = Base64Utils.encode(encrypted);
            JSONObject clientInfo = new JSONObject();
            clientInfo.put("telphone", TradeLoginManager.getInstance().account.phone);
            // The OS field is the word Android joined directly to the platform release string.
            clientInfo.put("clientOs", "Android" + Build.VERSION.RELEASE);
            clientInfo.put("clientVersion", String.valueOf(AppSettings.getInstance().getVersionCode()));
            clientInfo.put("clientIp", TradeManager.getClientIp());
            extra.put("clientInfo", clientInfo);
        } catch (Exception e2) {
        }
        params.put("", credentials);
        params.put("extra", extra.toString());
        // Sorting and signing come after every parameter, including credentials and extra, has
        // been added.
        List<Map.Entry<String, String>> sortedParams = DensityUtil.sortParams(params);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("sign", DensityUtil.sign(sortedParams));
        HistoryOneCallback historyOneCallback = new HistoryOneCallback(appointmentFragment);
        new PostJsonThread("https://203.0.113.61:9443/v1/newstock/appointment", headers, sortedParams, historyOneCallback).start();
    }

    /**
     * Handles the reply to the current-appointment query: code "0" with a result object either
     * shows the existing appointment or falls back to the set-up form. A missing or non-JSON reply
     * does nothing, and any other code shows the server's error text.
     */
    public static void parseAppointmentInfo(AppointmentFragment appointmentFragment, String json) {
        String validityText = "";
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject response = new JSONObject(json);
            String code = response.optString("code", "");
            if (code.equals("0")) {
                JSONObject result = response.optJSONObject("result");
                if (result != null) {
                    appointmentFragment.endDate = result.optString("applyEndDate");
                    // With no end date on record, no appointment is treated as active.
                    if (TextUtils.isEmpty(appointmentFragment.endDate)) {
                        appointmentFragment.setOrderMode(true);
                        return;
                    }
                    // The date parses as midnight at the start of that day in the default time
                    // zone. Any moment after that midnight counts as past, so an appointment is
                    // shown as expired during its own end day.
                    Date parsedEndDate = new SimpleDateFormat("yyyy-MM-dd").parse(appointmentFragment.endDate);
                    if (new Date().getTime() > parsedEndDate.getTime()) {
                        appointmentFragment.setOrderMode(true);
                        return;
                    }
                    appointmentFragment.setOrderMode(false);
                    String timeFrame = result.optString("applyTimeFrame");
                    String termValidityCode = result.optString("applyTermValidity");
                    appointmentFragment.timeRangeTv.setText(timeFrame);
                    // Reverses the mapping in submitAppointment: codes 1 to 5 select a label, and
                    // any other code, including an unparseable one, keeps validityText at its
                    // initial value.
                    switch (FormatUtils.parseIntSafe(termValidityCode)) {
                        case 1:
                            validityText = "";
                            break;
                        case 2:
                            validityText = "";
                            break;
                        case 3:
                            validityText = "";
                            break;
                        case 4:
                            validityText = "";
                            break;
                        case 5:
                            validityText = "";
                            break;
                    }
                    // termValidity must be set before highlightValidity builds the label from it;
                    // loadStockList then uses the endDate stored above.
                    appointmentFragment.termValidity = validityText;
                    appointmentFragment.highlightValidity();
                    appointmentFragment.loadStockList();
                    return;
                }
                // A success code without a result object is treated as having no appointment.
                appointmentFragment.setOrderMode(true);
                return;
            }
            appointmentFragment.showShortToast(DensityUtil.getErrorMessage(code));
        } catch (Exception e) {
        }
    }

    /**
     * Handles the reply for message 3. Code "0" with result true shows a message, clears both
     * appointment flags in AppSettings and returns to the set-up form. Result false only shows a
     * message.
     */
    public static void onSetResponse(AppointmentFragment appointmentFragment, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject response = new JSONObject(json);
            String code = response.optString("code", "");
            if (code.equals("0")) {
                if (response.optBoolean("result")) {
                    appointmentFragment.showMessage("");
                    AppSettings.getInstance().setAppointmentSet(false);
                    AppSettings.getInstance().setAppointmentNotify(false);
                    appointmentFragment.setOrderMode(true);
                    return;
                }
                appointmentFragment.showMessage("");
                return;
            }
            appointmentFragment.showShortToast(DensityUtil.getErrorMessage(code));
        } catch (Exception e) {
        }
    }

    /**
     * Switches to the existing-appointment view first, even when the reply cannot be parsed. The
     * list is replaced only when the result array has entries, so an empty array leaves the old
     * rows showing.
     */
    public static void onStockListResponse(AppointmentFragment appointmentFragment, String json) {
        appointmentFragment.setOrderMode(false);
        try {
            JSONObject response = new JSONObject(json);
            String code = response.optString("code");
            if (code.equals("0")) {
                // getJSONArray throws when result is missing or not an array; the outer catch then
                // drops the reply.
                JSONArray result = response.getJSONArray("result");
                if (result != null && result.length() > 0) {
                    appointmentFragment.stockList.clear();
                    int i = 0;
                    while (i < result.length()) {
                        JSONObject item = result.getJSONObject(i);
                        ProtocolData protocolData = new ProtocolData();
                        item.optString("exchange", "");
                        // Reply fields go into the generic ProtocolData slots: title holds the
                        // issue start date, content the price, url the name, mode the maximum
                        // quantity and remark the code. getView reads them back in this same
                        // mapping.
                        protocolData.title = item.optString("issueBeginDate", "");
                        protocolData.content = item.optString("issuePrice", "");
                        protocolData.url = item.optString("stockName", "");
                        protocolData.mode = item.optString("subMaxQtx", "");
                        protocolData.remark = item.optString("subStockCode", "");
                        appointmentFragment.stockList.add(protocolData);
                        i++;
                    }
                    appointmentFragment.adapter.notifyDataSetChanged();
                }
            } else {
                appointmentFragment.showShortToast(DensityUtil.getErrorMessage(code));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the reply for message 1. On code "0" it records the account in AppState, raises
     * event 58, sets both appointment flags in AppSettings and reloads the stock list, which also
     * switches to the existing-appointment view.
     */
    public static void onCancelResponse(AppointmentFragment appointmentFragment, String json) {
        try {
            String code = new JSONObject(json).optString("code");
            if (code.equals("0")) {
                appointmentFragment.showShortToast("");
                AppState.userAccount = TradeLoginManager.getInstance().account.accountId;
                AppState.getInstance().notifyEvent(58);
                AppSettings.getInstance().setAppointmentSet(true);
                AppSettings.getInstance().setAppointmentNotify(true);
                appointmentFragment.loadStockList();
                return;
            }
            appointmentFragment.showShortToast(DensityUtil.getErrorMessage(code));
        } catch (Exception e) {
        }
    }

    /**
     * Sends a signed DELETE for the account's appointment; the reply goes to
     * HistoryRecordsCallback with this fragment.
     */
    public static void cancelAppointment(AppointmentFragment appointmentFragment) {
        Map<String, String> params = DensityUtil.createParams();
        String account = TradeLoginManager.getInstance().account.accountId;
        params.put("userAcct", account);
        List<Map.Entry<String, String>> sortedParams = DensityUtil.sortParams(params);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("sign", DensityUtil.sign(sortedParams));
        DensityUtil.request("https://203.0.113.61:9443/v1/newstock/appointment", params, headers, "DELETE", new HistoryRecordsCallback(appointmentFragment));
    }

    /**
     * Holds the fragment only weakly, so a pending message does not keep a destroyed fragment
     * alive. Messages that arrive after it has been collected are dropped.
     */
    public static class ResultHandler extends Handler {
        public final WeakReference<AppointmentFragment> activityRef;

        public ResultHandler(AppointmentFragment fragment) {
            this.activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            AppointmentFragment fragment = this.activityRef.get();
            if (fragment != null) {
                int what = message.what;
                // Codes 0 to 3 each map to one response method; any other code is ignored. Each
                // message object is cast to String, so senders must post a String or null.
                if (what == 0) {
                    AppointmentFragment.parseAppointmentInfo(fragment, (String) message.obj);
                } else if (what == 1) {
                    AppointmentFragment.onCancelResponse(fragment, (String) message.obj);
                } else if (what == 2) {
                    AppointmentFragment.onStockListResponse(fragment, (String) message.obj);
                } else if (what == 3) {
                    AppointmentFragment.onSetResponse(fragment, (String) message.obj);
                }
            }
        }
    }

    /**
     * Adapter that shows stockList as rows; it reads the outer fragment's list on every call, so
     * refilling the list followed by notifyDataSetChanged is enough to refresh the rows.
     */
    public class ContentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            List<ProtocolData> list = AppointmentFragment.this.stockList;
            if (list == null || list.size() <= 0) {
                return 0;
            }
            return AppointmentFragment.this.stockList.size();
        }

        @Override
        public Object getItem(int position) {
            List<ProtocolData> list = AppointmentFragment.this.stockList;
            if (list == null || list.size() <= 0) {
                return null;
            }
            return AppointmentFragment.this.stockList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(AppointmentFragment.this.getActivity()).inflate(R.layout.strategy_paybill_content_item, null);
                viewHolder.nameTv = (TextView) view.findViewById(R.id.stockname_tv);
                viewHolder.codeTv = (TextView) view.findViewById(R.id.stockcode_tv);
                viewHolder.priceTv = (TextView) view.findViewById(R.id.price_tv);
                viewHolder.upperLimitTv = (TextView) view.findViewById(R.id.upperlimit_tv);
                viewHolder.dateTv = (TextView) view.findViewById(R.id.date_tv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Odd positions get the tab background color and even ones are transparent, giving
            // striped rows. Recycled views are always recolored, because the row they came from
            // may have had the other parity.
            if (position % 2 == 1) {
                view.setBackgroundColor(AppointmentFragment.this.getResources().getColor(R.color.trade_tab_background));
            } else {
                view.setBackgroundColor(AppointmentFragment.this.getResources().getColor(R.color.transparent));
            }
            List<ProtocolData> list = AppointmentFragment.this.stockList;
            // Guards the list lookup; each text view gets the ProtocolData slot that
            // onStockListResponse filled.
            if (list != null && list.size() > 0) {
                ProtocolData protocolData = AppointmentFragment.this.stockList.get(position);
                viewHolder.nameTv.setText(protocolData.url);
                viewHolder.codeTv.setText(protocolData.remark);
                viewHolder.priceTv.setText(protocolData.content);
                viewHolder.upperLimitTv.setText(protocolData.mode);
                viewHolder.dateTv.setText(protocolData.title);
            }
            return view;
        }

        /**
         * Caches one row's five text views in the order the columns are filled in getView.
         */
        public class ViewHolder {
            public TextView nameTv;
            public TextView codeTv;
            public TextView priceTv;
            public TextView upperLimitTv;
            public TextView dateTv;
        }
    }
}
