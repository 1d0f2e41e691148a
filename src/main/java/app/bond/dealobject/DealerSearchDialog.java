/*
 * Dialog that adds a counterparty made of a dealer, a trader and a main party, each chosen by code
 * from a dropdown, along with its names and an account type. When the view is created, it requests
 * the dealer list (lookup type 1). Once a dealer code reaches six characters, it requests traders
 * (type 3), and the type-3 reply in turn requests main parties (type 2) for the same dealer code.
 * Picking a dropdown item fills the matching name field. Confirm checks the three codes. On
 * channel 8661 it then hands a locally built record to the callback; otherwise it sends request
 * 13136 and waits for the reply in handleResponse. Two request fields, compared by identity,
 * decide which reply is which.
 */
package app.bond.dealobject;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import app.format.PriceFormat;

import app.format.AppConfig;
import app.format.DensityUtil;
import app.request.NetworkManager;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.newbond.DealerSearchLayout;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 添加交易对象
 */
public class DealerSearchDialog extends DialogFragment implements RequestListener {
    /**
     * onAdd receives a record built locally on the channel-8661 path. onDone follows a successful
     * server reply to the add request, just before the dialog is dismissed.
     */
    public interface SelectionCallback {
        void onAdd(DealObjectRecord record);

        void onDone();
    }

    public DealerSearchLayout buyerCodeLayout,
            traderCodeLayout,
            mainPartCodeLayout;
    public EditText buyerNameEdit;
    public EditText traderNameEdit;
    public EditText mainPartNameEdit;
    public DropDownEditTextView typeSpinner;

    /**
     * Optional: both paths check for null before calling it.
     */
    public SelectionCallback selectionCallback;

    public TextView cancelView, confirmView;
    /**
     * traderMap goes from trader code to trader name. mainPartMap goes from main-party code to a
     * record whose date field holds the name and whose operator field holds the 1-based
     * account-type code.
     */
    public LinkedHashMap<String, String> traderMap;
    public LinkedHashMap<String, DealObjectRecord> mainPartMap;
    /**
     * Strings of the form "name code" from the type-1 reply, used as the dealer dropdown items.
     */
    public List<String> buyerCodes;
    /**
     * The pending add request. handleResponse matches it by identity, and onDestroy clears its
     * packets.
     */
    public ValidationRequest request = null;

    public DealerSearchDialog() {
        // The style is set in the constructor so that it is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.real_name_dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, and DialogFragment sets the
        // content view inside super.onActivityCreated, so this call has to come first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // The multiplication happens before the integer division. For example, a 1080-pixel screen
        // gives 1080 * 3 / 4 = 810.
        params.width = DensityUtil.getScreenWidth() * 3 / 4;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_match_add_deal_object, container, false);
        buyerCodeLayout = (DealerSearchLayout) inflate.findViewById(R.id.edt_business_code);
        buyerCodeLayout.initView();

