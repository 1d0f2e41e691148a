package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.PriceFormat;
import app.stockchart.overlay.FastDealsFocusListener;
import app.stockchart.overlay.FastDealsQuickWatcher;
import app.stockchart.overlay.FastDealsTrimWatcher;
import app.stock.chart.detail.StockChartFragment;

import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * The chart page's fast-deal panel: the deal price (the stock's latest price) and the deal count
 * typed in the count field (the key view). The price may be typed too: a typed price that is no number gives
 * the latest price back half a second later, a count is kept trimmed a second after the typing stops.
 */
public class FastDealsView extends LinearLayout {

    public enum DealSide {
        Buyer, Seller
    }

    public static final int MSG_QUICK_INPUT = 1;
    public static final int MSG_TRIM_INPUT = 2;

    public StockChartFragment holder;
    public TextView priceText;
    public EditText countEdit;
    /** The price and count fields' row, shown when one of them takes the focus. */
    public LinearLayout inputPanel;
    public EditText focusedEditText;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String text = (String) msg.obj;
            if (msg.what == MSG_QUICK_INPUT && text.length() > 0) {
                try {
                    Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    refreshDeals();
                }
            } else if (msg.what == MSG_TRIM_INPUT && !text.equals(countEdit.getText().toString())) {
                countEdit.setText(text);
            }
        }
    };

    public FastDealsView(Context context) {
        this(context, null);
    }

    public FastDealsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputPanel = new LinearLayout(context);
        addView(inputPanel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        EditText priceEdit = new EditText(context);
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceEdit.setOnFocusChangeListener(new FastDealsFocusListener(this));
        priceEdit.addTextChangedListener(new FastDealsQuickWatcher(this));
        priceText = priceEdit;
        inputPanel.addView(priceText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        countEdit = new EditText(context);
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        countEdit.setHint("数量");
        countEdit.setOnFocusChangeListener(new FastDealsFocusListener(this));
        countEdit.addTextChangedListener(new FastDealsTrimWatcher(this));
        inputPanel.addView(countEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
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
