/*
 * Implements a resale order-entry screen on top of a table fragment: the account dropdown is built
 * from TradeManager.accounts, and picking a table row (fillRow) or looking up a code
 * (requestResaleQuery) fills in the code, name, market (gfxzCode), account (stockCode) and
 * available count. A lookup response, when no selectedCode is set, resolves market and account and
 * then sends a count request. The confirm button validates the inputs, shows a confirmation dialog
 * and calls submitEntrust, which sends the order built from the same shared fields. The fields
 * type, gfxzCode and stockCode decide which rows are visible, the +/- step size and which flags go
 * into each request, so each change to them is followed by updatePriceVisibility and
 * updateGfxzVisibility.
 */
package app.trade.newstock.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade.history.query.TradeBaseTableFragment;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.format.AppConfig;
import app.format.CanvasTextUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup.TableRow2;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 回售委托界面
 */
public class ResaleEntrustFragment extends TradeBaseTableFragment implements View.OnClickListener {
    //页面类型，取值0、1、2，决定界面显示和提交的委托类别
    public int type = 0;
    /**
     * Row holding gfxzSpinner; updateGfxzVisibility hides it once gfxzCode is known or when type
     * is 2.
     */
    public LinearLayout gfxzLayout;
    public DropDownEditTextView gfxzSpinner;
    public EditText codeEdit;
    public TextView nameText;
    public EditText numberEdit;
    public TextView availableNameText;
    public TextView availableCountText;
    public TextView tipsText;
    public TextView guideText;
    public Button confirmButton;
    public ImageView allButton;
    public ImageView halfButton;
    public ImageView thirdButton;
    public RelativeLayout numberLayout;
    public ImageView addImage;
    public ImageView decreaseImage;
    public DropDownEditTextView accountSpinner;
    /**
     * Built lazily from gfxzDefaults on the first updateGfxzVisibility call that shows the row;
     * submitEntrust sends the selected position plus one.
     */
    public ArrayList<String> gfxzItems;
    public final String[] gfxzDefaults = {"", ""};
    /**
     * Points at the TradeManager.accounts array as it was when the fragment was created;
     * handleResponse reads each row as column 0 market, column 1 account, column 2 flag.
     */
    public String[][] resaleTable = TradeManager.accounts;
    /**
     * Holds the account value taken from column 1 of an accounts row, not a security code; it
     * stays empty until a table row, a lookup response or submitEntrust fills it.
     */
    public String stockCode = "";
    /**
     * Market value taken from column 0 of an accounts row or from the lookup response; empty means
     * unknown, which keeps the gfxz row visible.
     */
    public String gfxzCode = "";
    public LinearLayout resalePriceLayout;
    public EditText resalePriceEdit;
    public View resalePriceView;

    @Override
    public void initViews() {
        View view = layoutInflater.inflate(R.layout.trade_resale_entrust, null);
        setContentView(view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, type stays 0.
            type = bundle.getInt("");
        }

        accountSpinner = (DropDownEditTextView) view.findViewById(R.id.sp_account);
        accountSpinner.setEditable(false);
        ArrayList<String> items = new ArrayList<String>();
        if (TradeManager.accounts != null) {
            int i = 0;
            // 每次调用把一条账号文字加入列表并返回下一个下标
            while (i < TradeManager.accounts.length) {
                i = CommonHelper.addToListAndAdvance(
                        CommonHelper.newBuilderWith(TradeManager.getMarketName(TradeManager.accounts[i][0]), ""),
                        TradeManager.accounts[i][1], items, i, 1);
            }
        }
        // Index 0 is preselected; submitEntrust indexes TradeManager.accounts with the spinner
        // position, so the list must keep one entry per accounts row, in the same order.
        accountSpinner.setDataList(items, 0, true);

        gfxzLayout = (LinearLayout) view.findViewById(R.id.ll_gfxz);
        gfxzSpinner = (DropDownEditTextView) view.findViewById(R.id.spinner_gfxz);
        codeEdit = (EditText) view.findViewById(R.id.et_code);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        numberEdit = (EditText) view.findViewById(R.id.et_number);
        numberEdit.setFocusable(true);
        numberEdit.setFocusableInTouchMode(true);
        availableNameText = (TextView) view.findViewById(R.id.tv_ava_name);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        guideText = (TextView) view.findViewById(R.id.tv_guide);
        // The tips line appears only when all three hold: trade mode 1, this channel id, and type
        // 0.
        if (TradeManager.tradeMode == 1 && 8635 == AppConfig.getChannelId()) {
            if (type == 0) {
                tipsText.setVisibility(View.VISIBLE);
            }
        }

        numberLayout = (RelativeLayout) view.findViewById(R.id.rltNum);
        availableCountText = (TextView) view.findViewById(R.id.tv_ava_count);
        allButton = (ImageView) view.findViewById(R.id.btn_all);
        halfButton = (ImageView) view.findViewById(R.id.btn_half);
        thirdButton = (ImageView) view.findViewById(R.id.btn_third);
        addImage = (ImageView) view.findViewById(R.id.img_add);
        decreaseImage = (ImageView) view.findViewById(R.id.img_decrease);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);

