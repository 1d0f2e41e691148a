/*
 * Runs a tender-offer entry screen: the user picks an offer code, an account and a nature, sets a
 * quantity, confirms in a dialog, and the order goes to the trade server. Replies come back
 * through handleResponse, which separates screen replies (Packet payload codes 3333 and 2939) from
 * trade replies (ResponsePacket) and matches trade replies to nameRequest, priceRequest or
 * orderRequest by identity. A 3333 detail reply fills the offer views, picks a default account and
 * starts pollQuote, whose 2939 reply supplies the subject name. AccountSelectListener then
 * requests the available count, which the all, half and third buttons read back from
 * availableCountView.
 */
package app.pribera.trade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.format.AppConfig;
import app.format.PriceFormat;
import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TenderOfferEntrustFragment extends BaseTradeFragment implements View.OnClickListener {
    /**
     * Read from the "type" argument in onCreateView; 4099 and 4100 choose labels and visibility,
     * and submitOrder turns them into its 1026 flag.
     */
    public int pageType = 4099;
    public View rootView;
    public View priceLayout;
    public View priceDivider;
    public DropDownEditTextView accountSpinner;
    public DropDownEditTextView natureSpinner;
    public EditText codeEdit;
    public EditText priceEdit;
    public EditText numberEdit;
    public TextView nameView;
    public TextView availableCountView;
    public TextView numberLabel;
    public TextView subjectName;
    public TextView subjectCode;
    public TextView offerPriceView;
    public TextView endDateView;
    public Button minusButton;
    public Button plusButton;
    public Button allButton;
    public Button halfButton;
    public Button thirdButton;
    public Button confirmButton;
    public Button chooseButton;
    public View infoLayout;
    public String accountName;
    public String accountCode;
    /**
     * Resends of pollQuote still allowed after a timeout or network error; set back to 2 each time
     * a 3333 detail reply arrives.
     */
    public int retryCount;
    /**
     * Set from the arguments. Together with AppConfig.isFeatureEnabled and a non-simulated
     * session, it allows the account selection to be cleared; on the 4099 page it also hides the
     * choose button.
     */
    public boolean accountEnabled;
    /**
     * Rows read by column: [0] is compared with market types and account codes, [1] is the shown
     * name, and [2] equal to "1" marks a preferred row.
     */
    public String[][] optionTable;
    /**
     * handleResponse and the retry handlers compare these slots by identity, and each send
     * replaces its slot, so only the latest request of each kind is recognised.
     */
    public ValidationRequest orderRequest;
    public ValidationRequest priceRequest;
    public ValidationRequest nameRequest;
    public ScreenRequest quoteRequest;

    /**
     * Starts with two quote resends allowed, empty account fields and no request held.
     */
    public TenderOfferEntrustFragment() {
        optionTable = TradeManager.optionTypes;
        accountName = "";
        accountCode = "";
        retryCount = 2;
        accountEnabled = false;
        orderRequest = null;
        priceRequest = null;
        nameRequest = null;
        quoteRequest = null;
    }

    /**
     * Static entry to resetFields for code that holds only a fragment reference.
     */
    public static void resetForm(TenderOfferEntrustFragment fragment) {
        fragment.resetFields();
    }

    /**
     * Builds the 22088 trade request from the current account, code, quantity and nature, and does
     * nothing while trade login is inactive. The nature code is taken from
     * StockTypeTable.stockTypeCodes at the spinner's real position, so that array must stay in the
     * same order as the stockTypeNames loaded by fillNatureList.
     */
    public static void submitOrder(TenderOfferEntrustFragment fragment) {
        if (TradeManager.isTradeLoggedIn()) {
            RequestPacket requestPacket = TradeManager.createRequestPacket("22088");
            requestPacket.params.put("1021", fragment.accountCode);
            requestPacket.params.put("1019", fragment.accountName);
            requestPacket.params.put("1036", fragment.codeEdit.getText().toString());
            requestPacket.params.put("1040", fragment.numberEdit.getText().toString());
            requestPacket.params.put("2477", StockTypeTable.stockTypeCodes[fragment.natureSpinner.getRealPosition()]);
            if (fragment.pageType == 4099) {
                requestPacket.params.put("1026", "0");
            } else {
                requestPacket.params.put("1026", "1");
            }
            // The price is sent only when the price row is shown, and onCreateView shows that row
            // only for trade types 10 and 11.
            if (fragment.priceLayout.getVisibility() == View.VISIBLE) {
                requestPacket.params.put("1041", fragment.priceEdit.getText().toString());
            }
            DataPacket[] packets = {
                    new DataPacket(requestPacket.toBytes())
            };
            // Kept in orderRequest so that handleResponse sends the reply to its result-message
            // branch.
            fragment.orderRequest = new ValidationRequest(packets);
            fragment.orderRequest.extra = requestPacket;
            fragment.registRequestListener(fragment.orderRequest);
            fragment.sendRequest(fragment.orderRequest, true);
            fragment.codeEdit.setText("");
        }
    }

    /**
     * Empties the price, quantity and offer detail views, hides infoLayout and reloads the nature
     * list. The available count is set to "--", which the all, half and third buttons treat as
     * zero.
     */
    public final void resetFields() {
        priceEdit.setText("");
        numberEdit.setText("");
        availableCountView.setText("--");

        nameView.setText("");
        endDateView.setText("");
        offerPriceView.setText("");
        subjectName.setText("");
        subjectCode.setText("");
        infoLayout.setVisibility(View.GONE);
        fillNatureList();
        // The account selection is cleared only when accountEnabled, the AppConfig feature and a
        // non-simulated session all hold; trade status 3 in handleResponse uses the same test.
        if (accountEnabled && AppConfig.isFeatureEnabled() && !TradeManager.isSimulated()) {
            accountSpinner.setCurrentItem("", "");
        }
    }

    /**
     * Picks the entry shown in accountSpinner by scanning optionTable for market type "9". If that
     * scan leaves accountName empty, the first row's formatted name and its column 0 become the
     * target instead.
     */
    public final void selectDefaultAccount() {
        String marketType = "9";
        if (optionTable != null) {
            // prefer the last matching entry flagged "1", otherwise keep the first one found from the end
            for (int i = -1 + optionTable.length; i >= 0; i--) {
                if (optionTable[i][0].equals(marketType)) {
                    if ((optionTable[i][2] == null) || (!optionTable[i][2].equals("1"))) {
                        accountName = optionTable[i][1];
                    } else {
                        accountName = optionTable[i][1];
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(accountName)) {
                if (optionTable.length > 0) {
                    accountName = Functions.formatCode(optionTable[0][1]);
                    marketType = optionTable[0][0] != null ? optionTable[0][0] : "";
                }
            }
        }
        // When the spinner has no entries yet, a list is built from optionTable with CommonHelper.
        // The loop index moves on only by what appendAndRecordSum returns.
        ArrayList dataList = accountSpinner.getDataList();

        if(dataList == null || dataList.isEmpty()){
            dataList = new ArrayList<String>();
            if (optionTable != null) {
                for (int i = 0; i < optionTable.length; ) {
                    StringBuilder builder = new StringBuilder();
                    CommonHelper.appendMaskedText(optionTable[i][0], builder, "");
                    i = CommonHelper.appendAndRecordSum(builder, optionTable[i][1], dataList, i, 1);
                }
            }
        }


        // Selects the first entry whose text contains both the account name and the option name
        // for marketType; if none matches, the selection stays as it was.
        for (int i = 0; i < dataList.size(); i++){
            if(((String) dataList.get(i)).contains(accountName)){
                if(((String) dataList.get(i)).contains(TradeManager.lookupOptionName(marketType))){
                    accountSpinner.selectItem(dataList, i, true);
                    break;
                }
            }
        }
    }

    /**
     * Loads each StockTypeTable name into natureSpinner in array order and selects index 0.
     */
    public final void fillNatureList() {
        ArrayList dataList = new ArrayList();
        for (int i = 0; i < StockTypeTable.stockTypeNames.length; i++) {
            dataList.add(StockTypeTable.stockTypeNames[i]);
        }
        natureSpinner.selectItem(dataList, 0, false);
    }

    /**
     * Sends the 2939 screen request for a code and keeps it in quoteRequest, with the code as its
     * extra. handleTimeout and netException read that extra to resend the same code. An empty code
     * sends nothing, and each attempt times out after 5000 ms.
     */
    public final void pollQuote(String code) {

        if (TextUtils.isEmpty(code)) {
            return;
        }
        PacketWriter writer = new PacketWriter(2939);
        writer.writeString("" + code);

        this.quoteRequest = new ScreenRequest(writer);
        this.quoteRequest.extra = code;
        this.quoteRequest.timeoutMillis = 5000L;
        registRequestListener(this.quoteRequest);
        sendRequest(this.quoteRequest);
    }

    /**
     * The reply always goes to the base class first; after that, only the reply kinds this screen
     * sends update the views.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }
        Packet.Payload payload;
        int page;
        // Replies that are not ResponsePacket are cast to Packet and dispatched on their payload
        // code; trade replies go to the else branch below.
        if (!(response instanceof ResponsePacket)) {
            payload = ((Packet) response).payload;
            if (payload != null) {
                page = payload.code;
                if (page == 3333) {
                    // tender offer details for the entered code
                    if ((payload.data == null) || (payload.data.length <= 0)) {
                        return;
                    }
                    // Fields are read strictly in wire order, so the discarded reads must stay:
                    // dropping one would shift every later value. The first byte is the decimal
                    // count used to format the offer price.
                    PacketReader reader = new PacketReader(payload.data);
                    int decimal = reader.readSignedByte();
                    reader.readSignedByte();
                    reader.readLong();
                    reader.readString();
                    String name = reader.readString();
                    // A blank or "--" name stops processing here, leaving the previous details in
                    // place and starting no quote poll.
                    if (TextUtils.isEmpty(name) || "--".equals(name)) {
                        return;
                    }
                    String code = reader.readString();
                    reader.readSignedByte();
                    reader.readLong();
                    int offerType = reader.readSignedByte();
                    reader.readCompactLong();
                    long endTime = reader.readCompactLong();
                    long offerPrice = reader.readCompactLong();
                    long altOfferPrice = reader.readCompactLong();
                    reader.readCompactLong();
                    reader.close();
                    nameView.setText(name);
                    subjectCode.setText(code);
                    selectDefaultAccount();
                    String formattedOfferPrice;
                    // Offer type 1 shows offerPrice and any other value shows altOfferPrice; the
                    // same text fills both the display and the editable price.
                    if (offerType == 1) {
                        formattedOfferPrice = PriceFormat.formatOrBlank(offerPrice, decimal);
                        offerPriceView.setText(formattedOfferPrice);
                        priceEdit.setText(formattedOfferPrice);
                    } else {
                        formattedOfferPrice = PriceFormat.formatOrBlank(altOfferPrice, decimal);
                        offerPriceView.setText(formattedOfferPrice);
                        priceEdit.setText(formattedOfferPrice);
                    }
                    String formattedEndDate;
                    // An end time of zero shows "--". Otherwise the number is parsed as a date and
                    // shown as year/month/day, and the raw number is shown if parsing fails.
                    if (endTime != 0L) {
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("", Locale.CHINA);
                            Date parsedDate = formatter.parse(String.valueOf(endTime));
                            formatter.applyLocalizedPattern("yyyy/MM/dd");
                            formattedEndDate = formatter.format(parsedDate);
                        } catch (ParseException e) {
                            formattedEndDate = String.valueOf(endTime);
                        }
                        endDateView.setText(formattedEndDate);
                    } else {
                        endDateView.setText("--");
                    }
                    infoLayout.setVisibility(View.VISIBLE);
                    // Each new detail reply restores the two resends before the quote poll starts.
                    retryCount = 2;
                    pollQuote(code);
                } else if (page == 2939) {
                    if ((payload.data == null) || (payload.data.length <= 0)) {
                        return;
                    }
                    // Read in wire order again; only the second string (the name) and the status
                    // byte after the last int are used.
                    PacketReader reader = new PacketReader(payload.data);
                    reader.readString();
                    String stockName = reader.readString();
                    reader.readSignedByte();
                    reader.readSignedByte();
                    reader.readShort();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readSignedByte();
                    reader.readInt();
                    int tradeStatus = reader.readSignedByte();
                    reader.close();
                    if (!TextUtils.isEmpty(stockName)) {
                        subjectName.setText(stockName);
                    }
                    // Trade status 3 clears the account selection under the same conditions as
                    // resetFields.
                    if ((tradeStatus == 3) && AppConfig.isFeatureEnabled() && !TradeManager.isSimulated() && this.accountEnabled) {
                        accountSpinner.setCurrentItem("", "");
                    }
                }
            }
        } else {
            ResponsePacket responsePacket = (ResponsePacket) response;
            // When checkConnected returns false, none of the branches below run and the reply is
            // dropped.
            boolean isConnected = DataPacket.checkConnected(responsePacket.message, getActivity());
            RequestPacket requestPacket = RequestPacket.parseResponse(responsePacket.message.payload);

            if (isConnected) {
                // Name reply: on success, the row's field 1021 becomes accountCode and optionTable
                // supplies the name by the same preference rule as selectDefaultAccount. The
                // spinner entry containing both that name and the option name is selected, and
                // field 1037 fills nameView.
                if (request == nameRequest) {
                    if (!requestPacket.isSuccess()) {
                        nameView.setText("");
                        showShortToast(requestPacket.getErrorMessage());
                        return;
                    }
                    if (requestPacket.getRowCount() > 0) {
                        String stockCode = requestPacket.getField(0, "1036");
                        if (!TextUtils.isEmpty(stockCode)) {
                            this.accountCode = Functions.formatCode(requestPacket.getField(0, "1021"));
                            if (optionTable != null) {
                                for (int i = -1 + optionTable.length; i >= 0; --i) {
                                    if (optionTable[i][0].equals(this.accountCode)) {
                                        if ((optionTable[i][2] == null) || (!optionTable[i][2].equals("1"))) {
                                            accountName = optionTable[i][1];
                                        } else {
                                            accountName = optionTable[i][1];
                                            break;
                                        }
                                    }
                                }
                            }
                            ArrayList dataList = accountSpinner.getDataList();
                            for (int j = 0; j < dataList.size(); j++)
                                if (((String) dataList.get(j)).contains(accountName)) {
                                    if (((String) dataList.get(j)).contains(TradeManager.lookupOptionName(accountCode))) {
                                        accountSpinner.selectItem(accountSpinner.getDataList(), j, true);
                                        break;
                                    }
                                }
                            String name = requestPacket.getField(0, "1037");
                            nameView.setText(name != null ? name : "");
                        }
                    }
                } else {
                    if (request == priceRequest) {
                        if (!requestPacket.isSuccess()) {
                            showShortToast(requestPacket.getErrorMessage());
                            return;
                        }
                        if (requestPacket.getRowCount() > 0) {
                            // Field 1061 is shown with any fraction cut off, so "1500.00" becomes
                            // "1500"; an empty value shows "--", which the quantity buttons treat
                            // as zero.
                            String accountBalance = Functions.formatCode(requestPacket.getField(0, "1061"));
                            if (TextUtils.isEmpty(accountBalance)) {
                                accountBalance = "--";
                            }
                            if (accountBalance.contains(".")) {
                                accountBalance = accountBalance.substring(0,accountBalance.indexOf("."));
                            }
                            availableCountView.setText(accountBalance);
                            return;
                        } else {
                            return;
                        }
                    } else if (request == orderRequest) {
                        // Order reply: a failure shows the server's message, and a success shows
                        // field 1042 from the first row.
                        if (!requestPacket.isSuccess()) {
                            showResultMessage(requestPacket.getErrorMessage());
                        } else {
                            showResultMessage("委托请求提交成功。合同号为：" + requestPacket.getField(0, "1042"));
                        }
                    }
                }
            }
        }
    }

    /**
     * A timed-out quote poll is resent with the same code while retryCount is above zero. Any
     * other timeout, or one past that limit, shows a toast.
     */
    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        if (this.quoteRequest == request) {
            if (this.retryCount > 0) {
                this.retryCount = (-1 + this.retryCount);
                pollQuote((String) request.getExtra());
                return;
            }
        }
        showShortToast("");
    }

    /**
     * Uses the same retry rule as handleTimeout and shares retryCount, so timeouts and network
     * errors together use up the two resends.
     */
    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
        if (this.quoteRequest == request) {
            if (this.retryCount > 0) {
                this.retryCount = (-1 + this.retryCount);
                pollQuote((String) request.getExtra());
                return;
            }
        }
        showShortToast("");
    }

    /**
     * Receives the stock picked in MarketListScreenActivity, started by the choose button, and
     * writes its code without the first two characters, so "XY123456" becomes "123456".
     */
    @Override
    public void onActivityResult(int position, int resultPosition, Intent intent) {
        super.onActivityResult(position, resultPosition, intent);
        String code;
        if (intent != null) {
            StockVo stockVo = (StockVo) intent.getParcelableExtra("stock_vo");
            if (stockVo != null) {
                this.codeEdit.setText("");
                code = stockVo.getCode();
                this.codeEdit.setText(code.substring(2));
            }
        }
    }

    /**
     * Dispatches on view id: the quantity buttons step or fill numberEdit, confirm validates and
     * opens a dialog, and choose opens the market list.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_minus) {
            String countText = this.numberEdit.getText().toString();
            if (TextUtils.isEmpty(countText))
                return;
            long count = Long.parseLong(countText);
            // Minus steps down by 100 and stops at 0, so 50 becomes 0; an empty field is left
            // alone.
            long nextCount = count - 100L;
            if (nextCount < 0L) {
                nextCount = 0L;
            }
            this.numberEdit.setText(String.valueOf(nextCount));
            this.numberEdit.requestFocus();
            this.numberEdit.setSelection(String.valueOf(nextCount).length());
        } else if (v.getId() == R.id.btn_plus) {
            String countText = this.numberEdit.getText().toString();
            // Plus treats an empty field as 0, so the first tap gives 100.
            if (TextUtils.isEmpty(countText)) {
                countText = "0";
            }
            long count = Long.parseLong(countText);
            long nextCount = count + 100L;
            this.numberEdit.setText(String.valueOf(nextCount));
            this.numberEdit.requestFocus();
            this.numberEdit.setSelection(String.valueOf(nextCount).length());
        } else if (v.getId() == R.id.btn_all) {
            String countText = this.availableCountView.getText().toString();
            numberEdit.requestFocus();
            // The available count shows "--" until a count reply arrives, so both "--" and an
            // empty view give 0.
            if (countText.isEmpty() || "--".equals(countText)) {
                this.numberEdit.setText("0");
                this.numberEdit.setSelection(1);
            } else {
                this.numberEdit.setText(countText);
                this.numberEdit.setSelection(countText.length());
            }
        } else if (v.getId() == R.id.btn_half) {
            String countText = this.availableCountView.getText().toString();
            numberEdit.requestFocus();
            if (countText.isEmpty() || "--".equals(countText)) {
                this.numberEdit.setText("0");
                this.numberEdit.setSelection(1);
            } else {
                // Half rounds down to a multiple of 100: 1250 / 2 = 625, / 100 = 6, * 100 = 600.
                long nextCount = (Long.parseLong(countText) / 2L / 100L) * 100L;
                this.numberEdit.setText(String.valueOf(nextCount));
                this.numberEdit.setSelection(String.valueOf(nextCount).length());
            }
        } else if (v.getId() == R.id.btn_third) {
            String countText = this.availableCountView.getText().toString();
            numberEdit.requestFocus();
            if (countText.isEmpty() || "--".equals(countText)) {
                this.numberEdit.setText("0");
                this.numberEdit.setSelection(1);
            } else {
                // Third uses the same rounding: 1000 / 3 = 333, / 100 = 3, giving 300.
                long nextCount = (Long.parseLong(countText) / 3L / 100L) * 100L;
                this.numberEdit.setText(String.valueOf(nextCount));
                this.numberEdit.setSelection(String.valueOf(nextCount).length());
            }
        } else if (v.getId() == R.id.btn_confirm) {
            String code = this.codeEdit.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showShortToast("请输入要约代码。");
                return;
            }
            String priceText = this.priceEdit.getText().toString();
            // A price is required only when the price row is shown.
            if ((priceLayout.getVisibility() == View.VISIBLE) && (TextUtils.isEmpty(priceText))) {
                showShortToast("");
                return;
            }
            String countText = this.numberEdit.getText().toString();
            if (TextUtils.isEmpty(countText)) {
                if (this.pageType == 4099) {
                    showShortToast("");
                } else {
                    showShortToast("");
                }
                return;
            }

            // The dialog lists the account, the code, both names, the price when shown and the
            // quantity under numberLabel's text; only its confirm button calls submitOrder.
            DialogModel model = DialogModel.create();
            model.add("", this.accountName);
            model.add("", code);
            CommonHelper.addTextToModel(this.nameView, model, "");
            CommonHelper.addTextToModel(this.subjectName, model, "");
            if (priceLayout.getVisibility() == View.VISIBLE)
                model.add("", priceText);
            model.add(numberLabel.getText().toString() + ":", countText);
            BaseDialog dialog = new BaseDialog();
            StringBuilder builder = CommonHelper.createBuilder("");
            builder.append(this.pageType == 4099 ? "" : "");
            dialog.setTitle(builder.toString());
            dialog.setTable(model.getTableList());
            dialog.setConfirmListener(this.getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    submitOrder(TenderOfferEntrustFragment.this);
                }
            });
            dialog.setCancelButton(this.getResources().getString(R.string.cancel), (BaseDialog.DialogListener) null);
            dialog.showSafely(this.getActivity());
        } else if (v.getId() == R.id.btn_choose) {
            // Opens the market list with the isPribeRa flag under request code 0; the chosen stock
            // comes back through onActivityResult.
            MarketVo vo = new MarketVo("", true,false, 0);
            vo.setCurrentChild(0);
            Bundle bundle = new Bundle();
            bundle.putParcelable("market_vo", vo);
            bundle.putBoolean("isPribeRa", true);
            Intent intent = new Intent(getActivity(), MarketListScreenActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Binds the views, applies the page-type and trade-type layout rules, then sets up the form.
     * resetFields and selectDefaultAccount must run after the findViewById calls, since both use
     * those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.three_trade_tender_offer_entrust_layout, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the defaults stay: page type 4099 and accountEnabled false.
            pageType = arguments.getInt("type", 4099);
            accountEnabled = arguments.getBoolean("");
        }
        accountSpinner = (DropDownEditTextView) rootView.findViewById(R.id.sp_account);
        codeEdit = (EditText) rootView.findViewById(R.id.et_code);
        priceEdit = (EditText) rootView.findViewById(R.id.etPrice);
        numberEdit = (EditText) rootView.findViewById(R.id.et_number);
        numberEdit.setFocusable(true);
        numberEdit.setFocusableInTouchMode(true);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        availableCountView = (TextView) rootView.findViewById(R.id.tv_ava_count);
        numberLabel = (TextView) rootView.findViewById(R.id.tv_number);
        TextView priceLabel = (TextView) rootView.findViewById(R.id.tvPrice);
        subjectName = (TextView) rootView.findViewById(R.id.tvSubject);
        subjectCode = (TextView) rootView.findViewById(R.id.tvSubjectCode);
        offerPriceView = (TextView) rootView.findViewById(R.id.tvOfferPrice);
        endDateView = (TextView) rootView.findViewById(R.id.tvEndData);
        minusButton = (Button) rootView.findViewById(R.id.btn_minus);
        plusButton = (Button) rootView.findViewById(R.id.btn_plus);
        allButton = (Button) rootView.findViewById(R.id.btn_all);
        halfButton = (Button) rootView.findViewById(R.id.btn_half);
        thirdButton = (Button) rootView.findViewById(R.id.btn_third);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        chooseButton = (Button) rootView.findViewById(R.id.btn_choose);
        natureSpinner = (DropDownEditTextView) rootView.findViewById(R.id.spNature);
        priceLayout = rootView.findViewById(R.id.ll_price);
        priceDivider = rootView.findViewById(R.id.v_price);
        infoLayout = rootView.findViewById(R.id.flInfo);
        // Page type 4100 hides the bottom row and the choose button; any other page hides the
        // choose button only when accountEnabled is set.
        if (pageType == 4100) {
            numberEdit.setHint("");
            numberLabel.setText("");
            confirmButton.setText("");
            rootView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            chooseButton.setVisibility(View.INVISIBLE);
        } else {
            numberEdit.setHint("");
            numberLabel.setText("");
            confirmButton.setText("");
            if (this.accountEnabled) {
                chooseButton.setVisibility(View.INVISIBLE);
            }
        }
        int tradeType = AppConfig.getTradeType();
        // Only trade types 10 and 11 show the price row, and that visibility also decides whether
        // confirm requires a price and whether submitOrder sends field 1041.
        if ((tradeType == 10) || (tradeType == 11)) {
            priceLayout.setVisibility(View.VISIBLE);
            priceDivider.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.GONE);
            priceDivider.setVisibility(View.GONE);
        }
        resetFields();
        accountSpinner.setEditable(false);
        // AccountSelectListener copies each chosen row into accountCode and accountName and may
        // request the available count.
        accountSpinner.setOnItemChangeListener(new AccountSelectListener(this));
        selectDefaultAccount();
        natureSpinner.setEditable(false);
        fillNatureList();
        codeEdit.addTextChangedListener(new CodeInputWatcher(this));
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        halfButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        chooseButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Writes the code and the value 511 into a 3333 request and sends it as a new ScreenRequest
     * that is not kept in any field. handleTimeout and netException therefore never resend it; the
     * 3333 branch of handleResponse reads the detail reply.
     */
    public static void sendQuoteRequest(TenderOfferEntrustFragment fragment, String code) {

        if (!TextUtils.isEmpty(code)) {
            PacketWriter writer = new PacketWriter(3333);
            writer.writeString("" + code);
            writer.writeLong(511L);
            ScreenRequest quoteRequest = new ScreenRequest(writer);

            fragment.registRequestListener(quoteRequest);
            fragment.sendRequest(quoteRequest, true);
        }
    }

}
