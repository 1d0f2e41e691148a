/*
 * Shows the landscape K-line cost details table, with the same expandable status header and extra
 * information block as the portrait K-line version. Clicking the header toggles the extra block
 * only while the arrow image is visible, and updateStatus then resets the header colors and arrow
 * icon. applyTheme picks a dark or light color set, colors separators, tip containers and texts,
 * and ends the header with updateStatus. Here the tip backgrounds go on separate container views,
 * the profit figure is a plain TextView, and formatVolume takes the stock as a parameter instead
 * of reading a field.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.format.ValueFormatter;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class StockCostDetailsTableKlineLand extends LinearLayout {
    public View rootView;

    /**
     * Holds table_line_1 to table_line_7, the two lines around the extra block and table_line_0 in
     * the last slot; applyTheme colors every slot, so all ten ids must be present.
     */
    public View[] lineViews = new View[10];
    public TextView[] tipViews = new TextView[6];

    /**
     * Containers of the six tip labels; they carry the tip background, while tipViews carry only
     * text color.
     */
    public View[] tipLayouts = new View[6];

    public View statusLayout;
    public View extraInfoLayout;

    public TextView statusText;
    public TextView volText;
    public TextView amountText;
    public TextView avPriceText;

    public ImageView statusImage;

    /**
     * A TextView in this layout despite the name; applyTheme only sets its text color.
     */
    public TextView profitBar;

    public TextView timeText;
    public TextView averageText;
    public TextView bigText;
    public TextView nineText;
    public TextView senvenText;


    public StockChartContainer holder;

    /**
     * Set only by applyTheme; updateStatus reads the header colors, so they must be assigned
     * before it is called.
     */
    public int bgColor;
    public int normalStatusColor;
    public int rowColor;
    public int expandedStatusColor;
    public int textColor;

    public int statusTextColor;
    public int priceUpColor;

    public int priceEqualColor;

    public StockCostDetailsTableKlineLand(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public StockCostDetailsTableKlineLand(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StockCostDetailsTableKlineLand(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.stock_cost_table_layout_kline_land, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, params);
        statusLayout = rootView.findViewById(R.id.cost_status_layout);
        // Clicks do nothing while the arrow image is hidden; otherwise they flip the extra block
        // between VISIBLE and GONE.
        statusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusImage.getVisibility() == View.VISIBLE) {
                    if (extraInfoLayout.getVisibility() == View.VISIBLE) {
                        extraInfoLayout.setVisibility(View.GONE);
                    } else {
                        extraInfoLayout.setVisibility(View.VISIBLE);
                    }
                    // Re-syncs the arrow icon with the block's new visibility.
                    updateStatus();
                }
            }
        });
        statusText = (TextView) rootView.findViewById(R.id.status_text);
        statusImage = (ImageView) rootView.findViewById(R.id.status_detail_image);
        extraInfoLayout = rootView.findViewById(R.id.cost_extra_info_layout);
        volText = (TextView) rootView.findViewById(R.id.cost_vol_text);
        amountText = (TextView) rootView.findViewById(R.id.cost_amount_text);
        avPriceText = (TextView) rootView.findViewById(R.id.cost_avprice_text);

        timeText = (TextView) rootView.findViewById(R.id.cost_time_id);
        profitBar = (TextView) rootView.findViewById(R.id.cost_profit_pb);

        averageText = (TextView) rootView.findViewById(R.id.cost_average_id);
        bigText = (TextView) rootView.findViewById(R.id.cost_big_id);
        nineText = (TextView) rootView.findViewById(R.id.cost_nine_id);
        senvenText = (TextView) rootView.findViewById(R.id.cost_senven_id);

        lineViews[0] = rootView.findViewById(R.id.table_line_1);
        lineViews[1] = rootView.findViewById(R.id.table_line_2);
        lineViews[2] = rootView.findViewById(R.id.table_line_3);
        lineViews[3] = rootView.findViewById(R.id.table_line_4);
        lineViews[4] = rootView.findViewById(R.id.table_line_5);
        lineViews[5] = rootView.findViewById(R.id.table_line_6);
        lineViews[6] = rootView.findViewById(R.id.table_line_7);
        lineViews[7] = rootView.findViewById(R.id.table_line_extra1);
        lineViews[8] = rootView.findViewById(R.id.table_line_extra2);
        lineViews[9] = rootView.findViewById(R.id.table_line_0);


        tipLayouts[0] = rootView.findViewById(R.id.table_tips_1_layout);
        tipLayouts[1] = rootView.findViewById(R.id.table_tips_2_layout);
        tipLayouts[2] = rootView.findViewById(R.id.table_tips_3_layout);
        tipLayouts[3] = rootView.findViewById(R.id.table_tips_4_layout);
        tipLayouts[4] = rootView.findViewById(R.id.table_tips_5_layout);
        tipLayouts[5] = rootView.findViewById(R.id.table_tips_6_layout);

        tipViews[0] = (TextView) rootView.findViewById(R.id.table_tips_1);
        tipViews[1] = (TextView) rootView.findViewById(R.id.table_tips_2);
        tipViews[2] = (TextView) rootView.findViewById(R.id.table_tips_3);
        tipViews[3] = (TextView) rootView.findViewById(R.id.table_tips_4);
        tipViews[4] = (TextView) rootView.findViewById(R.id.table_tips_5);
        tipViews[5] = (TextView) rootView.findViewById(R.id.table_tips_6);

        // Runs last because it touches every view reference found above.
        applyTheme(AppSettings2.getInstance().lookFace);
    }

    /**
     * The header color follows the arrow's visibility, and the arrow icon follows the extra block:
     * up when it is shown, down when it is hidden.
     */
    public final void updateStatus() {
        if (statusImage.getVisibility() == View.VISIBLE) {
            statusLayout.setBackgroundColor(expandedStatusColor);
            statusText.setTextColor(0xFFFFFFFF);
        } else {
            statusLayout.setBackgroundColor(normalStatusColor);
            statusText.setTextColor(statusTextColor);
        }
        if (extraInfoLayout.getVisibility() == View.VISIBLE) {
            statusImage.setImageResource(R.drawable.cost_status_up);
        } else {
            statusImage.setImageResource(R.drawable.cost_status_down);
        }
    }

    public void setHolder(StockChartContainer holder) {
        this.holder = holder;
    }

    /**
     * Same rule as the portrait table: the unit format is tried first, then the flagged format,
     * and otherwise the plain decimal string is returned.
     */
    public final String formatVolume(long value, StockVo stockVo) {
        if (Functions.useUnitVolumeFormat(stockVo)) {
            return Functions.formatUnitVolume(String.valueOf(value));
        } else if (Functions.useFlaggedVolumeFormat(stockVo)) {
            return ValueFormatter.formatFlagged(String.valueOf(value), true);
        }
        return String.valueOf(value);
    }

    /**
     * BLACK chooses the dark set and every other theme the light set; the header and the extra
     * block share expandedStatusColor.
     */
    public void applyTheme(LookFace theme) {
        if (theme == LookFace.BLACK) {
            bgColor = 0xFF282E3F;
            normalStatusColor = 0xFF262834;
            rowColor = 0xFF1A222F;
            expandedStatusColor = 0xFF8C1D2A;
            textColor = 0xFFEDF2F6;
            priceUpColor = 0xFF00ACF9;
            priceEqualColor = 0xFFFF0400;
            statusTextColor = 0xFFD5D5D5;
        } else {
            bgColor = 0xFFF6F6F6;
            normalStatusColor = 0xFFFFFFFF;
            rowColor = 0xFFE5E5E5;
            expandedStatusColor = 0xFFE23C13;
            textColor = 0xFF393939;
            priceUpColor = 0xFF00ACC0;
            priceEqualColor = 0xFFFF0400;
            statusTextColor = 0xFF666666;
        }
        for (View lineView : lineViews) {
            lineView.setBackgroundColor(rowColor);
        }
        for (TextView tipView : tipViews) {
            tipView.setTextColor(textColor);
        }
        // Backgrounds go on the containers so that the whole tip cell is colored, not only the
        // label.
        for (View tipLayout : tipLayouts) {
            tipLayout.setBackgroundColor(bgColor);
        }
        extraInfoLayout.setBackgroundColor(expandedStatusColor);
        // Must come after the color assignments, because it reads normalStatusColor,
        // expandedStatusColor and statusTextColor.
        updateStatus();
        rootView.setBackgroundColor(bgColor);

        // The average and big values get their own colors; the remaining value texts use
        // textColor.
        averageText.setTextColor(priceUpColor);
        bigText.setTextColor(priceEqualColor);
        timeText.setTextColor(textColor);
        senvenText.setTextColor(textColor);
        nineText.setTextColor(textColor);
        profitBar.setTextColor(textColor);
    }
}
