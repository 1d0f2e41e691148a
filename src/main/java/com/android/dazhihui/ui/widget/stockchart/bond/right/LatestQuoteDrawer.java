/*
 * Draws the latest-quote tab of a bond view: a header row with buy and sell titles, then up to
 * four quote rows. Each row has a rounded type badge followed by buy and sell text.
 * BondQuoteFormatter fills each row's text and colour slots from a BondQuoteItem, using getCp and
 * getmDecimalLen of the StockVo that updateDate passes in through the BondVo. onDraw recomputes
 * and stores the row height; getIndex reuses it to map a touch to a row, and the click listener
 * opens a quote detail screen for that row.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.ViewGroup;

import app.format.PriceFormat;

import app.format.PaintUtil;

import com.android.melnero.ui.model.stock.ListPaintData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.melnero.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondListDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListDataFormatter;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IListData;
import com.android.dazhihui.ui.widget.stockchart.bond.IViewData;
import com.android.dazhihui.util.Functions;

import java.util.Arrays;
import com.android.melnero.ui.widget.stockchart.bond.right.BondSwitchDetailColor;

/**
 * "最新报价"页签
 */
public class LatestQuoteDrawer<C extends ViewGroup & IBondContainer<C>> extends BaseBondListDrawer {
    /**
     * 最新报价数据项
     */
    public interface ILatestQuoteData extends IListData<BondQuoteItem>, IViewData<BondVo> {
        /**
         * 最大显示BS5个档位报价
         */
        int MAX_DISPLAY_COUNT = 5;
    }

    public static class BondQuoteFormatter extends BondListDataFormatter<BondQuoteItem> {
        public final BondSwitchDetailColor skin;

        public BondQuoteFormatter(BondSwitchDetailColor skin) {
            this.skin = skin;
        }

        @Override
        public void format(BondQuoteItem quote,
                           String[] tags,
                           String[] texts,
                           int[] colors) {
            // 默认颜色
            int color = skin.normalTextColor;
            // Every slot starts as "--" in the normal colour, so a missing quote still draws
            // placeholders; the colours array may be null.
            Arrays.fill(texts, "--");
            if (colors != null) {
                Arrays.fill(colors, color);
            }

            // A null quote keeps the placeholders set above.
            if (quote == null) return;
            BondVo bondVo = getBondVo();
            StockVo stockVo = bondVo != null ? bondVo.stockVo : null;
            // Without bond data, zeros are passed for both StockVo values.
            PriceFormat.formatQuoteItem(quote,
                    tags, texts, colors,
                    stockVo != null ? stockVo.getCp() : 0,
                    stockVo != null ? stockVo.getmDecimalLen() : 0);
        }
    }

    /**
     * Upper bound on drawn quote rows; onDraw may draw fewer when the area is too short.
     */
    public static final int MAX_DISPLAY_ITEMS = 4;
    // 两列权重都是1:1
    public static final int[] WEIGHT = {0, 1, 1};
    public static final String TITLE_BUY = "报买";
    public static final String TITLE_SELL = "报卖";
    /**
     * Passed as the tags argument to the formatter for every row.
     */
    public static final String[] DETAILS = {"交易类型", "报买价", "买量", "报卖价", "卖量"};

    public final ListPaintData headerPaintData;
    public final ListPaintData detailPaintData;
    public final BondDetailSwitchViewSize size;
    public final BondSwitchDetailColor skin;
    public final BondListDataFormatter<BondQuoteItem> dataFormatter;

    /**
     * Null until setData is called; onDraw and getIndex return early while it is null.
     */
    public ILatestQuoteData latestPriceData;
    public float itemHeight;