        buyerCodeLayout.getEdtReferrer().setBackgroundColor(DensityUtil.getColor(R.color.color_fcfcfc));
        buyerCodeLayout.getEdtReferrer().setHint("请输入交易商代码");
        buyerCodeLayout.getEdtReferrer().setTextSize(12);
        // Capping the code at six characters makes the six-length test below match a complete
        // code; longer input, including pasted text, is cut to six.
        buyerCodeLayout.getEdtReferrer().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        buyerCodeLayout.getEdtReferrer().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change that leaves six characters, so retyping the last digit
                // sends a new type-3 lookup.
                if (s.length() == 6) {
                    queryDealers(3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        buyerCodeLayout.setOnSelectItemListener(new DealerSearchLayout.ItemTextFormatter() {
            @Override
            public String formatItem(String item) {
                // Items come from the type-1 response as "name code". Everything before the last
                // space fills the name field, and the rest is returned as the code.
                int split = item.lastIndexOf(' ');
                buyerNameEdit.setText(item.substring(0, split));
                return item.substring(split + 1);
            }
        });
        buyerNameEdit = (EditText) inflate.findViewById(R.id.edt_business_name);

        // 交易员
        traderCodeLayout = (DealerSearchLayout) inflate.findViewById(R.id.edt_man_code);
        traderCodeLayout.initView();

        traderCodeLayout.getEdtReferrer().setBackgroundColor(DensityUtil.getColor(R.color.color_fcfcfc));
        traderCodeLayout.getEdtReferrer().setHint("请输入交易员代码");
        traderCodeLayout.getEdtReferrer().setTextSize(12);
        // Trader codes may be up to eight characters long, and the main-party code below has no
        // length cap.
        traderCodeLayout.getEdtReferrer().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        traderCodeLayout.setOnSelectItemListener(new DealerSearchLayout.ItemTextFormatter() {
            @Override
            public String formatItem(String item) {
                // A code that is not in traderMap yields null from get.
                traderNameEdit.setText(traderMap.get(item));
                return item;
            }
        });
        traderNameEdit = (EditText) inflate.findViewById(R.id.edt_man_name);

        // 主体
        mainPartCodeLayout = (DealerSearchLayout) inflate.findViewById(R.id.edt_main_part_code);
        mainPartCodeLayout.initView();

        mainPartCodeLayout.getEdtReferrer().setBackgroundColor(DensityUtil.getColor(R.color.color_fcfcfc));
        mainPartCodeLayout.getEdtReferrer().setHint("请输入交易主体代码");
        mainPartCodeLayout.getEdtReferrer().setTextSize(12);
        mainPartCodeLayout.setOnSelectItemListener(new DealerSearchLayout.ItemTextFormatter() {
            @Override
            public String formatItem(String item) {
                // The item is a key of mainPartMap, since the dropdown is filled from keySet.
                DealObjectRecord dole = mainPartMap.get(item);
                mainPartNameEdit.setText(dole.date);
                // The 1-based operator code becomes a 0-based spinner index: "3" selects index 2.
                typeSpinner.setSelection(typeSpinner.editText,
                        Integer.parseInt(dole.operator) - 1, true);
                return item;
            }
        });
        mainPartNameEdit = (EditText) inflate.findViewById(R.id.edt_main_part_name);
        typeSpinner = (DropDownEditTextView) inflate.findViewById(R.id.spinner_select_type);
        cancelView = (TextView) inflate.findViewById(R.id.tv_cancel);
        confirmView = (TextView) inflate.findViewById(R.id.tv_confirm);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DealerSearchDialog.this.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the three codes are checked; the name fields may be left empty.
                if (checkInput()) {
                    // On channel 8661 nothing is sent: the same payload string is parsed into a
                    // record with "0", passed to onAdd, and the dialog closes at once.
                    if (AppConfig.getChannel() == 8661) {
                        if (selectionCallback != null) {
                            DealObjectRecord ret = new DealObjectRecord();
                            ret.parseResponse(buildRequestParams(DealerSearchDialog.this), "0");
                            selectionCallback.onAdd(ret);
                        }
                        DealerSearchDialog.this.dismiss();
                    } else {
                        // 提交新增交易对象请求
                        String payLoad = buildRequestParams(DealerSearchDialog.this);
                        // When the user is not logged in, nothing is sent and the dialog stays
                        // open.
                        if (TradeManager.isLoggedIn()) {
                            RequestPacket request = TradeManager.createPacket("13136");
                            request.params.put("9030", "0");
                            request.params.put("9031", "0");
                            String token = TradeManager.getToken();
                            request.params.put("9032", token);
                            String account = TradeManager.getAccount();
                            request.params.put("9034", account);
                            // 9037 carries the packed counterparty string, together with the
                            // session token and account.
                            request.params.put("9037", payLoad);

                            DataPacket[] reqs = {new DataPacket(request.toBytes())};
                            // The request is stored in the field so that handleResponse can
                            // recognise its reply and onDestroy can clear it.
                            DealerSearchDialog.this.request = new ValidationRequest(reqs);
                            DealerSearchDialog.this.request.setListener(DealerSearchDialog.this);
                            NetworkManager.getInstance().send(DealerSearchDialog.this.request);
                        }
                    }
                }
            }
        });
        // The spinner only offers the accountTypes labels and starts at index 0.
        typeSpinner.setEditable(false);
        List<String> keys = new ArrayList<>(DealTypeTable.accountTypes.keySet());
        typeSpinner.setItems(keys, 0, true);
        buyerCodeLayout.bindAnchor(inflate.findViewById(R.id.root), confirmView);
        buyerCodeLayout.getEdtReferrer().setDropDownHeight(DensityUtil.getScreenHeight() / 3);
        traderCodeLayout.bindAnchor(inflate.findViewById(R.id.root), confirmView);
        traderCodeLayout.getEdtReferrer().setDropDownHeight(DensityUtil.getScreenHeight() / 3);
        mainPartCodeLayout.bindAnchor(inflate.findViewById(R.id.root), confirmView);
        mainPartCodeLayout.getEdtReferrer().setDropDownHeight(DensityUtil.getScreenHeight() / 3);
        // The collections are created before the first lookup is sent, so the reply has somewhere
        // to store its rows.
        buyerCodes = new ArrayList<>();
        mainPartMap = new LinkedHashMap<>();
        traderMap = new LinkedHashMap<>();
        // The first lookup loads the dealer list for the dropdown.
        queryDealers(1);
        return inflate;
    }

    /**
     * Checks the codes in order dealer, trader, main party, and shows a toast only for the first
     * empty one.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(buyerCodeLayout.getText())) {
            ToastUtils.showShort("请输入对方交易商代码");
            return false;
        }
        if (TextUtils.isEmpty(traderCodeLayout.getText())) {
            ToastUtils.showShort("请输入交易员代码");
            return false;
        }
        if (TextUtils.isEmpty(mainPartCodeLayout.getText())) {
            ToastUtils.showShort("请输入交易主体代码");
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.clearPackets();
        }
        if (queryRequest != null) {
            // Its reply no longer reaches this dialog.
            queryRequest.setListener(null);
        }
    }

    /**
     * Holds only the most recent lookup. Sending a new lookup replaces it, so a reply to an
     * earlier lookup no longer matches in handleResponse and is dropped.
     */
    public ValidationRequest queryRequest = null;
    /**
     * Does nothing when the user is not logged in. Otherwise it sends request 22204, with the
     * lookup type in 1026 and the current dealer code in 6747, and leaves the other keys empty.
     */
    public final void queryDealers(int type) {
        if (!TradeManager.isLoggedIn())
            return;
        RequestPacket request = TradeManager.createPacket("22204");
        request.params.put("1206", "");
        request.params.put("1277", "");
        request.params.put("1972", "");
        request.params.put("1021", "");
        request.params.put("1026", String.valueOf(type));
        String buyer = buyerCodeLayout.getText();
        request.params.put("6747", buyer);

        DataPacket[] reqs = {new DataPacket(request.toBytes())};
        queryRequest = new ValidationRequest(reqs);
        queryRequest.setListener(this);
        // The type travels with the request and is read back through getExtra to choose which list
        // the reply fills.
        queryRequest.extra = type;
        NetworkManager.getInstance().send(queryRequest);
    }

    /**
     * Network errors, like timeouts below, are ignored: no message is shown and the lists stay as
     * they were.
     */
    @Override
    public void netException(Requestable request, Exception e) {

    }

    @Override
    public void handleResponse(Requestable requester, Response response) {
        DataPacket packet = ((ResponsePacket) response).message;
        // The connection check only decides whether an add reply is handled; lookup replies are
        // parsed whether or not it passes.
        boolean ret = DataPacket.checkConnected(packet, getContext());
        RequestPacket getResp = RequestPacket.parse(packet.payload);
        if (requester == request) {
            if (ret) {
                if (getResp.isSuccess()) {
                    Hashtable params = getResp.params;
                    // On success the server text from field 1208 is shown, or an empty warning
                    // when the reply has no parameters.
                    if (params == null)
                        showWarning("");
                    else
                        showWarning(RequestPacket.getString(params, "1208"));
                    if (selectionCallback != null) {
                        selectionCallback.onDone();
                    }
                    dismiss();
                } else {
                    showWarning(getResp.getErrorMessage());
                }
            }
        } else if (requester == queryRequest) {
            // The type stored in queryDealers is read back here.
            int type = (Integer) requester.getExtra();
            int rows = getResp.getCount();
            // Type 1 appends one "name code" item per row. The name comes from 3145, falling back
            // to 1018 when that is empty.
            if (type == 1) {
                for (int i = 0; i < rows; i++) {
                    String name = getResp.getField(i, "3145");
                    String buyer = getResp.getField(i, "6747");
                    if (TextUtils.isEmpty(name)) {
                        name = getResp.getField(i, "1018");
                    }
                    buyerCodes.add(String.format("%s %s", name, buyer));
                }
                buyerCodeLayout.setData(buyerCodes);
            } else if (type == 2) {
                // Type 2 replaces the main-party list. Rows are keyed by the 6748 code, so a
                // repeated code overwrites the earlier record but keeps its first position in the
                // LinkedHashMap.
                mainPartMap.clear();
                for (int i = 0; i < rows; i++) {
                    String name = getResp.getField(i, "1018");
                    String buyer = getResp.getField(i, "6748");
                    String operator = getResp.getField(i, "6749");
                    DealObjectRecord record = new DealObjectRecord();
                    record.date = name;
                    record.operator = operator;
                    mainPartMap.put(buyer, record);
                }
                mainPartCodeLayout.setData(new ArrayList<>(mainPartMap.keySet()));
            } else if (type == 3) {
                // 先查询主体，再填充交易员
                queryDealers(2);
                // Trader rows are keyed by the 1389 code with the 1018 name as value, so duplicate
                // codes keep the last name.
                traderMap.clear();
                for (int i = 0; i < rows; i++) {
                    String name = getResp.getField(i, "1018");
                    String buyer = getResp.getField(i, "1389");
                    traderMap.put(buyer, name);
                }
                traderCodeLayout.setData(new ArrayList<>(traderMap.keySet()));
            }
        }
    }

    @Override
    public void handleTimeout(Requestable requester) {

    }

    /**
     * Shows the message in a BaseDialog with a confirm button that has no listener.
     */
    public void showWarning(String msg) {
        BaseDialog dlg = new BaseDialog();
        dlg.setTitle(getResources().getString(R.string.warn));
        dlg.content = msg;
        dlg.setConfirm(getResources().getString(R.string.confirm), null);
        dlg.showSafely(getActivity());
    }

    /**
     * Packs the type "1", the three codes with their names, and the selected account-type label
     * through PriceFormat.buildSelfObjectKey. The same string is sent as field 9037 and, on
     * channel 8661, is parsed into the local record.
     */
    public static String buildRequestParams(DealerSearchDialog dialog) {
        return PriceFormat.buildSelfObjectKey("1",
                dialog.buyerCodeLayout.getText(),
                dialog.buyerNameEdit.getText().toString(),
                dialog.traderCodeLayout.getText(),
                dialog.traderNameEdit.getText().toString(),
                dialog.mainPartCodeLayout.getText(),
                dialog.mainPartNameEdit.getText().toString(),
                dialog.typeSpinner.getCurrentItem()
        );
    }
}
