/*
 * Shows the user's wealth-product holdings: it loads the product list, then the account balance
 * and pages of held orders, and sums them into total assets and expected profit. loadProducts
 * sends the product request, and handleResponse routes each reply by comparing it with the stored
 * request objects vr, accountVR and orderVR. A product reply starts the balance request and the
 * first order page. Each order page adds to the running totals and the adapter, then may request
 * the next page. The header collapses and expands through HeaderPagerBehavior, and back presses
 * first restore the expanded header before closing the screen.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.FormatUtils;
import com.blankj.utilcode.util.TimeUtils;
import app.trade.listeners.FundProductAdapter;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.melnero.ui.delegate.screen.financial.FinancialSearchMenu;
import com.android.melnero.ui.delegate.screen.fundnew.behavior.HeaderPagerBehavior;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class FinancialMenuV2 extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener, HeaderPagerBehavior.HeaderStateListener {

    public View rootView;
    public FundProductAdapter adapter;

    public DzhHeader bar;
    public TextView leftTitle;
    public LinearLayout mProductQueryLayout, mCancelOrderLayout, mTradeQueryLayout, mDeliveryNoteLayout;
    public TextView mTotalProfitText, mTotalCapitalText, mProfitUnitText, mCapitalUnitText;
    /**
     * Running sums over every order page received so far; both are reset to zero when a page for
     * offset 0 arrives.
     */
    public double totalProfit, expectedProfit;
    /**
     * Total order count read from each order reply; if it reads -1, paging falls back to checking
     * whether a page came back full.
     */
    public int remoteCount = -1;
    /**
     * 多金理财列表数据+集合
     */
    public ValidationRequest vr;
    public RecyclerView rv_list;
    public NestedScrollView nsv_nothing;
    /**
     * The first order page asks for 30 rows, and every later page asks for 10 because
     * handleResponse lowers this value once data arrives.
     */
    public int pageSize = 30;
    /**
     * Index of the next order row to request; it grows by the size of each page received and is
     * reset to 0 in onResume.
     */
    public int offset = 0;
    /**
     * Column titles and keys for the product list adapter, read in onCreate from PriceFormat's
     * column configuration for "12611".
     */
    public String[] titles;
    public String[] keys;
    /**
     * Lets onResume skip the first resume, since onCreate has already called loadProducts.
     */
    public boolean isFirstResume = true;

    /**
     * 交易订单集合+请求类
     */
    public ValidationRequest orderVR = null;

    /**
     * 资金余额请求
     */
    public ValidationRequest accountVR;

    /**
     * Balance text from the last successful balance reply; an empty value leaves it out of total
     * assets.
     */
    public String fundBalance;
    public int totalCount;
    /**
     * Products from the latest product reply, used to find each held order's year rate for
     * expected profit.
     */
    public List<FinancialProductInfo> productList;

    /**
     * 标题栏相关
     */
    public HeaderPagerBehavior headerBehavior;
    public View fundHeaderView;
    public RelativeLayout rl_title;
    public TextView txt_title;
    public ImageView img_backward;

    @Override
    public boolean OnChildClick(View v) {
        // Expects the clicked header child's tag to be an Integer; tag 0 closes the screen.
        if ((Integer) v.getTag() == 0) {
            finish();
        }
        return false;
    }

    /**
     * Does nothing when not logged in, so no order page is requested and the totals keep their
     * last values.
     */
    public void requestOrders(boolean showDialog) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket requestPacket = TradeManager.createRequest("12610");
        requestPacket.fields.put("1206", String.valueOf(offset));
        requestPacket.fields.put("1277", String.valueOf(pageSize));
        requestPacket.fields.put("2315", "2");
        DataPacket[] dpArray = {new DataPacket(requestPacket.toBytes())};
        // A new request object replaces orderVR each time, and handleResponse matches replies by
        // identity, so only the latest order request reaches the order branch.
        orderVR = new ValidationRequest(dpArray);
        registRequestListener(orderVR);
        sendRequest((Requestable) orderVR, showDialog);
    }


    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        bar.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.type = 40;
        params.clickListener = this;
        params.title = "多金理财";
    }

    @Override
    public void getTitle(DzhHeader view) {
        bar = view;
    }

    @Override
    public void handleResponse(Requestable requestObj, Response baseResponse) {
        super.handleResponse(requestObj, baseResponse);
        DataPacket rsp = ((ResponsePacket) baseResponse).message;
        // The payload is parsed before the connection check, but no reply is handled unless the
        // connection check passes.
        boolean connected = DataPacket.checkConnected(rsp, this);
        RequestPacket response = RequestPacket.parse(rsp.payload);
        if (!connected) {
            return;
        }
        if (requestObj == orderVR) {
            if (!response.isSuccess()) {
                promptTrade(response.getMessage());
                return;
            }
            // The number of rows in this page; the reported total in remoteCount is read
            // separately for the paging decision below.
            totalCount = response.getRowCount();
            remoteCount = RequestPacket.getInt(response.fields, "1289");
            if (totalCount == 0) {
                // The empty view appears only when the first page is empty and the server reports
                // no orders; an empty later page just ends paging and leaves the list as it is.
                if (offset == 0 && remoteCount <= 0) {
                    rv_list.setVisibility(View.GONE);
                    nsv_nothing.setVisibility(View.VISIBLE);
                }
                return;
            } else {
                rv_list.setVisibility(View.VISIBLE);
                nsv_nothing.setVisibility(View.GONE);
            }
            // A first page starts a fresh sum, so a reload from onResume does not add onto the old
            // totals.
            if (offset == 0) {
                totalProfit = 0;
                expectedProfit = 0;
            }
            if (totalCount > 0) {
                int count = response.getRowCount();
                BigDecimal bigDecimal;
                for (int i = 0; i < count; i++) {
                    //累积总收益
                    String holdProfit = response.getString(i, "1065");
                    String productCode = response.getString(i, "6002");
                    bigDecimal = new BigDecimal(holdProfit);
                    // Each row's holding profit is added through BigDecimal and stored back as a
                    // double, so totalProfit carries across rows and pages.
                    totalProfit = bigDecimal.add(new BigDecimal(totalProfit)).doubleValue();
                    //预计收益
                    String predictedProfit;
                    // Without a loaded product list no year rate can be found, so each row adds 0
                    // to expected profit.
                    if (productList == null || productList.size() == 0) {
                        predictedProfit = "0";
                    } else {
                        productCode = response.getString(i, "6002");
                        String holdingQuantity = response.getString(i, "1110");
                        String endDate = response.getString(i, "1045");
                        predictedProfit = "0";
                        // The first product whose code matches the row is used; a row with no
                        // matching product keeps the prediction "0".
                        for (int j = 0; j < productList.size(); j++) {
                            FinancialProductInfo item = productList.get(j);
                            if (TextUtils.equals(productCode, item.productCode)) {
                                BigDecimal quantity = new BigDecimal(holdingQuantity);
                                String year_rate = item.yearRate;
                                BigDecimal year = new BigDecimal(year_rate);
                                DateFormat dateFormat = TimeUtils.getSafeDateFormat("yyyyMMdd");
                                // 到期日距今的天数
                                BigDecimal dateDiff = new BigDecimal(TimeUtils.getTimeSpan(endDate, dateFormat.format(new Date(System.currentTimeMillis())), dateFormat, 86400000));
                                // Expected profit is quantity × days × year rate ÷ 365, rounded
                                // half-up to 2 decimals; for example, quantity 10000, 73 days and
                                // rate 0.05 give 10000×73×0.05/365 = 100.00.
                                predictedProfit = String.valueOf(quantity.multiply(dateDiff.multiply(year)).divide(new BigDecimal("365"), 2, BigDecimal.ROUND_HALF_UP).doubleValue());
                                break;
                            }
                        }
                    }
                    bigDecimal = new BigDecimal(predictedProfit);
                    expectedProfit = bigDecimal.add(new BigDecimal(expectedProfit)).doubleValue();
                }
                // The summary is refreshed before the adapter gets the rows, and offset moves
                // forward only after addData has used the old offset as the insert position.
                refreshSummary();
                adapter.addData(response, offset);
                offset += totalCount;
                // With a reported total of 55, pages return 30, 10, 10 and 5 rows, and requests
                // stop once offset reaches 55; with no total (-1), only a full first page triggers
                // one more 10-row request.
                if (remoteCount == -1) {
                    if (totalCount == pageSize) {
                        pageSize = 10;
                        requestOrders(false);
                    }
                } else {
                    pageSize = 10;
                    if (offset < remoteCount) {
                        requestOrders(false);
                    }
                }
                rv_list.setVisibility(View.VISIBLE);
            }
        } else if (requestObj == vr) {
            if (!response.isSuccess()) {
                return;
            } else {
                if (response.getRowCount() <= 0) {
                    return;
                }
                // The product list is replaced before the order request below, so expected profit
                // can match order rows against the current products.
                productList = PriceFormat.toProductList(response);
                String code = productList.get(0).productCode;
                // The balance request uses the first product's code and is skipped when that code
                // is empty; the orders are requested either way.
                if (TradeManager.isLoggedIn() && !TextUtils.isEmpty(code)) {
                    RequestPacket requestPacket = TradeManager.createRequest("12612");
                    requestPacket.fields.put("1026", "2");
                    requestPacket.fields.put("6002", code);
                    requestPacket.fields.put("2315", "2");
                    DataPacket[] dpArray = {new DataPacket(requestPacket.toBytes())};
                    accountVR = new ValidationRequest(dpArray);
                    registRequestListener(accountVR);
                    sendRequest((Requestable) accountVR, true);
                }
                requestOrders(true);
            }
        } else if (requestObj == accountVR) {
            if (response.isSuccess()) {
                // A missing balance field is stored as "", which refreshSummary treats as no
                // balance.
                fundBalance = response.getString(0, "1078") == null ? "" : response.getString(0, "1078");
                refreshSummary();
            }
        }
    }

    @Override
    public void onCollapse() {
        // Switches the title bar to its collapsed style; goBack reverses each of these changes.
        leftTitle.setVisibility(View.GONE);
        txt_title.setTextColor(Color.WHITE);
        rl_title.setBackgroundColor(0xff1e46b4);
        img_backward.setImageResource(R.drawable.back_arrow);
        txt_title.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // One bundle serves both order-list screens; the screen id and title put into it decide
        // which list FinancialFragmentActivity shows.
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.ll_product_query) {
            startActivity(FinancialQuery.class);
        } else if (id == R.id.ll_trade_query) {
            startActivity(FinancialSearchMenu.class);
        } else if (id == R.id.ll_cancel_order) {
            bundle.putInt("id_Mark", 12616);
            bundle.putString("name_Mark", "委托撤单");
            bundle.putInt("mark_type", 1);
            startActivity(FinancialFragmentActivity.class, bundle);
        } else if (id == R.id.ll_delivery_note) {
            bundle.putString("name_Mark", "交割单");
            bundle.putInt("id_Mark", 12620);
            bundle.putInt("mark_type", 1);
            startActivity(FinancialFragmentActivity.class, bundle);
        } else if (id == R.id.img_backward) {
            goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_financial_menu_v2, null);
        setContentView(rootView);
        String[][] result = PriceFormat.getColumns("12611");
        titles = result[0];
        keys = result[1];
        bar = (DzhHeader) findViewById(R.id.mainmenu_upbarfund);
        bar.setVisibility(View.VISIBLE);
        leftTitle = findViewById(R.id.left_title);
        rv_list = findViewById(R.id.rv_list);
        nsv_nothing = findViewById(R.id.nsv_nothing);
        rl_title = findViewById(R.id.rl_title);
        txt_title = findViewById(R.id.txt_title);
        img_backward = findViewById(R.id.img_backward);
        fundHeaderView = findViewById(R.id.id_fund_header);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fundHeaderView.getLayoutParams();
        // The header view's layout params must carry a HeaderPagerBehavior, because the cast and
        // listener setup here depend on it.
        headerBehavior = (HeaderPagerBehavior) layoutParams.getBehavior();
        headerBehavior.listener = this;
        txt_title.setVisibility(View.GONE);
        leftTitle.setVisibility(View.VISIBLE);
        mProductQueryLayout = findViewById(R.id.ll_product_query);
        mCancelOrderLayout = findViewById(R.id.ll_cancel_order);
        mTradeQueryLayout = findViewById(R.id.ll_trade_query);
        mDeliveryNoteLayout = findViewById(R.id.ll_delivery_note);
        //总持仓
        mTotalProfitText = findViewById(R.id.tv_total_profit);
        mTotalCapitalText = findViewById(R.id.tv_total_capital);
        //单位
        mProfitUnitText = findViewById(R.id.tv_profit_unit);
        mCapitalUnitText = findViewById(R.id.tv_capital_unit);
        mProductQueryLayout.setOnClickListener(this);
        mCancelOrderLayout.setOnClickListener(this);
        mTradeQueryLayout.setOnClickListener(this);
        mDeliveryNoteLayout.setOnClickListener(this);
        img_backward.setOnClickListener(this);
        bar.setup(this, this);
        //多金理财基金卖的产品适配器
        adapter = new FundProductAdapter(this);
        adapter.setColumns(titles, keys);
        // Display mode 13 is passed to FundProductAdapter as given.
        adapter.showType = 13;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        rv_list.setLayoutManager(layoutManager);
        rv_list.addItemDecoration(new SpacingDecoration(this));
        rv_list.setAdapter(adapter);
        // The first load happens here, and onResume only reloads on later resumes.
        loadProducts();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstResume) {
            offset = 0;
            // Clearing the adapter and zeroing offset before reloading makes the first reply be
            // treated as page one, which resets the totals.
            adapter.clear();
            loadProducts();
        }
        isFirstResume = false;
    }

    @SuppressLint("ResourceAsColor")
    public final void goBack() {
        // A collapsed header is expanded, the title style restored and the list scrolled to the
        // top, so the first back press stays on the screen and only a back press on an expanded
        // header closes it.
        if (headerBehavior.isCollapsed()) {
            txt_title.setTextColor(getResources().getColor(R.color.fundholdcolor));
            rl_title.setBackgroundColor(Color.WHITE);
            img_backward.setImageResource(R.drawable.shape_otc_title_left);
            txt_title.setVisibility(View.GONE);
            leftTitle.setVisibility(View.VISIBLE);
            headerBehavior.settleHeader();
            rv_list.smoothScrollToPosition(0);
        } else {
            finish();
        }
    }

    public final void refreshSummary() {
        // Total assets are the summed holding profit plus the balance; for example, balance
        // "1000.50" and profit 20 give 1020.5.
        double assets = totalProfit;
        String amount;
        if (!TextUtils.isEmpty(fundBalance)) {
            BigDecimal bigDecimal = new BigDecimal(fundBalance);
            assets = bigDecimal.add(new BigDecimal(assets)).doubleValue();
        }
        amount = String.valueOf(assets);
        // formatNumberWithUnit returns a pair: the number text in index 0 and the unit inside the
        // label in index 1.
        String[] array = FormatUtils.formatNumberWithUnit(amount);
        mTotalCapitalText.setText(array[0]);
        mCapitalUnitText.setText(String.format("总资产(%s)", array[1]));

        amount = String.valueOf(expectedProfit);
        array = FormatUtils.formatNumberWithUnit(amount);
        mTotalProfitText.setText(array[0]);
        mProfitUnitText.setText(String.format("预计收益(%s)", array[1]));
    }

    public final void loadProducts() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket requestPacket = TradeManager.createRequest(String.valueOf(12604));
        // Requests the products from index 0, at most 100 of them, in a single page with no
        // further paging.
        requestPacket.fields.put("1206", String.valueOf(0));
        requestPacket.fields.put("1277", String.valueOf(100));
        requestPacket.fields.put("2315", "2");
        DataPacket[] dpArray = {new DataPacket(requestPacket.toBytes())};
        vr = new ValidationRequest(dpArray);
        registRequestListener(vr);
        sendRequest((Requestable) vr, true);
    }

    @Override
    public void onExpand() {
    }

    /**
     * Puts a fixed 10dip gap under every list item, using the dip10 dimension read once in the
     * constructor.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingDecoration(Context context) {
            spacing = context.getResources().getDimensionPixelSize(R.dimen.dip10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final RecyclerView.LayoutParams
                    lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            lp.getViewLayoutPosition();
            outRect.set(0, 0, 0, 0);
            outRect.bottom = spacing;
            view.setBackgroundColor(getResources().getColor(R.color.trade_tab_background));
        }
    }
}
