/*
 * Draws a pill-shaped outline holding a stock name in the left two-thirds and its change
 * percentage in the right third, colored by the change's sign, and opens that stock's detail
 * screen when tapped. setNewsStock binds a code and name, and passes this view and the previous
 * code to NewsStockManger.addStock. setStock attaches a MarketStockVo whose name and change take
 * precedence at draw time, then requests a redraw. onDraw recomputes every layout field on each
 * pass and shrinks each text one pixel at a time until it fits its region.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.format.StockNavigator;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.KxNewsVo;
import com.android.dazhihui.ui.model.stock.NewsStockManger;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;

public class NewsStockView extends View implements View.OnClickListener {
    /**
     * Red marks a leading "+", green a leading "-", and gray is the color of the name text.
     */
    public static final int colorGray = Color.parseColor("#666666");
    public static final int colorRed = Color.parseColor("#dc4434");
    public static final int colorGreen = Color.parseColor("#3cc02a");
    public float priceTextX;
    public float priceTextY;
    public float changeTextX;
    public float changeTextY;
    public float priceTextSize;
    public float changeTextSize;
    public Paint strokePaint;
    public Paint fillPaint;
    public Paint textPaint;
    public RectF arcRect;
    public int barRadius;
    public int defaultTextSize;

    public int fillColor;
    public int lineColor;

    public int paddingBottom;
    public int paddingTop;

    public float splitX;

    /**
     * Placeholders shown until real values arrive; onDraw also restores them whenever a value is
     * empty.
     */
    public String changePercent = "--";
    public String stockName = "--";

    public String stockCode;
    public MarketStockVo stockVo;

    public NewsStockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NewsStockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public NewsStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewsStockView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        fillColor = Color.WHITE;
        lineColor = Color.GRAY;
        defaultTextSize = getResources().getDimensionPixelSize(R.dimen.font13);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        arcRect = new RectF();
        Rect rect = new Rect();
        setClickable(true);
        setFocusable(true);
        setOnClickListener(this);
        // On API 24 and above, the click and focus setup is repeated each time the view attaches
        // to a window, and the view also requests focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    NewsStockView.this.setClickable(true);
                    NewsStockView.this.setFocusable(true);
                    NewsStockView.this.requestFocus();
                    NewsStockView.this.setOnClickListener(NewsStockView.this);

                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
    }

    public String getStockCode() {
        return stockCode;
    }

    @Override
    public void onClick(View v) {
        // setNewsStock(null) makes the view INVISIBLE, so a cleared view does not navigate.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        StockVo stock = null;

        // A bound MarketStockVo is preferred; with only a code, a StockVo is built with an empty
        // name, type 1 and not loanable.
        if (stockVo != null) {
            stock = new StockVo(stockVo.getName(), stockVo.getStockCode(), stockVo.getType(), stockVo.isLoanable());
        } else if (!TextUtils.isEmpty(stockCode)) {
            stock = new StockVo("", stockCode, 1, false);
        }
        if (stock != null) {
            Bundle b = new Bundle();
            b.putParcelable("stock_vo", stock);
            StockNavigator.openStockDetail(getContext(), stock, b);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();
        // The end caps are semicircles spanning the padded height; a height of 40 with 5 px of
        // padding above and below gives a radius of 15.
        barRadius = (getHeight() - paddingBottom - paddingTop) / 2;
        // Integer division runs before widening to float, so a width of 100 gives 66, not 66.67.
        splitX = getWidth() * 2 / 3;
        if (stockVo != null) {
            if (!TextUtils.isEmpty(stockVo.name))
                stockName = stockVo.name;
            if (!TextUtils.isEmpty(stockVo.getZf()))
                changePercent = stockVo.getZf();
        }
        // stockName is null after setNewsStock(null) or a nameless news stock, so the manager is
        // asked by code, and "--" is the last fallback.
        if (TextUtils.isEmpty(stockName)) {
            stockName = NewsStockManger.getInstance().getStockName(stockCode);
        }
        if (TextUtils.isEmpty(stockName)) {
            stockName = "--";
        }
        if (TextUtils.isEmpty(changePercent)) {
            changePercent = "--";
        }
        fillColor = Color.WHITE;
        // "0.0…" and "--" show gray; a string matching none of these prefixes keeps the previous
        // lineColor.
        if (changePercent.startsWith("+"))
            lineColor = colorRed;
        else if (changePercent.startsWith("0.0") || changePercent.equals("--"))
            lineColor = Color.GRAY;
        else if (changePercent.startsWith("-"))
            lineColor = colorGreen;
        priceTextSize = defaultTextSize;
        textPaint.setTextSize(priceTextSize);
        // Each loop drops the size by one pixel until the name plus a 20% margin fits in splitX,
        // then until the size times 1.1 fits the padded height.
        while (textPaint.measureText(stockName) * 1.2 > splitX) //留出空白
            textPaint.setTextSize(--priceTextSize);
        while (priceTextSize * 1.1 > getHeight() - paddingBottom - paddingTop)
            textPaint.setTextSize(--priceTextSize);
        // The name is centred within 0..splitX, and priceTextY is the top of a text box of height
        // priceTextSize centred in the padded area.
        priceTextX = (splitX - textPaint.measureText(stockName)) / 2;
        priceTextY = paddingTop + (getHeight() - paddingTop - paddingBottom - priceTextSize) / 2;

        changeTextSize = defaultTextSize;
        textPaint.setTextSize(changeTextSize);
        // The change text is fitted the same way, but in the remaining third, width minus splitX.
        while (textPaint.measureText(changePercent) * 1.2 > (getWidth() - splitX))//留出空白
            textPaint.setTextSize(--changeTextSize);
        while (changeTextSize * 1.1 > getHeight() - paddingBottom - paddingTop)
            textPaint.setTextSize(--changeTextSize);
        changeTextX = splitX + (getWidth() - splitX - textPaint.measureText(changePercent)) / 2;
        changeTextY = paddingTop + (getHeight() - paddingTop - paddingBottom - changeTextSize) / 2;

        canvas.drawColor(Color.TRANSPARENT);
        fillPaint.setColor(fillColor);
        strokePaint.setColor(lineColor);
        // The outline is inset 1 px inside the vertical padding: a left arc from 90 to 270
        // degrees, top and bottom lines between the two arc centres, then a right arc from 270 to
        // 450.
        arcRect.set(0, paddingTop + 1, barRadius * 2, getHeight() - paddingBottom - 1);
        canvas.drawArc(arcRect, 90, 180, false, strokePaint);
        canvas.drawLine(barRadius, paddingTop + 1, getWidth() - barRadius, paddingTop + 1, strokePaint);
        canvas.drawLine(barRadius, getHeight() - paddingBottom - 1, getWidth() - barRadius, getHeight() - paddingBottom - 1, strokePaint);
        arcRect.set(getWidth() - barRadius * 2, paddingTop + 1, getWidth(), getHeight() - paddingBottom - 1);
        canvas.drawArc(arcRect, 270, 180, false, strokePaint);
        textPaint.setColor(colorGray);
        textPaint.setTextSize(priceTextSize);
        // ascent() is negative, so subtracting 0.9 of it moves the baseline down from the box top
        // by most of the ascent.
        canvas.drawText(stockName, priceTextX, priceTextY - 0.9f * textPaint.ascent(), textPaint);
        textPaint.setTextSize(changeTextSize);
        textPaint.setColor(lineColor);
        canvas.drawText(changePercent, changeTextX, changeTextY - 0.9f * textPaint.ascent(), textPaint);
    }

    /**
     * Order matters: addStock receives the old stockCode before it is overwritten. Any bound
     * MarketStockVo is dropped and the change is reset to "--" until setStock supplies new data.
     */
    public void setNewsStock(KxNewsVo.NewsStock stockVo) {
        if (stockVo == null) {
            setStock(null);
            NewsStockManger.getInstance().addStock(null, null, this, stockCode);
            stockCode = null;
            stockName = null;
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            String code = stockVo.code;
            String name = stockVo.name;
            setStock(null);
            changePercent = "--";
            NewsStockManger.getInstance().addStock(code, name, this, stockCode);
            stockCode = code;
            stockName = name;
            setOnClickListener(this);
        }
    }

    public void setStock(MarketStockVo vo) {
        stockVo = vo;
        // postInvalidate can be called off the UI thread, unlike invalidate.
        postInvalidate();
    }
}
