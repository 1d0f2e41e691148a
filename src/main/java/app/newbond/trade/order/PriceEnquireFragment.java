/*
 * Runs a bond price-enquiry order screen. The user picks a security by fuzzy search or by tapping
 * a holding row, then sets account, direction, price, amount, anonymity and at least one
 * counterparty, and confirms in a summary dialog. onCreateView wires the views and starts a
 * background RefreshThread, which ticks every 500 ms to re-query the operable quantity and the
 * quote. handleResponse routes replies: quote-screen packets by payload code, trade replies by
 * which stored request object they answer. Per-stock state (stockCode, market, marketPrefix,
 * decimalDigits, priceAutoFill, hasStockName) is carried between these steps in fields, and
 * resetInputs clears it when the stock changes.
 */
package app.newbond.trade.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bond.dealobject.DealObjectRecord;
import app.bond.dealobject.DealObjectSelectDialog;
import app.bond.dealobject.DealerSearchDialog;
import app.fund.dispatch.JsonDictionaryLoader;
import app.format.AppInfo;
import app.format.CanvasTextUtils;
import app.format.DensityUtil;
import app.format.FormatUtils;
import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import app.trade.cancel.CommitItem;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.stockview.EntrustAdapter;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;
import com.android.dazhihui.ui.delegate.screen.newbond.QuoteReportEnquireDialog;
import com.android.dazhihui.ui.delegate.view.AmountAdjustView;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * 类描述：询价
 */

