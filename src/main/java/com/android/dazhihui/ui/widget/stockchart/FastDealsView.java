package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.PriceFormat;
import app.stock.chart.detail.StockChartFragment;

import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * The chart page's fast-deal panel: the deal price (the stock's latest price) and the deal count
 * typed in the count field (the key view).
 */
public class FastDealsView extends LinearLayout {

    public enum DealSide {
        Buyer, Seller
    }

    public StockChartFragment holder;
    public TextView priceText;
    public EditText countEdit;

    public FastDealsView(Context context) {
        this(context, null);
    }

    public FastDealsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        priceText = new TextView(context);
        addView(priceText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        countEdit = new EditText(context);
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        countEdit.setHint("数量");
        addView(countEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setHolder(StockChartFragment holder) {
        this.holder = holder;
    }

    public TextView getPriceTextView() {
        return priceText;
    }

    public String getDealPrice() {
        return priceText.getText().toString();
    }

    public String getDealCount() {
        return countEdit.getText().toString();
    }

    public void setKeyViewVisibility(int visibility) {
        countEdit.setVisibility(visibility);
    }

    /** Takes the holder stock's latest price as the deal price. */
    public void refreshDeals() {
        StockVo vo = holder != null ? holder.stockVo : null;
        if (vo != null) {
            priceText.setText(PriceFormat.formatIntOrBlank(vo.getZxj(), vo.getmDecimalLen()));
        }
    }

    /** Clears the count typed, keeping the price. */
    public void reset() {
        countEdit.setText("");
    }

    /** Clears price and count (the stock changed or the page closes). */
    public void clear() {
        priceText.setText("");
        countEdit.setText("");
    }
}
