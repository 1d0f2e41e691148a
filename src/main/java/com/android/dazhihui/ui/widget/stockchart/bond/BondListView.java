/*
 * Draws a plain table of bond deals or quotes: a title row, then one row per item, newest at the
 * top. The container supplies the BondVo, the mode and the deal type. change() turns them into a
 * RightDealDetailData or a RightQuoteDetailData, and every container callback rebuilds that source
 * and posts a redraw, so onDraw only reads listData. Columns split the padded width evenly and
 * rows have a fixed height, so the number of rows follows the view's height. The nested size and
 * colour classes hold resource values that the list drawers read.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import app.format.QueryType;
import app.format.TradeMode;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BaseRightDetailData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.model.stock.bond.RightDealDetailData;
import com.android.dazhihui.ui.model.stock.bond.RightQuoteDetailData;

/**
 * The list under the bond chart: the latest deals in DEAL mode, the latest quotes in QUOTE
 * mode, newest first, as many rows as fit under a title row.
 */
public class BondListView<C extends ViewGroup & IBondContainer<C>> extends BaseBondView<C> {
    /**
     * Column headings. onDraw picks this set unless listData is a quote source, so it also heads
     * an empty list. The length of the chosen array fixes the column count.
     */
    public static final String[] DEAL_TITLES = {"时间", "净价", "成交量", "类型"};
    public static final String[] QUOTE_TITLES = {"时间", "报买价", "买量", "报卖价", "卖量", "类型"};

    /**
     * Rebuilt by change() and read once per frame by onDraw. Null means no rows, and only the
     * title row is drawn.
     */
    public BaseRightDetailData<?> listData;
    public int rowHeight;
    public int textSize;

    public BondListView(Context context) {
        super(context);
    }

