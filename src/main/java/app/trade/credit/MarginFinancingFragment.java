/*
 * Builds a collateral-financing order screen: an input form above a six-row info table, plus a tab
 * that swaps the table for the inherited holdings table. When a product code argument is present,
 * loadData requests product details (12730). handleResponse fills the table and stores
 * shareholderAccount, interestRate, marginRatio and contractNo, which later requests reuse. A
 * stock-info response chains a 12750 query for the borrowable amount, and its response chains a
 * 12732 market-value query. Two background threads share queryTimer: the timer raises ready, and
 * the poll thread then requests the minimum collateral quantity and resets the timer. Submit
 * checks the inputs against minCollateralQty before sendFinancingOrder posts a 12748 order.
 */
package app.trade.credit;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.trade.history.query.TradeBaseTableFragment;
import app.format.FormatUtils;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.screen.xwr.XwrJyxys;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

/**
 * 质押融资
 */
public class MarginFinancingFragment extends TradeBaseTableFragment {

    /**
     * 由其他页面设置，在 onResume 时处理
     * 1=重新发送委托 2=清空股票代码
     */
    public static int pendingAction = 0;

    /**
     * Each field keeps the latest request of its kind. handleResponse tells replies apart by
     * comparing req to these references with ==, so a reply to an older request that has since
     * been replaced matches no branch and is ignored.
     */
    public ValidationRequest stockInfoRequest;
    public ValidationRequest financingBalanceRequest;
    public ValidationRequest marketValueRequest;
    public ValidationRequest minCollateralRequest;
    public ValidationRequest detailRequest;
    public ValidationRequest entrustRequest;

    /**
     * Spinner positions match rows of TradeManager.accountList one to one. Requests read column 0
     * of the selected row, and the order also reads column 1.
     */
    public Spinner methodSpinner;
    public EditText codeInput;
    public TextView nameText;
    public EditText marketValueInput;
    public EditText borrowableInput;
    public EditText financingAmountInput;
    public EditText collateralQtyInput;
    public Button submitButton;
    public Button financingInfoButton;
    public Button guaranteeInfoButton;

    public TableLayout financingTable;
    public ScrollView tableScroll;

    /**
     * Parallel arrays of labelNames.length (six) entries, so row i pairs labelViews[i] with
     * valueViews[i]. Other methods address value views by fixed index: index 4 is read back when
     * building the order.
     */
    public TextView[] valueViews;
    public TextView[] labelViews;
    public String[] labelNames = {"融资方式", "产品天数", "融资利率", "初始交易日", "购回交易日", "授信系数"};

    /**
     * Chained queries and the poll thread send requests only when stockCode has exactly 6
     * characters. Submit only checks that it is non-null.
     */
    public String stockCode;
    public String productCode;
    /**
     * These four fields are filled from row 0 of the detail response, defaulting to "" when
     * absent. They stay null until that response arrives, and they are reused as request fields
     * later.
     */
    public String shareholderAccount;
    public String interestRate;
    public String marginRatio;
    public String contractNo;

    /**
     * Shared with pollThread. onDestroy nulls it, and the poll loop checks for null before every
     * use.
     */
    public QueryTimerThread queryTimer;
    public QueryPollThread pollThread;

    /**
     * Holds 0 until a minimum-quantity response arrives, so before then any non-negative quantity
     * passes the submit check.
     */
    public int minCollateralQty = 0;
    /**
     * Ends the QueryTimerThread loop. The poll thread is stopped separately through its running
     * flag.
     */
    public boolean destroyed = false;

    @Override
    public void readArguments() {
        // With no arguments, productCode stays null, and loadData then skips the detail request.
        Bundle args = getArguments();
        if (args != null) {
            category = args.getInt("category", 0);
            productCode = args.getString("code");
        }
    }

