/*
 * Shows a five-level order book as a compound view: initViews inflates a horizontal or vertical
 * layout and collects the five sell rows and five buy rows into arrays, each row holding a price
 * cell and a count cell. updateQuote takes the flat array from StockVo.get2940DealsData, writes
 * the sell levels and then the buy levels into those cells, and colors each price against the
 * stock's getCp value. formatPrice turns integer prices into text and uses the stock kept from the
 * last update to decide on digit grouping. Taps on rows and on the zt/dt layouts go through
 * onClick to the listener given to setClickListener, and each tapped layout carries its price
 * TextView as its tag.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.PriceFormat;

import app.trade.packet.TradeManager;
import app.format.ValueFormatter;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class BuySellFiveWidget extends LinearLayout implements View.OnClickListener {
    public Context context;
    /**
     * Price colors set in initViews: upColor is red, downColor comes from a color resource, and
     * neutralColor (gray) is used for counts, equal prices and cleared cells.
     */
    public int upColor;
    public int downColor;
    public int neutralColor;
    /**
     * Selects the horizontal layout, which adds the zt/dt rows; it must be set before initViews
     * runs, and only the two-argument constructor does that.
     */
    public boolean horizontal = false;

    public View.OnClickListener clickListener;

    /**
     * Quote from the last updateQuote call; formatPrice reads it to decide on grouping, so no
     * grouping is applied before the first update.
     */
    public StockVo stock;

    /**
     * Found only in the horizontal layout; in the vertical layout ztText and dtText stay null, and
     * updateQuote and clearValues test for that.
     */
    public LinearLayout ztLayout;
    public LinearLayout dtLayout;
    public TextView ztText;
    public TextView dtText;

    /**
     * Each views array has 10 slots: even slots are price cells and odd slots are count cells, so
     * level k (0-based) uses slots 2k and 2k+1. Buy arrays run from level 1 to level 5, while sell
     * arrays run from level 5 down to level 1, which matches the order of the quote data.
     */
    public LinearLayout[] buyLayouts;
    public TextView[] buyViews;
    public LinearLayout[] sellLayouts;
    public TextView[] sellViews;

    //技术员版
    public boolean technology = false;


    public BuySellFiveWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * The only constructor that can select the horizontal layout; the flag is stored before
     * initViews because initViews reads it.
     */
    public BuySellFiveWidget(Context context, boolean horizontal) {
        super(context);
        this.horizontal = horizontal;
        this.context = context;
        initViews();
    }

    public BuySellFiveWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BuySellFiveWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * The first half of the data fills the sell cells and the second half fills the buy cells,
     * each as alternating price and count. For a 20-value array num is 10: data[0..1] land in
     * sellViews[0..1] (sell level 5), data[8..9] in sell level 1, data[10..11] in buyViews[0..1]
     * (buy level 1) and data[18..19] in buy level 5. Each views array has 10 slots, so each half
     * must hold at most 10 values.
     */
    public void updateQuote(StockVo stock) {
        this.stock = stock;

        int data[] = stock.get2940DealsData();
        int len = data.length;

        int i = 0;

        final int num = len / 2;
        //卖盘部分
        for (; i < num; i++) {
            // An even index is a price, colored by comparing it with getCp: with getCp at 1000, a
            // price of 1005 shows in upColor, 995 in downColor and 1000 in neutralColor.
            if (i % 2 == 0) {
                sellViews[i].setText(formatPrice(data[i], stock.getmDecimalLen()));
                sellViews[i].setTextColor(data[i] > stock.getCp() ? upColor : (data[i] < stock.getCp() ? downColor : neutralColor));
            } else {
                // Counts are always neutral; technology mode shows the raw number through
                // ValueFormatter, otherwise CommonHelper formats the count and sets the text.
                if (technology) {
                    sellViews[i].setText(ValueFormatter.formatRaw("" + data[i]));
                } else {
                    CommonHelper.appendAndSetText(new StringBuilder(), data[i], "", sellViews[i]);
                }
                sellViews[i].setTextColor(neutralColor);
            }
        }
        //买盘部分
        for (; i < len; i++) {
            // Parity is tested on i, not i - num, so buy prices land on even slots only when num
            // is even, as it is with 20 values.
            if (i % 2 == 0) {
                buyViews[i - num].setText(formatPrice(data[i], stock.getmDecimalLen()));
                buyViews[i - num].setTextColor(data[i] > stock.getCp() ? upColor : (data[i] < stock.getCp() ? downColor : neutralColor));
            } else {
                if (technology) {
                    buyViews[i - num].setText(ValueFormatter.formatRaw("" + data[i]));
                } else {
                    CommonHelper.appendAndSetText(new StringBuilder(), data[i], "", buyViews[i - num]);
                }
                buyViews[i - num].setTextColor(neutralColor);
            }
        }


        if (ztText != null) {
            ztText.setText(PriceFormat.formatPrice(stock.getZtTradeValue(), stock.getmDecimalLen()));
            dtText.setText(PriceFormat.formatPrice(stock.getDtTradeValue(), stock.getmDecimalLen()));
        }
    }

    //格式化 买 卖 的价格
    public String formatPrice(int price, int decimals) {
        // Zero becomes "--", the same text clearValues uses, and Math.abs drops the sign. The
        // digits are padded in front until the string is longer than decimals, so at least one
        // digit stays before the fractional part; CommonHelper then rebuilds the string with the
        // decimal count, and decimals of 0 keeps the integer text. Grouping applies only when a
        // stock is held, it or its market qualifies, and TradeManager has grouping enabled.
        if (price == 0) {
            return "--";
        }
        String s1 = String.valueOf(Math.abs(price));

        //长度不足时在前面补位
        while (s1.length() <= decimals) {
            s1 = CommonHelper.concatTexts("", s1);
        }

        if (decimals != 0) {
            s1 = CommonHelper.appendSubstringsJoined(s1, decimals, 0, new StringBuilder(), "", decimals);
        }

        //千分位显示
        if (stock != null && (Functions.isGroupingStock(stock) || Functions.isGroupingMarket(stock))
                && TradeManager.isGroupingEnabled()) {
            s1 = Functions.groupDigits(s1, 3, new int[0]);
        }

        return s1;
    }

    /**
     * Inflates into this view, so each constructor calls it once, after context (and horizontal)
     * are set. It ends with clearValues so that every cell starts as "--".
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (horizontal) {
            inflater.inflate(R.layout.buy_sell_five_layout_horizontal, this);
        } else {
            inflater.inflate(R.layout.buy_sell_five_layout_vertical, this);
        }
        neutralColor = Color.GRAY;
        downColor = context.getResources().getColor(R.color.market_down_color);
        upColor = Color.RED;

        // The zt/dt layouts tag their TextView and share this view's click handler, the same way
        // the order rows do.
        if (horizontal) {
            ztLayout = (LinearLayout) findViewById(R.id.llZt);
            dtLayout = (LinearLayout) findViewById(R.id.llDt);
            ztText = (TextView) findViewById(R.id.tvBuySellZt);
            dtText = (TextView) findViewById(R.id.tvBuySellDt);
            ztLayout.setTag(ztText);
            dtLayout.setTag(dtText);
            ztLayout.setOnClickListener(this);
            dtLayout.setOnClickListener(this);
        }

        //买卖标签
        buyLayouts = new LinearLayout[5];
        sellLayouts = new LinearLayout[5];

        //各种标签文本
        buyViews = new TextView[10];
        sellViews = new TextView[10];

        buyLayouts[0] = (LinearLayout) findViewById(R.id.llBuy_1);
        buyLayouts[1] = (LinearLayout) findViewById(R.id.llBuy_2);
        buyLayouts[2] = (LinearLayout) findViewById(R.id.llBuy_3);
        buyLayouts[3] = (LinearLayout) findViewById(R.id.llBuy_4);
        buyLayouts[4] = (LinearLayout) findViewById(R.id.llBuy_5);

        // Sell rows are stored in reverse, so index 0 is level 5 at the top and index 4 is level
        // 1, next to the buy side.
        sellLayouts[4] = (LinearLayout) findViewById(R.id.llSell_1);
        sellLayouts[3] = (LinearLayout) findViewById(R.id.llSell_2);
        sellLayouts[2] = (LinearLayout) findViewById(R.id.llSell_3);
        sellLayouts[1] = (LinearLayout) findViewById(R.id.llSell_4);
        sellLayouts[0] = (LinearLayout) findViewById(R.id.llSell_5);

        buyViews[0] = (TextView) findViewById(R.id.tvBuy_1);
        buyViews[2] = (TextView) findViewById(R.id.tvBuy_2);
        buyViews[4] = (TextView) findViewById(R.id.tvBuy_3);
        buyViews[6] = (TextView) findViewById(R.id.tvBuy_4);
        buyViews[8] = (TextView) findViewById(R.id.tvBuy_5);

        buyViews[1] = (TextView) findViewById(R.id.tvBuyCount_1);
        buyViews[3] = (TextView) findViewById(R.id.tvBuyCount_2);
        buyViews[5] = (TextView) findViewById(R.id.tvBuyCount_3);
        buyViews[7] = (TextView) findViewById(R.id.tvBuyCount_4);
        buyViews[9] = (TextView) findViewById(R.id.tvBuyCount_5);

        sellViews[8] = (TextView) findViewById(R.id.tvSell_1);
        sellViews[6] = (TextView) findViewById(R.id.tvSell_2);
        sellViews[4] = (TextView) findViewById(R.id.tvSell_3);
        sellViews[2] = (TextView) findViewById(R.id.tvSell_4);
        sellViews[0] = (TextView) findViewById(R.id.tvSell_5);

        sellViews[9] = (TextView) findViewById(R.id.tvSellCount_1);
        sellViews[7] = (TextView) findViewById(R.id.tvSellCount_2);
        sellViews[5] = (TextView) findViewById(R.id.tvSellCount_3);
        sellViews[3] = (TextView) findViewById(R.id.tvSellCount_4);
        sellViews[1] = (TextView) findViewById(R.id.tvSellCount_5);



        // Tagging each row with its price cell lets a listener that receives the row read the
        // price through getTag.
        for (int i = 0; i < buyLayouts.length; i++) {
            buyLayouts[i].setOnClickListener(this);
            //跳过一个位置 是因为中间要塞进去一个count
            buyLayouts[i].setTag(buyViews[i * 2]);
            sellLayouts[i].setOnClickListener(this);
            sellLayouts[i].setTag(sellViews[i * 2]);

        }

        clearValues();
    }

    public void clearValues() {
        // The null check covers calls made before initViews has created the arrays; the zt/dt
        // cells are reset only when the horizontal layout created them.
        if (buyViews != null) {
            for (int i = 0; i < buyViews.length; i++) {
                buyViews[i].setText("--");
                sellViews[i].setText("--");
                buyViews[i].setTextColor(neutralColor);
                sellViews[i].setTextColor(neutralColor);
            }
        }


        if (ztText != null) {
            ztText.setText("--");
            dtText.setText("--");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Forwards the tapped layout itself, not its TextView; taps do nothing until
        // setClickListener has been called.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setEnable(boolean enable) {
        // Enables or disables all ten order rows; the zt/dt layouts keep their state.
        if (buyLayouts != null && sellLayouts != null) {
            for (int i = 0; i < buyLayouts.length; i++) {
                buyLayouts[i].setEnabled(enable);
                sellLayouts[i].setEnabled(enable);
            }
        }
    }

    /**
     * Type 0 gives every row the buy background and, in the vertical layout only, the red frame;
     * any other value gives the sell background and the blue frame. The horizontal layout keeps
     * its own background.
     */
    public void setBuySellType(int type) {
        switch (type) {
            case 0:
                if (!horizontal) {
                    setBackgroundResource(R.drawable.wt_frame_red);
                }
                if (buyLayouts != null && sellLayouts != null) {
                    for (int i = 0; i < buyLayouts.length; i++) {
                        buyLayouts[i].setBackgroundResource(R.drawable.xc_buy);
                        sellLayouts[i].setBackgroundResource(R.drawable.xc_buy);
                    }
                }
                break;
            default:
                if (!horizontal) {
                    setBackgroundResource(R.drawable.wt_frame_blue);
                }
                if (buyLayouts != null && sellLayouts != null) {
                    for (int i = 0; i < buyLayouts.length; i++) {
                        buyLayouts[i].setBackgroundResource(R.drawable.xc_sell);
                        sellLayouts[i].setBackgroundResource(R.drawable.xc_sell);
                    }
                }
                break;
        }
    }

    /**
     * Slot 0 of buyViews is the level 1 buy price; it reads "--" after clearValues or when that
     * price was 0.
     */
    public String getBuyPriceOne() {
        if (buyViews != null) {
            return buyViews[0].getText().toString();
        }
        return "--";
    }
    /**
     * Slot 8 of sellViews is the level 1 sell price, as mapped in initViews.
     */
    public String getSellPriceOne() {
        if (buyViews != null) {
            return sellViews[8].getText().toString();
        }
        return "--";

    }

    /**
     * 技术员版
     * @param technology
     */
    public void setTechnology(boolean technology) {
        // Takes effect on the next updateQuote; counts already shown keep their format.
        this.technology = technology;
    }
}
