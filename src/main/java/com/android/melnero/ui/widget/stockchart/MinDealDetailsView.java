/*
 * Draws a minute-deal table: a title row from a string array, then one row per int[] record taken
 * from the StockVo that chartContainer's holder supplies, each row closed by a horizontal line.
 * Colors follow the app's current LookFace at construction and can be switched later with
 * setColorType, which triggers a repaint. onDraw dereferences chartContainer directly, so it must
 * be assigned before the view first draws. After drawing, the view sets its own height to fit the
 * rows, which relies on its layout params being LinearLayout.LayoutParams.
 */
package com.android.melnero.ui.widget.stockchart;

import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.StockVo;

import java.util.List;

public class MinDealDetailsView extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int titleTextSize;
    public Rect textBounds = new Rect();
    public Paint.FontMetricsInt fontMetrics;
    public int lineColor = 0XFF888888;
    public int textColor;
    public int highlightColor;
    public MinChartContainer chartContainer;
    public int viewWidth;
    public int viewHeight;

    public int rowHeight;
    public int horizontalPadding;
    public int textSize;
    public int columnOffset;
    public int decimalLen = 2;

    /**
     * Field initializers run after the super constructor, so getResources() is already usable
     * here.
     */
    public String[] dealTitles = getResources().getStringArray(R.array.minute_deals_item);
    /**
     * Looked up by a record's type code at index 6 minus one, so type codes are expected to start
     * at 1.
     */
    public String[] dealTypes;
    public LookFace colorType;

    /**
     * Each record is read at indexes 0 (volume), 1 (price), 2, 5 and 6 (type code), so every array
     * needs at least seven entries.
     */
    public List<int[]> dealData;

    public MinDealDetailsView(Context context) {
        this(context, null);
    }

    public MinDealDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinDealDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        getResources().getStringArray(R.array.minute_index_item);
        dealTypes = getResources().getStringArray(R.array.minute_deals_type);

        rowHeight = getResources().getDimensionPixelOffset(R.dimen.dip45);
        horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.dip5);
        textSize = getResources().getDimensionPixelSize(R.dimen.dip12);
        titleTextSize = getResources().getDimensionPixelSize(R.dimen.dip15);
        columnOffset = getResources().getDimensionPixelSize(R.dimen.dip35);

        //文字显示的颜色问题
        LookFace currentLookFace = AppSettings2.getAppContext().lookFace;
        setColorType(currentLookFace);
    }



    /**
     * Black mode leaves highlightColor untouched; that is harmless because onDraw only applies
     * highlightColor in white mode. postInvalidate lets this be called off the UI thread.
     */
    public void setColorType(LookFace type) {
        colorType = type;
        if (colorType == LookFace.BLACK) {//黑色模式
            lineColor = 0XFF3A3A3B;
            textColor = getResources().getColor(R.color.gray);
        } else {//白色
            textColor = 0XFF222222;
            lineColor = 0XFFD6D6D6;
            highlightColor = 0XFF666666;
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The list and decimal length are refreshed on every draw; a null model keeps whatever
        // list was loaded last.
        StockVo dataModel = chartContainer.getHolder().getDataModel();
        if(dataModel != null){
            dealData = dataModel.getOptionMinDealData();
            decimalLen = dataModel.getmDecimalLen();
        }
        if(dealData == null || dealData.size()==0){
            return;
        }
        // viewWidth is set by onSizeChanged, so it stays zero until the view has been measured.
        int w = viewWidth;
        paint.setStrokeWidth(1);
        paint.setTextSize(titleTextSize);
        paint.setColor(lineColor);
        int horizontalLinePos = 0;
        canvas.drawLine(0, horizontalLinePos, w, horizontalLinePos, paint);

        paint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = paint.getFontMetricsInt();
        paint.setColor(textColor);
        paint.getTextBounds(dealTitles[0], 0,
                dealTitles[0].length(), textBounds);
        // Subtracting the font's negative ascent shifts the y value down by the ascent height to
        // get the drawing baseline.
        canvas.drawText(dealTitles[0], 0+horizontalPadding,
                CommonHelper.centeredTop(textBounds, rowHeight, 2, 0) - fontMetrics.ascent, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        // Columns sit around the center. With w = 1080 and columnOffset = 35 px, the three middle
        // columns are drawn at 470, 540 and 610.
        canvas.drawText(dealTitles[2], w/2,
                CommonHelper.centeredTop(textBounds, rowHeight, 2, 0) - fontMetrics.ascent, paint);
        canvas.drawText(dealTitles[1], w/2-columnOffset*2,
                CommonHelper.centeredTop(textBounds, rowHeight, 2, 0) - fontMetrics.ascent, paint);
        canvas.drawText(dealTitles[3], w/2+columnOffset*2,
                CommonHelper.centeredTop(textBounds, rowHeight, 2, 0) - fontMetrics.ascent, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(dealTitles[4], w-horizontalPadding,
                CommonHelper.centeredTop(textBounds, rowHeight, 2, 0) - fontMetrics.ascent, paint);

        int y = rowHeight;
        paint.setColor(lineColor);
        canvas.drawLine(0, y, w, y, paint);

        paint.setTextSize(textSize);
        for(int i=0; i<dealData.size(); i++){
            paint.setTextAlign(Paint.Align.LEFT);
            fontMetrics = paint.getFontMetricsInt();
            paint.setColor(textColor);
            // The volume stored as int is widened to long for the formatter.
            canvas.drawText(PriceFormat.formatVolume((long) dealData.get(i)[0]), 0+horizontalPadding,
                    CommonHelper.centeredBaseline(rowHeight, textSize, 2, y, textSize), paint);

            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(dealData.get(i)[2] + "",  w/2,
                    CommonHelper.centeredBaseline(rowHeight, textSize, 2, y, textSize), paint);
            canvas.drawText(PriceFormat.formatPrice(dealData.get(i)[1], decimalLen) + "",  w/2-columnOffset*2,
                    CommonHelper.centeredBaseline(rowHeight, textSize, 2, y, textSize), paint);
            canvas.drawText(dealData.get(i)[5] + "",  w/2+columnOffset*2,
                    CommonHelper.centeredBaseline(rowHeight, textSize, 2, y, textSize), paint);

            paint.setTextAlign(Paint.Align.RIGHT);
            // In white mode only the type column switches to highlightColor; the color is reset to
            // textColor at the start of the next row.
            if(colorType == LookFace.WHITE){
                paint.setColor(highlightColor);
            }
            // A code of 1 selects dealTypes[0]; a code of 0, or one above the array length, throws
            // an index exception.
            canvas.drawText(dealTypes[dealData.get(i)[6]-1], w-horizontalPadding,
                    CommonHelper.centeredBaseline(rowHeight, textSize, 2, y, textSize), paint);

            y += rowHeight;
            paint.setColor(lineColor);
            canvas.drawLine(0, y, w, y, paint);
        }
        // y ends at rowHeight × (records + 1), for example 4 × rowHeight for three records. When
        // this differs, the new height is applied and a layout is requested. The following
        // onSizeChanged stores it, so the next draw matches and does not request layout again.
        if (y != viewHeight) {
            viewHeight = y;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            lp.height = viewHeight;
            requestLayout();
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both values are cached for onDraw, which compares the drawn height against viewHeight.
        this.viewWidth = w;
        this.viewHeight = h;
    }


}