    @Override
    public void initViews() {
        View upperLayout = layoutInflater.inflate(R.layout.trade_xwr_zyrz, null);

        View bottomLayout = layoutInflater.inflate(R.layout.rzxx_table, null);

        methodSpinner = (Spinner) upperLayout.findViewById(R.id.sp_coount);
        codeInput = (EditText) upperLayout.findViewById(R.id.et_code);
        nameText = (TextView) upperLayout.findViewById(R.id.tv_name);
        marketValueInput = (EditText) upperLayout.findViewById(R.id.et_zsj);
        borrowableInput = (EditText) upperLayout.findViewById(R.id.et_krje);
        financingAmountInput = (EditText) upperLayout.findViewById(R.id.et_rzje);
        collateralQtyInput = (EditText) upperLayout.findViewById(R.id.et_zysl);
        submitButton = (Button) upperLayout.findViewById(R.id.btn_oprate);
        financingInfoButton = (Button) upperLayout.findViewById(R.id.btn_rzxx);
        guaranteeInfoButton = (Button) upperLayout.findViewById(R.id.btn_gfxx);

        financingTable = (TableLayout) bottomLayout.findViewById(R.id.tl_rzxx);
        tableScroll = (ScrollView) bottomLayout.findViewById(R.id.sv);

        // The code field is cleared before the watchers are attached below, so these setText calls
        // fire no text watcher.
        codeInput.setText("");
        clearInputs();

        // Each spinner entry is column 0 of an account row, passed through appendMaskedText with a
        // " " separator, followed by column 1.
        int methodCount = TradeManager.accountList.length;
        String[] methodNames = new String[methodCount];
        for (int i = 0; i < methodCount; i++) {
            StringBuilder sb = new StringBuilder();
            CommonHelper.appendMaskedText(TradeManager.accountList[i][0], sb, " ");
            sb.append(TradeManager.accountList[i][1]);
            methodNames[i] = sb.toString();
        }
        ArrayAdapter<String> methodAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, methodNames);
        methodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        methodSpinner.setAdapter(methodAdapter);

        // The screen opens on the financing-info tab: its button shows as pressed and the info
        // table is visible.
        financingInfoButton.setBackgroundResource(R.drawable.button_middle_pressed);
        guaranteeInfoButton.setBackgroundResource(R.drawable.button_middle_normal);
        tableScroll.setVisibility(View.VISIBLE);
        financingTable.setVisibility(View.VISIBLE);

        int labelCount = labelNames.length;
        valueViews = new TextView[labelCount];
        labelViews = new TextView[labelCount];
        for (int i = 0; i < labelCount; i++) {
            TextView labelView = new TextView(getActivity());
            labelView.setTextColor(getActivity().getResources().getColor(R.color.black));
            labelView.setTextSize(18.0f);
            labelView.setGravity(Gravity.RIGHT);
            labelView.setPadding(10, 5, 10, 5);
            labelViews[i] = labelView;

            TextView valueView = new TextView(getActivity());
            valueView.setTextColor(getActivity().getResources().getColor(R.color.black));
            valueView.setTextSize(18.0f);
            valueView.setGravity(Gravity.LEFT);
            valueView.setPadding(10, 5, 10, 5);
            valueViews[i] = valueView;
        }

        TableRow[] tableRows = new TableRow[labelCount];
        for (int i = 0; i < labelCount; i++) {
            TableRow row = new TableRow(getActivity());
            row.setGravity(Gravity.LEFT);
            tableRows[i] = row;
            TextView labelView = labelViews[i];
            TextView valueView = valueViews[i];
            if (labelView != null) {
                tableRows[i].addView(labelView);
                // Each label shows its name followed by ":". Each value shows the "--" placeholder
                // until a detail response fills it.
                CommonHelper.setTextFromBuilderTwoTexts(new StringBuilder(), labelNames[i], ":", labelView);
            }
            if (valueView != null) {
                tableRows[i].addView(valueView);
                valueView.setText("--");
            }
        }

        for (int i = 0; i < labelCount; i++) {
            financingTable.addView(tableRows[i]);
        }