    public LatestQuoteDrawer(BondDetailSwitchView<C> view,
                             BondDetailSwitchViewSize size,
                             BondSwitchDetailColor skin) {
        this.size = size;
        this.skin = skin;

        // 类型矩形占用的固定宽度
        int typeWidthPadding = size.typeRectLeft + size.typeRectWidth +
                size.typeRectRight;
        // Three header columns: the first is empty and fixed to the badge width, and the other two
        // split the remaining width equally by the 0,1,1 weights.
        this.headerPaintData = new ListPaintData.Builder(3)
                .setTexts(new String[]{"", TITLE_BUY, TITLE_SELL})
                .setGravity(new int[]{Gravity.NO_GRAVITY, Gravity.LEFT, Gravity.LEFT})
                .setWeights(WEIGHT)
                .setFixedWidth(0, typeWidthPadding)
                .build();
        // Uses the same column layout as the header so detail text lines up under the titles; the
        // type text is painted separately as a badge in onDraw.
        this.detailPaintData = new ListPaintData.Builder(3, 5)
                .setGravity(new int[]{Gravity.NO_GRAVITY, Gravity.LEFT, Gravity.LEFT})
                .setWeights(WEIGHT)
                .setSkipColumns(0)
                .setSpanColumns(1, 3)
                .setFixedWidth(0, typeWidthPadding)
                .build();
        // Opens the detail screen only when both the quote item and the bond's StockVo are
        // available; otherwise the click is not consumed.
        setItemClickListener((v, index) -> {
            BondQuoteItem item = latestPriceData.getItemData(index);
            ViewGroup container = view.getContainer();
            BondVo bondVo = container != null ? ((IBondContainer) container).getBondData() : null;
            StockVo stockVo = bondVo != null ? bondVo.stockVo : null;
            if (item != null && stockVo != null) {
                PriceFormat.launchQuoteDetail(
                        view.getViewAttachedActivity(),
                        item,
                        view.getDisplayLookFace(),
                        stockVo.getCp(),
                        stockVo.getmDecimalLen());
                return true;
            }
            return false;
        });
        this.dataFormatter = new BondQuoteFormatter(skin);
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (area.isEmpty()) return;
        int dataCount = latestPriceData != null ? latestPriceData.getItemCount() : 0;
        if (dataCount == 0) return;
        Functions.logDebug("DebugBondView", "LatestQuoteDrawer onDraw");

        // STEP 1: 测量高度
        float itemHeight = Math.max(size.stateRectHeight,
                (area.height() - size.titleHeight) / MAX_DISPLAY_ITEMS) ;
        // Rows are at least stateRectHeight tall. Example: height 300, title 40, state 50 give
        // max(50, 260/4=65) = 65 and min(4, data, 4) rows. With height 200, 160/4 = 40 is raised
        // to 50, and only 3 rows fit.
        int itemCount = (int) Math.min(Math.min(MAX_DISPLAY_ITEMS, dataCount),
                (area.height() - size.titleHeight) / itemHeight);
        // Stored for getIndex, which must use the same height as the last draw.
        this.itemHeight = itemHeight;

        // STEP 2: 绘制Header
        headerPaintData.calcWidth(area.width());
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setTextSize(size.titleTextSize);
        paint.setColor(skin.normalTextColor);
        headerPaintData.initTextColor(skin.normalTextColor);
        headerPaintData.drawText(canvas, paint, area.left, area.top,
                size.titleHeight, size.textSpace);

        // STEP 3: 绘制内容
        detailPaintData.calcWidth(area.width());
        for (int j = 0; j < itemCount; j++) {
            // Rows stack directly below the header line.
            float top = area.top + size.titleHeight + j * itemHeight;
            // 绘制图形背景
            dataFormatter.format(latestPriceData.getItemData(j),
                    DETAILS, detailPaintData.texts, detailPaintData.colors);
            // texts[0], the type filled in by the formatter, is drawn inside a rounded badge inset
            // by the vertical padding.
            PaintUtil.drawCenteredText(canvas, paint,
                    PaintUtil.drawRoundedRect(canvas, paint,
                            skin.typeRectBackground,
                            size.typeRectWidth, size.typeRectHeight,
                            size.typeRectCorner,
                            area.left + size.typeRectLeft,
                            top + size.latestItemVerticalPadding,
                            (itemHeight) / 2f -
                                    size.latestItemVerticalPadding
                    ), detailPaintData.texts[0],
                    skin.typeText, size.typeTextSize);

            // 绘制具体内容数据
            paint.setTextSize(size.detailTextSize);
            // Draws the remaining columns with the detail text size set just above.
            detailPaintData.drawText(canvas, paint, area.left, top, itemHeight,
                    size.textSpace, size.latestItemVerticalPadding,
                    size.latestItemTextVerticalPadding);
        }
    }

    @Override
    public int getIndex(int x, int y) {
        if (latestPriceData == null || itemHeight == 0
                || y < area.top + size.titleHeight) return -1;

        // Example: area.top 100, title 40, itemHeight 65 and y 230 give (230-140)/65 = 1.38, which
        // truncates to row 1.
        int index = (int) ((y - (area.top +
                size.titleHeight)) / itemHeight);
        // Repeats onDraw's row-count formula, so touches below the last drawn row return -1.
        int drawnCount = (int) Math.min(Math.min(MAX_DISPLAY_ITEMS, latestPriceData.getItemCount()),
                (area.height() - size.titleHeight) / itemHeight);
        return index >= drawnCount ? -1 : index;
    }

    public void setData(ILatestQuoteData latestPriceData) {
        this.latestPriceData = latestPriceData;
    }

    @Override
    public void updateDate(BondVo data) {
        // The formatter gets the same BondVo so later format calls use the new values.
        super.updateDate(data);

        dataFormatter.setBondVo(data);
    }
}