public class PriceEnquireFragment extends BaseTradeFragment implements View.OnClickListener ,
        DealObjectSelectDialog.DealObjectSelectListener, TradeStockFuzzyQueryView.FuzzyQueryListener {
    public View rootView;
    // 对象添加
    public ImageView addDealObjectView;
    public RecyclerView dealObjectList;
    /**
     * Holds the chosen counterparties; submission is refused while its list is empty.
     */
    public DealObjectAdapter2 dealObjectAdapter;
    public TradeStockFuzzyQueryView stockCodeInput;
    public AccountSelectView accountSpinner;
    public RadioGroup directionGroup;
    public View anchorView;
    public AmountAdjustView priceInput;
    public AmountAdjustView amountInput;
    public TextView operableAmountText;
    public TextView amountMoneyText;
    public RadioGroup anonymousGroup;
    public Button operateButton;
    public RecyclerView holdingList;
    public ImageView emptyHoldingImage;
    /**
     * Stays -1 except while some flow sets it to 1; on timeout or network error a value of 1 makes
     * the failure handlers post a DelayedActionRunnable, and both handlers then reset it to -1.
     */
    public int requestState = -1;
    /**
     * 是否是特殊账户
     */
    public boolean isSpecialAccount = false;
    /**
     * True until the price box has been filled once, either from the name lookup (normal mode) or
     * from the first quote (special mode); resetInputs sets it back so the next stock is filled
     * again.
     */
    public boolean priceAutoFill = true;
    public String shareholderCode;
    public String market;
    /**
     * 证券代码
     */
    public String stockCode;
    /**
     * Two-character market prefix taken from a fuzzy-search result or a holding row; when it is
     * non-empty, requestQuote builds the quote code as prefix plus code instead of using market.
     */
    public String marketPrefix;
    public String priceText;
    public String lastPriceText = "";
    /**
     * Security type byte from the 2939 quote reply; the unit reply uses it to decide whether to
     * change the amount stepping.
     */
    public int stockType;
    /**
     * Integer price from the 2939 reply, scaled by decimalDigits; formatPadded turns it into text.
     */
    public int rawReferencePrice;
    public int decimalDigits;
    public String operableQuantity;
    /**
     * Read by RefreshThread on its own thread, hence volatile; while it is true the thread's loop
     * returns, so it must be false for polling to continue.
     */
    public volatile boolean isFirstLoad = true;
    public String unitText;
    /**
     * While false, each quote request also asks for the security name (packet 2939); set true once
     * a 2939 reply is parsed.
     */
    public boolean hasStockName = false;
    // holdingColumnKeys 存放可变key
    public String[] holdingColumnKeys = new String[]{
            "", "", "", "", "", "", "", "",

    };
    //holdingExtras为非表格显示数据
    public String[] extraColumnKeys = new String[]{
            "", "", "", ""};
    /**
     * Despite the name, filled with one colour int per holding row after sorting, and handed to
     * the adapter together with holdingRowValues.
     */
    public Vector<Integer> sortIndexes;
    // 持仓表格显示数据
    public Vector<String[]> holdingRowValues;
    // 非表格显示数据
    public Vector<String[]> holdingRowExtras;
    public EntrustAdapter holdingAdapter;
    /**
     * Every request field below is compared by identity in handleResponse; assigning a new request
     * replaces the old one, so a late reply to an earlier query of the same kind no longer matches
     * any branch and is ignored.
     */
    public ValidationRequest stockNameRequest = null;
    public ValidationRequest holdingRequest;
    public ValidationRequest operableRequest;
    public ValidationRequest maxBuyRequest = null;
    public ValidationRequest resetRequest = null;
    public ValidationRequest unitRequest;
    /**
     * Last holdings reply, kept even when it reports failure; in special-account mode the
     * sell-side operable quantity is read from it instead of asking the server.
     */
    public RequestPacket holdingResult;
    public RefreshThread refreshThread;
    public ScreenRequest quoteRequest;

    /**
     * Inflates the layout, configures the price and amount inputs, fills the account spinner from
     * TradeManager.dealTypes, attaches listeners and adapters, and starts polling on first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_price_enquire, container, false);
        addDealObjectView = rootView.findViewById(R.id.iv_add_deal_object);
        dealObjectList = rootView.findViewById(R.id.rv_deal_object);
        stockCodeInput = rootView.findViewById(R.id.tradestock_fuzzyquery);
        accountSpinner = rootView.findViewById(R.id.account_spinner1);
        TextView tvStockName = rootView.findViewById(R.id.tv_stock_name);
        directionGroup = rootView.findViewById(R.id.rg_entrust_direction);
        RadioButton directionBuy = rootView.findViewById(R.id.rb_buy);
        RadioButton directionSell = rootView.findViewById(R.id.rb_sell);
        anchorView = rootView.findViewById(R.id.anchor_view);
        priceInput = rootView.findViewById(R.id.adjust_price_view);
        amountInput = rootView.findViewById(R.id.adjust_amount_view);
        operableAmountText = rootView.findViewById(R.id.tv_operable_amount);
        amountMoneyText = rootView.findViewById(R.id.tv_amount_money);
        Group groupOperableAmount = rootView.findViewById(R.id.group_operable_amount);
        anonymousGroup = rootView.findViewById(R.id.rg_anonymous);
        operateButton = rootView.findViewById(R.id.operate_btn);
        holdingList = rootView.findViewById(R.id.rv_holding);
        emptyHoldingImage = rootView.findViewById(R.id.img_nothing);
        amountMoneyText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        accountSpinner.setPopupWidth(DensityUtil.dpToPx(180.0F));
        stockCodeInput.getmEtCode().setHint("");
        stockCodeInput.setEtFrame(R.drawable.shape_empty);
        stockCodeInput.setTradeStockFuzzyQueryListener(this);
        stockCodeInput.setAnchorView(anchorView);
        // Price accepts up to 4 decimals; the amount starts at 1000 with step 10 until a unit
        // reply changes both.
        priceInput.setDecimalNum(4);
        priceInput.setExactMode(false);
        priceInput.setControlBackground(Color.parseColor(""));
        priceInput.getEdAmount().setHint("");
        priceInput.getEdAmount().setHintTextColor(Color.parseColor(""));
        // 设置edittext没有边框
        priceInput.setEtFrame(R.drawable.shape_empty);
        amountInput.setStepRange(10f);
        amountInput.setStartNum(1000);
        amountInput.setExactMode(false);
        amountInput.setControlBackground(Color.parseColor(""));
        amountInput.getEdAmount().setHint("");
        amountInput.getEdAmount().setHintTextColor(Color.parseColor(""));
        // 设置edittext没有边框
        amountInput.setEtFrame(R.drawable.shape_empty);
        // The loop index is advanced by the value appendAndAdd returns, not by the for header; a
        // null dealTypes leaves the spinner with an empty list.
        ArrayList<String> dataList = new ArrayList<>();
        if (TradeManager.dealTypes != null) {
            for (int i = 0; i < TradeManager.dealTypes.length; ) {
                StringBuilder builder = new StringBuilder();
                CommonHelper.appendTextTo(TradeManager.dealTypes[i][0], builder, "");
                i = CommonHelper.appendAndAdd(builder, TradeManager.dealTypes[i][1], dataList, i, 1);
            }
        }
        accountSpinner.setVisibility(View.VISIBLE);
        accountSpinner.setOnItemChangeListener(new AccountSelectCallback(this));
        accountSpinner.setData(dataList, 0, true);
        directionGroup.setOnCheckedChangeListener(new OrderTypeChangeListener(this));
        operateButton.setOnClickListener(this);
        addDealObjectView.setOnClickListener(this);
        priceInput.setTextChangedListener(new PriceTextWatcher(this));
        amountInput.setTextChangedListener(new CountTextWatcher(this));
        //判断是否是特殊账户
        if (AppInfo.getAppId() == 8661) {
            isSpecialAccount = true;
        }
        // A new RefreshThread object is created on each view creation, but it is started only
        // while isFirstLoad is true; clearing the flag afterwards is what lets run() keep looping.
        refreshThread = new RefreshThread();
        if (isFirstLoad) {
            refreshThread.start();
            isFirstLoad = false;
        }
        // When the dictionary has an entry, its first array replaces the holding column keys;
        // otherwise the defaults above stay.
        List<String[]> stringList = JsonDictionaryLoader.DictionaryHolder.instance.getColumnInfo("");
        if (stringList != null) {
            holdingColumnKeys = stringList.get(0);
            String[] extraKeys = stringList.get(1);
        }
        // The adapter keeps these same Vector objects, so later code clears and refills them in
        // place and then calls setData again.
        sortIndexes = new Vector<>();
        holdingRowValues = new Vector<>();
        holdingRowExtras = new Vector<>();
        holdingAdapter = new EntrustAdapter(getActivity());
        holdingAdapter.setData(holdingRowValues, sortIndexes);
        holdingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        holdingList.setAdapter(holdingAdapter);
        // Tapping a holding row loads that security: only 6-character codes from extras column 0
        // are accepted, inputs are reset first so the previous stock's price and name do not carry
        // over, and the market prefix is derived from extras column 3.
        holdingAdapter.itemClickListener = (parent, view, position, id) -> {
            String code = holdingRowExtras.get(position)[0];
            if (code != null && code.length() == 6) {
                resetInputs();
                String marketName = holdingRowExtras.get(position)[3];
                marketName = Functions.trimCode(marketName);
                marketPrefix = TradeManager.toMarketPrefix(marketName);
                if (!isSpecialAccount) {
                    stockCodeInput.setStockCode(code);
                } else {
                    stockCodeInput.setStockCode(code);
                }
                // The display name is taken from the first table column, with null shown as blank.
                String content = holdingRowValues.get(position)[0];
                if (content == null) {
                    content = "";
                }
                stockCodeInput.setHoldingStockName(content);
                stockCodeInput.setEtSelection(code.length());
            }
        };
        // Counterparties are shown four per row; the adapter starts with no list, and delete-icon
        // clicks reach ItemRemoveClickListener through the child click registered in convert.
        dealObjectList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        dealObjectAdapter = new DealObjectAdapter2(null);
        dealObjectList.setAdapter(dealObjectAdapter);
        dealObjectAdapter.setOnItemChildClickListener(new ItemRemoveClickListener(this));
        return rootView;
    }

    /**
     * 点击事件
     *
     * @param v 点击view
     */
    @Override
    public void onClick(View v) {
        // Submit validates in a fixed order and stops at the first failure with a toast: code
        // present, code exactly 6 characters, shareholder code, price, amount, then at least one
        // counterparty.
        if (v.getId() == R.id.operate_btn) {
            boolean pass = true;
            if (TextUtils.isEmpty(stockCode)) {
                pass = false;
                ToastUtils.showShort("");
            } else if (stockCode.length() != 6) {
                pass = false;
                ToastUtils.showShort("");
            } else if (TextUtils.isEmpty(shareholderCode)) {
                pass = false;
                ToastUtils.showShort("");
            } else if (priceInput.getText().length() == 0 || priceInput.getText().equals("")) {
                pass = false;
                ToastUtils.showShort("");
            } else if (amountInput.getText().length() == 0) {
                pass = false;
                ToastUtils.showShort("");
            } else if (dealObjectAdapter.getData().isEmpty()) {
                pass = false;
                ToastUtils.showShort("");
            }
            if (pass) {
                // Builds the confirmation table from the current inputs; direction and anonymity
                // come from getDirection and getAnonymousType, so their defaults apply when no
                // radio button is checked.
                DialogModel dialogModel = DialogModel.create();
                dialogModel.add("", accountSpinner.getDataList().get(accountSpinner.getSelectedItemPosition()));
                CommonHelper.addStockInputToModel(stockCodeInput, dialogModel, "");
                dialogModel.add("", stockCodeInput.getStockName());
                dialogModel.add("", getDirection() == 0 ? "" : "");
                dialogModel.add("", priceInput.getText());
                dialogModel.add("", amountInput.getText());
                dialogModel.add("", getAnonymousType() == 1 ? "" : "");
                QuoteReportEnquireDialog dialog = new QuoteReportEnquireDialog();
                dialog.title = "";
                dialog.tableMode = true;
                dialog.setTableList(dialogModel.getTableList());
                // The dialog receives the adapter's own list rather than a copy; confirming runs
                // OrderSubmitListener, and cancel simply closes.
                dialog.reportItems = dealObjectAdapter.getData();
                dialog.setConfirmButton(getString(R.string.confirm), new OrderSubmitListener(this));
                dialog.setCancelButton(getString(R.string.cancel), (BaseDialog.ButtonCallback) null);
                dialog.show(getActivity());
            }
        } else if (v.getId() == R.id.iv_add_deal_object) {
            // Special mode caps counterparties at 20; below that, the search dialog appends
            // records one at a time through onAdd, and onDone takes no action.
            if (AppInfo.getAppId() == 8661) {
                if (dealObjectAdapter.getData().size() >= 20) {
                    ToastUtils.showShort("");
                } else {
                    DealerSearchDialog dealerSearchDialog = new DealerSearchDialog();
                    dealerSearchDialog.selectionCallback = new DealerSearchDialog.SelectionCallback() {
                        @Override
                        public void onAdd(DealObjectRecord record) {
                            dealObjectAdapter.getData().add(record);
                            dealObjectAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onDone() {

                        }
                    };

                    dealerSearchDialog.show(getFragmentManager(), "");
                }
            } else {
                // Other apps open the selection dialog; its result arrives later through
                // onSelected, which replaces the whole list rather than appending to it.
                DealObjectSelectDialog dealObjectSelectDialog = new DealObjectSelectDialog();
                Bundle dialogBundle = new Bundle();
                dialogBundle.putBoolean("", true);
                dialogBundle.putString("", "");
                dealObjectSelectDialog.setArguments(dialogBundle);
                dealObjectSelectDialog.show(getFragmentManager(), "");
                dealObjectSelectDialog.selectListener = this;
            }
        }
    }

    /**
     * Raw-typed adapter whose items must be DealObjectRecord, since convert casts each one; each
     * cell shows branch and operator and exposes the delete icon as a child click.
     */
    public static class DealObjectAdapter2 extends BaseQuickAdapter {
        public DealObjectAdapter2(List list) {
            super(R.layout.item_object_list, list);
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            DealObjectRecord record = (DealObjectRecord) item;
            helper.setText(R.id.tv_content, record.branch + "" + record.operator)
                    .addOnClickListener(R.id.iv_delete);
        }
    }

    /**
     * Setting isFirstLoad makes the polling loop return on its next check, within about one 500 ms
     * sleep; refreshThread is nulled, which is why queryOperable and requestQuote read it into a
     * local and check it for null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isFirstLoad = true;
        refreshThread = null;
    }

    /**
     * Polling loop: each pass checks both timers, sleeps 500 ms, then increments both counters, so
     * a counter value n means roughly n × 500 ms since it was last set to zero.
     */
    public class RefreshThread extends Thread {
        /**
         * The operable query fires only on the pass where this equals exactly 4 (about 2 s) and
         * the start flag is set; queryOperable clears the flag, so each arming produces one query.
         */
        public int operableRateTickCount = 0;
        public boolean isOperateRateTickStart = false;
        /**
         * requestQuote resets this to 0, so while isPriceTickStart is true the quote is
         * re-requested every 10 ticks, about every 5 s.
         */
        public int priceTickCount = 0;
        public boolean isPriceTickStart = false;

        @Override
        public void run() {
            while (true) {
                if (isFirstLoad) {
                    return;
                }
                // An interrupt only logs and the loop carries on; only isFirstLoad ends it.
                if (isOperateRateTickStart) {
                    if (operableRateTickCount == 4) {
                        queryOperable();
                    }
                }
                if (isPriceTickStart) {
                    if (priceTickCount == 10) {
                        requestQuote(false);
                    }
                }
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    Functions.logError("", e.toString());
                }
                operableRateTickCount += 1;
                priceTickCount += 1;
            }
        }
    }

    /**
     * 重置所有数据
     */
    public final void resetInputs() {
        // Clears all per-stock state; refreshOperableText restores the direction-specific label,
        // and quote polling is stopped until the next successful name lookup starts it again.
        stockCode = "";
        marketPrefix = null;
        priceInput.setText("");
        amountInput.setText("");
        hasStockName = false;
        priceText = null;
        decimalDigits = 0;
        rawReferencePrice = 0;
        refreshOperableText();
        unitText = "";
        operableQuantity = "";
        priceAutoFill = true;
        refreshThread.isPriceTickStart = false;
    }

    /**
     * Clears the holding vectors in place and re-pushes them so the table empties at once, then
     * re-queries; the null check skips this before onCreateView has built the vectors.
     */
    @Override
    public void show() {
        if (sortIndexes != null && holdingRowValues != null && holdingRowExtras != null) {
            sortIndexes.removeAllElements();
            holdingRowValues.removeAllElements();
            holdingRowExtras.removeAllElements();
            holdingAdapter.setData(holdingRowValues, sortIndexes);
            // 重新查询持仓
            queryHolding();
        }
    }

    /**
     * Re-queries holdings each time the fragment becomes visible again.
     */
    @Override
    public void fragmentChanged(boolean hidden) {
        if (!hidden) {
            queryHolding();
        }
    }

    /**
     * Clears inputs and releases the shared suitability flow singleton.
     */
    @Override
    public void onDismissed() {
        resetInputs();
        SuitabilityFlow.getInstance().release();
    }

    /**
     * Replaces the adapter's list with the dialog's selection.
     */
    @Override
    public void onSelected(List<DealObjectRecord> list) {
        dealObjectAdapter.setNewData(list);
    }

    @Override
    public void refresh() {
        queryHolding();
    }

    @Override
    public void onInputChanged(CharSequence s) {
    }

    /**
     * When the selection was set programmatically, inputs are reset first. The two-character
     * prefix is taken only from a value longer than 2 characters, so a shorter value leaves
     * marketPrefix unchanged; the name lookup then runs.
     */
    @Override
    public void onStockSelected(CommitItem fuzzyQueryBean, boolean programmicSettings) {
        if (programmicSettings) {
            resetInputs();
        }
        stockCode = Functions.formatStockCode(fuzzyQueryBean.name);
        if ((fuzzyQueryBean.name).length() > 2) {
            marketPrefix = fuzzyQueryBean.name.substring(0, 2);
        }
        queryStockName();
    }

    /**
     * Uses the typed code as is and leaves marketPrefix as it was before the name lookup.
     */
    @Override
    public void onQueryNeeded(String code) {
        stockCode = code;
        queryStockName();
    }

    /**
     * 匿名方式，1 为匿名，2 为非匿名
     *
     * @return int
     */
    public final int getAnonymousType() {
        // Returns 1 when neither button is checked, so anonymous is the default.
        if (anonymousGroup.getCheckedRadioButtonId() == R.id.rb_anonymous) {
            return 1;
        } else if (anonymousGroup.getCheckedRadioButtonId() == R.id.rb_unanonymous) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 买卖方向，0 为买入，1 为卖出
     *
     * @return int
     */
    public final int getDirection() {
        // Returns 0 (buy) when neither button is checked.
        if (directionGroup.getCheckedRadioButtonId() == R.id.rb_buy) {
            return 0;
        } else if (directionGroup.getCheckedRadioButtonId() == R.id.rb_sell) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 最大可操作刷新
     */
    public final void refreshOperableText() {
        if (getDirection() == 0) {
            operableAmountText.setText("");
        } else {
            operableAmountText.setText("");
        }
    }

    /*
     * 查询持仓列表
     */
    public final void queryHolding() {
        // Holdings query, function 22200, sent as a single data packet; the reply is recognised by
        // holdingRequest identity.
        RequestPacket requestPacket = TradeManager.newRequest(String.valueOf(22200));
        requestPacket.paramMap.put("", "");
        requestPacket.paramMap.put("", "");
        requestPacket.paramMap.put("", "");
        requestPacket.paramMap.put("", "");
        requestPacket.paramMap.put("", "");
        DataPacket[] dataPackets = {
                new DataPacket(requestPacket.build()),
        };

        holdingRequest = new ValidationRequest(dataPackets);
        registRequestListener(holdingRequest);
        sendRequest(holdingRequest, true);
    }

    /*
     * 查询证券名称
     */
    public final void queryStockName() {
        // Does nothing for a null or empty code; a null prefix is sent as an empty string.
        if (stockCode != null && !stockCode.equals("")) {
            RequestPacket requestPacket = TradeManager.newRequest("");
            String marketCode = Functions.emptyIfNull(marketPrefix);
            requestPacket.paramMap.put("", marketCode);
            requestPacket.paramMap.put("", stockCode);
            // 发送请求包
            DataPacket[] dataPackets = {
                    new DataPacket(requestPacket.build()),
            };
            stockNameRequest = new ValidationRequest(dataPackets);
            registRequestListener(stockNameRequest);
            sendRequest(stockNameRequest, false);
        }
    }

    // 查询可操作数量
    public void queryOperable() {
        // Needs a 6-character code and a shareholder code; otherwise the label is reset on the UI
        // thread, because this method can run on RefreshThread.
        if (stockCode != null && stockCode.length() == 6 && shareholderCode != null) {
            RefreshThread thread = refreshThread; // null once the page is destroyed, while its last tick may still ask
            if (thread != null) thread.isOperateRateTickStart = false;
            // The price is sent only when the box has text; otherwise it stays empty.
            String price = "";
            if (priceInput.getText().length() > 0) {
                price = priceInput.getText();
            }
            if (AppInfo.getAppId() == 8661) {
                // Special mode, buy: asks for the maximum buy quantity, and the reply is handled
                // in the maxBuyRequest branch.
                if (getDirection() == 0) {
                    RequestPacket requestPacket = TradeManager.newRequest("");
                    requestPacket.paramMap.put("", "");
                    requestPacket.paramMap.put("1234", "");
                    requestPacket.paramMap.put("", "");
                    // 发送请求包
                    DataPacket[] dataPackets = {
                            new DataPacket(requestPacket.build()),
                    };
                    maxBuyRequest = new ValidationRequest(dataPackets);
                    registRequestListener(maxBuyRequest);
                    sendRequest(maxBuyRequest, false);
                } else {
                    // 从持仓中查找可卖数量
                    if (holdingResult != null) {
                        // Special mode, sell: takes the first holding row whose code equals
                        // stockCode; if none matches, operableQuantity keeps its previous value.
                        // The unit query still runs either way.
                        for (int i = 0; i < holdingResult.getCount(); i++) {
                            String code = holdingResult.getField(i, "");
                            if (TextUtils.equals(stockCode, code)) {
                                operableQuantity = holdingResult.getFieldOr(i, "", "");
                                break;
                            }
                        }
                        if (getDirection() == 1) {
                            operableAmountText.setText(String.format("", !TextUtils.isEmpty(operableQuantity) ? operableQuantity : ""));
                        }
                    }
                    queryUnit();
                }
            } else {
                // Function 22202 with action 9 for buy and 10 for sell; market, shareholder, code
                // and price complete the request.
                RequestPacket requestPacket = TradeManager.newRequest(String.valueOf(22202));
                int action = 0;
                if (getDirection() == 0) {
                    action = 9;
                } else {
                    action = 10;
                }
                requestPacket.paramMap.put("", String.valueOf(action));
                requestPacket.paramMap.put("", market); // 市场编号
                requestPacket.paramMap.put("", shareholderCode);
                requestPacket.paramMap.put("", stockCode);
                requestPacket.paramMap.put("", price);
                // 发送请求包
                DataPacket[] dataPackets = {
                        new DataPacket(requestPacket.build()),
                };
                operableRequest = new ValidationRequest(dataPackets);
                registRequestListener(operableRequest);
                sendRequest(operableRequest, false);
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    operableAmountText.setText(getDirection() == 0 ? "" : "");
                }
            });
        }
    }

    // 查询单位
    public void queryUnit() {
        // Skipped until logged in and until market is known, which happens only after a successful
        // name lookup.
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        if (stockCode != null && stockCode.length() == 6 && shareholderCode != null && market != null) {
            RequestPacket requestPacket = TradeManager.newRequest("");
            requestPacket.paramMap.put("", market);
            requestPacket.paramMap.put("", stockCode);
            requestPacket.paramMap.put("", "");
            requestPacket.paramMap.put("", "");
            requestPacket.paramMap.put("", "");
            // 发送请求包
            DataPacket[] dataPackets = {
                    new DataPacket(requestPacket.build()),
            };
            unitRequest = new ValidationRequest(dataPackets);
            registRequestListener(unitRequest);
            sendRequest(unitRequest, false);
        }
    }

    // 请求行情
    public void requestQuote(boolean refresh) {
        // Returns early when logged out or when no code is set.
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        String code = stockCode;
        if (code == null) {
            return;
        }
        // With a prefix, the code is the prefix followed by the 6-character code; without one, it
        // is built from the code and market.
        String fullCode = "";
        if (Functions.emptyIfNull(marketPrefix).length() > 0) {
            fullCode = CommonHelper.appendTwoTexts(new StringBuilder(), marketPrefix, code);
        } else {
            // 根据证券类型拼接为长代码
            fullCode = Functions.buildCode(code, market);
        }

        // Until the name is known, two writers go out, 2939 for the name and price details and
        // 2940 for the quote; afterwards only 2940 is sent.
        PacketWriter[] writers = null;
        // 只有第一次请求才带证券名称
        if (!hasStockName) {
            writers = new PacketWriter[2];
            writers[0] = new PacketWriter(2939);
            writers[1] = CommonHelper.setNameAndCreate(writers[0], fullCode, 2940);
            writers[1].writeString(fullCode);
        } else {
            writers = new PacketWriter[1];
            writers[0] = new PacketWriter(2940);
            writers[0].writeString(fullCode);
        }

        quoteRequest = new ScreenRequest(writers);
        registRequestListener(quoteRequest);
        sendRequest(quoteRequest, refresh);
        // Zeroing the tick count pushes the next periodic quote about 5 s after this request.
        RefreshThread thread = refreshThread; // null once the page is destroyed, while its last tick may still ask
        if (thread != null) thread.priceTickCount = 0;
    }

    /**
     * Hides the loading indicator, posts the delayed action only when requestState is 1, then
     * returns to -1.
     */
    @Override
    public void handleTimeout(Requestable request) {
        dismissLoading();
        if (requestState == 1) {
            getActivity().runOnUiThread(new DelayedActionRunnable(this, ""));
        }
        requestState = -1;
    }

    /**
     * Same handling as a timeout, after the base class's network-error handling.
     */
    @Override
    public void netException(Requestable requestable, Exception e) {
        super.netException(requestable, e);
        if (requestState == 1) {
            getActivity().runOnUiThread(new DelayedActionRunnable(this, ""));
        }
        requestState = -1;
    }

    /**
     * Handles two families of replies: Packet (quote screen, routed by payload code) and
     * ResponsePacket (trade functions, routed by request identity). Both checks run on every
     * response.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (response instanceof Packet) {
            Packet packet = (Packet) response;
            if (packet.payload != null) {
                if (packet.payload.code == 2939) {
                    if (packet.payload.data != null && packet.payload.data.length > 0) {
                        // The 2939 layout is read strictly in order; only name, type, decimal
                        // digits and reference price are kept, and every other read just advances
                        // the reader, so the order and widths must match the server's layout
                        // exactly.
                        PacketReader resumer = new PacketReader(packet.payload.data);
                        resumer.readString();
                        String stockName = resumer.readString();
                        stockType = resumer.readSignedByte();
                        decimalDigits = resumer.readSignedByte();
                        resumer.readShort();
                        rawReferencePrice = resumer.readInt();
                        resumer.readInt();
                        resumer.readInt();
                        resumer.readInt();
                        resumer.readInt();
                        resumer.readInt();
                        resumer.readSignedByte();
                        resumer.readInt();
                        resumer.readSignedByte();
                        resumer.readShort();
                        resumer.readInt();
                        resumer.readString();
                        resumer.readShort();
                        resumer.readSignedByte();
                        resumer.close();
                        stockCodeInput.setStockName(stockName);
                        hasStockName = true;
                    }
                } else if (packet.payload.code == 2940) {
                    // The 2940 reply starts with a type byte and the last price, followed by eight
                    // ints that are skipped; type 1 carries an extra block that flushThrice
                    // consumes before the trailing short.
                    if (packet.payload.data != null && packet.payload.data.length > 0) {
                        PacketReader reader = new PacketReader(packet.payload.data);
                        int type = reader.readSignedByte();
                        int lastPrice = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        if (type == 1) {
                            CommonHelper.flushThrice(reader);
                        }
                        reader.readShort();
                        reader.close();
                        if (stockCode != null) {
                            priceText = formatPadded(lastPrice, decimalDigits);
                            // Special mode only: when the box is empty and auto-fill is still
                            // armed, the box is filled from the last price combined with the
                            // reference price, both formatted with the same decimal digits, and
                            // auto-fill is then disarmed.
                            if (priceAutoFill && isSpecialAccount) {
                                if (priceInput.getText().length() == 0) {
                                    lastPriceText = priceText;
                                    String execPriceText = formatPadded(rawReferencePrice, decimalDigits);
                                    String execPriceStr = TradeManager.formatPrice(priceText, execPriceText);
                                    priceInput.setText(CanvasTextUtils.formatNumberString(execPriceStr, ""));
                                    priceAutoFill = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (response instanceof ResponsePacket) {
            ResponsePacket responsePacket = (ResponsePacket) response;
            DataPacket dataPacket = responsePacket.getMessage();
            // 错误判断
            if (DataPacket.checkConnected(dataPacket, getContext())) {
                // Reached only when checkConnected accepts the packet; the payload is parsed into
                // rows and fields.
                RequestPacket result = RequestPacket.parse(dataPacket.payload);
                // 持仓查询
                if (request == holdingRequest) {
                    // Stored before the success check, so a failed reply also replaces the
                    // holdings used for sell-side lookups.
                    holdingResult = result;
                    // 业务标识，0为失败，1为成功
                    if (!result.isSuccess()) {
                        showError(result.getMessage());
                    } else {
                        int queryNumber = result.getCount();
                        if (queryNumber != 0) {
                            // Rows are rebuilt only when the count is non-zero; a zero count shows
                            // the empty image.
                            holdingRowExtras.clear();
                            holdingRowValues.clear();
                            emptyHoldingImage.setVisibility(View.GONE);
                            // 表格显示数据row
                            for (int i = 0; i < queryNumber; i++) {
                                // Missing fields become blank; one key value is built through
                                // appendBuiltText, and every other key is copied as is.
                                String[] rowValues = new String[holdingColumnKeys.length];
                                String[] rowExtras = new String[extraColumnKeys.length];
                                // 表格显示需要填充的内容
                                for (int j = 0; j < holdingColumnKeys.length; ++j) {
                                    if (holdingColumnKeys[j].equals("")) {
                                        if (result.getField(i, holdingColumnKeys[j]) == null) {
                                            rowValues[j] = "";
                                        } else {
                                            StringBuilder sj = new StringBuilder();
                                            rowValues[j] = CommonHelper.appendBuiltText(result,i ,holdingColumnKeys[j],sj,"");
                                        }
                                    } else {
                                        rowValues[j] = (result.getField(i, holdingColumnKeys[j]) == null ? "" : result.getField(i, holdingColumnKeys[j]));
                                    }
                                }
                                for (int k = 0; k < extraColumnKeys.length; ++k) {
                                    rowExtras[k] = (result.getField(i, extraColumnKeys[k]) == null ? "" : result.getField(i, extraColumnKeys[k]));
                                }
                                holdingRowExtras.add(rowExtras);
                                holdingRowValues.add(rowValues);
                            }
                            // 排序列
                            int comCol = 1;
                            // Sort column defaults to 1 when no key matches the marker.
                            for (int k = 0; k < holdingColumnKeys.length; ++k) {
                                if ("".equals(holdingColumnKeys[k])) {
                                    comCol = k;
                                    break;
                                }
                            }
                            // Both comparators put null or short rows first, then order ascending
                            // by numeric difference. The extras are sorted on their column 1 and
                            // the values on finalComCol, each list on its own.
                            Collections.sort(holdingRowExtras, (s1, s2) -> {
                                if (s1 == null || s1.length < 2) {
                                    return -1;
                                }
                                if (s2 == null || s2.length < 2) {
                                    return 1;
                                }
                                double s2Val = Double.valueOf(s2[1]);
                                return Double.compare(CommonHelper.subtractFromString(s1[1], s2Val), 0.0);
                            });
                            int finalComCol = comCol;
                            Collections.sort(holdingRowValues, (s1, s2) -> {
                                if (s1 == null || s1.length < 2) {
                                    return -1;
                                }
                                if (s2 == null || s2.length < 2) {
                                    return 1;
                                }
                                double s2Val = Double.valueOf(s2[finalComCol]);
                                return Double.compare(CommonHelper.subtractFromString(s1[finalComCol], s2Val), 0.0);
                            });

                            // 决定颜色的列
                            int currentCol = 2;
                            // Colour column defaults to 2 when no key matches.
                            for (int k = 0; k < holdingColumnKeys.length; ++k) {
                                if ("".equals(holdingColumnKeys[k])) {
                                    currentCol = k;
                                    break;
                                }
                            }
                            for (int i = 0; i < holdingRowValues.size(); ) {
                                String valueStr = holdingRowValues.get(i)[currentCol];
                                double val = 0;
                                // Zero gives opaque black (0xFF000000), positive gives opaque red
                                // (0xFFFF0000), and negative gives the theme's down colour. For
                                // example, a parsed value of 0 picks black. The index then
                                // advances by the value addAndAdvance returns.
                                if (TextUtils.isEmpty(valueStr) || valueStr.equals("")) {
                                    valueStr = "";
                                }
                                val = FormatUtils.parseDoubleSafe(valueStr);
                                int mColor;
                                if (val == 0) {
                                    mColor = -0X1000000;
                                } else if (val > 0) {
                                    mColor = -0X10000;
                                } else {
                                    mColor = getResources().getColor(R.color.market_down_color);
                                }
                                i = CommonHelper.addAndAdvance(mColor, sortIndexes, i, 1);
                            }
                            // Pushes the sorted rows and colours; a 5-character stockCode is
                            // written back into the input.
                            holdingAdapter.setData(holdingRowValues, sortIndexes);
                            if (stockCode != null && stockCode.length() == 5) {
                                stockCodeInput.setStockCode(stockCode);
                            }
                        } else {
                            emptyHoldingImage.setVisibility(View.VISIBLE);
                            if (stockCode != null && stockCode.length() == 5) {
                                stockCodeInput.setStockCode(stockCode);
                            }
                        }
                    }
                } else if (request == stockNameRequest) {
                    // 查询证券名称
                    if (!result.isSuccess()) {
                        // A failed lookup clears the displayed name and stops; zero rows or a
                        // blank key field stop without any change.
                        stockCodeInput.setStockName("");
                        return;
                    } else {
                        int queryNumber = result.getCount();
                        if (queryNumber == 0 || result.getField(0, "").equals("")) {
                            return;
                        }
                        // Market comes from the first row. The first loop selects a matching
                        // account and stops at a match whose third column equals the marker; if
                        // none has it, the second loop settles on the first match.
                        market = result.getField(0, "");
                        boolean hasSubCode = false;
                        for (int i = 0, dealTypesSize = TradeManager.dealTypes.length; i < dealTypesSize; i++) {
                            if (TradeManager.dealTypes[i][0].equals(market)) {
                                if (TradeManager.dealTypes[i][2] != null && TradeManager.dealTypes[i][2].equals("")) {
                                    hasSubCode = true;
                                    accountSpinner.setData(accountSpinner.getDataList(), i, true);
                                    break;
                                }
                                accountSpinner.setData(accountSpinner.getDataList(), i, true);
                            }
                        }
                        if (!hasSubCode) {
                            for (int i = 0, dealTypesSize = TradeManager.dealTypes.length; i < dealTypesSize; i++) {
                                if (TradeManager.dealTypes[i][0].equals(market)) {
                                    accountSpinner.setData(accountSpinner.getDataList(), i, true);
                                    break;
                                }
                            }
                        }
                        String stockName = result.getField(0, "");
                        if (stockName != null) {
                            // The looked-up name is applied only when the input has none, so a
                            // name set from a holding row is kept.
                            if (TextUtils.isEmpty(stockCodeInput.getStockName())) {
                                stockCodeInput.setStockName(stockName);
                            }
                        }
                        // Normal mode fills an empty price box once from the lookup's two fields,
                        // each truncated to 4 decimals, formatted and added together; special mode
                        // waits for the quote instead.
                        if (!isSpecialAccount) {
                            if (!priceAutoFill) {
                                return;
                            }
                            if (priceInput.getText().length() == 0) {
                                String openPriceStr = TradeManager.truncate(result.getField(0, ""), 4);
                                String upperLimitStr = TradeManager.truncate(result.getField(0, ""), 4);
                                String openPriceStrStartAmt = TradeManager.formatCode(openPriceStr);
                                String upperLimitStrStartAmt = TradeManager.formatCode(upperLimitStr);
                                lastPriceText = openPriceStrStartAmt;
                                String zeroStr1 = TradeManager.truncate(result.getField(0, ""), 4);
                                String zeroStr2 = TradeManager.truncate(result.getField(0, ""), 4);
                                String openPriceStr2 = TradeManager.addValues(openPriceStrStartAmt, upperLimitStrStartAmt);
                                priceInput.setText(CanvasTextUtils.formatNumberString(openPriceStr2, ""));
                                priceAutoFill = false;
                            }
                        }
                        // 初始行情查询
                        requestQuote(false);
                        // Starts 5-second quote polling right after the initial quote request.
                        refreshThread.priceTickCount = 0;
                        refreshThread.isPriceTickStart = true;
                    }
                } else if (request == operableRequest) {
                    // 可操作数量查询
                    queryUnit();
                    // The unit query runs whether the operable query succeeded or not; a failure
                    // resets the label, and success shows the first row's quantity.
                    if (!result.isSuccess()) {
                        refreshOperableText();
                    } else {
                        int count = result.getCount();
                        if (count > 0) {
                            operableQuantity = result.getFieldOr(0, "", "");
                            operableAmountText.setText(String.format("", getDirection() != 0 ? "" : "", operableQuantity));
                        }
                    }
                } else if (request == resetRequest) {
                    // Clears the stock input and counterparties and re-queries holdings before
                    // showing the server's result or error message.
                    requestState = -1;
                    stockCodeInput.clearText();
                    dealObjectAdapter.setNewData(null);
                    queryHolding();
                    if (result.isSuccess()) {
                        showError("" + result.getField(0, ""));
                    } else {
                        showError(result.getMessage());
                    }
                } else if (request == maxBuyRequest) {
                    // 最大可买查询
                    if (result.isSuccess()) {
                        // Picks the first row whose code field equals the marker, or row 0 when
                        // none does; the result is shown only if the direction is still buy.
                        int count = result.getCount();
                        if (count > 0) {
                            int index = 0;
                            for (int i = 0; i < count; ++i) {
                                String allotmentCode = result.getField(i, "");
                                if (allotmentCode == null) {
                                    continue;
                                } else {
                                    if (allotmentCode.equals("")) {
                                        index = i;
                                        break;
                                    }
                                }
                            }
                            String fieldValue = result.getFieldOr(index, "", "");
                            if (getDirection() == 0) {
                                operableAmountText.setText(String.format("", fieldValue));
                            }
                        }
                    }
                } else if (request == unitRequest) {
                    // The unit text from the first row is mapped to a display label; for A- or
                    // B-market types, one unit switches the amount to start 100 step 1 and another
                    // to start 1000 step 10.
                    unitText = Functions.emptyIfNull(result.getField(0, ""));
                    String unitLabel;
                    if (TextUtils.equals("", unitText)) {
                        unitLabel = "";
                    } else if (TextUtils.equals("", unitText)) {
                        unitLabel = "";
                    } else {
                        unitLabel = unitText;
                    }
                    if (result.getCount() > 0) {
                        operableAmountText.setText(String.format("", getDirection() != 0 ? "" : "", !TextUtils.isEmpty(operableQuantity) ? operableQuantity : "", unitLabel));
                        if (Functions.isMarketA(stockType)||Functions.isMarketB(stockType)) {
                            if (TextUtils.equals("", unitText)) {
                                amountInput.setStartNum(100);
                                amountInput.setStepRange(1f);
                            } else if (TextUtils.equals("", unitText)) {
                                amountInput.setStartNum(1000);
                                amountInput.setStepRange(10f);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a scaled integer into decimal text: a zero value returns early, the sign is dropped by
     * Math.abs, the digit string is padded until it is longer than decimalDigits so the integer
     * part keeps at least one character, and the helper joins the parts split at decimalDigits
     * from the end.
     */
    public String formatPadded(int val, int decimalDigits) {
        if (val == 0) {
            return "";
        }
        String decimalPrice = String.valueOf(Math.abs(val));
        while (decimalPrice.length() <= decimalDigits) {
            decimalPrice = CommonHelper.concatTexts("", decimalPrice);
        }
        if (decimalDigits == 0) {
            return decimalPrice;
        }
        return CommonHelper.appendSubstringsJoined(decimalPrice, decimalDigits, 0, new StringBuilder(), "", decimalDigits);
    }

    /**
     * 计算金额
     *
     * @param amountStr 数量（字符串）
     * @param priceStr  价格（字符串）
     */
    public static BigDecimal computeAmount(PriceEnquireFragment priceEnquireFragment, String amountStr, String priceStr) {
        // The amount text is parsed with new BigDecimal, which throws NumberFormatException on
        // non-numeric input; the price multiplication and scaling are done by the helper with
        // arguments 2 and 4.
        BigDecimal startAmt = new BigDecimal(amountStr);
        return CommonHelper.multiplyScaleString(priceStr, startAmt, 2, 4);
    }
}