        // The poll thread starts before queryTimer exists. Its null check on the timer covers that
        // gap.
        pollThread = new QueryPollThread();
        pollThread.running = true;
        pollThread.start();

        ButtonClickListener clickListener = new ButtonClickListener();
        submitButton.setOnClickListener(clickListener);
        financingInfoButton.setOnClickListener(clickListener);
        guaranteeInfoButton.setOnClickListener(clickListener);

        // Caps the code at 6 characters, matching the length == 6 checks that gate the requests.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeInput.addTextChangedListener(new CodeInputWatcher(this));
        financingAmountInput.addTextChangedListener(new ButtonStateWatcher(this));

        // A freshly built timer has started == false, so start() always runs here. The timer still
        // only raises ready while its own started flag is true.
        queryTimer = new QueryTimerThread();
        if (!queryTimer.started) {
            queryTimer.start();
        }

        // The form becomes the main content, and the info table goes into contentFrame.
        // removeAllViews stops a repeated call from stacking duplicate tables.
        setContentView(upperLayout);

        contentFrame = (FrameLayout) rootView.findViewById(R.id.customtableLayout);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentFrame.removeAllViews();
        contentFrame.addView(bottomLayout, lp);
        contentFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {
        // Fields 1552 and 2315 are set to "0" here, as in every other request in this class. The
        // reply arrives in the detailRequest branch of handleResponse.
        if (productCode != null) {
            RequestPacket reqPkt = TradeManager.buildRequest("12730");
            reqPkt.fields.put("1878", productCode);
            reqPkt.fields.put("1552", String.valueOf(0));
            reqPkt.fields.put("2315", "0");

            DataPacket dataPkt = new DataPacket(reqPkt.build());
            DataPacket[] pkts = {dataPkt};
            detailRequest = new ValidationRequest(pkts);
            registRequestListener(detailRequest);
            sendRequest(detailRequest, true);
        }
        // The holdings table starts hidden, which matches the financing tab being shown as
        // selected.
        tableLayout.setVisibility(View.GONE);
    }

    /**
     * 点击股份信息中的一行时填入其股票代码
     */
    @Override
    public void fillRow(TableLayoutGroup.TableRow2 rowData, int rowIndex, String[] colIds, String[] colTips) {
        // The code comes from field 1036 of the tapped row. Setting it fires the CodeInputWatcher
        // registered in initViews, and an empty code is ignored.
        String code = (String) getRowData(rowIndex).get("1036");
        if (!TextUtils.isEmpty(code)) {
            codeInput.setText(code);
        }
    }

