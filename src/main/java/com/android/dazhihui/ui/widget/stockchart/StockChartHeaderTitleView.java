package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * The title of the stock screens: the stock's name and code, a "融" mark for a stock that can be
 * bought on margin and, when shown, the price line (price, change, change rate) coloured by the
 * sign of the change.
 */
public class StockChartHeaderTitleView extends LinearLayout {
    public static final int UP_COLOR = 0xFFEF3939;
    public static final int DOWN_COLOR = 0xFF4CA92A;

    public TextView nameText;
    public TextView codeText;
    public TextView rongText;
    public LinearLayout priceLayout;
    public TextView priceText;
    public TextView changeText;
    public TextView percentText;
    public int levelColor;

    public StockChartHeaderTitleView(Context context) {
        super(context);
        init(context);
    }

    public StockChartHeaderTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER);
        nameText = new TextView(context);
        codeText = new TextView(context);
        rongText = new TextView(context);
        rongText.setText("融");
        rongText.setVisibility(View.GONE);
        titleRow.addView(nameText);
        titleRow.addView(codeText);
        titleRow.addView(rongText);
        addView(titleRow);
        priceLayout = new LinearLayout(context);
        priceLayout.setGravity(Gravity.CENTER);
        priceText = new TextView(context);
        changeText = new TextView(context);
        percentText = new TextView(context);
        priceLayout.addView(priceText);
        priceLayout.addView(changeText);
        priceLayout.addView(percentText);
        priceLayout.setVisibility(View.GONE);
        addView(priceLayout);
        levelColor = priceText.getCurrentTextColor();
    }

    public void setStockTitle(String name, String code) {
        nameText.setText(name);
        codeText.setText(code);
    }

    public void setNameAndCode(String name, String code) {
        setStockTitle(name, code);
    }

    public void setStockNameAndCode(String name, String code) {
        setStockTitle(name, code);
    }

    public void setHasRong(boolean rong) {
        rongText.setVisibility(rong ? View.VISIBLE : View.GONE);
    }

    public void setShowPrice(boolean show) {
        priceLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The price line; its colour follows the sign of the change ("-..." down, "0"/"--" level). */
    public void setPriceInfo(String price, String percent, String change) {
        priceText.setText(price);
        changeText.setText(change);
        percentText.setText(percent);
        int color = colorOf(change);
        priceText.setTextColor(color);
        changeText.setTextColor(color);
        percentText.setTextColor(color);
    }

    public void updatePriceInfo(String change, String price, String percent) {
        setPriceInfo(price, percent, change);
    }

    /** The stock the title shows, and the look it was last drawn in. */
    public StockVo stockVo;
    public LookFace lookFace;

    /** The name, code and 融 mark are drawn in the black look's stock name colour, white on the white look's blue bar. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (lookFace != null) {
            int color = lookFace == LookFace.WHITE ? 0xFFFFFFFF : getResources().getColor(R.color.theme_black_stock_name);
            nameText.setTextColor(color);
            codeText.setTextColor(color);
            rongText.setTextColor(color);
        }
        super.dispatchDraw(canvas);
    }

    public void setStockVo(StockVo vo) {
        stockVo = vo;
        if (vo != null) {
            setStockTitle(vo.getName(), vo.getCode());
            setHasRong(vo.getLoanable());
        }
    }

    /** The price line from the stock's latest price against its previous close. */
    public void refreshTitle() {
        StockVo vo = stockVo;
        if (vo == null || vo.zxj == 0 || vo.cp == 0) {
            return;
        }
        setPriceInfo(vo.getCurrentValue(), StockVo.formatRate(vo.zxj, vo.cp), vo.getZfValue());
    }

    int colorOf(String change) {
        if (TextUtils.isEmpty(change) || change.startsWith("--")) {
            return levelColor;
        }
        if (change.startsWith("-")) {
            return DOWN_COLOR;
        }
        return change.replaceAll("[^1-9]", "").isEmpty() ? levelColor : UP_COLOR;
    }
}
