/*
 * Draws a bordered data table onto a canvas and sizes the view to fit, using the configured
 * overlay width as the drawing width. Each setter clears the shared dataMap, stores the title,
 * date and item, and cuts the date to its day part. It then fills the rows in display order and
 * calls refreshHeight, which runs drawTable once only for its returned height, writes that height
 * into the layout params and invalidates so onDraw paints the same layout. drawTable picks a
 * layout from the dataType string: "1" gives a header line and a three-part table from cjhbItem
 * and cjhbVo, "2" to "4" give a title above a two-column label/value grid from dataMap, and
 * anything else draws nothing.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AppSettings2;
import app.format.CanvasTextUtils;
import app.format.PriceFormat;
import app.core.base.ui.stockchart.overlay.DzjyOverlay;
import app.core.base.ui.stockchart.overlay.RzrqOverlay;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.melnero.ui.model.stock.KLineCjhbVo;
import com.android.melnero.ui.model.stock.KLineGdzjcVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class KlineDataTableView extends View {

    public Context context;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Insertion order of this map is the row order of the label/value grid; a second put with an
     * equal label keeps the first row's place but replaces its value.
     */
    public Map<String,String> dataMap = new LinkedHashMap<String, String>();
    public String title;
    public String date;
    public KLineCjhbVo cjhbVo;
    /**
     * Chooses the layout in drawTable; it is compared with equals, so it must not be null, which
     * is why init sets it to an empty string.
     */
    public String dataType;
    public KLineCjhbVo.CjhbItem cjhbItem;
    public RzrqOverlay.RzrqItem rzrqItem;
    public KLineGdzjcVo.GdzjcItem gdzjcItem;
    public DzjyOverlay.DzjyItem dzjyItem;
    public DisplayMetrics displayMetrics;
    /**
     * Full drawing width in pixels; the table spans it minus a margin on each side. It is read
     * once in init, so a later change to the setting does not reach an existing view.
     */
    public int viewWidth;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Painting uses the same drawTable pass as measuring, so the drawn table and the height
        // set by refreshHeight agree as long as no field changes between the two.
        drawTable(canvas);
    }

    public KlineDataTableView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public KlineDataTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public KlineDataTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public final void init() {
        // The width is read before any drawing because all of drawTable's column maths depends on
        // it.
        viewWidth = AppSettings2.getInstance().overlayViewMaxWidth;
        displayMetrics = context.getResources().getDisplayMetrics();
        paint.setColor(Color.WHITE);
        // Until a setter runs, a draw takes drawTable's final branch and only returns padding
        // height.
        dataType = "";
    }

    public void setRzrqData(String dataType, String title, String date, RzrqOverlay.RzrqItem rzrqItem) {
        // The map is cleared first, so rows from an earlier item or data type never mix into the
        // new table. With a null item the method stops after storing the fields, so the map stays
        // empty and the height is not recomputed.
        dataMap.clear();
        this.dataType = dataType;
        this.title = title;
        this.date = date;
        this.rzrqItem = rzrqItem;
        
        if (this.rzrqItem == null) return;
        // Parses a timestamp that has a time part and keeps only year, month and day; a string in
        // any other form fails the parse, the exception is ignored and the date is shown as given.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sdf.parse(this.date);
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            this.date = sdf.format(d);
        } catch (ParseException e) {
        }
        // The date row is put first, so it becomes the top grid row, the one drawn over the grey
        // header fill.
        dataMap.put(context.getResources().getString(R.string.kline_data_rzrq_rq), this.date);
        dataMap.put(context.getResources().getString(R.string.kline_data_rzrq_jzrq), this.rzrqItem.jzrq);
        dataMap.put(context.getResources().getString(R.string.kline_data_rzrq_rqmcl), this.rzrqItem.rqmcl);
        dataMap.put(context.getResources().getString(R.string.kline_data_rzrq_rqye), this.rzrqItem.rqye);
        dataMap.put(context.getResources().getString(R.string.kline_data_rzrq_rqyl), this.rzrqItem.rqyl);
        dataMap.put(context.getResources().getString(R.string.kline_data_rzrq_rzmre), this.rzrqItem.rzmre);
        dataMap.put(context.getResources().getString(R.string.kline_data_rzrq_rzye), this.rzrqItem.rzye);
        
        refreshHeight();
    }
    /**
     * Same flow as setRzrqData with a different row set; the date row reuses that method's label
     * resource, so both tables start with the same caption.
     */
    public void setGdzjcData(String dataType, String title, String date, KLineGdzjcVo.GdzjcItem gdzjcItem) {
        dataMap.clear();
        this.dataType = dataType;
        this.title = title;
        this.date = date;
        this.gdzjcItem = gdzjcItem;
        if (this.gdzjcItem == null) return;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sdf.parse(this.date);
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            this.date = sdf.format(d);
        } catch (ParseException e) {
        }
        dataMap.put(context.getResources().getString(R.string.kline_data_rzrq_rq), this.date);
        dataMap.put(context.getResources().getString(R.string.kline_data_gdzjc_bdfx), this.gdzjcItem.bdfx);
        dataMap.put(context.getResources().getString(R.string.kline_data_gdzjc_bdjz), this.gdzjcItem.bdjz);
        dataMap.put(context.getResources().getString(R.string.kline_data_gdzjc_bdsl), this.gdzjcItem.bdsl);
        dataMap.put(context.getResources().getString(R.string.kline_data_gdzjc_gdlx), this.gdzjcItem.gdlx);
        dataMap.put(context.getResources().getString(R.string.kline_data_gdzjc_gdmc), this.gdzjcItem.gdmc);
        dataMap.put(context.getResources().getString(R.string.kline_data_gdzjc_zzgb), this.gdzjcItem.zzgb);
        refreshHeight();
    }
    /**
     * Same flow again, with eight item rows after the date; every value is wrapped to the value
     * column width, so long values only make taller rows.
     */
    public void setDzjyData(String dataType, String title, String date, DzjyOverlay.DzjyItem dzjyItem) {
        dataMap.clear();
        this.dataType = dataType;
        this.title = title;
        this.date = date;
        this.dzjyItem = dzjyItem;
        if (this.dzjyItem == null) return;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sdf.parse(this.date);
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            this.date = sdf.format(d);
        } catch (ParseException e) {
        }
        dataMap.put(context.getResources().getString(R.string.kline_data_rzrq_rq), this.date);
        dataMap.put(context.getResources().getString(R.string.kline_data_dzjy_cjje), this.dzjyItem.cjje);
        dataMap.put(context.getResources().getString(R.string.kline_data_dzjy_cjl), this.dzjyItem.cjl);
        dataMap.put(context.getResources().getString(R.string.kline_data_dzjy_drsp), this.dzjyItem.drsp);
        dataMap.put(context.getResources().getString(R.string.kline_data_dzjy_jg), this.dzjyItem.jg);
        dataMap.put(context.getResources().getString(R.string.kline_data_dzjy_jyrq), this.dzjyItem.jyrq);
        dataMap.put(context.getResources().getString(R.string.kline_data_dzjy_mcf), this.dzjyItem.mcf);
        dataMap.put(context.getResources().getString(R.string.kline_data_dzjy_mrf), this.dzjyItem.mrf);
        dataMap.put(context.getResources().getString(R.string.kline_data_dzjy_zyjbl), this.dzjyItem.zyjbl);

        refreshHeight();
    }

    /**
     * Draws the current table from top to bottom, tracking the running y in curHeight, and returns
     * the total height, or 0 when the chosen layout has no item to show. All sizes scale with
     * screen density: with density 2 and viewWidth 600, textSpacing is 22, rectMargin is 10 and
     * colWidth is (600 - 20) / 5 = 116.
     */
    public final int drawTable(Canvas canvas) {
        int textSpacing = (int) (11 * displayMetrics.density);
        int rectMargin = (int) (5 * displayMetrics.density);
        // Five equal columns inside the margins: in layout "1" the name cell takes three and the
        // buy and sell cells one each, so the dividers sit at rectMargin + 3 * colWidth and
        // rectMargin + 4 * colWidth, which is 358 and 474 in the example above.
        int colWidth = (viewWidth - 2 * rectMargin)/5;
        int curHeight = 0;
        int newLineHeight = 0;
        paint.setTextSize(14 * displayMetrics.density);
        if (dataType.equals("1")) {
            // Returns before drawing anything, and refreshHeight turns that 0 into a zero-height
            // view.
            if(cjhbItem == null) {
                return 0;
            }
            // draw date & zdf info
            CanvasTextUtils.drawTextAlignedWithPaint(cjhbItem.jzrq, rectMargin, textSpacing + 2, Align.LEFT, canvas, paint);
            int jzrqWidth = CanvasTextUtils.measureTextWidthWithPaint(cjhbItem.jzrq, paint);
            int staticInfoWidth = jzrqWidth;
            // Room left on the first line after the date text, both side margins and a 10 px gap;
            // the change text goes right-aligned on that line only when it is narrower than this.
            int viewWidthTemp = viewWidth - rectMargin * 2 - staticInfoWidth - 10;

            String zdfStr = cjhbItem.zdfname + cjhbItem.zdfvalue + context.getResources().getString(R.string.kline_data_cjhb_security);
            if (CanvasTextUtils.measureTextWidthWithPaint(zdfStr, paint) < viewWidthTemp) {
                CanvasTextUtils.drawTextAlignedWithPaint(zdfStr, viewWidth - rectMargin, textSpacing + 2, Align.RIGHT, canvas, paint);
                curHeight = textSpacing + PriceFormat.textSizeSmall + textSpacing;
            } else {
                // When the text is too wide, it is wrapped to that room and each piece is drawn
                // left-aligned just right of the date, one line step (spacing plus small text
                // size) apart.
                ArrayList<String> textList = (ArrayList<String>) CanvasTextUtils.splitTextByWidth(zdfStr,viewWidthTemp,paint);
                curHeight = textSpacing;
                for (String s : textList) {
                    CanvasTextUtils.drawTextAlignedWithPaint(s, rectMargin + staticInfoWidth + 10, curHeight + 2, Align.LEFT, canvas, paint);
                    curHeight = curHeight + textSpacing + PriceFormat.textSizeSmall;
                }
            }
            // draw header
            // draw stroke rect
            CanvasTextUtils.strokeRectWithColor(rectMargin, curHeight, viewWidth - rectMargin * 2, textSpacing + PriceFormat.textSizeSmall + textSpacing, 0xffaaaaaa, canvas);
            // draw center line
            CanvasTextUtils.drawColoredLine(rectMargin + colWidth * 3, curHeight, rectMargin + colWidth * 3, curHeight + textSpacing + PriceFormat.textSizeSmall + textSpacing, 0xffaaaaaa, canvas);
            // draw buy sell col line
            CanvasTextUtils.drawColoredLine(rectMargin + colWidth * 4, curHeight, rectMargin + colWidth * 4, curHeight + textSpacing + PriceFormat.textSizeSmall + textSpacing, 0xffaaaaaa, canvas);

            // Moves down to the text line inside the header row, where the header labels are
            // drawn.
            curHeight = curHeight + textSpacing;

            // draw yybmc
            CanvasTextUtils.drawTextAlignedWithPaint(context.getResources().getString(R.string.kline_data_cjhb_yybmc), rectMargin + colWidth * 3 / 2, curHeight + 2, Align.CENTER, canvas, paint);
            // draw buyin unit
            String buyDw = context.getResources().getString(R.string.kline_data_cjhb_buy) + "(" + cjhbVo.getDw() + ")";
            CanvasTextUtils.drawTextAlignedWithPaint(buyDw, CommonHelper.scaleDivideAdd(colWidth, 7, 2, rectMargin), curHeight + 2, Align.CENTER, canvas, paint);
            // draw sell unit
            String sellDw = context.getResources().getString(R.string.kline_data_cjhb_sell) + "(" + cjhbVo.getDw() + ")";
            CanvasTextUtils.drawTextAlignedWithPaint(sellDw, CommonHelper.scaleDivideAdd(colWidth, 9, 2, rectMargin), curHeight + 2, Align.CENTER, canvas, paint);
            curHeight = curHeight + textSpacing + PriceFormat.textSizeSmall;
            // One bordered row per entry: the name is wrapped to three columns minus two margins,
            // and the row grows with the number of wrapped lines.
            for (KLineCjhbVo.MinData minData : cjhbItem.minDataItems) {
                int textWidth = colWidth * 3 - 2 * rectMargin;
                ArrayList<String> textList = (ArrayList<String>) CanvasTextUtils.splitTextByWidth(minData.yybmc,textWidth,paint);
                int textCount = textList.size();

                // draw stroke rect
                CanvasTextUtils.strokeRectWithColor(rectMargin, curHeight, viewWidth - rectMargin * 2, textCount * (textSpacing + PriceFormat.textSizeSmall) + textSpacing, 0xffaaaaaa, canvas);
                // draw center line
                CanvasTextUtils.drawColoredLine(rectMargin + colWidth * 3, curHeight, rectMargin + colWidth * 3, CommonHelper.scaleSumInt(PriceFormat.textSizeSmall, textSpacing, textCount, curHeight, textSpacing), 0xffaaaaaa, canvas);
                // draw buy sell col line
                CanvasTextUtils.drawColoredLine(rectMargin + colWidth * 4, curHeight, rectMargin + colWidth * 4, CommonHelper.scaleSumInt(PriceFormat.textSizeSmall, textSpacing, textCount, curHeight, textSpacing), 0xffaaaaaa, canvas);


                // draw buy amount
                paint.setColor(0xffba7305);
                // The amount is centred vertically at (row height - one text height) / 2 below the
                // row top; for a one-line row that is exactly one spacing down, level with the
                // name.
                CanvasTextUtils.drawTextAlignedWithPaint(minData.mrje, CommonHelper.scaleDivideAdd(colWidth, 7, 2, rectMargin), (textCount * (textSpacing + PriceFormat.textSizeSmall) + textSpacing - PriceFormat.textSizeSmall) / 2 + curHeight, Align.CENTER, canvas, paint);

                // draw sell amount
                CanvasTextUtils.drawTextAlignedWithPaint(minData.mcje, CommonHelper.scaleDivideAdd(colWidth, 9, 2, rectMargin), (textCount * (textSpacing + PriceFormat.textSizeSmall) + textSpacing - PriceFormat.textSizeSmall) / 2 + curHeight, Align.CENTER, canvas, paint);
                // Colour goes back to white before the names, so neither they nor later rows are
                // drawn in the amount colour.
                paint.setColor(Color.WHITE);

                // draw yybmc
                curHeight = curHeight + textSpacing;
                for (String s : textList) {
                    CanvasTextUtils.drawTextAlignedWithPaint(s, rectMargin + colWidth * 3 / 2, curHeight + 2, Align.CENTER, canvas, paint);
                    curHeight = curHeight + textSpacing + PriceFormat.textSizeSmall;
                }
            }
        } else if (dataType.equals("2") || dataType.equals("3") || dataType.equals("4")){
            // Fixed label column of 100 dp; values fill the rest of the width.
            int titleWidth = (int) (100 * displayMetrics.density);
            // no data
            if(rzrqItem == null && gdzjcItem == null && dzjyItem == null) {
                // Returns 0 only when all three items are null.
                return 0;
            }

            // title
            int dateWidth = CanvasTextUtils.measureTextWidthWithPaint(title,paint);
            // A title wider than the inner width is wrapped and each line is left-aligned;
            // otherwise it is centred on a single line.
            if (dateWidth > viewWidth - rectMargin * 2) {
                ArrayList<String> textList = (ArrayList<String>) CanvasTextUtils.splitTextByWidth(title,viewWidth - rectMargin * 2,paint);
                curHeight = textSpacing;
                for (String s : textList) {
                    CanvasTextUtils.drawTextAlignedWithPaint(s, rectMargin, curHeight + 2, Align.LEFT, canvas, paint);
                    curHeight = curHeight + textSpacing + PriceFormat.textSizeSmall;
                }
            } else {
                CanvasTextUtils.drawTextAlignedWithPaint(title, viewWidth / 2, textSpacing + 2, Align.CENTER, canvas, paint);
                curHeight = textSpacing + PriceFormat.textSizeSmall + textSpacing;
            }
            // header back color
            CanvasTextUtils.fillRect(rectMargin, curHeight, viewWidth - rectMargin * 2, textSpacing * 2 + PriceFormat.textSizeSmall, 0xff676767,canvas);

            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                // Value column width is the total width minus four margins and the label column;
                // the value starts one margin past the divider and keeps one spare margin before
                // the right border.
                int textWidth = viewWidth - rectMargin * 4 - titleWidth;

                ArrayList<String> textList = (ArrayList<String>) CanvasTextUtils.splitTextByWidth(entry.getValue(), textWidth, paint);
                int textCount = textList.size();

                // draw stroke rect
                CanvasTextUtils.strokeRectWithColor(rectMargin, curHeight, viewWidth - rectMargin * 2, textCount * (textSpacing + PriceFormat.textSizeSmall) + textSpacing, 0xffaaaaaa, canvas);
                // draw center line
                CanvasTextUtils.drawColoredLine(rectMargin + titleWidth, curHeight, rectMargin + titleWidth, CommonHelper.scaleSumInt(PriceFormat.textSizeSmall, textSpacing, textCount, curHeight, textSpacing), 0xffaaaaaa, canvas);

                // draw label
                CanvasTextUtils.drawTextAlignedWithPaint(entry.getKey(), rectMargin + rectMargin, (textCount * (textSpacing + PriceFormat.textSizeSmall) + textSpacing - PriceFormat.textSizeSmall) / 2 + curHeight, Align.LEFT, canvas, paint);

                // draw detail
                curHeight = curHeight + textSpacing;
                for (String s : textList) {
                    CanvasTextUtils.drawTextAlignedWithPaint(s, rectMargin + titleWidth + rectMargin, curHeight + 2, Align.LEFT, canvas, paint);
                    curHeight = curHeight + textSpacing + PriceFormat.textSizeSmall;
                }
            }
        } else {
            // An unknown or empty dataType draws nothing, but the method still returns three
            // spacings of height.
            curHeight = textSpacing;
        }
        // Adds two spacings of bottom padding below the last row.
        newLineHeight = curHeight + textSpacing * 2;
        return newLineHeight;
    }

    public final void refreshHeight() {
        // This canvas has no bitmap behind it; only the height returned by this pass is used.
        Canvas canvas = new Canvas();
        int newHeight = drawTable(canvas);
        // Needs existing layout params, so the view must already have them, for example by being
        // inflated into or added to a parent, before any setter runs; invalidate then triggers
        // onDraw at the new size.
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.height = newHeight;
        this.setLayoutParams(lp);
        invalidate();
    }
}
