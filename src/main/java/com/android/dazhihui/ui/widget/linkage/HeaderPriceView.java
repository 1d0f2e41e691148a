/*
 * Draws a one-line quote header: a title and subtitle on the left third of the view and a price,
 * change and rate row on the other two thirds. The layout comes from displayStyle: 0 puts title
 * and subtitle side by side, and 1 stacks them. Callers fill the shared DisplayData in place and
 * supply a colour style, and onDraw reads both on every draw. A single Paint is reused for all
 * text, so its typeface, fake-bold flag and size are reset before each measure or draw. The title
 * uses the paint's original typeface in bold, while the subtitle and row use the typeface from
 * FontManager.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.ads.FontManager;
import app.format.PaintUtil;
import app.stock.detail.request.StockColorTheme;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;

public class HeaderPriceView extends View {
    /**
     * onDraw draws nothing while this is null. onDraw and drawRow cast it to StockColorTheme, so
     * it must be a StockColorTheme instance.
     */
    public ColorStyle colorStyle;
    /**
     * Callers change its fields in place through getDisplayData. onDraw reads them fresh each
     * time, and only title is checked for emptiness before drawing.
     */
    public final DisplayData displayData;
    /**
     * Comes from the display_style attribute and defaults to 0. Only 0 and 1 draw anything; any
     * other value leaves the view blank.
     */
    public int displayStyle;
    public Dimens dimens;
    /**
     * Shared by every text measurement and draw in this view, so each step sets typeface, bold and
     * size again rather than relying on earlier state.
     */
    public Paint paint;

    public interface ColorStyle {
    }

    public HeaderPriceView(Context context) {
        super(context);
        this.displayData = new DisplayData();
        initAttributes(context, null);
    }

    public HeaderPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.displayData = new DisplayData();
        initAttributes(context, attrs);
    }

    public HeaderPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.displayData = new DisplayData();
        initAttributes(context, attrs);
    }

    /**
     * Without an AttributeSet, displayStyle stays 0. The Paint and Dimens are built in every case,
     * so onDraw can rely on both being non-null.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderPriceView, 0, 0);
            this.displayStyle = ta.getInt(R.styleable.HeaderPriceView_display_style, 0);
            ta.recycle();
        }
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.dimens = new Dimens(getContext());
    }

    public DisplayData getDisplayData() {
        return this.displayData;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A missing colour style or an empty title skips all drawing, including the price row.
        if (this.colorStyle != null && !TextUtils.isEmpty(this.displayData.title)) {
            int style = this.displayStyle;
            if (style == 0) {
                // title and subtitle side by side in the left third, price row in the remaining two thirds
                DisplayData data = this.displayData;
                String title = data.title;
                String subtitle = data.subtitle;
                String price = data.price;
                String change = data.change;
                String rate = data.rate;
                int titleSize = this.dimens.primaryTextSize;
                int subtitleSize = this.dimens.secondaryTextSize;
                int rowTextSize = this.dimens.tertiaryTextSize;
                // Saved so the title's typeface can be restored after FontManager has replaced it
                // for the subtitle.
                Typeface typeface = this.paint.getTypeface();
                int height = getHeight();
                this.paint.setFakeBoldText(true);
                this.paint.setTextSize(titleSize);
                int titleWidth = PaintUtil.measureTextBounds(this.paint, title).width();
                FontManager.getInstance().applyTypeface(this.paint);
                this.paint.setFakeBoldText(false);
                this.paint.setTextSize(subtitleSize);
                int subtitleWidth = PaintUtil.measureTextBounds(this.paint, subtitle).width();
                // Integer split of the width, e.g. 900 px gives a left part of 300 and a right
                // part (below) of 600.
                int leftWidth = getWidth() / 3;
                String shortTitle = title;
                // shorten the title until title and subtitle fit into the left third
                for (; titleWidth + subtitleWidth + this.dimens.smallGap > leftWidth && shortTitle.length() > 2; subtitleWidth = PaintUtil.measureTextBounds(this.paint, subtitle).width()) {
                    shortTitle = CommonHelper.shorten(shortTitle, 2, 0);
                    title = CommonHelper.concat(shortTitle, "");
                    this.paint.setTypeface(typeface);
                    this.paint.setFakeBoldText(true);
                    this.paint.setTextSize(titleSize);
                    titleWidth = PaintUtil.measureTextBounds(this.paint, title).width();
                    FontManager.getInstance().applyTypeface(this.paint);
                    this.paint.setFakeBoldText(false);
                    this.paint.setTextSize(subtitleSize);
                }
                // The row is measured with the FontManager typeface and no bold, the state left by
                // the subtitle setup.
                this.paint.setTextSize(rowTextSize);
                int priceWidth = PaintUtil.measureTextBounds(this.paint, price).width();
                int changeWidth = PaintUtil.measureTextBounds(this.paint, change).width();
                int rateWidth = PaintUtil.measureTextBounds(this.paint, rate).width();
                int rightWidth = getWidth() * 2 / 3;
                // shrink the price row text until it fits
                do {
                    int rowWidth = priceWidth + changeWidth + rateWidth;
                    if (this.dimens.wideGap * 3 + rowWidth + this.dimens.mediumGap <= rightWidth) {
                        this.paint.setTypeface(typeface);
                        this.paint.setFakeBoldText(true);
                        this.paint.setTextSize(titleSize);
                        this.paint.setColor(((StockColorTheme) this.colorStyle).primaryColor);
                        Rect titleBounds = PaintUtil.measureTextBounds(this.paint, title);
                        int drawnTitleWidth = titleBounds.width();
                        // Subtracting bounds.top centres the glyph box vertically, because top is
                        // negative above the baseline. With height 100 and bounds from -30 to 6
                        // (height 36), the baseline is 32 + 30 = 62 and the box spans 32 to 68.
                        canvas.drawText(title, this.dimens.startPadding, ((height - titleBounds.height()) / 2.0f) - titleBounds.top, this.paint);
                        int subtitleX = this.dimens.startPadding + drawnTitleWidth + this.dimens.smallGap;
                        FontManager.getInstance().applyTypeface(this.paint);
                        this.paint.setFakeBoldText(false);
                        this.paint.setTextSize(subtitleSize);
                        Rect subtitleBounds = PaintUtil.measureTextBounds(this.paint, subtitle);
                        canvas.drawText(subtitle, subtitleX, ((height - subtitleBounds.height()) / 2.0f) - subtitleBounds.top, this.paint);
                        // The row begins mediumGap to the right of the left third, with wideGap
                        // between price, change and rate.
                        drawRow(canvas, price, change, rate, rowTextSize, height, leftWidth + this.dimens.mediumGap, this.dimens.wideGap);
                        return;
                    }
                    this.paint.setTextSize(rowTextSize);
                    priceWidth = PaintUtil.measureTextBounds(this.paint, price).width();
                    changeWidth = PaintUtil.measureTextBounds(this.paint, change).width();
                    rateWidth = PaintUtil.measureTextBounds(this.paint, rate).width();
                } while (--rowTextSize > 0);
                return;
            }
            if (style == 1) {
                // title above subtitle in the left third, price row in the remaining two thirds
                DisplayData data = this.displayData;
                String title = data.title;
                String subtitle = data.subtitle;
                String price = data.price;
                String change = data.change;
                String rate = data.rate;
                int titleSize = this.dimens.primaryTextSize;
                int subtitleSize = this.dimens.secondaryTextSize;
                int rowTextSize = this.dimens.tertiaryTextSize;
                Typeface typeface = this.paint.getTypeface();
                int height = getHeight();
                this.paint.setFakeBoldText(true);
                this.paint.setTextSize(titleSize);
                Rect titleBounds = PaintUtil.measureTextBounds(this.paint, title);
                int titleWidth = titleBounds.width();
                int titleHeight = titleBounds.height();
                FontManager.getInstance().applyTypeface(this.paint);
                this.paint.setFakeBoldText(false);
                this.paint.setTextSize(subtitleSize);
                int subtitleHeight = PaintUtil.measureTextBounds(this.paint, subtitle).height();
                int leftWidth = getWidth() / 3;
                // Stacked title and subtitle heights plus lineGap are compared with leftWidth.
                // Heights are measured before each size decrement, and the method returns undrawn
                // once titleSize reaches 0 or subtitleSize goes negative.
                while (this.dimens.lineGap + titleHeight + subtitleHeight > leftWidth) {
                    this.paint.setTypeface(typeface);
                    this.paint.setFakeBoldText(true);
                    this.paint.setTextSize(titleSize);
                    titleHeight = PaintUtil.measureTextBounds(this.paint, title).height();
                    titleSize--;
                    FontManager.getInstance().applyTypeface(this.paint);
                    this.paint.setFakeBoldText(false);
                    this.paint.setTextSize(subtitleSize);
                    subtitleHeight = PaintUtil.measureTextBounds(this.paint, subtitle).height();
                    subtitleSize--;
                    if (titleSize <= 0 || subtitleSize < 0) {
                        return;
                    }
                }
                String shownTitle = title;
                // shorten the title until it fits into the left third
                for (; titleWidth > leftWidth && title.length() > 2; titleWidth = PaintUtil.measureTextBounds(this.paint, shownTitle).width()) {
                    title = CommonHelper.shorten(title, 2, 0);
                    shownTitle = CommonHelper.concat(title, "");
                    this.paint.setTypeface(typeface);
                    this.paint.setFakeBoldText(true);
                    this.paint.setTextSize(titleSize);
                }
                this.paint.setTextSize(rowTextSize);
                int priceWidth = PaintUtil.measureTextBounds(this.paint, price).width();
                int changeWidth = PaintUtil.measureTextBounds(this.paint, change).width();
                Rect rateBounds = PaintUtil.measureTextBounds(this.paint, rate);
                int rateWidth = rateBounds.width();
                int rightWidth = getWidth() * 2 / 3;
                // Same shrink rule as style 0 but with narrowGap and tinyGap, and the same
                // one-step lag between the measured size and rowTextSize. Reaching 0 returns
                // without drawing.
                while (true) {
                    int rowWidth = priceWidth + changeWidth + rateWidth;
                    if (this.dimens.narrowGap * 3 + rowWidth + this.dimens.tinyGap <= rightWidth) {
                        break;
                    }
                    this.paint.setTextSize(rowTextSize);
                    priceWidth = PaintUtil.measureTextBounds(this.paint, price).width();
                    changeWidth = PaintUtil.measureTextBounds(this.paint, change).width();
                    rateBounds = PaintUtil.measureTextBounds(this.paint, rate);
                    rateWidth = rateBounds.width();
                    rowTextSize--;
                    if (rowTextSize <= 0) {
                        return;
                    }
                }
                this.paint.setTypeface(typeface);
                this.paint.setFakeBoldText(true);
                this.paint.setTextSize(titleSize);
                this.paint.setColor(((StockColorTheme) this.colorStyle).primaryColor);
                PaintUtil.measureTextBounds(this.paint, shownTitle);
                float x = this.dimens.startPadding;
                // Top of the stacked block, so that title, lineGap and subtitle are centred. For
                // example, height 100, titleHeight 40 and subtitleHeight 30 give 15, putting the
                // subtitle block at 55 plus lineGap.
                float top = (height - titleHeight - subtitleHeight) / 2.0f;
                // Both baselines here are offset by the rate text's bounds.top rather than by each
                // text's own bounds.
                canvas.drawText(shownTitle, x, top - rateBounds.top, this.paint);
                FontManager.getInstance().applyTypeface(this.paint);
                this.paint.setFakeBoldText(false);
                this.paint.setTextSize(subtitleSize);
                PaintUtil.measureTextBounds(this.paint, subtitle);
                canvas.drawText(subtitle, this.dimens.startPadding, top + titleHeight + this.dimens.lineGap - rateBounds.top, this.paint);
                int gap = this.dimens.narrowGap;
                // In this layout narrowGap serves as both the offset from the left third and the
                // spacing between row items.
                drawRow(canvas, price, change, rate, rowTextSize, height, leftWidth + gap, gap);
                return;
            }
        }
    }

    public void setColorStyle(ColorStyle colorStyle) {
        this.colorStyle = colorStyle;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    /**
     * Sets only the text size, so the typeface and bold state are whatever the caller left. All
     * three texts share one colour, chosen from change parsed as a float. Unparsable or null text
     * falls back to 0, because the parse exception is caught. Each text is centred in rowHeight,
     * and x advances by the measured width plus widthGap: startX 400, price width 120 and gap 20
     * put change at 540.
     */
    public final void drawRow(Canvas c, String price, String change, String rate, int textSize, int rowHeight, int startX, int widthGap) {
        this.paint.setTextSize(textSize);
        float changeValue = 0.0f;
        try {
            changeValue = Float.parseFloat(change);
        } catch (Exception e) {
        }
        this.paint.setColor(((StockColorTheme) this.colorStyle).getColorByChange(changeValue));
        Rect bounds = PaintUtil.measureTextBounds(this.paint, price);
        int priceWidth = bounds.width();
        int priceHeight = bounds.height();
        c.drawText(price, startX, ((rowHeight - priceHeight) / 2.0f) - bounds.top, this.paint);
        int changeX = priceWidth + widthGap + startX;
        Rect bounds2 = PaintUtil.measureTextBounds(this.paint, change);
        int changeWidth = bounds2.width();
        int changeHeight = bounds2.height();
        c.drawText(change, changeX, ((rowHeight - changeHeight) / 2.0f) - bounds2.top, this.paint);
        int rateX = changeWidth + widthGap + changeX;
        Rect bounds3 = PaintUtil.measureTextBounds(this.paint, rate);
        int rateHeight = bounds3.height();
        c.drawText(rate, rateX, ((rowHeight - rateHeight) / 2.0f) - bounds3.top, this.paint);
    }

    /**
     * Pixel sizes read once from dimension resources when the view is built and shared by both
     * layouts.
     */
    public static class Dimens {
        public final int lineGap;
        public final int mediumGap;
        public final int narrowGap;
        public final int primaryTextSize;
        public final int secondaryTextSize;
        public final int smallGap;
        public final int startPadding;
        public final int tertiaryTextSize;
        public final int tinyGap;
        public final int wideGap;

        public Dimens(Context context) {
            Resources r = context.getResources();
            this.primaryTextSize = r.getDimensionPixelSize(R.dimen.font16);
            this.secondaryTextSize = r.getDimensionPixelSize(R.dimen.font12);
            this.tertiaryTextSize = r.getDimensionPixelSize(R.dimen.font17);
            this.startPadding = r.getDimensionPixelSize(R.dimen.dip12);
            this.smallGap = r.getDimensionPixelSize(R.dimen.dip5);
            this.lineGap = r.getDimensionPixelSize(R.dimen.dip1);
            this.wideGap = r.getDimensionPixelSize(R.dimen.dip20);
            this.mediumGap = r.getDimensionPixelSize(R.dimen.dip15);
            this.narrowGap = r.getDimensionPixelSize(R.dimen.dip7);
            this.tinyGap = r.getDimensionPixelSize(R.dimen.dip8);
        }
    }

    /**
     * Plain mutable holder with no validation. Only title is checked before drawing, and the other
     * strings go straight to measurement.
     */
    public static class DisplayData {
        public String change;
        public String price;
        public String rate;
        public String subtitle;
        public String title;
    }
}
