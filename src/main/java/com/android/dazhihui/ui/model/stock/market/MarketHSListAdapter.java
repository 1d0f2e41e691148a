/*
 * Builds the rows of a ranked Shanghai/Shenzhen list. getView creates or reuses a horizontal row
 * of three single-line texts, then fills in the name with its code, the latest price, and a value
 * column. The text and colour of that value column come from getValueText and getValueColor, which
 * switch on the inherited type. Width mode and layout params are set only when a row is first
 * built.
 */
package com.android.dazhihui.ui.model.stock.market;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.dravotec.ui.BaseMarketFragment;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import java.util.List;

/**
 * A Shanghai/Shenzhen ranked list: name and code, latest price, and the column its type names
 * (0 change, 1 five-minute change, 2 net inflow, 3 turnover rate, 6 amount, 8 volume ratio;
 * other types show the change).
 */
public class MarketHSListAdapter extends MarketListAdapter {
    public static final int TYPE_ZF = 0;
    public static final int TYPE_FIVE_ZF = 1;
    public static final int TYPE_JE = 2;
    public static final int TYPE_HSL = 3;
    public static final int TYPE_CJE = 6;
    public static final int TYPE_LB = 8;

    /**
     * Read only when getView builds a new row, so changing it later leaves recycled rows with the
     * width mode they were built with.
     */
    public boolean isAdjust;
    public BaseMarketFragment mMarketBaseFragment;

    public MarketHSListAdapter(List<MarketStockVo> data, int type, Context context, ListView listView, int flag) {
        super(data, type, context, listView, flag);
    }

    /** With adjust on, the rows share the width evenly instead of wrapping their text. */
    public MarketHSListAdapter setIsAdjust(boolean adjust) {
        this.isAdjust = adjust;
        return this;
    }

    public MarketHSListAdapter setmMarketBaseFragment(BaseMarketFragment fragment) {
        this.mMarketBaseFragment = fragment;
        return this;
    }

    /** The text of the value column for this adapter's type. */
    public String getValueText(MarketStockVo vo) {
        switch (type) {
            case TYPE_FIVE_ZF:
                return vo.fiveZf != null ? vo.fiveZf : "--";
            case TYPE_JE:
                return vo.je != null ? vo.je : "--";
            case TYPE_HSL:
                return vo.hsl != null ? vo.hsl : "--";
            case TYPE_CJE:
                // A zero amount shows "--". Otherwise it is widened to long before
                // Functions.formatAmount formats it.
                return vo.cje == 0 ? "--" : Functions.formatAmount((long) vo.cje);
            case TYPE_LB:
                // The volume ratio is stored times 100, so 153 shows as "1.53" and 0 shows as
                // "--".
                return vo.lb == 0 ? "--" : String.format("%.2f", vo.lb / 100f);
            default:
                // TYPE_ZF and every type not listed above land here. getZf gives "--" while either
                // price is still zero.
                return vo.getZf();
        }
    }

    public int getValueColor(MarketStockVo vo) {
        switch (type) {
            case TYPE_FIVE_ZF:
                return vo.fiveColor;
            case TYPE_JE:
                return vo.jeColor;
            case TYPE_HSL:
                return vo.hslColor;
            case TYPE_CJE:
            case TYPE_LB:
                // Amount and volume ratio carry no up or down direction, so they are always grey.
                return Color.GRAY;
            default:
                return vo.getColor();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The order of the three children (name, price, value) is relied on by the
            // getChildAt(0..2) calls below.
            for (int i = 0; i < 3; i++) {
                TextView text = new TextView(context);
                text.setGravity(i == 0 ? Gravity.START : Gravity.END);
                text.setSingleLine(true);
                // Both branches give weight 1. Zero width splits the row into equal thirds, while
                // WRAP_CONTENT first sizes each text to its content and then shares the leftover
                // space.
                LinearLayout.LayoutParams params = isAdjust
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                row.addView(text, params);
            }
        }
        MarketStockVo vo = getItem(position);
        TextView name = (TextView) row.getChildAt(0);
        TextView price = (TextView) row.getChildAt(1);
        TextView value = (TextView) row.getChildAt(2);
        name.setText(vo.name + " " + Functions.formatCode(vo.code));
        // The name colour follows the current skin: one resource for the black look, another for
        // any other setting.
        name.setTextColor(context.getResources().getColor(AppSettings2.getInstance().lookFace == LookFace.BLACK
                ? R.color.theme_black_market_list_item_stock_name : R.color.theme_white_market_list_item_stock_name));
        price.setText(vo.getZx());
        // The price colour compares the latest price with the previous close, the same way the
        // change column does.
        price.setTextColor(vo.getColor());
        value.setText(getValueText(vo));
        value.setTextColor(getValueColor(vo));
        return row;
    }
}
