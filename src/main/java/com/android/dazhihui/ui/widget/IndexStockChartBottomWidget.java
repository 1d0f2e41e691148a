/*
 * Builds, in code, a column inside a RelativeLayout: a collapse arrow, a title, column labels, a
 * list of six indexes, four sort tabs, a login-dependent VIP row, a tip line and three advert
 * views. initViews also builds one 2955 request for the index codes, which refreshData sends at
 * once and hubListener sends again on each tick while the widget is visible. handleResponse
 * decodes the reply into rows, sortRows orders them by mTabType, and IndexAdapter draws them.
 * stopRefresh and release unregister from the hub and stop the controller, and release also drops
 * the holder.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.format.PriceFormat;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.request.NetworkManager;
import app.stock.chart.detail.StockChartFragment;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.screen.stock.LoginMainScreen;
import com.android.dazhihui.ui.widget.adv.AdvertView;
import com.android.dazhihui.ui.widget.stockchart.MinChartTradeVolumnView;
import com.android.dazhihui.ui.widget.stockchart.MinChartTreadPrice;
import com.android.melnero.ui.widget.adv.TextAdvertView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * The bottom of an index's chart page: the main indexes (2955 quotes, asked again on every hub
 * tick while shown, until stopRefresh) in a list the four bottom tabs sort (rise, fall, turnover, code), the
 * advanced-analysis (VIP) row that asks a logged-out user to log in, a tip line and three advert
 * positions.
 */
public class IndexStockChartBottomWidget extends RelativeLayout implements View.OnClickListener {

    /**
     * Written into the request in this order, but sortRows reorders the rows, so this order does
     * not show on screen.
     */
    public static final String[] INDEX_CODES = {"SH000001", "SZ399001", "SZ399006", "SH000016", "SH000300", "SZ399005"};
    /**
     * A name's index is its tab type: 0 rise, 1 fall, 2 turnover, 3 code, as used by switchTab and
     * sortRows.
     */
    public static final String[] TAB_NAMES = {"涨幅", "跌幅", "成交额", "代码"};

    /** A label whose text colour follows the theme. */
    public static class ThemedLabel extends TextView {
        public ThemedLabel(Context context) {
            super(context);
        }

        public void applyTheme(LookFace face) {
            // Dark grey text on the WHITE theme and light grey on every other theme.
            setTextColor(face == LookFace.WHITE ? 0xFF333333 : 0xFFE0E1E3);
        }
    }

    public Context context;
    public StockChartFragment holder;
    public LookFace lookFace;
    /**
     * Read by the comparator in sortRows at each comparison; switchTab and resetViews keep
     * currentSelection equal to it.
     */
    public int mTabType;
    public int currentSelection;

    public LinearLayout rootLayout;
    public LinearLayout labelLayout;
    public View firstLabelDivider, secondLabelDivider;
    public TextView firstLabelText, secondLabelText, thirdLabelText;
    public ListView marketList;
    public BaseAdapter marketListAdapter;
    public BaseAdapter indexListAdapter;
    public final List<Stock2955Vo> rows = new ArrayList<Stock2955Vo>();
    /**
     * A packed ARGB colour as a signed int, used for the list divider in refreshListColors.
     */
    public int itemDividerColor = -14868442;
    /**
     * Read by IndexAdapter for every name cell, so changing it takes effect on the next redraw.
     */
    public int stockNameColor;

    /** The minute chart views: not part of this widget's plain form (the theme code skips null). */
    public MinChartTreadPrice minutePriceView;
    public MinChartTradeVolumnView tradeVolumeView;

    public ImageView arrowView;
    public int bottomTextColor;
    public TextView firstBottomText, secondBottomText, thirdBottomText, fourthBottomText;
    public View firstLeftDivider, secondLeftDivider, thirdLeftDivider, fourthLeftDivider;
    public View firstRightDivider, secondRightDivider, thirdRightDivider, fourthRightDivider;
    public TextView tipText;

    /**
     * updateButtons shows this image when the user is logged in, and vipNotLoginRes when not.
     */
    public int advanceSwitchOffRes = R.drawable.advanceanalysis_switch_off_black;
    public LinearLayout vipBackgroundView;
    public ImageView vipImage;
    public int vipNotLoginRes = R.drawable.vip_notlogin_black;
    public TextView vipHintText, vipTitleText, vipDescText, vipActionText;

    public ThemedLabel firstThemedView, secondThemedView;
    public TextAdvertView mainAdvertLayout, secondAdvertLayout, goldAdvertLayout;
    public AdvertView advertView;