    public BondListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BondListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // A fixed 20 dp row height, which the title row uses as well.
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        textSize = getResources().getDimensionPixelSize(R.dimen.font11);
        topLine = true;
    }

    public void setBondContainer(C container) {
        // The list source is built right away, so the first draw after attaching already has rows.
        setContainer(container);
        change();
    }

    /**
     * Rebuilds the rows' source for the container's mode and deal type.
     */
    private void change() {
        C c = getContainer();
        // No container, or a container with no bond data, leaves listData null.
        BondVo vo = c != null ? c.getBondData() : null;
        if (vo == null) {
            listData = null;
        } else if (c.getMode() == TradeMode.QUOTE) {
            listData = new RightQuoteDetailData(c.getDealType(), vo);
        } else {
            listData = new RightDealDetailData(c.getDealType(), vo);
        }
    }

    public void clear() {
        listData = null;
        postInvalidate();
    }

    public void updateAndInvalidate() {
        // postInvalidate may be called from any thread, unlike invalidate.
        change();
        postInvalidate();
    }

    @Override
    public void onChangeMode(TradeMode mode) {
        // Mode, type, stock and data changes all take the same path. The source is rebuilt from
        // the container's current values, not from the argument passed in.
        updateAndInvalidate();
    }

    @Override
    public void onChangeType(QueryType dealType) {
        updateAndInvalidate();
    }

    @Override
    public void onChangeStock(StockVo vo) {
        updateAndInvalidate();
    }

    @Override
    public void onDataChanged() {
        updateAndInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean white = getDisplayLookFace() == LookFace.WHITE;
        int textColor = ResourcesCompat.getColor(getResources(),
                white ? R.color.minute_white_volum_text_color : R.color.minute_default_volum_text_color, null);
        // Read once into a local so that one frame uses a single source, even if listData is
        // replaced meanwhile.
        BaseRightDetailData<?> data = listData;
        String[] titles = data instanceof RightQuoteDetailData ? QUOTE_TITLES : DEAL_TITLES;
        int columns = titles.length;
        // Example: a width of 360 with no padding and four deal columns gives 90 px each, so the
        // text centres fall at 45, 135, 225 and 315.
        float columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columns;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        // Centres the text vertically in a row. Because ascent is negative, the result sits below
        // the row's middle. E.g. rowHeight 40, ascent -11 and descent 3 give (40 + 11 - 3) / 2 =
        // 24.
        float baseline = (rowHeight - paint.getFontMetrics().ascent - paint.getFontMetrics().descent) / 2f;
        for (int i = 0; i < columns; i++) {
            canvas.drawText(titles[i], getPaddingLeft() + columnWidth * (i + 0.5f), baseline, paint);
        }
        int count = data != null ? data.getItemCount() : 0;
        // One row is taken by the titles, and the result is floored at 0 for a view shorter than a
        // row. E.g. height 130 and rowHeight 40 give 130 / 40 - 1 = 2 rows, even when count is 10.
        int rows = Math.min(count, Math.max(getHeight() / rowHeight - 1, 0));
        for (int r = 0; r < rows; r++) {
            // newest first: the last item of the list is the latest
            String[] texts = data.getItemDisplay(count - 1 - r);
            // Row r sits r + 1 rows below the top, so the first data row comes right under the
            // title, at the same baseline offset.
            float y = rowHeight * (r + 1) + baseline;
            // Stops at whichever is shorter, the titles or the item's texts, so extra texts are
            // ignored and missing ones leave their columns blank. A null entry shows as --.
            for (int i = 0; i < columns && i < texts.length; i++) {
                canvas.drawText(texts[i] != null ? texts[i] : "--", getPaddingLeft() + columnWidth * (i + 0.5f), y, paint);
            }
        }
    }

    /** The measures of a bond list drawn by drawers: title row, header, rows and the type badge. */
    public static class BondListViewSize {
        /**
         * Pixel sizes from dimension resources, rounded to whole pixels by getDimensionPixelSize.
         */
        public final int titleHeight, titleTextSize, titleRightTextSize, titleRightTextGap;
        public final int indicatorLeft, indicatorWidth, indicatorRight, indicatorHeight;
        public final int arrowLeft, arrowRight, arrowWidth, arrowHeight, arrowStroke;
        public final int headerHeight, headerTextSize;
        public final int itemHeight, towLineItemHeight, detailTextSize, detailTextSpace;
        public final int twoLineVerticalGap, twoLineTextVerticalGap;
        public final int typeRectLeft, typeRectRight, typeRectWidth, typeRectHeight, typeRectCorner, typeTextSize;

        public BondListViewSize(Context context) {
            android.content.res.Resources r = context.getResources();
            titleHeight = r.getDimensionPixelSize(R.dimen.dip40);
            titleTextSize = r.getDimensionPixelSize(R.dimen.font15);
            titleRightTextSize = r.getDimensionPixelSize(R.dimen.font12);
            titleRightTextGap = r.getDimensionPixelSize(R.dimen.dip10);
            indicatorLeft = r.getDimensionPixelSize(R.dimen.dip10);
            indicatorWidth = r.getDimensionPixelSize(R.dimen.dip3);
            indicatorRight = r.getDimensionPixelSize(R.dimen.dip6);
            indicatorHeight = r.getDimensionPixelSize(R.dimen.dip14);
            arrowLeft = r.getDimensionPixelSize(R.dimen.dip6);
            arrowRight = r.getDimensionPixelSize(R.dimen.dip10);
            arrowWidth = r.getDimensionPixelSize(R.dimen.dip5);
            arrowHeight = r.getDimensionPixelSize(R.dimen.dip10);
            arrowStroke = r.getDimensionPixelSize(R.dimen.dip1);
            headerHeight = r.getDimensionPixelSize(R.dimen.dip30);
            headerTextSize = r.getDimensionPixelSize(R.dimen.font12);
            itemHeight = r.getDimensionPixelSize(R.dimen.dip30);
            towLineItemHeight = r.getDimensionPixelSize(R.dimen.dip50);
            detailTextSize = r.getDimensionPixelSize(R.dimen.font13);
            detailTextSpace = r.getDimensionPixelSize(R.dimen.dip10);
            twoLineVerticalGap = r.getDimensionPixelSize(R.dimen.dip8);
            twoLineTextVerticalGap = r.getDimensionPixelSize(R.dimen.dip4);
            typeRectLeft = r.getDimensionPixelSize(R.dimen.dip10);
            typeRectRight = r.getDimensionPixelSize(R.dimen.dip6);
            typeRectWidth = r.getDimensionPixelSize(R.dimen.dip16);
            typeRectHeight = r.getDimensionPixelSize(R.dimen.dip16);
            typeRectCorner = r.getDimensionPixelSize(R.dimen.dip2);
            typeTextSize = r.getDimensionPixelSize(R.dimen.font10);
        }
    }

    /** The colours of a bond list drawn by drawers, for one look. */
    public static class BondListViewColor {
        public final int titleText, labelText, text, menuNormalTextColor;
        public final int buyColor, sellColor, typeBackgroundColor, typeTextColor;

        /**
         * Each colour takes the white resource only for LookFace.WHITE, and any other look gets
         * the black one. BondPriceColor does the reverse and tests for BLACK.
         */
        public BondListViewColor(Context context, LookFace look) {
            android.content.res.Resources r = context.getResources();
            boolean white = look == LookFace.WHITE;
            titleText = ResourcesCompat.getColor(r, white ? R.color.bond_detail_title_white : R.color.bond_detail_title_black, null);
            labelText = ResourcesCompat.getColor(r, white ? R.color.bond_detail_label_white : R.color.bond_detail_label_black, null);
            text = ResourcesCompat.getColor(r, white ? R.color.bond_detail_text_white : R.color.bond_detail_text_black, null);
            menuNormalTextColor = ResourcesCompat.getColor(r, white ? R.color.bond_switch_detail_menu_text_normal_white : R.color.bond_switch_detail_menu_text_normal_black, null);
            buyColor = ResourcesCompat.getColor(r, white ? R.color.bond_detail_buy_white : R.color.bond_detail_buy_black, null);
            sellColor = ResourcesCompat.getColor(r, white ? R.color.bond_detail_sell_white : R.color.bond_detail_sell_black, null);
            typeBackgroundColor = ResourcesCompat.getColor(r, white ? R.color.bond_deal_type_background_white : R.color.bond_deal_type_background_black, null);
            typeTextColor = ResourcesCompat.getColor(r, white ? R.color.bond_deal_type_text_white : R.color.bond_deal_type_text_black, null);
        }
    }
}
