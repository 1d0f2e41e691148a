/*
 * Runs an order-entry form with a counterparty section: the user picks a security, account,
 * direction, price, quantity and counterparty details, and the form validates them before opening
 * a confirm dialog. It also fetches a holdings list, account and seat data for the chosen code,
 * quotes, the operable quantity and a fee figure. Requests go out through registRequestListener
 * and sendRequest, and every reply comes back to handleResponse. That method sorts out quote
 * packets by their payload code and business replies by which stored request object they answer.
 * The usual order is stock selection, then requestAccountInfo, then the account reply, which sends
 * the first quote and turns on quote polling. QuotePollThread shares counters and flags with the
 * fragment and re-sends the operable and quote requests from a background loop.
 */
package app.trade.consult.dealreport;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.bond.dealobject.DealTypeTable;
import app.bond.dealobject.DealObjectRecord;
import app.bond.dealobject.DealObjectSelectDialog;
import app.bond.dealobject.DealerSearchDialog;
import app.trade.stockview.EntrustAdapter;
import app.trade.cancel.CommitItem;
import app.format.AppConfig;
import app.format.CanvasTextUtils;
import app.format.DensityUtil;
import app.format.FormatUtils;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.BaseTradeFragment;
import app.filecache.AppUsageTracker;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.fund.dispatch.JsonDictionaryLoader;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;
import com.android.dazhihui.ui.delegate.view.AmountAdjustView;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Acts as the fuzzy-query listener for the code box, the click listener for the business icon and
 * the submit button, and the listener for the counterparty selection dialog, so most user actions
 * arrive here.
 */