    /**
     * 处理各请求的应答
     */
    @Override
    public void handleResponse(Requestable req, Response resp) {
        // The base handler runs first. If checkConnected fails, no branch runs.
        super.handleResponse(req, resp);
        DataPacket dataPkt = ((ResponsePacket) resp).message;
        if (DataPacket.checkConnected(dataPkt, getActivity())) {
            if (req == stockInfoRequest) {
                RequestPacket recPkt = RequestPacket.parse(dataPkt.payload);
                if (!recPkt.isSuccess()) {
                    return;
                }
                String stockName = recPkt.getString(0, "1037") != null ? recPkt.getString(0, "1037") : "";
                nameText.setText(stockName);
                String fundMethod = recPkt.getString(0, "1021");
                // Scans from the last account row to the first, selecting every row whose column 0
                // equals fundMethod. It stops at the first match whose column 2 is "1"; otherwise
                // the lowest matching index wins. Example: rows 0 and 2 match and row 2 has "0",
                // so row 2 is selected, then row 0. If row 2 has "1", the scan stops at 2. A null
                // fundMethod matches nothing and leaves the selection unchanged.
                for (int i = TradeManager.accountList.length - 1; i >= 0; i--) {
                    if (TradeManager.accountList[i][0].equals(fundMethod)) {
                        String stockProperty = TradeManager.accountList[i][2];
                        if (stockProperty != null && stockProperty.equals("1")) {
                            methodSpinner.setSelection(i);
                            break;
                        }
                        methodSpinner.setSelection(i);
                    }
                }
                // Chains the borrowable-amount query (12750, field 1026 = 3). It uses the
                // selection just made plus the stored productCode and shareholderAccount. Its
                // reply is handled by the financingBalanceRequest branch.
                String stockCodeTarget = stockCode;
                if (stockCodeTarget != null && stockCodeTarget.length() == 6) {
                    RequestPacket creditSellPkt = TradeManager.buildRequest("12750");
                    creditSellPkt.fields.put("1026", String.valueOf(3));
                    String fundMethodCredit = TradeManager.accountList[methodSpinner.getSelectedItemPosition()][0];
                    creditSellPkt.fields.put("1021", fundMethodCredit);
                    creditSellPkt.fields.put("1036", stockCode);
                    creditSellPkt.fields.put("1878", productCode);
                    creditSellPkt.fields.put("1730", "");
                    creditSellPkt.fields.put("1887", "");
                    creditSellPkt.fields.put("2427", shareholderAccount);
                    creditSellPkt.fields.put("1800", "");
                    creditSellPkt.fields.put("1552", String.valueOf(0));
                    creditSellPkt.fields.put("2315", "0");

                    DataPacket sellDataPkt = new DataPacket(creditSellPkt.build());
                    DataPacket[] pkts = {sellDataPkt};
                    financingBalanceRequest = new ValidationRequest(pkts);
                    registRequestListener(financingBalanceRequest);
                    sendRequest(financingBalanceRequest, false);
                }
            } else {
                if (req == financingBalanceRequest) {
                    RequestPacket recPkt = RequestPacket.parse(dataPkt.payload);
                    if (!recPkt.isSuccess()) {
                        return;
                    }
                    // The borrowable field is overwritten only when field 1730 is present;
                    // otherwise it keeps its previous text.
                    String borrowAmt = recPkt.getString(0, "1730");
                    if (borrowAmt != null) {
                        borrowableInput.setText(borrowAmt);
                    }
                    // stockCode is re-checked here because it may have changed since the previous
                    // request in the chain was sent.
                    String stockCodeTarget = stockCode;
                    if (stockCodeTarget == null || stockCodeTarget.length() != 6) {
                        return;
                    }
                    RequestPacket marketValuePkt = TradeManager.buildRequest("12732");
                    String fundMethodCredit = TradeManager.accountList[methodSpinner.getSelectedItemPosition()][0];
                    marketValuePkt.fields.put("1021", fundMethodCredit);
                    marketValuePkt.fields.put("1036", stockCode);
                    marketValuePkt.fields.put("2427", shareholderAccount);
                    marketValuePkt.fields.put("2428", "");
                    marketValuePkt.fields.put("1552", String.valueOf(0));
                    marketValuePkt.fields.put("2315", "0");

                    DataPacket sellDataPkt = new DataPacket(marketValuePkt.build());
                    DataPacket[] pkts = {sellDataPkt};
                    marketValueRequest = new ValidationRequest(pkts);
                    registRequestListener(marketValueRequest);
                    sendRequest(marketValueRequest, false);
                } else {
                    if (req == minCollateralRequest) {
                        RequestPacket recPkt = RequestPacket.parse(dataPkt.payload);
                        if (!recPkt.isSuccess()) {
                            return;
                        }
                        // Converts field 1040 with toPlainNumber, then parseIntSafe. The result
                        // replaces whatever quantity the user typed, on every poll cycle that gets
                        // a successful reply.
                        minCollateralQty = FormatUtils.parseIntSafe(Functions.toPlainNumber(recPkt.getString(0, "1040")));
                        collateralQtyInput.setText("" + minCollateralQty);
                    } else {
                        if (req == marketValueRequest) {
                            RequestPacket recPkt = RequestPacket.parse(dataPkt.payload);
                            if (!recPkt.isSuccess()) {
                                return;
                            }
                            // A missing field 2444 shows as an empty market value.
                            String marketValue = recPkt.getString(0, "2444") != null ? recPkt.getString(0, "2444") : "";
                            marketValueInput.setText(marketValue);
                        } else {
                            if (req == detailRequest) {
                                RequestPacket recPkt = RequestPacket.parse(dataPkt.payload);
                                // On failure the message is shown and every value resets to "--".
                                // The stored fields keep the values from the previous successful
                                // reply.
                                if (!recPkt.isSuccess()) {
                                    showMessage(recPkt.getMessage());
                                    TextView[] allViews = valueViews;
                                    int viewCount = allViews.length;
                                    for (int i = 0; i < viewCount; i++) {
                                        allViews[i].setText("--");
                                    }
                                    return;
                                }
                                if (recPkt.getRowCount() > 0) {
                                    shareholderAccount = recPkt.getString(0, "2427") == null ? "" : recPkt.getString(0, "2427");
                                    String collateralDate = recPkt.getString(0, "1879") != null ? recPkt.getString(0, "1879") : "";
                                    interestRate = recPkt.getString(0, "1880") == null ? "" : recPkt.getString(0, "1880");
                                    // When field 1683 is present, the margin ratio is built by
                                    // appendBuiltText with a "%" suffix.
                                    marginRatio = recPkt.getString(0, "1683") == null ? "" : CommonHelper.appendBuiltText(recPkt, 0, "1683", new StringBuilder(), "%");
                                    String financingCredit = recPkt.getString(0, "1684") != null ? recPkt.getString(0, "1684") : "";
                                    contractNo = recPkt.getString(0, "2432") == null ? "" : recPkt.getString(0, "2432");
                                    String remainingDays = recPkt.getString(0, "2440") != null ? recPkt.getString(0, "2440") : "";

                                    // Index 0 is derived from shareholderAccount through
                                    // getFinancingType. Index 4 comes from
                                    // addDaysToDate(contractNo, interestRate), and
                                    // sendFinancingOrder later sends that displayed text as field
                                    // 2434.
                                    valueViews[0].setText(CreditAuthUtil.getFinancingType(shareholderAccount));
                                    valueViews[1].setText(interestRate);
                                    valueViews[2].setText(marginRatio);
                                    valueViews[3].setText(contractNo);
                                    valueViews[4].setText(CreditAuthUtil.addDaysToDate(contractNo, interestRate));
                                    valueViews[5].setText(remainingDays);
                                } else {
                                    // A successful reply with zero rows resets every value to "--"
                                    // and leaves the stored fields unchanged.
                                    TextView[] allViews = valueViews;
                                    int viewCount = allViews.length;
                                    for (int i = 0; i < viewCount; i++) {
                                        allViews[i].setText("--");
                                    }
                                }
                            } else {
                                if (req == entrustRequest) {
                                    RequestPacket recPkt = RequestPacket.parse(dataPkt.payload);
                                    // A failed order shows the server message and clears the stock
                                    // code.
                                    if (!recPkt.isSuccess()) {
                                        showMessage(recPkt.getMessage());
                                        codeInput.setText("");
                                        return;
                                    } else if (recPkt.getString(0, "1042") != null) {
                                        showMessage("　　质押融资委托成功");
                                        codeInput.setText("");
                                        if (tableLayout.getVisibility() == View.VISIBLE) {
                                            tableLayout.clearData();
                                            requestPage(true);
                                        }
                                    } else {
                                        // If the reply is successful but lacks field 1042, an
                                        // XwrJyxys screen opens with fields 1208 and 1867 under
                                        // the keys str1208 and str1867. Missing fields are passed
                                        // as "".
                                        String errCode = recPkt.getString(0, "1208") == null ? "" : recPkt.getString(0, "1208");
                                        String errMsg = recPkt.getString(0, "1867") != null ? recPkt.getString(0, "1867") : "";
                                        Bundle errBundle = CommonHelper.twoStringBundle("str1208", errCode, "str1867", errMsg);
                                        startActivity(XwrJyxys.class, errBundle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // destroyed ends the timer loop after its current sleep of up to 500ms. running = false
        // ends the poll loop within about 100ms. The timer is nulled first, and the poll loop
        // tolerates that.
        destroyed = true;
        queryTimer = null;
        pollThread.running = false;
        pollThread = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the views have not been built yet, the pending action is left in place for a later
        // resume.
        if (rootView == null) {
            return;
        }
        // Action 1 re-sends the order, passing the stored shareholderAccount as its action value.
        // Action 2 clears the code. Either way pendingAction resets to 0, so each request runs
        // only once.
        if (pendingAction == 1) {
            sendFinancingOrder(shareholderAccount);
            pendingAction = 0;
        } else if (pendingAction == 2) {
            codeInput.setText("");
            pendingAction = 0;
        }
    }

    /**
     * 清空输入框
     */
    public final void clearInputs() {
        // The stock code is not cleared here; callers clear codeInput themselves.
        nameText.setText("");
        borrowableInput.setText("");
        financingAmountInput.setText("");
        collateralQtyInput.setText("");
        marketValueInput.setText("");
    }

    /**
     * 计时线程：started 后每 500ms 计数一次，计到 4 时置 ready
     */
    public class QueryTimerThread extends Thread {
        /**
         * The tick count rises after every sleep of about 500ms, whether or not started is set.
         * ready is raised only when started is true and the count is exactly 4. Example: after a
         * reset to 0 with started set, the checks see 0, 1, 2, 3 and then 4, so ready comes about
         * 2s later. If the count has already passed 4, it must be reset first.
         */
        public int elapsedTicks = 0;
        public boolean started = false;
        public boolean ready = false;

        @Override
        public void run() {
            while (!destroyed) {
                if (started && elapsedTicks == 4) {
                    ready = true;
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged, and the tick still counts.
                    Functions.log("EntrustNew", e.toString());
                }
                elapsedTicks++;
            }
        }
    }

    /**
     * 轮询计时线程，ready 后请求最小质押数量（12750）并重置计时
     */
    public class QueryPollThread extends Thread {
        public boolean running = true;

        @Override
        public void run() {
            while (running) {
                // The timer is copied to a local so that onDestroy nulling queryTimer
                // mid-iteration cannot break this pass.
                QueryTimerThread timer = queryTimer;
                if (timer != null && timer.ready) {
                    String stockCodeTarget = stockCode;
                    if (stockCodeTarget != null && stockCodeTarget.length() == 6) {
                        RequestPacket reqPkt = TradeManager.buildRequest("12750");
                        // The same 12750 request type as the chained query, but with field 1026 =
                        // 1. It carries the current financing amount and an empty field 2427, and
                        // its reply fills minCollateralQty.
                        reqPkt.fields.put("1026", String.valueOf(1));
                        String fundMethodCredit = TradeManager.accountList[methodSpinner.getSelectedItemPosition()][0];
                        reqPkt.fields.put("1021", fundMethodCredit);
                        reqPkt.fields.put("1036", stockCode);
                        reqPkt.fields.put("1878", productCode);
                        String financingAmount = financingAmountInput.getText().toString();
                        reqPkt.fields.put("1730", financingAmount);
                        reqPkt.fields.put("1887", "");
                        reqPkt.fields.put("2427", "");
                        reqPkt.fields.put("1800", "");
                        reqPkt.fields.put("1552", String.valueOf(0));
                        reqPkt.fields.put("2315", "0");

                        DataPacket dataPkt = new DataPacket(reqPkt.build());
                        DataPacket[] pkts = {dataPkt};
                        minCollateralRequest = new ValidationRequest(pkts);
                        registRequestListener(minCollateralRequest);
                        sendRequest(minCollateralRequest, false);
                    }
                    // The timer is reset even when no request was sent, so polling stays idle
                    // until started is set again.
                    QueryTimerThread resetTimer = timer;
                    resetTimer.elapsedTicks = 0;
                    resetTimer.started = false;
                    resetTimer.ready = false;
                }
                try {
                    // Checks about every 100ms. Interrupts are ignored.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
            }
            super.run();
        }
    }

    /**
     * 按钮点击：提交委托，或切换融资信息/股份信息
     */
    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Checks run in this order: a null stockCode is rejected first, then both amount and
            // quantity must be non-empty, then the quantity must be at least minCollateralQty.
            // Example: minimum 1000 and input 800 is rejected; 1000 passes. Only a pass sends the
            // order, with action "4".
            if (viewId == R.id.btn_oprate) {
                boolean canSubmit = false;
                if (stockCode == null) {
                    showShortToast("　　股票代码须为完整 6 位。");
                } else if (!CommonHelper.editTextEquals(financingAmountInput, "") && !CommonHelper.editTextEquals(collateralQtyInput, "")) {
                    int inputQty = FormatUtils.parseIntSafe(collateralQtyInput.getText().toString());
                    if (inputQty < minCollateralQty) {
                        showShortToast("　　质押数量不得小于最小质押数量。");
                    } else {
                        canSubmit = true;
                    }
                } else {
                    showShortToast("　　股票代码、融资金额、质押数量都必须填写。");
                }
                if (!canSubmit) {
                    return;
                }
                sendFinancingOrder("4");
            } else if (viewId == R.id.btn_rzxx) {
                financingInfoButton.setBackgroundResource(R.drawable.button_middle_pressed);
                guaranteeInfoButton.setBackgroundResource(R.drawable.button_middle_normal);
                contentFrame.setVisibility(View.VISIBLE);
                tableLayout.setVisibility(View.GONE);
            } else if (viewId == R.id.btn_gfxx) {
                financingInfoButton.setBackgroundResource(R.drawable.button_middle_normal);
                guaranteeInfoButton.setBackgroundResource(R.drawable.button_middle_pressed);
                contentFrame.setVisibility(View.GONE);
                tableLayout.setVisibility(View.VISIBLE);
                tableLayout.clearData();
                requestPage(true);
            }
        }
    }

    /**
     * 质押融资委托（12748）
     */
    public final void sendFinancingOrder(String action) {
        // Reads the selected account row (columns 0 and 1), the current inputs, the stored
        // contractNo and productCode, and the displayed text at valueViews[4]. That text is "--"
        // if no detail reply has filled it. The reply goes to the entrustRequest branch of
        // handleResponse.
        RequestPacket reqPkt = TradeManager.buildRequest("12748");
        String fundMethod = TradeManager.accountList[methodSpinner.getSelectedItemPosition()][0];
        reqPkt.fields.put("1021", fundMethod);
        String fundMethodText = TradeManager.accountList[methodSpinner.getSelectedItemPosition()][1];
        reqPkt.fields.put("1019", fundMethodText);
        reqPkt.fields.put("1036", stockCode);
        reqPkt.fields.put("1878", productCode);
        String financingAmount = financingAmountInput.getText().toString();
        reqPkt.fields.put("1730", financingAmount);
        String collateralQty = collateralQtyInput.getText().toString();
        reqPkt.fields.put("2431", collateralQty);
        reqPkt.fields.put("2432", contractNo);
        String offset = valueViews[4].getText().toString();
        reqPkt.fields.put("2434", offset);
        String settleType = "";
        reqPkt.fields.put("2435", settleType);
        reqPkt.fields.put("2436", action);
        String side = String.valueOf(0);
        reqPkt.fields.put("1552", side);
        String allocType = "0";
        reqPkt.fields.put("2315", allocType);

        DataPacket dataPkt = new DataPacket(reqPkt.build());
        DataPacket[] pkts = {dataPkt};
        entrustRequest = new ValidationRequest(pkts);
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

}
