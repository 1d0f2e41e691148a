/*
 * Shows the self-selected stocks as a grid of chart widgets, one per stock, with four tabs that
 * switch every chart between minute mode and day, week or month K-line. A tab click goes to
 * setPeriod, which marks the selected tab and posts message 111 to refreshHandler; the handler
 * calls refreshWidgets, which reconfigures and restarts each attached widget. onResume posts the
 * same message after a delay, and onPause removes it and stops the attached widgets.
 * MinuteGridAdapter binds each cell to the stock at its position, and tapping a cell opens either
 * an option list for one code or the stock detail screen with the whole list.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.ads.ConfigStore;
import app.request.NetworkManager;
import app.ui.theme.LookFace;
import app.stockchart.overlay.ChartStyle;
import app.format.StockNavigator;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.MySelfStockGridView;
import com.android.dazhihui.ui.widget.StockMinuteWidget;
import com.android.melnero.ui.screen.stock.OptionListNewActivity;
import com.android.dazhihui.util.Functions;

import java.util.Vector;

public class SelfStockMoreMinuteActivity extends BaseActivity implements View.OnClickListener {
    public MinuteGridAdapter adapter;
    public MySelfStockGridView gridView;
    /**
     * Grid positions are indexes into this list; the adapter and the click listener both read it
     * at the time they run.
     */
    public Vector<SelfStock> selfStocks;
    /**
     * Grid position to scroll to at start, taken from the "index" extra and 0 when that is absent.
     */
    public int initialIndex = 0;
    /**
     * Chart mode: 0 minute, 1 day, 2 week, 3 month K-line; it starts at 0, which matches the
     * minute tab selected in init.
     */
    public int period = 0;
    public View tabKlineDayLayout;
    public TextView tabKlineDay;
    public View tabKlineMonthLayout;
    public TextView tabKlineMonth;
    public View tabKlineWeekLayout;
    public TextView tabKlineWeek;
    public View tabLayout;
    public View tabMinLayout;
    public TextView tabMin;
    public View titleLayout;

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Apart from titleLayout these views are used without null checks, so this must run after
        // init has bound them, as init does. Notifying the adapter rebinds the visible cells, and
        // getView applies the current look face to each widget.
        if (lookFace != null) {
            switch (lookFace) {
                case BLACK:
                    if (this.titleLayout != null) {
                        this.titleLayout.setBackgroundResource(R.color.theme_black_head_bg_color);
                    }
                    this.gridView.setBackgroundColor(-15657958);
                    this.tabMin.setTextColor(getResources().getColorStateList(R.color.market_tab_text_black_color_1));
                    this.tabMin.setBackgroundResource(R.drawable.self_stock_more_min_tab_bg_black);
                    this.tabKlineDay.setTextColor(getResources().getColorStateList(R.color.market_tab_text_black_color_1));
                    this.tabKlineDay.setBackgroundResource(R.drawable.self_stock_more_min_tab_bg_black);
                    this.tabKlineWeek.setTextColor(getResources().getColorStateList(R.color.market_tab_text_black_color_1));
                    this.tabKlineWeek.setBackgroundResource(R.drawable.self_stock_more_min_tab_bg_black);
                    this.tabKlineMonth.setTextColor(getResources().getColorStateList(R.color.market_tab_text_black_color_1));
                    this.tabKlineMonth.setBackgroundResource(R.drawable.self_stock_more_min_tab_bg_black);
                    this.tabLayout.setBackgroundColor(-14999766);
                    break;
                case WHITE:
                    if (this.titleLayout != null) {
                        this.titleLayout.setBackgroundResource(R.color.theme_white_head_bg_color);
                    }
                    this.gridView.setBackgroundColor(-986891);
                    this.tabMin.setTextColor(getResources().getColorStateList(R.color.market_tab_text_color));
                    this.tabMin.setBackgroundResource(R.drawable.self_stock_more_min_tab_bg_white);
                    this.tabKlineDay.setTextColor(getResources().getColorStateList(R.color.market_tab_text_color));
                    this.tabKlineDay.setBackgroundResource(R.drawable.self_stock_more_min_tab_bg_white);
                    this.tabKlineWeek.setTextColor(getResources().getColorStateList(R.color.market_tab_text_color));
                    this.tabKlineWeek.setBackgroundResource(R.drawable.self_stock_more_min_tab_bg_white);
                    this.tabKlineMonth.setTextColor(getResources().getColorStateList(R.color.market_tab_text_color));
                    this.tabKlineMonth.setBackgroundResource(R.drawable.self_stock_more_min_tab_bg_white);
                    this.tabLayout.setBackgroundColor(-1);
                    break;
            }
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Stores false under this first-click key each time the screen opens.
        AppSettings2.global().saveBoolean("first_click_duogutonglie", "first_click_duogutonglie", false);
        setContentView(R.layout.self_stock_more_minute_activity);
        this.titleLayout = findViewById(R.id.title_layout);
        View back = findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title_str);
        title.setText("多股同列");
        back.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            this.initialIndex = intent.getIntExtra("index", 0);
        }
        this.selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
        this.tabMinLayout = findViewById(R.id.tab_min_layout);
        this.tabMinLayout.setOnClickListener(this);
        this.tabKlineDayLayout = findViewById(R.id.tab_kline_day_layout);
        this.tabKlineDayLayout.setOnClickListener(this);
        this.tabKlineWeekLayout = findViewById(R.id.tab_kline_week_layout);
        this.tabKlineWeekLayout.setOnClickListener(this);
        this.tabKlineMonthLayout = findViewById(R.id.tab_kline_month_layout);
        this.tabKlineMonthLayout.setOnClickListener(this);
        this.tabMin = (TextView) findViewById(R.id.tab_min);
        // The minute tab starts selected to match period 0.
        this.tabMin.setSelected(true);
        this.tabKlineDay = (TextView) findViewById(R.id.tab_kline_day);
        this.tabKlineWeek = (TextView) findViewById(R.id.tab_kline_week);
        this.tabKlineMonth = (TextView) findViewById(R.id.tab_kline_month);
        this.tabLayout = findViewById(R.id.tab_layout);
        this.gridView = (MySelfStockGridView) findViewById(R.id.mgrid_view);
        this.adapter = new MinuteGridAdapter();
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Ignores positions that fall outside the current list.
                if (SelfStockMoreMinuteActivity.this.selfStocks != null && SelfStockMoreMinuteActivity.this.selfStocks.size() > position && position >= 0) {
                    // This one code opens the option list screen instead of the stock detail.
                    if ("SH510050".equals(SelfStockMoreMinuteActivity.this.selfStocks.get(position).getStockCode())) {
                        Bundle bundle = CommonHelper.bundleStringInt("BUNDLE_OPTION_TITLE", "上证50ETF期权", "option_type", 20296);
                        bundle.putInt("option_bs_type", 2);
                        bundle.putParcelable("stock_vo", new StockVo(SelfStockMoreMinuteActivity.this.selfStocks.get(position).getStockName(), SelfStockMoreMinuteActivity.this.selfStocks.get(position).getStockCode(), 10, false));
                        Intent optionIntent = new Intent(SelfStockMoreMinuteActivity.this, OptionListNewActivity.class);
                        optionIntent.putExtras(bundle);
                        SelfStockMoreMinuteActivity.this.startActivity(optionIntent);
                        return;
                    }
                    // Builds a StockVo for every self stock in list order, so position picks the
                    // tapped stock in the new list, and the detail screen receives the whole list
                    // along with it.
                    Vector<StockVo> stocks = new Vector<>();
                    for (int i = 0; i < SelfStockMoreMinuteActivity.this.selfStocks.size(); i++) {
                        SelfStock selStk = SelfStockMoreMinuteActivity.this.selfStocks.get(i);
                        stocks.add(new StockVo(selStk.getName(), selStk.getCode(), selStk.getType(), selStk.isLoan(), selStk.getSelfLatestPrice(), selStk.getSelfGrowthRate(), selStk.getSelfUpDown()));
                    }
                    Bundle extras = new Bundle();
                    extras.putParcelable("stock_vo", stocks.get(position));
                    StockNavigator.openStockDetail(SelfStockMoreMinuteActivity.this, stocks, position, extras);
                }
            }
        });
        this.gridView.setmScrollIdleListener(new MySelfStockGridView.ScrollIdleListener() {});
        // Scrolls to the starting index read from the intent.
        this.gridView.setSelection(this.initialIndex);
        changeLookFace(mLookFace);
        // period already starts at 0, so this call changes nothing and sends no refresh; the first
        // refresh comes from the delayed message that onResume posts.
        setPeriod(0);
    }

    @Override
    public void onClick(View v) {
        // Each tab maps to one period value and logs a user action with its own code; the back
        // button finishes the activity.
        int id = v.getId();
        if (id == R.id.tab_min_layout) {
            setPeriod(0);
            Functions.logUserAction("", 20451);
        } else if (id == R.id.tab_kline_day_layout) {
            setPeriod(1);
            Functions.logUserAction("", 20452);
        } else if (id == R.id.tab_kline_week_layout) {
            setPeriod(2);
            Functions.logUserAction("", 20453);
        } else if (id == R.id.tab_kline_month_layout) {
            setPeriod(3);
            Functions.logUserAction("", 20454);
        } else if (id == R.id.title_back) {
            finish();
        }
    }

    public final void setPeriod(int period) {
        // A repeated tap on the selected tab returns here without a refresh; for example, pressing
        // the week tab twice sets period 2 and posts only one message.
        if (this.period != period) {
            this.period = period;
            // Exactly one tab TextView is marked selected for each period from 0 to 3.
            switch (this.period) {
                case 0:
                    this.tabMin.setSelected(true);
                    this.tabKlineDay.setSelected(false);
                    this.tabKlineWeek.setSelected(false);
                    this.tabKlineMonth.setSelected(false);
                    break;
                case 1:
                    this.tabMin.setSelected(false);
                    this.tabKlineDay.setSelected(true);
                    this.tabKlineWeek.setSelected(false);
                    this.tabKlineMonth.setSelected(false);
                    break;
                case 2:
                    this.tabMin.setSelected(false);
                    this.tabKlineDay.setSelected(false);
                    this.tabKlineWeek.setSelected(true);
                    this.tabKlineMonth.setSelected(false);
                    break;
                case 3:
                    this.tabMin.setSelected(false);
                    this.tabKlineDay.setSelected(false);
                    this.tabKlineWeek.setSelected(false);
                    this.tabKlineMonth.setSelected(true);
                    break;
            }
            // The refresh goes through refreshHandler rather than calling refreshWidgets directly,
            // so onPause can cancel it by removing message 111.
            this.refreshHandler.sendEmptyMessage(111);
        }
    }

    @Override
    public void onPause() {
        // Drops any pending refresh first, so the handler cannot restart widgets after the pause.
        this.refreshHandler.removeMessages(111);
        MySelfStockGridView gridView = this.gridView;
        int itemSize = gridView.getTotalItemCount();
        if (this.selfStocks != null && this.selfStocks.size() != 0) {
            // The loop runs up to the grid's item count, but getChildAt returns null past the
            // attached children, so the null check skips stocks that have no cell on screen.
            for (int i = 0; i < itemSize; i++) {
                View itemView = gridView.getChildAt(i);
                if (itemView != null) {
                    ((StockMinuteWidget) itemView.findViewById(R.id.minute_widget)).stopRefresh();
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes 200 ms after resuming, through the same message that onPause removes.
        this.refreshHandler.sendEmptyMessageDelayed(111, 200L);
    }

    // restarts every shown chart with the selected period
    public void refreshWidgets(MySelfStockGridView gridView) {
        // Only cells attached right now are restarted; a cell bound later through getView is
        // stopped there and waits for the next refresh.
        int itemSize = gridView.getTotalItemCount();
        if (this.selfStocks != null && this.selfStocks.size() != 0) {
            for (int i = 0; i < itemSize; i++) {
                View itemView = gridView.getChildAt(i);
                if (itemView != null) {
                    StockMinuteWidget minute_widget = (StockMinuteWidget) itemView.findViewById(R.id.minute_widget);
                    // Period 0 turns minute mode on and passes the day value along; periods 1 to 3
                    // turn minute mode off and choose the day, week or month K-line period.
                    switch (this.period) {
                        case 0:
                            minute_widget.setMinuteMode(true, ChartStyle.KLinePeriod.PERIOD_DAY.value);
                            break;
                        case 1:
                            minute_widget.setMinuteMode(false, ChartStyle.KLinePeriod.PERIOD_DAY.value);
                            break;
                        case 2:
                            minute_widget.setMinuteMode(false, ChartStyle.KLinePeriod.PERIOD_WEEK.value);
                            break;
                        case 3:
                            minute_widget.setMinuteMode(false, ChartStyle.KLinePeriod.PERIOD_MONTH.value);
                            break;
                    }
                    // The widget is stopped before its new requests start. Then automatic requests
                    // restart, the ticker request is sent, data is requested, the widget is marked
                    // active, its pending message 0 is removed, and data is requested once more.
                    minute_widget.stopRefresh();
                    minute_widget.requestAdapter.startAutoRequestPeriod();
                    NetworkManager.getInstance().sendRequest(minute_widget.tickerRequest);
                    minute_widget.requestData();
                    minute_widget.isActive = true;
                    minute_widget.refreshHandler.removeMessages(0);
                    minute_widget.requestData();
                }
            }
        }
    }

    /**
     * Binds each grid cell to the self stock at the same position and reuses inflated views
     * through GridViewHolder.
     */
    public class MinuteGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 when the list is null or empty, so the grid shows no cells.
            if (SelfStockMoreMinuteActivity.this.selfStocks == null || SelfStockMoreMinuteActivity.this.selfStocks.size() <= 0) {
                return 0;
            }
            return SelfStockMoreMinuteActivity.this.selfStocks.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position; the click listener and getView read selfStocks by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            GridViewHolder holder;
            // A new view gets a holder that caches its StockMinuteWidget; a recycled view reuses
            // the holder stored in its tag.
            if (convertView == null) {
                holder = new GridViewHolder();
                view = LayoutInflater.from(SelfStockMoreMinuteActivity.this).inflate(R.layout.self_stock_more_grid_item, null);
                holder.widget = (StockMinuteWidget) view.findViewById(R.id.minute_widget);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (GridViewHolder) view.getTag();
            }
            if (SelfStockMoreMinuteActivity.this.selfStocks != null && SelfStockMoreMinuteActivity.this.selfStocks.size() > position) {
                StockMinuteWidget widget = holder.widget;
                String code = SelfStockMoreMinuteActivity.this.selfStocks.get(position).getCode();
                String name = SelfStockMoreMinuteActivity.this.selfStocks.get(position).getName();
                int type = SelfStockMoreMinuteActivity.this.selfStocks.get(position).type;
                // A recycled widget may still hold the previous stock, so it is stopped and its
                // codes, views and price texts are cleared before the new code, name and type are
                // set; the codes list then holds just this code.
                widget.stopRefresh();
                widget.type = type;
                widget.codes.clear();
                widget.clearViews();
                widget.latestPriceView.setText("");
                widget.changeView.setText("");
                widget.changePercentView.setText("");
                widget.stockCode = code;
                widget.codes.add(code);
                widget.stockInfo.name = name;
                TextView nameView = widget.nameView;
                // Name and code text are set only when the widget has a name view.
                if (nameView != null) {
                    nameView.setText(name);
                    widget.codeView.setText(Functions.getDisplayCode(widget.stockCode));
                }
                widget.minutePriceView.setStockType(type);
            }
            ViewGroup.LayoutParams layoutParams = holder.widget.getLayoutParams();
            if (layoutParams != null) {
                // Gives each cell a third of the screen height left after the title bar and four
                // dip4 gaps, so three rows fit on screen; for example, with screenHeight 1920,
                // title 144 and dip4 12, the height is (1920 - 144 - 48) / 3 = 576 pixels.
                layoutParams.height = ((ConfigStore.getInstance().screenHeight - SelfStockMoreMinuteActivity.this.getResources().getDimensionPixelOffset(R.dimen.title_height)) - (SelfStockMoreMinuteActivity.this.getResources().getDimensionPixelOffset(R.dimen.dip4) * 4)) / 3;
            }
            // Applied on every bind, which is how the notifyDataSetChanged call in changeLookFace
            // reaches the cells.
            holder.widget.applyTheme(SelfStockMoreMinuteActivity.this.mLookFace);
            return view;
        }

        public class GridViewHolder {
            public StockMinuteWidget widget;
        }
    }

    /**
     * Created along with the activity, so messages are handled on the thread that built it. Only
     * message 111 triggers refreshWidgets, and any other message is ignored.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    SelfStockMoreMinuteActivity.this.refreshWidgets(SelfStockMoreMinuteActivity.this.gridView);
                    return;
                default:
                    return;
            }
        }
    };
}