public class ConsultDealReportFragment extends BaseTradeFragment implements TradeStockFuzzyQueryView.FuzzyQueryListener,
    View.OnClickListener, DealObjectSelectDialog.DealObjectSelectListener {

    public TradeStockFuzzyQueryView stockQuery;
    public TextView operableText;
    public EditText sideBusinessEdit;
    public EditText sideManEdit;
    public ImageView selectBusinessIcon;
    public EditText editSideMainPart;
    public DropDownEditTextView typeSpinner;
    public EditText editSideNum;
    public Button operateButton;

    /**
     * Set back to -1 after an entrust reply, a timeout or a network error; handleTimeout and
     * netException show their deferred message only while it equals 1.
     */
    public int pendingState = -1;

    public AccountSelectView accountSelect;
    public RadioGroup directionGroup;
    public AmountAdjustView priceAdjust;
    public Group sideNumGroup;
    public View anchorView;
    public AmountAdjustView amountAdjust;
    public String marketCode;
    public Vector<String[]> holdingNames;
    public String seatCode;
    public String accountCode;
    public String operableQuantity;
    public String priceText;
    public int priceScale;
    public int stockScale;
    /**
     * Replies are matched to requests by comparing object identity with these fields, so a reply
     * to an older request whose field has since been replaced falls into no branch of
     * handleResponse.
     */
    public ValidationRequest queryRequest;
    public int marketType;
    /**
     * Starts null, so a reply can match this branch only after requestAccountInfo has sent
     * something.
     */
    public ValidationRequest accountRequest = null;
    /**
     * Reassigned on each requestQuote call; quote replies are recognised by their payload code
     * rather than by this field.
     */
    public ScreenRequest quoteRequest;
    /**
     * Its reply also starts the fee query, so the fee figure follows each operable-quantity
     * refresh.
     */
    public ValidationRequest operableRequest;
    public String quotePrice = "";
    public String feeText;
    public ValidationRequest feeRequest;
    public TextView moneyText;
    /**
     * Created and started in onCreateView; resetForm writes its quotePending flag, so resetForm
     * needs the thread object to exist.
     */
    public QuotePollThread quoteThread;
    /**
     * Switches which reply fills the empty price box: the 2940 quote reply on the terminal, the
     * account reply elsewhere.
     */
    public boolean isOperatorTerminal = false;
    /**
     * Allows the price box to be auto-filled once; the first fill clears it and resetForm sets it
     * back to true.
     */
    public boolean firstFill = true;
    /**
     * Volatile because the poll thread reads it in its loop condition while the UI thread writes
     * it; it starts true so onCreateView knows the thread is not running yet.
     */
    public volatile boolean threadStopped = true;
    public String stockCode;
    public RecyclerView holdingList;
    public ImageView emptyImage;
    /**
     * Keys of the columns shown per holding row; onCreateView replaces them with the first entry
     * of the "22201" column info when that exists.
     */
    public String[] holdingColumns = {"", "", "", "", "", "", "", ""};
    public Vector<String[]> holdingRows;
    /**
     * Filled with one text color per holding row by the color loop in handleResponse and handed to
     * the adapter together with holdingRows.
     */
    public Vector<Integer> holdingIndexes;
    public EntrustAdapter holdingAdapter;
    public boolean hasStockName = false;
    public ArrayList<String> typeNames;
    /**
     * Keys read into holdingNames for each holding row: position 0 holds the value under the key
     * that requests use for the stock code, position 1 the sort value, and position 3 the key used
     * for the seat code.
     */
    public String[] feeColumns = {"1036", "1065", "1019", "1021"};
    /**
     * Stays null within this class; the reply branch for it runs only once it refers to a sent
     * request.
     */
    public ValidationRequest entrustRequest = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consult_deal_report, container, false);
        this.stockQuery = (TradeStockFuzzyQueryView) view.findViewById(R.id.tradestock_fuzzyquery);
        this.accountSelect = (AccountSelectView) view.findViewById(R.id.account_spinner1);
        TextView stockName = (TextView) view.findViewById(R.id.tv_stock_name);
        this.directionGroup = (RadioGroup) view.findViewById(R.id.rg_entrust_direction);
        RadioButton buyButton = (RadioButton) view.findViewById(R.id.rb_buy);
        RadioButton sellButton = (RadioButton) view.findViewById(R.id.rb_sell);
        this.anchorView = view.findViewById(R.id.anchor_view);
        this.priceAdjust = (AmountAdjustView) view.findViewById(R.id.adjust_price_view);
        this.amountAdjust = (AmountAdjustView) view.findViewById(R.id.adjust_amount_view);
        this.operableText = (TextView) view.findViewById(R.id.tv_operable_amount);
        this.moneyText = (TextView) view.findViewById(R.id.tv_amount_money);
        Group operableGroup = (Group) view.findViewById(R.id.group_operable_amount);
        Group sideManGroup = (Group) view.findViewById(R.id.group_deal_man);
        this.sideNumGroup = (Group) view.findViewById(R.id.group_side_num);
        this.sideBusinessEdit = (EditText) view.findViewById(R.id.edt_side_business);
        this.sideManEdit = (EditText) view.findViewById(R.id.edt_side_man);
        this.selectBusinessIcon = (ImageView) view.findViewById(R.id.iv_select_business);
        this.editSideMainPart = (EditText) view.findViewById(R.id.edt_side_main_part);
        this.typeSpinner = (DropDownEditTextView) view.findViewById(R.id.spinner_select_type);
        this.editSideNum = (EditText) view.findViewById(R.id.edt_side_num);
        this.operateButton = (Button) view.findViewById(R.id.operate_btn);
        this.holdingList = (RecyclerView) view.findViewById(R.id.rv_holding);
        this.emptyImage = (ImageView) view.findViewById(R.id.img_nothing);
        this.moneyText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        this.accountSelect.setPopupWidth(DensityUtil.dpToPx(180.0F));
        this.stockQuery.getmEtCode().setHint("");
        this.stockQuery.setEtFrame(R.drawable.shape_empty);
        this.stockQuery.setTradeStockFuzzyQueryListener(this);
        this.stockQuery.setAnchorView(this.anchorView);
        this.typeSpinner.setEditable(false);
        this.typeSpinner.setBackgroundResource(R.drawable.shape_empty);
        // The type list uses the key order of DealTypeTable.accountTypes, which is also the order
        // of the index that onSelected and the dealer dialog look up.
        this.typeNames = new ArrayList<>(DealTypeTable.accountTypes.keySet());
        this.typeSpinner.setOnItemChangeListener(new DropDownVisibilityListener(this));
        // Loads the names with position 0 selected; resetTypeSpinner then clears the text and
        // positions so that no type appears chosen until the user picks one.
        this.typeSpinner.setData(this.typeNames, 0, true);
        this.resetTypeSpinner();
        this.priceAdjust.setDecimalNum(4);
        this.priceAdjust.setExactMode(false);
        this.priceAdjust.setControlBackground(Color.parseColor(""));
        this.priceAdjust.getEdAmount().setHint("");
        this.priceAdjust.getEdAmount().setHintTextColor(Color.parseColor(""));
        this.priceAdjust.setEtFrame(R.drawable.shape_empty);
        this.amountAdjust.setStepRange(1.0F);
        this.amountAdjust.setStartNum(10);
        this.amountAdjust.setExactMode(false);
        this.amountAdjust.setControlBackground(Color.parseColor(""));
        this.amountAdjust.getEdAmount().setHint("");
        this.amountAdjust.getEdAmount().setHintTextColor(Color.parseColor(""));
        this.amountAdjust.setEtFrame(R.drawable.shape_empty);
        ArrayList<String> accountList = new ArrayList<>();
        // Skipped when no account table is loaded, leaving the selector with an empty list.
        if (TradeManager.accountTable != null) {
            StringBuilder accountText;
            // For each row the body builds the display text from column 0, and the update step
            // hands that text and column 1 to CommonHelper.appendAndCollect, which adds to
            // accountList and returns the next row index.
            for (int i = 0; i < TradeManager.accountTable.length;
                 i = CommonHelper.appendAndCollect(accountText, TradeManager.accountTable[i][1], accountList, i, 1)) {
                accountText = new StringBuilder();
                CommonHelper.appendWithSuffix(TradeManager.accountTable[i][0], accountText, "");
            }
        }
        this.accountSelect.setVisibility(View.VISIBLE);
        this.accountSelect.setData(accountList, 0, true);
        this.accountSelect.setOnItemChangeListener(new ConsultAccountSelectListener(this));
        this.selectBusinessIcon.setOnClickListener(this);
        this.directionGroup.setOnCheckedChangeListener(new ConsultBuySellCheckedListener(this));
        this.operateButton.setOnClickListener(this);
        this.priceAdjust.setTextChangedListener(new ConsultAmountTextWatcher(this));
        this.amountAdjust.setTextChangedListener(new ConsultCountTextWatcher(this));
        // Compared against the same app type value again in onClick, which chooses the dealer
        // search dialog over the counterparty list dialog.
        if (AppConfig.getAppType() == 8661) {
            this.isOperatorTerminal = true;
        }
        // The flag check means the thread is started only while threadStopped is still true;
        // clearing it at once keeps the loop inside run alive.
        this.quoteThread = new QuotePollThread();
        if (this.threadStopped) {
            this.quoteThread.start();
            this.threadStopped = false;
        }
        // Only the first entry of the column info is used here, and it replaces the default
        // holding column keys.
        List<String[]> columnInfo = JsonDictionaryLoader.DictionaryHolder.instance.getColumnInfo("22201");
        if (columnInfo != null) {
            this.holdingColumns = columnInfo.get(0);
            String[] feeColumnInfo = columnInfo.get(1);
        }
        // All three vectors are index-aligned by row: holdingRows feeds the visible cells,
        // holdingIndexes the row colors and holdingNames the values the click handler reads.
        this.holdingIndexes = new Vector<>();
        this.holdingRows = new Vector<>();
        this.holdingNames = new Vector<>();
        this.holdingAdapter = new EntrustAdapter(getActivity());
        this.holdingAdapter.setData(this.holdingRows, this.holdingIndexes);
        this.holdingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.holdingList.setAdapter(this.holdingAdapter);
        // Tapping a holding loads its code into the form; resetForm runs first so that price,
        // quantity and counterparty fields from an earlier code are cleared.
        this.holdingAdapter.itemClickListener = (parent, view1, position, id) -> {
            String selectedCode = this.holdingNames.get(position)[0];
            // Rows whose code is missing or not exactly 6 characters are ignored and leave the
            // form untouched.
            if (selectedCode == null || selectedCode.length() != 6) {
                return;
            }
            this.resetForm();
            // The market code comes from the row's fourth stored value, normalised and then mapped
            // by TradeManager.toMarketCode, because resetForm has just cleared it.
            this.marketCode = TradeManager.toMarketCode(Functions.normalizeText(this.holdingNames.get(position)[3]));
            this.stockQuery.setStockCode(selectedCode);
            String holdingName = this.holdingRows.get(position)[0];
            this.stockQuery.setHoldingStockName(holdingName == null ? "" : holdingName);
            this.stockQuery.setEtSelection(selectedCode.length());
        };
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.threadStopped = true;
        this.quoteThread = null;
    }

    @Override
    public void fragmentChanged(boolean visible) {
        // Reloads the holdings when the fragment reports that it is no longer visible.
        if (!visible) {
            this.requestHoldings();
        }
    }

    @Override
    public void show() {
        // The null checks cover a call made before onCreateView has built the vectors; the lists
        // are emptied and re-bound before the new holdings request goes out.
        if (this.holdingIndexes != null && this.holdingRows != null && this.holdingNames != null) {
            this.holdingIndexes.removeAllElements();
            this.holdingRows.removeAllElements();
            this.holdingNames.removeAllElements();
            this.holdingAdapter.setData(this.holdingRows, this.holdingIndexes);
            this.requestHoldings();
        }
    }

    @Override
    public void onDismissed() {
        this.resetForm();
        SuitabilityFlow.getInstance().clearState();
    }

    @Override
    public void refreshData() {
        this.requestHoldings();
    }

    @Override
    public void onSelected(List<DealObjectRecord> selected) {
        if (selected.size() > 0) {
            DealObjectRecord dealObjectRecord = selected.get(0);
            this.sideBusinessEdit.setText(dealObjectRecord.branch);
            this.sideManEdit.setText(dealObjectRecord.message);
            this.editSideMainPart.setText(dealObjectRecord.sequence);
            // The record's operator is mapped to a type name and looked up in typeNames; a name
            // not in the list gives -1 from indexOf, and that index is passed to the spinner as it
            // is.
            int index = this.typeNames.indexOf(DealTypeTable.accountTypeName(dealObjectRecord.operator));
            this.typeSpinner.setData(this.typeSpinner.dataList, index, true);
        }
    }

    @Override
    public void onStockSelected(CommitItem item, boolean entrusting) {
        if (entrusting) {
            this.resetForm();
        }

        // The code is taken from item.name through Functions.extractCode, and the first two
        // characters become the market code only when the name is longer than 2 characters;
        // otherwise marketCode keeps its earlier value.
        this.stockCode = Functions.extractCode(item.name);
        if (item.name.length() > 2) {
            this.marketCode = item.name.substring(0, 2);
        }

        this.requestAccountInfo();
    }

    /**
     * Returns the form to its empty state, covering both the input views and the cached quote,
     * scale, fee and operable values.
     */
    public final void resetForm() {
        this.stockCode = "";
        this.marketCode = null;
        this.priceAdjust.setText("");
        this.amountAdjust.setText("");
        this.sideBusinessEdit.setText("");
        this.editSideMainPart.setText("");
        this.editSideNum.setText("");
        this.sideManEdit.setText("");
        this.resetTypeSpinner();
        this.hasStockName = false;
        this.priceText = null;
        this.priceScale = 0;
        this.stockScale = 0;
        this.refreshOperableText();
        this.feeText = "";
        this.operableQuantity = "";
        // Re-enables the one-time price auto-fill for the next code.
        this.firstFill = true;
        // Stops the quote polling until the next successful account reply sets the flag again.
        this.quoteThread.quotePending = false;
    }

    /**
     * Selects position 0 and then clears the text and both positions to -1, so the spinner holds
     * its data but shows only the hint.
     */
    public final void resetTypeSpinner() {
        this.typeSpinner.setData(this.typeSpinner.dataList, 0, true);
        this.typeSpinner.editText.setText("");
        this.typeSpinner.selectedPosition = -1;
        this.typeSpinner.realPosition = -1;
        this.typeSpinner.getEditText().setHint("\u9009\u62e9\u5bf9\u65b9\u4ea4\u6613\u4e3b\u4f53\u7c7b\u578b");
        this.typeSpinner.getEditText().setHintTextColor(DensityUtil.getResColor(R.color.edit_hint1));
    }

    /**
     * Turns an integer price with scale implied decimals into text, using the absolute value, so
     * the sign is dropped; a price of 0 gives "--".
     */
    public String formatPrice(int price, int scale) {
        if (price == 0) {
            return "--";
        } else {
            String priceStr;
            // The loop keeps calling CommonHelper.concatTexts until the digit string is longer
            // than scale. For example, price 5 with scale 2 starts at length 1 and stops at length
            // 3, which leaves at least one digit ahead of the decimal part.
            for (priceStr = String.valueOf(Math.abs(price)); priceStr.length() <= scale; priceStr = CommonHelper.concatTexts("", priceStr)) {
            }

            // With scale 0 the digits are returned as they are; otherwise
            // CommonHelper.appendSubstringsJoined splits the string at scale.
            if (scale == 0) {
                return priceStr;
            } else {
                return CommonHelper.appendSubstringsJoined(priceStr, scale, 0, new StringBuilder(), "", scale);
            }
        }
    }

    /**
     * Both branches set the same text, so the direction makes no difference here.
     */
    public final void refreshOperableText() {
        if (this.getDirection() == 0) {
            this.operableText.setText("");
        } else {
            this.operableText.setText("");
        }

    }

    /**
     * Returns 1 only when the sell button is checked; buy or no selection both give 0.
     */
    public final int getDirection() {
        return this.directionGroup.getCheckedRadioButtonId() == R.id.rb_buy ? 0 : (this.directionGroup.getCheckedRadioButtonId() == R.id.rb_sell ? 1 : 0);
    }

    /**
     * Also runs on the poll thread, which is why the early-out path writes the label through
     * runOnUiThread.
     */
    public void requestOperableAmount() {
        // A request needs a 6-character stock code and an account code; without them only the
        // label is reset.
        if (this.stockCode == null || this.stockCode.length() != 6 || this.accountCode == null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConsultDealReportFragment.this.operableText.setText(ConsultDealReportFragment.this.getDirection() == 0 ? "" : "");
                }
            });
        } else {
            // Clears the poll flag so that the thread does not call this again after the request
            // has been sent.
            this.quoteThread.queryPending = false;
            String priceStr = "";
            if (this.priceAdjust.getText().length() > 0) {
                priceStr = this.priceAdjust.getText();
            }

            // Sends the direction as flag 3 for buy and 4 for sell, with the seat, account, stock
            // code and the current price text, which may be empty.
            RequestPacket request = TradeManager.newRequest(String.valueOf(22202));
            int bsFlag;
            if (this.getDirection() == 0) {
                bsFlag = 3;
            } else {
                bsFlag = 4;
            }

            request.params.put("1026", String.valueOf(bsFlag));
            request.params.put("1021", this.seatCode);
            request.params.put("1019", this.accountCode);
            request.params.put("1036", this.stockCode);
            request.params.put("1041", priceStr);
            // Each business request is one encoded DataPacket wrapped in a ValidationRequest and
            // registered so that its reply reaches handleResponse.
            DataPacket[] sendFrames = {new DataPacket(request.encode())};
            this.operableRequest = new ValidationRequest(sendFrames);
            this.registRequestListener(this.operableRequest);
            this.sendRequest(this.operableRequest, false);
        }
    }

    /**
     * Asks for the holdings list with blank filters and with the loading hint shown; the reply
     * rebuilds the three holding vectors.
     */
    public final void requestHoldings() {
        RequestPacket request = TradeManager.newRequest(String.valueOf(22200));
        request.params.put("1019", "");
        request.params.put("1036", "");
        request.params.put("1972", "");
        request.params.put("1206", "");
        request.params.put("1277", "");
        DataPacket[] sendFrames = {new DataPacket(request.encode())};
        this.queryRequest = new ValidationRequest(sendFrames);
        this.registRequestListener(this.queryRequest);
        this.sendRequest(this.queryRequest, true);
    }

    public final void requestAccountInfo() {
        // Does nothing for a null or empty code. A missing market code is sent as an empty string
        // through Functions.nullToEmpty.
        if (this.stockCode != null && !this.stockCode.equals("")) {
            RequestPacket request = TradeManager.newRequest("11102");
            String marketStr = Functions.nullToEmpty(this.marketCode);
            request.params.put("1003", marketStr);
            request.params.put("1036", this.stockCode);
            DataPacket[] sendFrames = {new DataPacket(request.encode())};
            this.accountRequest = new ValidationRequest(sendFrames);
            this.registRequestListener(this.accountRequest);
            this.sendRequest(this.accountRequest, false);
        }
    }

    @Override
    public void onQueryNeeded(String inputContent) {
        this.stockCode = inputContent;
        this.requestAccountInfo();
    }


    /**
     * Does nothing when not logged in or when there is no code. In that case quoteTicks is not
     * reset and runs past 10, so polling stops firing until something resets it.
     */
    public void requestQuote(boolean showHint) {
        if (TradeManager.isLoggedIn()) {
            if (this.stockCode == null) {
                return;
            }

            String marketStr = Functions.nullToEmpty(this.marketCode);
            String code;
            // With a market code the quote key joins market and code; otherwise
            // Functions.buildQuoteKey builds it from the code and the seat code.
            if (marketStr.length() > 0) {
                code = CommonHelper.appendTwoTexts(new StringBuilder(), this.marketCode, this.stockCode);
            } else {
                code = Functions.buildQuoteKey(this.stockCode, this.seatCode);
            }

            PacketWriter[] sendFrames;
            // Until a 2939 reply has supplied the name, the request carries a 2939 frame followed
            // by a 2940 frame built through CommonHelper.setNameAndCreate; after that only the
            // 2940 frame is sent.
            if (!this.hasStockName) {
                sendFrames = new PacketWriter[2];
                sendFrames[0] = new PacketWriter(2939);
                sendFrames[1] = CommonHelper.setNameAndCreate(sendFrames[0], code, 2940);
                sendFrames[1].writeString(code);
            } else {
                sendFrames = new PacketWriter[1];
                sendFrames[0] = new PacketWriter(2940);
                sendFrames[0].writeString(code);
            }

            this.quoteRequest = new ScreenRequest(sendFrames);
            this.registRequestListener(this.quoteRequest);
            this.sendRequest(this.quoteRequest, showHint);
            // Resetting the counter makes the poll thread wait another 10 ticks before the next
            // quote, about 5 seconds at 500 ms per tick.
            this.quoteThread.quoteTicks = 0;
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // A Packet with no payload skips the quote parsing.
        if (response instanceof Packet && ((Packet) response).payload != null) {
            int dataFormat = ((Packet) response).payload.code;
            byte[] packetData;
            // A 2939 payload supplies the name, market type, price scale and stockScale; fields in
            // between are read only to keep the reader in position.
            if (dataFormat == 2939) {
                packetData = ((Packet) response).payload.data;
                if (packetData != null && packetData.length > 0) {
                    PacketReader reader = new PacketReader(packetData);
                    // The first string is skipped and the second is the display name.
                    reader.readString();
                    String stockName = reader.readString();
                    // Stored for handleResponse's fee branch, which changes the quantity step only
                    // for stock or fund markets.
                    this.marketType = reader.readSignedByte();
                    this.priceScale = reader.readSignedByte();
                    reader.readShort();
                    // Stored and later passed through formatPrice together with the price scale
                    // when the terminal fills in the price.
                    this.stockScale = reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readSignedByte();
                    reader.readInt();
                    reader.readSignedByte();
                    reader.readShort();
                    reader.readInt();
                    reader.readString();
                    reader.readShort();
                    reader.readSignedByte();
                    reader.close();
                    this.stockQuery.setStockName(stockName);
                    this.hasStockName = true;
                }
            } else if (dataFormat == 2940) {
                packetData = ((Packet) response).payload.data;
                if (packetData != null && packetData.length > 0) {
                    PacketReader reader = new PacketReader(packetData);
                    // When this byte is 1 the reader is advanced further through
                    // CommonHelper.flushThrice before the trailing short.
                    int validFlag = reader.readSignedByte();
                    int activeFlag = reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    if (validFlag == 1) {
                        CommonHelper.flushThrice(reader);
                    }

                    reader.readShort();
                    if (this.stockCode != null) {
                        // The int price is formatted with the price scale from the 2939 reply, so
                        // a price that arrives before any 2939 reply uses scale 0.
                        this.priceText = this.formatPrice(activeFlag, this.priceScale);
                        // Once firstFill is false the reply only refreshes priceText and closes
                        // the reader.
                        if (!this.firstFill) {
                            reader.close();
                        } else {
                            // Only the terminal fills an empty price box here; quotePrice and a
                            // formatted stockScale go through TradeManager.calcQuoteAmount, and
                            // the auto-fill is then turned off.
                            if (this.isOperatorTerminal && this.priceAdjust.getText().length() == 0) {
                                this.quotePrice = this.priceText;
                                String quoteAmount = TradeManager.calcQuoteAmount(this.quotePrice, this.formatPrice(this.stockScale, this.priceScale));
                                this.priceAdjust.setText(CanvasTextUtils.formatNumberString(quoteAmount, ""));
                                this.firstFill = false;
                            }

                            reader.close();
                        }
                    }
                }
            }
        }

        // Business replies are parsed only when DataPacket.checkConnected accepts the frame for
        // this context.
        if (response instanceof ResponsePacket) {
            DataPacket networkFrame = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(networkFrame, this.getContext())) {
                RequestPacket responseData = RequestPacket.parse(networkFrame.payload);
                String message;
                // Holdings reply: a failure shows the server's message, zero rows show the empty
                // image, and otherwise the rows are rebuilt, sorted and colored.
                if (request == this.queryRequest) {
                    if (!responseData.isSuccess()) {
                        message = responseData.getErrorMessage();
                        this.showMessage(message);
                    } else {
                        int rowCount = responseData.getRecordCount();
                        if (rowCount == 0) {
                            this.emptyImage.setVisibility(View.VISIBLE);
                            // A 5-character stockCode is written back into the code box on both
                            // the empty and the filled path.
                            if (this.stockCode != null && this.stockCode.length() == 5) {
                                this.stockQuery.setStockCode(this.stockCode);
                            }
                        } else {
                            this.holdingNames.clear();
                            this.holdingRows.clear();
                            this.emptyImage.setVisibility(View.GONE);

                            // For each record, one display row is built over holdingColumns and
                            // one name row over feeColumns; missing values become empty strings.
                            for (int row = 0; row < rowCount; ++row) {
                                String[] rowValues = new String[this.holdingColumns.length];
                                String[] nameValues = new String[this.feeColumns.length];

                                for (int i = 0; i < this.holdingColumns.length; i++) {
                                    // The column with key "1320" is built through
                                    // CommonHelper.appendBuiltText instead of being copied
                                    // directly.
                                    if (this.holdingColumns[i].equals("1320")) {
                                        message = responseData.getValue(row, this.holdingColumns[i]) == null ? "" : CommonHelper.appendBuiltText(responseData, row, this.holdingColumns[i], new StringBuilder(), "");
                                        rowValues[i] = message;
                                    } else {
                                        rowValues[i] = responseData.getValue(row, this.holdingColumns[i]) == null
                                            ? ""
                                            : responseData.getValue(row, this.holdingColumns[i]);
                                    }
                                }

                                for (int k = 0; k < this.feeColumns.length; ++k) {
                                    nameValues[k] = responseData.getValue(row, this.feeColumns[k]) == null
                                        ? ""
                                        : responseData.getValue(row, this.feeColumns[k]);
                                }

                                this.holdingNames.add(nameValues);
                                this.holdingRows.add(rowValues);
                            }

                            // Falls back to column 1 when no holding column has key "1065".
                            int sortCol = 1;

                            for (int col = 0; col < this.holdingColumns.length; ++col) {
                                if ("1065".equals(this.holdingColumns[col])) {
                                    sortCol = col;
                                    break;
                                }
                            }

                            final int sortColumn = sortCol;
                            // The name rows are ordered on their second entry, which holds the
                            // value under the same "1065" key used for the display rows. Short or
                            // null rows sort first, and the (int) cast truncates differences, so a
                            // result of 0.4 counts as equal.
                            Collections.sort(this.holdingNames, (left, right) -> {
                                if (left != null && left.length >= 2) {
                                    if (right != null && right.length >= 2) {
                                        double rightVal = Double.valueOf(right[1]);
                                        double leftVal = CommonHelper.subtractFromString(left[1], rightVal);
                                        return (int) leftVal;
                                    } else {
                                        return 1;
                                    }
                                } else {
                                    return -1;
                                }
                            });
                            // The display rows are ordered on the located "1065" column with the
                            // same null rules and truncation as the name rows.
                            Collections.sort(this.holdingRows, (left, right) -> {
                                if (left != null && left.length >= 2) {
                                    if (right != null && right.length >= 2) {
                                        double rightVal = Double.valueOf(right[sortColumn]);
                                        double leftVal = CommonHelper.subtractFromString(left[sortColumn], rightVal);
                                        return (int) leftVal;
                                    } else {
                                        return 1;
                                    }
                                } else {
                                    return -1;
                                }
                            });
                            // The row color comes from the column with key "1064", or column 2
                            // when that key is absent.
                            int colorCol = 2;

                            for (int col = 0; col < this.holdingColumns.length; ++col) {
                                if ("1064".equals(this.holdingColumns[col])) {
                                    colorCol = col;
                                    break;
                                }
                            }

                            // one text color per row: black for zero, red for a rise, the market's down color otherwise
                            double changeValue;
                            // The body parses the color column into changeValue; blank and "--"
                            // become empty text before parsing. The update step then passes the
                            // color for that value, the index vector and the row to
                            // CommonHelper.addIntAndSum, whose result is the next row.
                            for (int row = 0; row < this.holdingRows.size();
                                 row = CommonHelper.addIntAndSum(changeValue == 0.0 ? -16777216
                                     : changeValue > 0.0 ? -65536 : this.getResources().getColor(R.color.market_down_color),
                                     this.holdingIndexes, row, 1)) {
                                message = this.holdingRows.get(row)[colorCol];
                                if (TextUtils.isEmpty(message) || message.equals("--")) {
                                    message = "";
                                }
                                changeValue = FormatUtils.parseDoubleSafe(message);
                            }

                            // The adapter is re-bound only on the filled path; an empty reply
                            // leaves the earlier rows in place.
                            this.holdingAdapter.setData(this.holdingRows, this.holdingIndexes);
                            if (this.stockCode != null && this.stockCode.length() == 5) {
                                this.stockQuery.setStockCode(this.stockCode);
                            }
                        }
                    }
                } else if (request == this.accountRequest) {
                    if (!responseData.isSuccess()) {
                        this.stockQuery.setStockName("");
                        return;
                    }

                    // The seat code from this reply is reused by the quote key and by the operable
                    // and fee requests.
                    if (responseData.getRecordCount() != 0 && !responseData.getValue(0, "1036").equals("")) {
                        this.seatCode = responseData.getValue(0, "1021");
                        int accountCount = TradeManager.accountTable.length;
                        int found = 0;

                        // Selects the first account row matching the seat whose third column is
                        // "1" and stops there; matches without that flag are selected as the loop
                        // passes them.
                        for (int k = 0; k < accountCount; ++k) {
                            if (TradeManager.accountTable[k][0].equals(this.seatCode)) {
                                message = TradeManager.accountTable[k][2];
                                if (message != null && message.equals("1")) {
                                    this.accountSelect.setData(this.accountSelect.getDataList(), k, true);
                                    found = 1;
                                    break;
                                }

                                this.accountSelect.setData(this.accountSelect.getDataList(), k, true);
                            }
                        }

                        // When no match has the flag, the first matching row is selected. For
                        // example, with matches at rows 1 and 3 and neither flagged, the first
                        // loop leaves row 3 selected and this loop selects row 1.
                        if (found == 0) {
                            for (int k = 0; k < accountCount; ++k) {
                                if (TradeManager.accountTable[k][0].equals(this.seatCode)) {
                                    this.accountSelect.setData(this.accountSelect.getDataList(), k, true);
                                    break;
                                }
                            }
                        }

                        // The reply's name is used only when the code box does not already show
                        // one.
                        String holderStockName = responseData.getValue(0, "1037");
                        if (holderStockName != null && TextUtils.isEmpty(this.stockQuery.getStockName())) {
                            this.stockQuery.setStockName(holderStockName);
                        }

                        // Off the terminal this reply fills an empty price box once, from the
                        // values under "1181" and "1178" combined by TradeManager.calcAmount.
                        if (!this.isOperatorTerminal) {
                            // When firstFill is already false the handler returns here, so no
                            // quote is sent and polling is not switched on from this reply.
                            if (!this.firstFill) {
                                return;
                            }

                            if (this.priceAdjust.getText().length() == 0) {
                                String firstPrice = TradeManager.formatScaled(responseData.getValue(0, "1181"), 4);
                                String secondPrice = TradeManager.formatScaled(responseData.getValue(0, "1178"), 4);
                                String normalizedFirst = TradeManager.normalizeNumber(firstPrice);
                                String normalizedSecond = TradeManager.normalizeNumber(secondPrice);
                                this.quotePrice = normalizedFirst;
                                TradeManager.formatScaled(responseData.getValue(0, "1156"), 4);
                                TradeManager.formatScaled(responseData.getValue(0, "1167"), 4);
                                String amount = TradeManager.calcAmount(normalizedFirst, normalizedSecond);
                                this.priceAdjust.setText(CanvasTextUtils.formatNumberString(amount, ""));
                                this.firstFill = false;
                            }
                        }

                        // Sends the first quote now and switches on polling, so the poll thread
                        // repeats it every 10 ticks.
                        this.requestQuote(false);
                        this.quoteThread.quoteTicks = 0;
                        this.quoteThread.quotePending = true;
                    }
                } else if (request == this.operableRequest) {
                    if (TradeManager.isLoggedIn() && this.stockCode != null && this.stockCode.length() == 6 && this.accountCode != null && this.seatCode != null) {
                        RequestPacket feeQuery = TradeManager.newRequest("22028");
                        feeQuery.params.put("1021", this.seatCode);
                        feeQuery.params.put("1036", this.stockCode);
                        feeQuery.params.put("1026", "1");
                        feeQuery.params.put("9006", "");
                        feeQuery.params.put("2315", "");
                        DataPacket[] feeFrames = new DataPacket[]{new DataPacket(feeQuery.encode())};
                        this.feeRequest = new ValidationRequest(feeFrames);
                        this.registRequestListener(this.feeRequest);
                        this.sendRequest(this.feeRequest, false);
                    }

                    if (!responseData.isSuccess()) {
                        this.refreshOperableText();
                        return;
                    }

                    // The quantity comes from key "1462", with "--" when it is missing, and is
                    // kept for the fee branch's label.
                    if (responseData.getRecordCount() > 0) {
                        this.operableQuantity = responseData.getValueOrDefault(0, "1462", "--");
                        String direction = this.getDirection() != 0 ? "" : "";
                        this.operableText.setText(String.format("", direction, this.operableQuantity));
                    }
                } else if (request == this.entrustRequest) {
                    // After any entrust reply the pending state is cleared, the code box emptied
                    // and the holdings reloaded; success shows the value under "1042" appended to
                    // the message.
                    this.pendingState = -1;
                    this.stockQuery.clearText();
                    this.requestHoldings();
                    if (responseData.isSuccess()) {
                        message = "\u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u6210\u529f\u3002\u5408\u540c\u53f7\u4e3a\uff1a"
                            + responseData.getValue(0, "1042");
                        this.showMessage(message);
                    } else {
                        this.showMessage(responseData.getErrorMessage());
                    }
                } else if (request == this.feeRequest) {
                    this.feeText = Functions.nullToEmpty(responseData.getValue(0, "6203"));
                    String displayFee = TextUtils.equals("", this.feeText) ? ""
                        : TextUtils.equals("", this.feeText) ? "" : this.feeText;

                    if (responseData.getRecordCount() > 0) {
                        String operateTitle = this.getDirection() != 0 ? "" : "";
                        String realOperable = !TextUtils.isEmpty(this.operableQuantity) ? this.operableQuantity : "";
                        this.operableText.setText(String.format("", operateTitle, realOperable, displayFee));
                        // For stock or fund market types the fee text switches the quantity
                        // adjuster between a start of 1 with step 0.1 and a start of 10 with step
                        // 1.
                        if (Functions.isStockMarket(this.marketType) || Functions.isFundMarket(this.marketType)) {
                            if (TextUtils.equals("", this.feeText)) {
                                this.amountAdjust.setStartNum(1);
                                this.amountAdjust.setStepRange(0.1F);
                            } else if (TextUtils.equals("", this.feeText)) {
                                this.amountAdjust.setStartNum(10);
                                this.amountAdjust.setStepRange(1.0F);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        this.getLoadingDialog().dismiss();
        if (this.pendingState == 1) {
            this.getActivity().runOnUiThread(new ConsultDeferredInvokeRunnable(this,
                "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u67e5\u770b\u59d4\u6258\u67e5\u8be2\uff0c\u786e\u8ba4\u662f\u5426\u6210\u529f\u63d0\u4ea4 \u3002"));
        }

        this.pendingState = -1;
    }

    @Override
    public void netException(Requestable request, Exception ex) {
        super.netException(request, ex);
        if (this.pendingState == 1) {
            this.getActivity().runOnUiThread(new ConsultDeferredInvokeRunnable(this,
                "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u67e5\u8be2\u5f53\u65e5\u59d4\u6258\uff0c\u786e\u8ba4\u662f\u5426\u6210\u529f\u63d0\u4ea4 "));
        }

        this.pendingState = -1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String businessTitle;
        if (id == R.id.iv_select_business) {
            // With the matching app type, the dealer search dialog fills the fields through its
            // callback; otherwise the list dialog reports through onSelected.
            if (AppConfig.getAppType() == 8661) {
                DealerSearchDialog dialog = new DealerSearchDialog();
                dialog.selectionCallback = new DealerSearchDialog.SelectionCallback() {
                    @Override
                    public void onAdd(DealObjectRecord item) {
                        ConsultDealReportFragment.this.sideBusinessEdit.setText(item.branch);
                        ConsultDealReportFragment.this.editSideMainPart.setText(item.sequence);
                        ConsultDealReportFragment.this.sideManEdit.setText(item.message);
                        // The operator must parse as an integer, and it is treated as a 1-based
                        // type position: operator "1" selects spinner position 0. Text that is not
                        // a number makes Integer.parseInt throw.
                        int accountIndex = Integer.parseInt(item.operator) - 1;
                        ConsultDealReportFragment.this.typeSpinner.setData(ConsultDealReportFragment.this.typeSpinner.dataList, accountIndex, true);
                    }

                    @Override
                    public void onDone() {
                    }
                };
                dialog.show(this.getFragmentManager(), "MatchAddDealObjectDialog");
            } else {
                DealObjectSelectDialog fragment = new DealObjectSelectDialog();
                Bundle arg = new Bundle();
                arg.putBoolean("param1", false);
                arg.putString("param2", "");
                fragment.setArguments(arg);
                fragment.show(this.getFragmentManager(), "selectDealObjectDialog");
                // The listener is attached after show, and the dialog calls back later through
                // onSelected.
                fragment.selectListener = this;
            }
        } else if (v.getId() == R.id.operate_btn) {
            boolean isValid = false;
            // Checks run in order and stop at the first failure with a toast: code, account, price
            // (empty or only "."), quantity, counterparty business, person, main party, type, and
            // then the side number when its group is visible.
            if (!TextUtils.isEmpty(this.stockCode) && this.stockCode.length() == 6) {
                if (TextUtils.isEmpty(this.accountCode)) {
                    businessTitle = "\u6ca1\u6709\u5339\u914d\u7684\u80a1\u4e1c\u8d26\u53f7\uff0c\u65e0\u6cd5\u4ea4\u6613\u3002";
                    ToastUtils.showShort(businessTitle);
                } else if (this.priceAdjust.getText().length() == 0 || this.priceAdjust.getText().equals(".")) {
                    businessTitle = "";
                    ToastUtils.showShort(businessTitle);
                } else if (this.amountAdjust.getText().length() == 0) {
                    businessTitle = "";
                    ToastUtils.showShort(businessTitle);
                } else if (CommonHelper.isEditEmpty(this.sideBusinessEdit)) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u5bf9\u65b9\u4ea4\u6613\u5546");
                } else if (CommonHelper.isEditEmpty(this.sideManEdit)) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u5bf9\u65b9\u4ea4\u6613\u5458");
                } else if (CommonHelper.isEditEmpty(this.editSideMainPart)) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u5bf9\u65b9\u4ea4\u6613\u4e3b\u4f53");
                } else if (TextUtils.isEmpty(this.typeSpinner.getEditText().getText())) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u5bf9\u65b9\u4ea4\u6613\u4e3b\u4f53\u7c7b\u578b");
                } else if (this.sideNumGroup.getVisibility() == View.VISIBLE && CommonHelper.isEditEmpty(this.editSideNum)) {
                    ToastUtils.showShort("\u8bf7\u8f93\u5165\u6210\u4ea4\u7ea6\u5b9a\u53f7");
                } else {
                    isValid = true;
                }
            } else {
                businessTitle = "";
                ToastUtils.showShort(businessTitle);
            }

            // The confirm dialog lists the chosen account, code, name, direction, price, quantity
            // and counterparty fields; submitting is left to ConsultOrderSubmitListener on
            // confirm.
            if (isValid) {
                DialogModel dialogModel = DialogModel.create();
                // Reads the label at the selector's current position, so the account list must not
                // be empty when a valid form is submitted.
                dialogModel.add("", this.accountSelect.getDataList().get(this.accountSelect.getSelectedItemPosition()));
                CommonHelper.addStockInputToModel(this.stockQuery, dialogModel, "");
                dialogModel.add("", this.stockQuery.getStockName());
                dialogModel.add("", this.getDirection() == 0 ? "" : "");
                dialogModel.add("", this.priceAdjust.getText());
                dialogModel.add("", this.amountAdjust.getText());
                CommonHelper.addEditInputToModel(this.sideBusinessEdit, dialogModel, "\u5bf9\u65b9\u4ea4\u6613\u5546\u4ee3\u7801:");
                CommonHelper.addEditInputToModel(this.sideManEdit, dialogModel, "");
                dialogModel.add("\u5bf9\u65b9\u4e3b\u4f53\u7c7b\u578b:", this.typeSpinner.getCurrentItem());
                // The side number row is added only when its input was visible and therefore
                // checked.
                if (this.sideNumGroup.getVisibility() == View.VISIBLE) {
                    CommonHelper.addEditInputToModel(this.editSideNum, dialogModel, "");
                }

                BaseDialog dialog = new BaseDialog();
                dialog.title = "";
                dialog.hasTitle = true;
                dialog.setTable(dialogModel.getTableList());
                businessTitle = this.getString(R.string.confirm);
                dialog.setConfirmButton(businessTitle, new ConsultOrderSubmitListener(this));
                businessTitle = this.getString(R.string.cancel);
                dialog.setCancelButton(businessTitle, (BaseDialog.OnButtonClickListener) null);
                dialog.showSafely(this.getActivity());
            }
        }
    }

    @Override
    public void onInputChanged(CharSequence text) {
        if (AppConfig.isTouchTrackingEnabled() && !TextUtils.isEmpty(text.toString())) {
            AppUsageTracker.getInstance().trackedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT;
        }
    }


    /**
     * Counts 500 ms ticks and fires requests when counters hit set values. Its flags are plain
     * fields written from both the UI and network paths.
     */
    public class QuotePollThread extends Thread {
        public int tickCount = 0;
        /**
         * Never set to true inside this class; requestOperableAmount clears it.
         */
        public boolean queryPending = false;
        /**
         * Reset to 0 by requestQuote and by the account reply, so the poll thread measures the 10
         * ticks from the last quote sent.
         */
        public int quoteTicks = 0;
        /**
         * Turned on by a successful account reply and off by resetForm.
         */
        public boolean quotePending = false;

        @Override
        public void run() {
            while (!ConsultDealReportFragment.this.threadStopped) {
                // tickCount is never reset inside this class, so this equality holds on just one
                // pass, the one where the counter is exactly 4.
                if (this.queryPending && this.tickCount == 4) {
                    ConsultDealReportFragment.this.requestOperableAmount();
                }

                // Fires only on the tick where the counter equals exactly 10; requestQuote sets it
                // back to 0, which makes the refresh repeat while quotePending stays true.
                if (this.quotePending && this.quoteTicks == 10) {
                    ConsultDealReportFragment.this.requestQuote(false);
                }

                try {
                    // An interrupt is only logged, and the loop goes on until threadStopped
                    // becomes true.
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    Functions.logError("EntrustNew", e.toString());
                }

                // Both counters advance once per pass, after the checks.
                ++this.tickCount;
                ++this.quoteTicks;
            }

        }
    }

    /**
     * Shows the given text through showMessage.
     */
    public void handleDeferredText(String text) {
        showMessage(text);
    }

    /**
     * Multiplies the price by the amount via CommonHelper.multiplyAndScale with arguments 2 and 4.
     * new BigDecimal throws NumberFormatException when the amount is not numeric text.
     */
    public static BigDecimal computeAmount(ConsultDealReportFragment consultDealReportFragment, String amount, String price) {
        return CommonHelper.multiplyAndScale(price, new BigDecimal(amount), 2, 4);
    }
}