        resalePriceLayout = (LinearLayout) view.findViewById(R.id.ll_resale_price);
        resalePriceEdit = (EditText) view.findViewById(R.id.edt_resale_price);
        resalePriceView = view.findViewById(R.id.v_resale_price);

        // 类型1时替换可用数量的标题
        if (type == 1) {
            availableNameText.setText("");
        }
        // 类型2时隐藏数量输入行
        if (type == 2) {
            numberLayout.setVisibility(View.GONE);
        }
        codeEdit.addTextChangedListener(new CodeTextWatcher2(this));
        accountSpinner.setOnItemChangeListener(new DropDownSelectListener(this));
        allButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        guideText.setOnClickListener(this);
        addImage.setOnClickListener(this);
        decreaseImage.setOnClickListener(this);
        // Must run after every findViewById above, because it writes to numberEdit, gfxzSpinner
        // and the resale price views.
        clearInputs();
    }

    @Override
    public void onSetupExtra() {
        isSpecialMode = true;
    }

    @Override
    public void loadData() {
        // Loads the table of rows that fillRow later binds.
        requestPage(true);
    }

    public String selectedCode;

    /**
     * Static entry point that only forwards to clearInputs.
     */
    public static void resetInputs(ResaleEntrustFragment fragment) {
        fragment.clearInputs();
    }

    /**
     * Resets selection state; clearing selectedCode to null lets the next lookup response decide
     * market and account on its own.
     */
    public final void clearInputs() {
        itemSelected = false;
        numberEdit.setText("");
        selectedCode = null;
        nameText.setText("");
        stockCode = "";
        gfxzCode = "";
        availableCountText.setText("");
        // Runs after gfxzCode is emptied, so the gfxz row shows again unless type is 2, and the
        // price row is hidden because its gfxzCode check no longer matches.
        updateGfxzVisibility();
        updatePriceVisibility();
    }

    /**
     * 控制股份性质的显示与隐藏
     */
    public final void updateGfxzVisibility() {
        if (!gfxzCode.equals("") || type == 2) {
            gfxzLayout.setVisibility(View.GONE);
        } else {
            // The list is created only once; later calls reuse it and reset the selection to index
            // 0.
            if (gfxzItems == null) {
                gfxzItems = new ArrayList<String>();
                gfxzItems.add(gfxzDefaults[0]);
                gfxzItems.add(gfxzDefaults[1]);
                gfxzSpinner.setEditable(false);
            }
            gfxzSpinner.setDataList(gfxzItems, 0, false);
            gfxzLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RequestPacket postprocessResponse(RequestPacket response) {
        // Adds four fixed detail entries to the packet and returns the same object.
        response.detailMap.put("", "");
        response.detailMap.put("", "");
        response.detailMap.put("", "");
        response.detailMap.put("", "");
        return response;
    }

    @Override
    public void show() {
        super.show();
        if (codeEdit != null) {
            // Clears the code, then reloads the table every time the page is shown.
            codeEdit.setText("");
        }
        requestPage(true);
    }

    @Override
    public void fillRow(TableRow2 row, int position, String[] keys, String[] record) {
        codeEdit.setText("");
        itemSelected = true;
        Hashtable<String, String> data = getRowData(position);
        String code = data.get("");
        String name = data.get("");
        stockCode = data.get("");
        gfxzCode = data.get("");
        // Stores the parsed row value in TradeManager before the account and views are updated.
        TradeManager.setCurrentValue(Functions.parseValue(data.get("")));
        String count = data.get("");
        ArrayList<String> items = accountSpinner.getDataList();
        // Selects the first account entry whose text contains both the row's account and its
        // market name; if none matches, the current selection stays.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).contains(stockCode) && items.get(i).contains(TradeManager.getMarketName(gfxzCode))) {
                accountSpinner.setDataList(accountSpinner.getDataList(), i, false);
                break;
            }
        }
        if (!TextUtils.isEmpty(code)) {
            codeEdit.setText(code);
        }
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        }
        // Both visibility updates read the gfxzCode just taken from the row, so they must come
        // after it is set.
        updatePriceVisibility();
        updateGfxzVisibility();
        count = TextUtils.isEmpty(count) ? "" : count;
        availableCountText.setText(count);
    }

    public void updatePriceVisibility() {
        // The price row is shown only when every condition holds: channel id not 8650, accountType
        // 1, extended mode, a matching gfxzCode and type 1. Hiding it also clears the price, so
        // submitEntrust then sends an empty price.
        if (!(AppConfig.getChannelId() != 8650 && TradeLogin.accountType == 1 && AppConfig.isExtendedMode()
                && ("".equals(gfxzCode) || "".equals(gfxzCode)) && type == 1)) {
            resalePriceLayout.setVisibility(View.GONE);
            resalePriceView.setVisibility(View.GONE);
            resalePriceEdit.setText("");
        } else {
            resalePriceLayout.setVisibility(View.VISIBLE);
            resalePriceView.setVisibility(View.VISIBLE);
        }
    }

    public boolean itemSelected = false;




    public ValidationRequest submitRequest = null;

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The superclass handles the response first; a null response then stops here.
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        // Assumes every response is a ResponsePacket, and parses the payload before the connection
        // check, so parsing runs even when that check fails.
        DataPacket dataPacket = ((ResponsePacket) response).message;
        boolean isSuccess = DataPacket.checkConnected(dataPacket, getActivity());
        RequestPacket packet = RequestPacket.parse(dataPacket.payload);
        if (isSuccess) {
            // Requests are matched by identity; once a field is replaced by a newer request,
            // responses to the older one match no branch and are ignored.
            if (request == priceRequest) {// 证券代码查询请求
                if (!packet.isOk()) {
                    showShortToast(packet.getMessage());
                    return;
                }
                int length = packet.getRowCount();
                if (length > 0) {
                    // Only when no code was preselected does the lookup decide the market and
                    // account; otherwise only the name and count are refreshed.
                    if (selectedCode == null) {
                        gfxzCode = Functions.normalize(packet.getString(0, ""));
                        updatePriceVisibility();
                        updateGfxzVisibility();
                        if (resaleTable != null) {
                            // Scans from the end and keeps the lowest-index row for the market
                            // unless a row with the matching flag is reached first. Example: rows
                            // 2 and 0 both match the market; row 2 sets stockCode, the loop
                            // continues, and if row 0's flag matches it sets stockCode again and
                            // breaks. If no flag matches, row 0's account remains.
                            for (int i = resaleTable.length - 1; i >= 0; i--) {
                                if (resaleTable[i][0].equals(gfxzCode)) {
                                    String flag = resaleTable[i][2];
                                    if (flag != null && flag.equals("")) {
                                        stockCode = resaleTable[i][1];
                                        break;
                                    }
                                    stockCode = resaleTable[i][1];
                                }
                            }
                        }

                        // Moves the account dropdown to the entry that matches the resolved
                        // account and market.
                        ArrayList<String> accountString = accountSpinner.getDataList();
                        for (int i = 0; i < accountString.size(); i++) {
                            if (accountString.get(i).contains(stockCode)
                                    && accountString.get(i).contains(TradeManager.getMarketName(gfxzCode))) {
                                accountSpinner.setDataList(accountSpinner.getDataList(), i, false);
                                break;
                            }
                        }
                    }
                    nameText.setText(Functions.normalize(packet.getString(0, "")));
                    // Type 2 hides the number row, so no available count is requested for it.
                    if (type != 2) {
                        String account = stockCode;
                        String code = codeEdit.getText().toString();
                        // The count request needs both a code and a resolved account; otherwise
                        // the count text keeps its previous value.
                        if (TradeManager.isTradeReady() && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(account)) {
                            RequestPacket countPacket = TradeManager.createRequest("");
                            // The flag depends only on whether type is 0.
                            String flag = type == 0 ? "" : "";
                            countPacket.detailMap.put("", flag);
                            countPacket.detailMap.put("", gfxzCode);
                            countPacket.detailMap.put("", account);
                            countPacket.detailMap.put("", code);
                            countPacket.detailMap.put("", "");
                            // Kept in a field so handleResponse can recognise its reply by
                            // identity.
                            countRequest = new ValidationRequest(new DataPacket[]{new DataPacket(countPacket.build())});
                            registRequestListener(countRequest);
                            sendRequest(countRequest, true);
                        }
                    }
                }
            } else if (request == countRequest) {
                if (!packet.isOk()) {
                    showShortToast(packet.getMessage());
                    return;
                }
                int length = packet.getRowCount();
                if (length > 0) {
                    // Only the first row is used; an empty value is replaced by fixed text before
                    // display.
                    String count = Functions.normalize(packet.getString(0, ""));
                    count = TextUtils.isEmpty(count) ? "" : count;
                    availableCountText.setText(count);
                }
            }else if (request == submitRequest) {
                if (!packet.isOk()) {
                    showMessage(packet.getMessage());
                    return;
                }
                // On success, the first cell of the reply is shown after a fixed prefix.
                showMessage("" + packet.getString(0, ""));
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        // After the superclass handling, timeouts and network errors show the same short toast.
        showShortToast("");
    }

    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
        showShortToast("");
    }

    public ValidationRequest countRequest = null;
    // 证券代码查询请求
    public ValidationRequest priceRequest = null;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_all) {
            String count = availableCountText.getText().toString();
            numberEdit.requestFocus();
            if (count.isEmpty() || "".equals(count)) {
                numberEdit.setText("");
                numberEdit.setSelection(1);
            } else {
                // The count text must parse as a number; longValue truncates decimals, so "1234.5"
                // gives 1234.
                long max = Double.valueOf(count).longValue();
                numberEdit.setText(String.valueOf(max));
                numberEdit.setSelection(String.valueOf(max).length());
            }
        } else if (v.getId() == R.id.btn_half) {
            String count = availableCountText.getText().toString();
            numberEdit.requestFocus();
            if (count.isEmpty() || "".equals(count)) {
                numberEdit.setText("");
                numberEdit.setSelection(1);
            } else {
                // Half of the count, rounded down to a multiple of 100: 1250 → 625 → 6 → 600.
                long max = ((Double.valueOf(count).longValue() / 2) / 100) * 100;
                numberEdit.setText(String.valueOf(max));
                numberEdit.setSelection(String.valueOf(max).length());
            }
        } else if (v.getId() == R.id.btn_third) {
            String count = availableCountText.getText().toString();
            numberEdit.requestFocus();
            if (count.isEmpty() || "".equals(count)) {
                numberEdit.setText("");
                numberEdit.setSelection(1);
            } else {
                // A third of the count, rounded down to a multiple of 100: 1250 → 416 → 4 → 400;
                // any count below 300 gives 0.
                long max = ((Double.valueOf(count).longValue() / 3) / 100) * 100;
                numberEdit.setText(String.valueOf(max));
                numberEdit.setSelection(String.valueOf(max).length());
            }
        } else if (v.getId() == R.id.btn_confirm) {
            // Checks run in order: code, then number, then price (only while the price row is
            // visible); the first failure shows a toast and stops.
            String code = codeEdit.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showShortToast("");
                return;
            }
            String number = numberEdit.getText().toString();
            if (TextUtils.isEmpty(number)) {
                showShortToast("");
                return;
            }
            if (resalePriceLayout.getVisibility() == View.VISIBLE
                    && CommonHelper.isEditEmpty(resalePriceEdit)) {
                showShortToast("");
                return;
            }
            StringBuilder content = CommonHelper.newBuilder("");
            content.append(nameText.getText().toString());
            content.append("\n");
            content.append("");
            content.append(code);
            CommonHelper.appendFourNoReturn(content, "", "", number, "");
            if (resalePriceLayout.getVisibility() == View.VISIBLE) {
                content.append("");
                content.append(resalePriceEdit.getText().toString());
                content.append("\n");
            }
            // Type 2 and type 0 each get their own title; any other type keeps the third.
            String title = type == 2 ? "" : "";
            title = (type == 0 ? "" : title);
            // Only the confirm action of the dialog submits; cancel has no listener.
            promptTrade(CommonHelper.concatTexts(title, ""), content.toString(),
                    getString(R.string.confirm), getString(R.string.cancel),
                    new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            submitEntrust(ResaleEntrustFragment.this);
                        }
                    }, null, null);

        } else if (v.getId() == R.id.tv_guide) {
            // Opens BrowserActivity with a fixed extra.
            Intent i = new Intent(getActivity(), BrowserActivity.class);
            Bundle b = new Bundle();
            b.putString("", "");
            i.putExtras(b);
            startActivity(i);
        } else if (v.getId() == R.id.img_add) {
            // An empty field is parsed from fixed text through parseDoubleSafe.
            double numberText = CanvasTextUtils.parseDoubleSafe(CommonHelper.isEditEmpty(numberEdit) ? "" : numberEdit.getText().toString());
            String result ;
            // The step is 1 in extended mode with a matching gfxzCode, and 10 otherwise: 25
            // becomes 26 or 35.
            if (AppConfig.isExtendedMode() && ("".equals(gfxzCode) || "".equals(gfxzCode)) ) {// 步长为1
                result = CanvasTextUtils.formatNumber(numberText + 1,"");
            } else {
                result = CanvasTextUtils.formatNumber(numberText+ 10,"");
            }
            numberEdit.setText(result);
            numberEdit.setSelection(result.length());
        } else if (v.getId() == R.id.img_decrease) {
            double  numberText = CanvasTextUtils.parseDoubleSafe(CommonHelper.isEditEmpty(numberEdit) ? "": numberEdit.getText().toString());
            if (AppConfig.isExtendedMode() && ("".equals(gfxzCode) || "".equals(gfxzCode)) ) {// 步长为1
                // Never goes below zero: a value smaller than the step, such as 7 with step 10,
                // resets the field to fixed text.
                if(numberText >= 1) {
                    String result = CanvasTextUtils.formatNumber(numberText - 1,"");
                    numberEdit.setText(result);
                    numberEdit.setSelection(result.length());
                } else {
                    numberEdit.setText("");
                    numberEdit.setSelection(1);
                }
            } else {
                if(numberText >= 10) {
                    String result = CanvasTextUtils.formatNumber(numberText - 10,"");
                    numberEdit.setText(result);
                    numberEdit.setSelection(result.length());
                } else {
                    numberEdit.setText("");
                    numberEdit.setSelection(1);
                }
            }
        }
    }

    /**
     * Does nothing when trading is not ready or the code is empty; selectedCode is sent when set,
     * fixed text otherwise.
     */
    public static void requestResaleQuery(ResaleEntrustFragment fragment, String code) {
        if (!TradeManager.isTradeReady() || TextUtils.isEmpty(code)) {
            return;
        }
        RequestPacket request = TradeManager.createRequest("");
        String type = fragment.selectedCode == null ? "" : fragment.selectedCode;
        request.detailMap.put("", type);
        request.detailMap.put("", code);
        DataPacket packet = new DataPacket(request.build());
        // Replaces priceRequest, so only the newest lookup's reply reaches the lookup branch of
        // handleResponse.
        fragment.priceRequest = new ValidationRequest(new DataPacket[]{packet});
        fragment.registRequestListener(fragment.priceRequest);
        fragment.sendRequest(fragment.priceRequest, true);
    }

    public static void submitEntrust(ResaleEntrustFragment fragment) {
        if (!TradeManager.isTradeReady()) {
            return;
        }
        // If either the account or the market is still empty, both are taken from the accounts row
        // at the spinner's selected position.
        if (TradeManager.accounts != null && TradeManager.accounts.length > 0
                && (TextUtils.isEmpty(fragment.stockCode) || TextUtils.isEmpty(fragment.gfxzCode))) {
            fragment.gfxzCode = TradeManager.accounts[fragment.accountSpinner.getSelectedItemPosition()][0];
            fragment.stockCode = TradeManager.accounts[fragment.accountSpinner.getSelectedItemPosition()][1];
        }
        // Types 0, 1 and 2 each set a flag; any other type keeps the initial value.
        String flag = "";
        if (fragment.type == 0) {
            flag = "";
        } else if (fragment.type == 2) {
            flag = "";
        } else if (fragment.type == 1) {
            flag = "";
        }
        RequestPacket request = TradeManager.createRequest("");
        request.detailMap.put("", flag);
        request.detailMap.put("", fragment.gfxzCode);
        request.detailMap.put("", fragment.stockCode);
        // The gfxz selection is sent one-based, so the first entry sends 1.
        request.detailMap.put("", ""
                + (fragment.gfxzSpinner.getSelectedItemPosition() + 1));
        request.detailMap.put("", fragment.codeEdit.getText().toString());
        request.detailMap.put("", fragment.resalePriceEdit.getText().toString());
        request.detailMap.put("", fragment.numberEdit.getText().toString());

        DataPacket packet = new DataPacket(request.build());
        fragment.submitRequest = new ValidationRequest(new DataPacket[]{packet});
        fragment.registRequestListener(fragment.submitRequest);
        fragment.sendRequest(fragment.submitRequest, true);
        // Only the code is cleared after sending; number, price and account fields keep their
        // values.
        fragment.codeEdit.setText("");
    }

}
