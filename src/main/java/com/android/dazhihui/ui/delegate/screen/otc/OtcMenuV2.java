/*
 * Builds the main screen of this trading module: a collapsible header with one account's capital
 * figures and a ring chart, four navigation tiles that open the query, entrust and cancel screens,
 * and a paged list of entrust records. onCreate wires the views and the header behavior, then
 * sends the fund request and the first entrust page. onResume resends both after the first
 * showing. handleResponse tells the two replies apart by comparing the request against the
 * fundRequest and entrustRequest fields, so those fields must hold the most recently sent
 * requests. The back key and the back arrow both go through handleBack, which re-expands a
 * collapsed header before it closes the screen.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.lib.math.DecimalHelper;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.listeners.FundProductAdapter;
import app.trade.otc.OtcListListener;
import app.trade.listener.CircleCapitalRunnable;
import app.format.FormatUtils;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.delegate.screen.fundnew.behavior.HeaderPagerBehavior;
import com.android.dazhihui.ui.delegate.view.CircleCapitalView;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own header, click and header-state listener; the header behavior calls onCollapse
 * when the header scrolls away, and handleBack reverses that styling.
 */
public class OtcMenuV2 extends DelegateBaseActivity implements DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener,
        View.OnClickListener,
        HeaderPagerBehavior.HeaderStateListener {

    // header布局
    public View fundHeaderView;
    /**
     * Ring chart whose values, colors, angles and unit fields are filled directly by
     * handleResponse, which then posts a redraw runnable.
     */
    public CircleCapitalView capitalView;
    /**
     * Texts 1 to 4 are filled from summary columns 4, 3, 2 and 1 of the chosen account row, in
     * that order.
     */
    public TextView fundValue1Text;
    public TextView fundValue2Text;
    public TextView fundValue3Text;
    public TextView fundValue4Text;
    public TextView accountText;

    // 导航栏
    public LinearLayout productQueryLayout;
    public LinearLayout entrustQueryLayout;
    public LinearLayout dealQueryLayout;
    public LinearLayout cancelOrderLayout;

    public TextView leftTitleText;
    public RelativeLayout titleLayout;
    public TextView titleText;

    // 基金产品
    public RecyclerView listView;
    public NestedScrollView emptyView;
    // 今日委托&委托历史
    public String[] fieldKeys;
    public String[] fieldNames;
    /**
     * Used by handleResponse as lookup keys into the fund reply; indexes 0 to 4 are read, so it
     * must hold at least five entries.
     */
    public String[] summaryFieldNames;
    public int rowCount;
    /**
     * Stays -1 until a reply sets it; handleResponse treats -1 as an unknown total when deciding
     * whether to fetch another page.
     */
    public int totalCount = -1;
    /**
     * The first page asks for 30 rows; handleResponse lowers this to 10 before it requests any
     * follow-up page, and onResume does not reset it.
     */
    public int pageSize = 30;
    /**
     * Row index of the next page to request; advanced by rowCount after each page with rows and
     * reset to 0 in onResume.
     */
    public int offset = 0;


    public DzhHeader header;
    public FundProductAdapter listAdapter;
    // view树的最底层view
    public View rootView;
    /**
     * Keeps onResume from resending the two requests that onCreate has just sent.
     */
    public boolean firstLoad = true;
    // 基金请求
    public ValidationRequest fundRequest = null;
    // 历史委托\今日委托
    public ValidationRequest entrustRequest = null;

    public ImageView backArrow;
    public HeaderPagerBehavior headerBehavior;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_otc_menu_v2, null);
        setContentView(rootView);
        // Row 0 of the returned table is used as the column keys and row 1 as the display names.
        String[][] labels = PriceFormat.getTableFields("12697");
        fieldKeys = labels[0];
        fieldNames = labels[1];
        // Only the name row of this second table is used afterwards, as keys into the fund reply.
        labels = PriceFormat.getTableFields("12711");
        String[] fieldKeys2 = labels[0];
        summaryFieldNames = labels[1];


        header = (DzhHeader) findViewById(R.id.mainmenu_upbarfund);
        header.setVisibility(View.VISIBLE);
        leftTitleText = findViewById(R.id.left_title);
        listView = (RecyclerView) findViewById(R.id.rv_list);
        emptyView = (NestedScrollView) findViewById(R.id.nsv_nothing);

        // 导航栏
        productQueryLayout = (LinearLayout) rootView.findViewById(R.id.ll_product_query); // 产品\基金查询
        entrustQueryLayout = (LinearLayout) rootView.findViewById(R.id.ll_entrust_query); // 今日委托
        cancelOrderLayout = (LinearLayout) rootView.findViewById(R.id.ll_cancel_order);  //撤单
        dealQueryLayout = (LinearLayout) rootView.findViewById(R.id.ll_deal_query); //交易查询

        capitalView = (CircleCapitalView) rootView.findViewById(R.id.capitalView);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        titleText = (TextView) findViewById(R.id.txt_title);
        backArrow = (ImageView) findViewById(R.id.img_backward);

        fundHeaderView = findViewById(R.id.id_fund_header);
        //通过CoordinatorLayout.LayoutParams来获得该view所设置的behavior
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fundHeaderView.getLayoutParams();
        //通过behavior设置监听。
        headerBehavior = (HeaderPagerBehavior) params.getBehavior();
        // Registering this activity lets the behavior call onCollapse and onExpand as the header
        // scrolls.
        headerBehavior.listener = this;

        // Starts in expanded styling: the left title shows and the centered title stays hidden
        // until onCollapse swaps them.
        titleText.setVisibility(View.GONE);
        leftTitleText.setVisibility(View.VISIBLE);

        // 资金信息
        fundValue1Text = findViewById(R.id.tv_fund_values1);
        fundValue2Text = findViewById(R.id.tv_fund_values2);
        fundValue3Text = findViewById(R.id.tv_fund_values3);
        fundValue4Text = findViewById(R.id.tv_fund_values4);
        accountText = findViewById(R.id.tv_account);


        // All four tiles route to onClick, which dispatches on the view id.
        productQueryLayout.setOnClickListener(this::onClick);
        entrustQueryLayout.setOnClickListener(this::onClick);
        dealQueryLayout.setOnClickListener(this::onClick);
        cancelOrderLayout.setOnClickListener(this::onClick);
        backArrow.setOnClickListener(this);
        header.init(this, this);
        listAdapter = new FundProductAdapter(this);
        listAdapter.setFieldNames(fieldKeys, fieldNames);
        listAdapter.columnCount = 8;
        listAdapter.listener = new OtcListListener(OtcMenuV2.this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new SpaceItemDecoration(this));
        listView.setAdapter(listAdapter);

        // Both requests return early when not logged in, so in that case nothing is sent and the
        // header and list keep their layout defaults.
        requestProductList();
        requestEntrustPage(false);
    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag must be an Integer; tag 0 closes the screen, any other tag is ignored, and false
        // is always returned.
        int tag = ((Integer) v.getTag()).intValue();
        switch (tag) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // One Bundle is built per click; only the entrust, cancel and deal branches put anything
        // in it.
        Bundle extras = new Bundle();
        if (i == R.id.ll_product_query) {//产品查询
            startActivity(OtcQueryV2.class);
        } else if (i == R.id.ll_entrust_query) {//今日委托&委托历史
            // The entrust and deal tiles open the same tab activity and differ only in the name
            // string passed under name_Mark.
            extras.putString("name_Mark", getResources().getString(R.string.TradeQueryMenu_DRCX));
            startActivity(OtcTabFragmentActivity.class, extras);
        } else if (i == R.id.ll_cancel_order) {//撤单
            extras.putInt("mark_type", 4098);// 撤单的标识位为0x1002
            extras.putInt("id_Mark", 12698);
            extras.putString("name_Mark", "");
            startActivity(OtcFragmentActivity.class, extras);
        } else if (i == R.id.ll_deal_query) {//交易查询
            extras.putString("name_Mark", getResources().getString(R.string.TradeQueryMenu_LSCX));
            startActivity(OtcTabFragmentActivity.class, extras);
        } else if (i == R.id.img_backward) {
            handleBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here so that handleBack can expand a collapsed header instead of
        // closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        header.refresh();
    }

    @SuppressLint("ResourceAsColor")
    public final void handleBack() {
        // When collapsed, restores each style that onCollapse changed, asks the behavior to settle
        // the header and scrolls the list back to its first row; otherwise the screen finishes.
        if (headerBehavior.isCollapsed()) {
            titleText.setTextColor(getResources().getColor(R.color.fundholdcolor));
            titleLayout.setBackgroundColor(Color.WHITE);
            backArrow.setImageResource(R.drawable.shape_otc_title_left);
            titleText.setVisibility(View.GONE);
            leftTitleText.setVisibility(View.VISIBLE);
            headerBehavior.settleHeader();
            listView.smoothScrollToPosition(0);
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // offset is reset before the entrust request is built so the reload starts from row 0, and
        // the adapter is refreshed before the new rows arrive.
        if (!firstLoad) {
            requestProductList();
            offset = 0;
            listAdapter.refresh();
            requestEntrustPage(false);
        }
        firstLoad = false;
    }

    @Override
    public void getTitle(DzhHeader h) {
        this.header = h;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams param) {
        param.height = 40;
        param.listener = this;
        param.title = "";
    }

    @Override
    public void onExpand() {
    }

    @Override
    public void onCollapse() {
        // Switches to collapsed styling: a white centered title on a solid-colored bar with the
        // plain back arrow, replacing the left title.
        leftTitleText.setVisibility(View.GONE);
        titleText.setTextColor(Color.WHITE);
        titleLayout.setBackgroundColor(0xff1e46b4);
        backArrow.setImageResource(R.drawable.back_arrow);
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * 基金请求
     */
    public void requestProductList() {
        // Builds one packet with fixed parameters and keeps the wrapping request in fundRequest so
        // its reply can be matched; this activity is registered as the reply listener before
        // sending.
        if (!TradeManager.isLoggedIn()) return;
        RequestPacket request = TradeManager.createRequest("12710");
        request.params.put("1028", "0");
        request.params.put("2315", "2");
        fundRequest = new ValidationRequest(new DataPacket[]{new DataPacket(request.build())});
        registRequestListener(fundRequest);
        sendRequest(fundRequest, true);
    }

    /**
     * 委托请求
     */
    public void requestEntrustPage(boolean isMore) {
        if (!TradeManager.isLoggedIn()) return;
        // Asks for pageSize rows starting at offset; every caller in this class passes false for
        // isMore.
        RequestPacket request = TradeManager.createRequest("12696");
        request.params.put("1206", String.valueOf(offset));
        request.params.put("1277", String.valueOf(pageSize));
        request.params.put("2315", "2");
        entrustRequest = new ValidationRequest(new DataPacket[]{new DataPacket(request.build())});
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, isMore);
    }


    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base class sees every reply first; the branches below act only when checkConnected
        // reports a connection.
        super.handleResponse(request, response);
        DataPacket packet = ((ResponsePacket) response).message;
        boolean isConnected = DataPacket.checkConnected(packet, this);
        RequestPacket result = RequestPacket.parse(packet.payload);
        if (isConnected) {
            // Replies are matched by object identity, so a reply to a request that has since been
            // replaced by a newer send matches neither branch and is ignored.
            if (request == fundRequest) {
                if (!result.isSuccess()) {
                    promptTrade(result.getErrorMessage());
                    return;
                }
                int count = result.getCount();
                // With zero rows nothing in the header changes, so earlier figures stay shown.
                if (count > 0) {
                    // 默认一个账号
                    int index = 0;
                    // Picks the first row whose column 1415 equals "1"; if no row does, row 0 is
                    // kept. Example: with three rows where only row 2 matches, index becomes 2.
                    for (int i = 0; i < count; i++) {
                        if (result.getValue(i, "1415") != null && result.getValue(i, "1415").equals("1")) {
                            index = i;
                            break;
                        }
                    }
                    accountText.setText(result.getValue(index, summaryFieldNames[0]));
                    // Each figure goes through formatNumberOr with "--" as the alternative text,
                    // while the account text is set as returned.
                    fundValue1Text.setText(FormatUtils.formatNumberOr(result.getValue(index, summaryFieldNames[4]), "--"));
                    fundValue2Text.setText(FormatUtils.formatNumberOr(result.getValue(index, summaryFieldNames[3]), "--"));
                    fundValue3Text.setText(FormatUtils.formatNumberOr(result.getValue(index, summaryFieldNames[2]), "--"));
                    fundValue4Text.setText(FormatUtils.formatNumberOr(result.getValue(index, summaryFieldNames[1]), "--"));

                    // 环形图：两段数值及颜色，按整数总额换算各段角度
                    List<Double> values = Arrays.asList(Double.parseDouble(result.getValue(index, summaryFieldNames[4])),
                            Double.parseDouble(result.getValue(index, summaryFieldNames[2])));
                    // The two chart segments are summary columns 4 and 2, the same figures shown
                    // in texts 1 and 3; Double.parseDouble throws if either value is null or not a
                    // number, because only the display path above has a fallback.
                    List<Integer> colors = Arrays.asList(ContextCompat.getColor(OtcMenuV2.this, R.color.otc_fund_zxsz),
                            ContextCompat.getColor(OtcMenuV2.this, R.color.otc_fund_zjye));
                    capitalView.values = values;
                    capitalView.colors = colors;
                    // Totals and angles are reset before summing so a repeated reply does not add
                    // to the sums of an earlier one.
                    capitalView.totalInt = 0;
                    capitalView.total = 0.0;
                    capitalView.angles = new ArrayList<>();
                    if (capitalView.values != null && !capitalView.values.isEmpty()) {
                        for (int i = 0; i < capitalView.values.size(); i++) {
                            // totalInt sums each value truncated toward zero while total sums the
                            // exact values, and the angles divide by totalInt. Example: values
                            // 150.7 and 49.6 give totalInt 199 and total 200.3.
                            capitalView.totalInt = capitalView.values.get(i).intValue() + capitalView.totalInt;
                            capitalView.total = capitalView.values.get(i).doubleValue() + capitalView.total;
                        }
                        // A truncated sum of zero or less marks the chart empty and ends the
                        // header update without a redraw.
                        if (capitalView.totalInt <= 0) {
                            capitalView.hasData = false;
                            return;
                        }
                        int angleSum = 0;
                        for (int i = 0; i < capitalView.values.size(); i++) {
                            double value = capitalView.values.get(i).doubleValue();
                            double totalInt = capitalView.totalInt;
                            // Continuing the example, 150.7 and 49.6 over 199 give angles of about
                            // 272.6 and 89.7 degrees.
                            float angle = (float) (value / totalInt * 360.0);
                            // 非零的段至少占1度
                            if (angle != 0.0F && angle < 1.0F) {
                                angle = 1.0F;
                            }
                            capitalView.angles.add(Float.valueOf(angle));
                            // angleSum is truncated to an int after each addition: 272 and then
                            // 361 in the example.
                            angleSum = (int) (angleSum + angle);
                        }
                        // 取整误差补到最后一段
                        int last = capitalView.values.size() - 1;
                        // The whole correction goes to the last segment and can be negative: in
                        // the example 360 - 361 moves it from about 89.7 to 88.7 degrees.
                        if (angleSum != 360) {
                            List<Float> angles = capitalView.angles;
                            angles.set(last, angles.get(last).floatValue() + 360.0F - angleSum);
                        }
                        BigDecimal decimal = new BigDecimal(capitalView.total);
                        int hundredMillionCompare = DecimalHelper.compare("", decimal.abs());
                        int tenThousandCompare = DecimalHelper.compare("", decimal.abs());
                        // The larger unit is tested first, so it wins when both comparisons pass.
                        if (hundredMillionCompare >= 0) {
                            capitalView.unit = CircleCapitalView.Unit.HUNDRED_MILLION;
                            capitalView.unitText = "";
                        } else if (tenThousandCompare >= 0) {
                            capitalView.unit = CircleCapitalView.Unit.TEN_THOUSAND;
                            capitalView.unitText = "";
                        } else {
                            capitalView.unit = CircleCapitalView.Unit.Yuan;
                            capitalView.unitText = "";
                        }
                        capitalView.hasData = true;
                        // The redraw is posted so it runs after every chart field above has been
                        // set.
                        capitalView.post(new CircleCapitalRunnable(capitalView));
                        return;
                    }
                    capitalView.hasData = false;
                }
            } else if (request == entrustRequest) {
                if (!result.isSuccess()) {
                    promptTrade(result.getErrorMessage());
                    return;
                }
                rowCount = result.getCount();
                totalCount = RequestPacket.getInt(result.params, "1289");
                // An empty page shows the empty view only when it is the first page and no
                // positive total was reported; an empty later page leaves the list as it is.
                if (rowCount == 0) {
                    if (offset == 0) {
                        if (totalCount <= 0) {
                            listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                if (rowCount > 0) {
                    // Rows are placed at the current offset before it advances, so pages append in
                    // order. Example: a first page of 30 rows fills 0 to 29 and offset becomes 30.
                    listAdapter.setData(result, offset);
                    offset += rowCount;

                    // With an unknown total only a full page triggers the next request; with a
                    // known total requests continue while offset is below it. Example: total 45
                    // with a first page of 30 rows, then pages of 10, gives offsets 30, 40 and 45,
                    // where fetching stops.
                    if (totalCount == -1) {
                        if (pageSize == rowCount) {
                            pageSize = 10;
                            requestEntrustPage(false);
                        }
                    } else {
                        pageSize = 10;
                        if (offset < totalCount) {
                            requestEntrustPage(false);
                        }
                    }
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * 委托列表分割线
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels below each row, read once from a dimension resource.
         */
        public int space;

        public SpaceItemDecoration(Context context) {
            space = context.getResources().getDimensionPixelSize(R.dimen.dip10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            // Only the bottom edge gets space, so rows are separated by a gap under each one; the
            // row background color is set here on every offset pass.
            outRect.set(0, 0, 0, 0);
            outRect.bottom = space;
            view.setBackgroundColor(OtcMenuV2.this.getResources().getColor(R.color.trade_tab_background));
        }
    }

}
