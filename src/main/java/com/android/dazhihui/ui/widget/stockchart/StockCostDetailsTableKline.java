/*
 * Shows the K-line variant of the cost details table: a status header, an expandable block of
 * extra volume, amount and average price figures, and rows of cost values. Clicking the header
 * toggles the extra block only while the status arrow image is visible, and updateStatus then
 * matches the header colors and arrow icon to the current visibility. applyTheme picks a dark or
 * light color set, assigns it to every view and ends the header by calling updateStatus, so a
 * theme change and an expand or collapse both go through that one method. formatVolume chooses
 * between two volume formats based on stockVo.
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

public class StockCostDetailsTableKline extends LinearLayout {
    public View rootView;

    /**
     * Twelve numbered separators plus two around the extra block; applyTheme colors every slot, so
     * all fourteen ids must exist in the layout.
     */
    public View[] lineViews = new View[14];

    public View statusLayout;
    public View extraInfoLayout;

    public View tips1Layout;

    /**
     * Index 0 keeps its own background; applyTheme colors its container tips1Layout instead.
     */
    public TextView[] tipViews = new TextView[5];
    public TextView statusText;
    public TextView volText;
    public TextView amountText;
    public TextView avPriceText;

    public ImageView statusImage;

    public TextView timeText;
    public TextView rateText;
    public TextView averageText;
    public TextView bigText;
    public TextView nineText;
    public TextView senvenText;

    public StockChartContainer holder;

    public StockVo stockVo;

    /**
     * Set only by applyTheme; updateStatus reads normalStatusColor, expandedStatusColor and
     * statusTextColor, so those must be assigned before it runs.
     */
    public int bgColor;
    public int normalStatusColor;
    public int rowColor;
    public int expandedStatusColor;
    public int textColor;

    public int statusTextColor;
    public int priceUpColor;

    public int priceEqualColor;

    public StockCostDetailsTableKline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public StockCostDetailsTableKline(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StockCostDetailsTableKline(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.stock_cost_table_kline_layout, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, params);
        statusLayout = rootView.findViewById(R.id.cost_status_layout);
        // Clicks are ignored while the arrow image is hidden, so the header is expandable only
        // when the layout or other code shows that image.
        statusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusImage.getVisibility() == View.VISIBLE) {
                    if (extraInfoLayout.getVisibility() == View.VISIBLE) {
                        extraInfoLayout.setVisibility(View.GONE);
                    } else {
                        extraInfoLayout.setVisibility(View.VISIBLE);
                    }
                    // Refreshes the arrow icon to match the new visibility; the header colors
                    // depend only on the image, so they do not change here.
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
        tips1Layout = rootView.findViewById(R.id.table_tips_1_layout);

        rateText = (TextView) rootView.findViewById(R.id.cost_rate_text);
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
        lineViews[7] = rootView.findViewById(R.id.table_line_8);
        lineViews[8] = rootView.findViewById(R.id.table_line_9);
        lineViews[9] = rootView.findViewById(R.id.table_line_10);
        lineViews[10] = rootView.findViewById(R.id.table_line_11);
        lineViews[11] = rootView.findViewById(R.id.table_line_12);
        lineViews[12] = rootView.findViewById(R.id.table_line_extra1);
        lineViews[13] = rootView.findViewById(R.id.table_line_extra2);
        tipViews[0] = (TextView) rootView.findViewById(R.id.table_tips_1);
        tipViews[1] = (TextView) rootView.findViewById(R.id.table_tips_2);
        tipViews[2] = (TextView) rootView.findViewById(R.id.table_tips_3);
        tipViews[3] = (TextView) rootView.findViewById(R.id.table_tips_4);
        tipViews[4] = (TextView) rootView.findViewById(R.id.table_tips_5);


        // Applied last, because applyTheme and the updateStatus call inside it use the views
        // assigned above.
        applyTheme(AppSettings2.getInstance().lookFace);
    }

    /**
     * The header highlight follows whether the arrow is shown, and the arrow points up when the
     * extra block is visible and down when it is hidden.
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
     * The unit format is tested first, so when both checks pass it wins; if neither passes the
     * plain decimal is returned, for example 12345 becomes "12345".
     */
    public final String formatVolume(long value) {
        if (Functions.useUnitVolumeFormat(stockVo)) {
            return Functions.formatUnitVolume(String.valueOf(value));
        } else if (Functions.useFlaggedVolumeFormat(stockVo)) {
            return ValueFormatter.formatFlagged(String.valueOf(value), true);
        }
        return String.valueOf(value);
    }

    /**
     * BLACK selects the dark color set and any other value selects the light one. The header and
     * the extra block share expandedStatusColor, which makes the expanded block look like part of
     * the highlighted header.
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
        for (int i = 0; i < lineViews.length; i++) {
            lineViews[i].setBackgroundColor(rowColor);
        }
        for (int i = 0; i < tipViews.length; i++) {
            // Index 0 sits inside tips1Layout, which gets normalStatusColor below, so only its
            // text color is set here.
            if (i != 0) {
                tipViews[i].setBackgroundColor(bgColor);
            }
            tipViews[i].setTextColor(textColor);
        }
        extraInfoLayout.setBackgroundColor(expandedStatusColor);
        // Called only after the color fields above are assigned, since updateStatus reads them.
        updateStatus();
        timeText.setBackgroundColor(bgColor);
        tips1Layout.setBackgroundColor(normalStatusColor);
        rootView.setBackgroundColor(bgColor);
        // The cost value cells use the header's normal background, and the time cell uses the page
        // background.
        averageText.setBackgroundColor(normalStatusColor);
        bigText.setBackgroundColor(normalStatusColor);
        nineText.setBackgroundColor(normalStatusColor);
        senvenText.setBackgroundColor(normalStatusColor);

        averageText.setTextColor(priceUpColor);
        bigText.setTextColor(priceEqualColor);
        timeText.setTextColor(textColor);
        senvenText.setTextColor(textColor);
        nineText.setTextColor(textColor);
        rateText.setTextColor(textColor);
    }
}