    /**
     * Built once and sent each time; handleResponse matches replies to it by identity.
     */
    public ScreenRequest indexRequest;

    /** Sends the index request; stop() ends the asking (the page closes or hides). */
    public final RequestAdapter controller = new RequestAdapter() {
        @Override
        public void handleResponseEx(Requestable request, Response response) {
            // Only replies are passed on; timeouts and network errors are dropped, so the rows
            // keep their last data.
            IndexStockChartBottomWidget.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(Requestable request) {
        }

        @Override
        public void netExceptionEx(Requestable request, Exception e) {
        }
    };

    /** Asks the quotes again on every hub tick while the widget is shown. */
    public final NetworkManager.HubListener hubListener = new NetworkManager.HubListener() {
        @Override
        public void onTick() {
            // While the widget is hidden, ticks send nothing, but the listener stays registered.
            if (getVisibility() == VISIBLE) {
                controller.sendRequest(indexRequest);
            }
        }
    };

    public IndexStockChartBottomWidget(Context context) {
        this(context, null);
    }

    public IndexStockChartBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The theme is read once, when the widget is built.
        this.lookFace = AppSettings2.getInstance().lookFace;
        // Both colours start from the black theme's resources.
        stockNameColor = getResources().getColor(R.color.theme_black_stock_name);
        bottomTextColor = getResources().getColor(R.color.theme_black_stockchart_bottom_text_color);
        initViews();
    }

