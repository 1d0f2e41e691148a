/*
 * Builds a cost details table by inflating a layout resource into this LinearLayout and keeping
 * references to its row separator views, six tip labels, the profit bar and five value text views.
 * Every constructor runs initViews, which finds the views and then applies the app's current
 * LookFace theme, so the theme colors are in place as soon as the view exists. Calling applyTheme
 * again later recolors the same views in place. The separator and tip arrays are filled by fixed
 * id, and applyTheme walks all of their slots.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

public class StockCostDetailsTable extends LinearLayout {

    public View rootView;

    /**
     * Filled from table_line_1 to table_line_13; applyTheme colors every slot, so each id has to
     * exist in the layout or a NullPointerException follows.
     */
    public View[] lineViews = new View[13];

    public View rateView;

    /**
     * Six tip labels, table_tips_1 to table_tips_6, all given the same background and text color.
     */
    public TextView[] tipViews = new TextView[6];

    public CustomProgressBar profitBar;

    public TextView timeText;
    public TextView averageText;
    public TextView bigText;
    public TextView nineText;
    public TextView senvenText;

    public StockChartContainer holder;

    public StockVo stockVo;

    /**
     * These color fields are set only by applyTheme and keep the values of the last theme applied.
     */
    public int bgColor;
    public int lineColor;
    public int rowColor;
    public int textColor;
    public int priceUpColor;

    public int priceEqualColor;

    public StockCostDetailsTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public StockCostDetailsTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StockCostDetailsTable(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {
        // Inflating with a null parent ignores the layout root's own layout parameters, so
        // MATCH_PARENT parameters are supplied when adding it.
        rootView = LayoutInflater.from(context).inflate(R.layout.stock_cost_table_layout, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, params);

        timeText = (TextView) rootView.findViewById(R.id.cost_time_id);
        profitBar = (CustomProgressBar) rootView.findViewById(R.id.cost_profit_pb);
        averageText = (TextView) rootView.findViewById(R.id.cost_average_id);
        bigText = (TextView) rootView.findViewById(R.id.cost_big_id);
        nineText = (TextView) rootView.findViewById(R.id.cost_nine_id);
        senvenText = (TextView) rootView.findViewById(R.id.cost_senven_id);

        rateView = rootView.findViewById(R.id.cost_rate_id);

        lineViews[0] = rootView.findViewById(R.id.table_line_1);
        lineViews[1] = rootView.findViewById(R.id.table_line_2);
        lineViews[2] = rootView.findViewById(R.id.table_line_3);
        lineViews[3] = rootView.findViewById(R.id.table_line_4);
        lineViews[4] = rootView.findViewById(R.id.table_line_5);
        lineViews[5] = rootView.findViewById(R.id.table_line_6);
        lineViews[6] = rootView.findViewById(R.id.table_line_7);
        lineViews[7] = rootView.findViewById(R.id.table_line_8);
        lineViews[8] = rootView.findViewById(R.id.table_line_9);
        lineViews[9] = rootView.findViewById(R.id.table_line_10);
        lineViews[10] = rootView.findViewById(R.id.table_line_11);
        lineViews[11] = rootView.findViewById(R.id.table_line_12);
        lineViews[12] = rootView.findViewById(R.id.table_line_13);

        tipViews[0] = (TextView) rootView.findViewById(R.id.table_tips_1);
        tipViews[1] = (TextView) rootView.findViewById(R.id.table_tips_2);
        tipViews[2] = (TextView) rootView.findViewById(R.id.table_tips_3);
        tipViews[3] = (TextView) rootView.findViewById(R.id.table_tips_4);
        tipViews[4] = (TextView) rootView.findViewById(R.id.table_tips_5);
        tipViews[5] = (TextView) rootView.findViewById(R.id.table_tips_6);


        // The theme is applied last because applyTheme needs every view reference assigned above.
        applyTheme(AppSettings2.getInstance().lookFace);
    }

    public void setHolder(StockChartContainer holder) {
        this.holder = holder;
    }

    /**
     * BLACK selects the dark color set and any other theme value selects the light set. The profit
     * bar gets the theme first, then separators take rowColor, tips take bgColor and the value
     * cells take lineColor.
     */
    public void applyTheme(LookFace theme) {
        // The progress bar themes itself instead of taking colors from the fields below.
        profitBar.applyTheme(theme);
        if (theme == LookFace.BLACK) {
            bgColor = 0xFF282E3F;
            lineColor = 0xFF262834;
            rowColor = 0xFF1A222F;
            textColor = 0xFFEDF2F6;
            priceUpColor = 0xFF00ACF9;
            priceEqualColor = 0xFFFF0400;
        } else {
            bgColor = 0xFFF6F6F6;
            lineColor = 0xFFFFFFFF;
            rowColor = 0xFFE5E5E5;
            textColor = 0xFF393939;
            priceUpColor = 0xFF00ACC0;
            priceEqualColor = 0xFFFF0400;
        }
        // Separator rows take rowColor rather than the cell color lineColor, which keeps them
        // visible between cells.
        for (int i = 0; i < lineViews.length; i++) {
            lineViews[i].setBackgroundColor(rowColor);
        }
        for (int i = 0; i < tipViews.length; i++) {
            tipViews[i].setBackgroundColor(bgColor);
            tipViews[i].setTextColor(textColor);
        }
        rootView.setBackgroundColor(bgColor);
        averageText.setBackgroundColor(lineColor);
        bigText.setBackgroundColor(lineColor);
        nineText.setBackgroundColor(lineColor);
        senvenText.setBackgroundColor(lineColor);
        timeText.setBackgroundColor(lineColor);
        rateView.setBackgroundColor(lineColor);

        // The average and big values take their own colors; time, nine and seven values use the
        // normal text color.
        averageText.setTextColor(priceUpColor);
        bigText.setTextColor(priceEqualColor);
        timeText.setTextColor(textColor);
        senvenText.setTextColor(textColor);
        nineText.setTextColor(textColor);
    }

}