    public final void initViews() {
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        addView(rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.theme_black_dp_arrow_down);
        arrowView.setOnClickListener(this);
        // Tapping the arrow shows or hides the index list (see onClick).
        rootLayout.addView(arrowView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        firstThemedView = new ThemedLabel(context);
        firstThemedView.setText("大盘指数");
        rootLayout.addView(firstThemedView);

        labelLayout = new LinearLayout(context);
        firstLabelText = addLabel(labelLayout, "名称");
        firstLabelDivider = addDivider(labelLayout);
        secondLabelText = addLabel(labelLayout, "最新");
        secondLabelDivider = addDivider(labelLayout);
        thirdLabelText = addLabel(labelLayout, "涨幅");
        rootLayout.addView(labelLayout);

        marketList = new ListView(context);
        marketListAdapter = new IndexAdapter();
        // One adapter under two names, so notifying either one redraws the same list.
        indexListAdapter = marketListAdapter;
        marketList.setAdapter(marketListAdapter);
        rootLayout.addView(marketList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout tabLayout = new LinearLayout(context);
        TextView[] tabs = new TextView[4];
        View[] left = new View[4];
        View[] right = new View[4];
        // Each tab sits between two 1 px dividers, so tabLayout holds 12 children in the order
        // divider, tab, divider, repeated four times.
        for (int i = 0; i < 4; i++) {
            left[i] = addDivider(tabLayout);
            tabs[i] = addLabel(tabLayout, TAB_NAMES[i]);
            // Every tab shares one click handler, and onClick tells them apart by identity.
            tabs[i].setOnClickListener(this);
            right[i] = addDivider(tabLayout);
        }
        firstBottomText = tabs[0];
        secondBottomText = tabs[1];
        thirdBottomText = tabs[2];
        fourthBottomText = tabs[3];
        firstLeftDivider = left[0];
        secondLeftDivider = left[1];
        thirdLeftDivider = left[2];
        fourthLeftDivider = left[3];
        firstRightDivider = right[0];
        secondRightDivider = right[1];
        thirdRightDivider = right[2];
        fourthRightDivider = right[3];
        rootLayout.addView(tabLayout);

        vipBackgroundView = new LinearLayout(context);
        vipBackgroundView.setOrientation(LinearLayout.VERTICAL);
        vipImage = new ImageView(context);
        vipBackgroundView.addView(vipImage);
        vipTitleText = new TextView(context);
        vipTitleText.setText("高级分析");
        vipBackgroundView.addView(vipTitleText);
        vipDescText = new TextView(context);
        vipDescText.setText("登录后查看指数的高级分析");
        vipBackgroundView.addView(vipDescText);
        vipHintText = new TextView(context);
        vipBackgroundView.addView(vipHintText);
        vipActionText = new TextView(context);
        vipActionText.setOnClickListener(this);
        vipBackgroundView.addView(vipActionText);
        secondThemedView = new ThemedLabel(context);
        vipBackgroundView.addView(secondThemedView);
        rootLayout.addView(vipBackgroundView);

        tipText = new TextView(context);
        tipText.setText("行情数据仅供参考");
        rootLayout.addView(tipText);

        mainAdvertLayout = new TextAdvertView(context);
        secondAdvertLayout = new TextAdvertView(context);
        goldAdvertLayout = new TextAdvertView(context);
        rootLayout.addView(mainAdvertLayout);
        rootLayout.addView(secondAdvertLayout);
        rootLayout.addView(goldAdvertLayout);
        // The view inside the main advert layout, kept for direct use.
        advertView = mainAdvertLayout.getAdvertView();

        Vector<String> codes = new Vector<String>();
        Collections.addAll(codes, INDEX_CODES);
        // A 2955 packet carrying two shorts and then the code list; handleResponse skips three
        // shorts in the reply before it reads the count.
        PacketWriter writer = new PacketWriter(2955);
        writer.writeShort(107);
        writer.writeShort(0);
        writer.writeStrings(codes);
        writer.tag = "2955-指数底部-IndexStockChartBottomWidget";
        indexRequest = new ScreenRequest(writer, ScreenRequest.ScreenType.PROTOCOL_SPECIAL);

        // Starts with tab 0 highlighted and the VIP row matching the current login state.
        updateSelection(currentSelection);
        updateButtons();
    }

    public TextView addLabel(LinearLayout parent, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 shares the row evenly, so three labels each take a third of the
        // width.
        parent.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return tv;
    }

    public View addDivider(LinearLayout parent) {
        View v = new View(context);
        // 1 px wide and as tall as its row.
        parent.addView(v, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    public void setHolder(StockChartFragment holder) {
        this.holder = holder;
        // Giving the widget a holder starts the quote requests.
        refreshData();
    }

    public int getmTabType() {
        return mTabType;
    }

    /** Shows the list sorted the tab's way. */
    public void switchTab(int tabType) {
        // The rows already held are re-sorted and redrawn without a new request.
        mTabType = tabType;
        currentSelection = tabType;
        updateSelection(tabType);
        sortRows();
        marketListAdapter.notifyDataSetChanged();
    }

    public void updateSelection(int selection) {
        TextView[] tabs = {firstBottomText, secondBottomText, thirdBottomText, fourthBottomText};
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab turns blue and the others take bottomTextColor; a selection outside
            // 0 to 3 highlights none.
            tabs[i].setTextColor(i == selection ? 0xFF3A8BFF : bottomTextColor);
        }
    }

    /** Asks the quotes now and again on every hub tick until stopRefresh. */
    public void refreshData() {
        // Registered before the first send, so later hub ticks repeat the request.
        NetworkManager.getInstance().addHubListener(hubListener);
        controller.sendRequest(indexRequest);
    }

    /** The stock or its type changed: the quotes are asked again. */
    public void refresh() {
        refreshData();
    }

    public void resetViews() {
        // Clears the rows and goes back to tab 0, while reset only clears the rows and keeps the
        // tab.
        rows.clear();
        mTabType = 0;
        currentSelection = 0;
        updateSelection(0);
        marketListAdapter.notifyDataSetChanged();
    }

    public void reset() {
        rows.clear();
        marketListAdapter.notifyDataSetChanged();
    }

    public void relayout() {
        requestLayout();
    }

    /** The login state may have changed: the VIP row is set again. */
    public void refreshLayout() {
        updateButtons();
        requestLayout();
    }

    public void updateButtons() {
        boolean login = UserManager.getInstance().isLogin();
        // When logged in, the switch-off image shows and the hint and action text are emptied,
        // with the action hidden. Otherwise the not-logged-in image and the login prompt show.
        vipImage.setImageResource(login ? advanceSwitchOffRes : vipNotLoginRes);
        vipHintText.setText(login ? "" : "未登录");
        vipActionText.setText(login ? "" : "去登录");
        vipActionText.setVisibility(login ? GONE : VISIBLE);
    }

    public void stopRefresh() {
        NetworkManager.getInstance().removeHubListener(hubListener);
        // Unregistering before stopping keeps a tick from sending the request again after the
        // stop.
        controller.stop();
    }

    public void release() {
        NetworkManager.getInstance().removeHubListener(hubListener);
        controller.stop();
        // Unlike stopRefresh, release also clears the request and drops the holder.
        controller.clearRequest();
        holder = null;
    }

    public void applyPortrait() {
        setVisibility(VISIBLE);
    }

    public void applyLandscape() {
        // In landscape the widget hides, so hub ticks send nothing until applyPortrait shows it
        // again.
        setVisibility(GONE);
    }

    /** The list's divider takes itemDividerColor. */
    public void refreshListColors() {
        marketList.setDivider(new ColorDrawable(itemDividerColor));
        marketList.setDividerHeight(1);
    }

    /** The rows are drawn again with stockNameColor. */
    public void applyListColors() {
        marketListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == arrowView) {
            marketList.setVisibility(marketList.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (v == vipActionText) {
            // Opens the login screen with an extra naming the stock page as the source.
            Intent intent = new Intent(context, LoginMainScreen.class);
            intent.putExtra("REGISTER_FROM_TYPE", "FROM_STOCK");
            context.startActivity(intent);
        } else if (v == firstBottomText) {
            switchTab(0);
        } else if (v == secondBottomText) {
            switchTab(1);
        } else if (v == thirdBottomText) {
            switchTab(2);
        } else if (v == fourthBottomText) {
            switchTab(3);
        }
    }

    public void handleResponse(Requestable request, Response response) {
        // Replies to any other request, and responses that are not a Packet, are ignored.
        if (request != indexRequest || !(response instanceof Packet)) {
            return;
        }
        Packet.Payload payload = ((Packet) response).payload;
        // Only a 2955 payload that has data is decoded.
        if (payload == null || payload.code != 2955 || payload.data == null) {
            return;
        }
        PacketReader reader = new PacketReader(payload.data);
        try {
            // The three leading shorts are skipped unread before the row count.
            reader.readShort();
            reader.readShort();
            reader.readShort();
            int count = reader.readShort();
            List<Stock2955Vo> list = new ArrayList<Stock2955Vo>();
            for (int i = 0; i < count; i++) {
                Stock2955Vo vo = new Stock2955Vo();
                // A row that fails to decode ends the loop, and the rows decoded before it are
                // kept.
                if (!vo.decode(reader, 0, 0)) {
                    break;
                }
                list.add(vo);
            }
            // The rows are replaced only after decoding, so an exception while reading leaves the
            // old rows on screen.
            rows.clear();
            rows.addAll(list);
            sortRows();
            marketListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        } finally {
            // The reader is closed on every path, including after an exception.
            reader.close();
        }
    }

    /** Rise: change ratio high to low; fall: low to high; turnover: high to low; code: A to Z. */
    public void sortRows() {
        Collections.sort(rows, new Comparator<Stock2955Vo>() {
            @Override
            public int compare(Stock2955Vo a, Stock2955Vo b) {
                switch (mTabType) {
                    case 0:
                        // For example, a ratio of 0.02 against 0.01 gives compare(0.01, 0.02) =
                        // -1, so the higher riser comes first.
                        return Double.compare(ratio(b), ratio(a));
                    case 1:
                        return Double.compare(ratio(a), ratio(b));
                    case 2:
                        // Higher turnover (cje) comes first.
                        return Integer.compare(b.cje, a.cje);
                    default:
                        // Plain string order, so "SH000001" comes before "SZ399001".
                        return a.code.compareTo(b.code);
                }
            }
        });
    }

    public static double ratio(Stock2955Vo vo) {
        // For example, zx 3050 and zshou 3000 give 50 / 3000.0 ≈ 0.0167. A zero zshou counts as no
        // change instead of giving an infinite or NaN ratio.
        return vo.zshou == 0 ? 0 : (vo.zx - vo.zshou) / (double) vo.zshou;
    }

    public class IndexAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, while a new row gets three equal-width cells for
            // name, price and percent.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                addLabel(row, "");
                addLabel(row, "");
                addLabel(row, "");
            }
            Stock2955Vo vo = rows.get(position);
            // The colour depends on zx against zshou and is shared by the price and percent cells.
            int color = PriceFormat.getChangeColor(vo.zx, vo.zshou);
            TextView name = (TextView) row.getChildAt(0);
            TextView price = (TextView) row.getChildAt(1);
            TextView percent = (TextView) row.getChildAt(2);
            name.setText(vo.name);
            name.setTextColor(stockNameColor);
            // decLen gives the number of decimal places for the price.
            price.setText(PriceFormat.formatIntOrBlank(vo.zx, vo.decLen));
            price.setTextColor(color);
            percent.setText(PriceFormat.formatPercentInt(vo.zx, vo.zshou));
            percent.setTextColor(color);
            return row;
        }
    }
}
