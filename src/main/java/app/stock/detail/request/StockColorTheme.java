/*
 * Holds the colours that stock header and chart views draw with, filled for a white look or a dark
 * one. A single shared instance is created when the class loads, and its constructor loads the
 * colours for the look saved in AppSettings2. applyTheme rewrites the fields in place, so code
 * holding the instance or its index-colour array sees a switch without fetching anything new.
 * Price changes map to the rise, fall or flat colour, and KLineChartHost reads the K-line fields
 * through its getters.
 */
package app.stock.detail.request;

import android.content.res.Resources;

import app.ads.AppSettings2;
import app.stock.chart.KLineChartHost;
import app.ui.theme.LookFace;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.linkage.HeaderPriceView;

/**
 * 主题设置
 */
public class StockColorTheme implements HeaderPriceView.ColorStyle, KLineChartHost {

    /**
     * Created eagerly, so DzhApplication.instance must already be able to supply resources when
     * this class is first used, because applyTheme reads them.
     */
    public static final StockColorTheme INSTANCE = new StockColorTheme();
    /** The theme the charts and headers draw with. */
    public static final StockColorTheme current = INSTANCE;

    // 字体颜色
    public int textColor;
    public int titleColor;
    /** The header's first figure (the price): the text colour. */
    public int primaryColor;

    // 涨跌颜色
    public int riseColor;
    public int fallColor;
    public int flatColor;
    public int borderColor;

    /**
     * Ten index-line colours. applyTheme overwrites all ten entries in place instead of swapping
     * the array, and getIndexColors returns this same array.
     */
    public int[] cc = new int[]{-1, -409087,
            -65281, -16711936, -12686651, -3770608,
            -1, -409087, -65281, -16711936};

    // K线图配色
    public int upColor = -1369560;
    public int downColor = -11753174;
    public int buyColor = -840230360;
    public int sellColor = -850613974;
    public int gridColor = -5127978;
    public int highlightColor = -1;

    // 分时图配色
    public int minuteBgLineColor;
    public int minuteBgColor;

    /**
     * Every colour field, including the initial values above, is overwritten here by applyTheme
     * for the look saved in AppSettings2.
     */
    public StockColorTheme() {
        applyTheme(AppSettings2.getInstance().lookFace);
    }

    /**
     * Zero, including -0.0f, gives flatColor and a positive value gives riseColor. Anything else
     * gives fallColor, including NaN, because both comparisons fail for it. Example: -0.5f returns
     * fallColor.
     */
    public int getColorByChange(float change) {
        if (change == 0) {
            return flatColor;
        } else if (change > 0) {
            return riseColor;
        } else {
            return fallColor;
        }
    }

    /**
     * These KLineChartHost getters return the K-line fields as the last applyTheme left them, so a
     * theme switch changes what they return without a new instance.
     */
    @Override
    public int getKLineDepth() {
        return this.highlightColor;
    }

    @Override
    public int getUpColor() {
        return upColor;
    }

    @Override
    public int getBarSpacing() {
        return buyColor;
    }

    @Override
    public int getVisibleBars() {
        return downColor;
    }

    @Override
    public int getPriceScale() {
        return sellColor;
    }

    @Override
    public int[] getIndexColors() {
        return cc;
    }

    @Override
    public int getLineStrokeWidth() {
        return gridColor;
    }

    /**
     * Any look other than LookFace.WHITE, null included, takes the dark branch. Text colours come
     * from app resources and the rest are fixed integers; rise, fall and flat are the same in both
     * branches. Returns this so calls can be chained.
     */
    public StockColorTheme applyTheme(LookFace face) {
        Resources resources = DzhApplication.instance.getResources();

        if (face == LookFace.WHITE) { // 白色主题
            textColor = resources.getColor(R.color.white_style_text_black);
            titleColor = resources.getColor(R.color.white_style_text_black);

            riseColor = -1099463;
            fallColor = -14767026;
            flatColor = -6710887;
            borderColor = -16777216;
            cc[0] = -13421773;
            cc[1] = -28416;
            cc[2] = -14916105;
            cc[3] = -3462763;
            cc[4] = -16611403;
            cc[5] = -45232;
            cc[6] = -12661393;
            cc[7] = -3640052;
            cc[8] = -14296577;
            cc[9] = -9829707;

            upColor = -1900544;
            downColor = -14901175;
            buyColor = -1900544;
            sellColor = -14901175;
            gridColor = -13421773;
            highlightColor = -12686651;

            minuteBgLineColor = resources.getColor(R.color.minute_bg_line_color_white);
            minuteBgColor = -24064;
        } else { // 黑色主题
            textColor = resources.getColor(R.color.black_style_text_white);
            titleColor = resources.getColor(R.color.black_style_text_white);

            riseColor = -1099463;
            fallColor = -14767026;
            flatColor = -6710887;
            borderColor = -1;
            cc[0] = -1775106;
            cc[1] = -28416;
            cc[2] = -12935681;
            cc[3] = -3462763;
            cc[4] = -16611403;
            cc[5] = -45232;
            cc[6] = -12661393;
            cc[7] = -4823552;
            cc[8] = -14296577;
            cc[9] = -6940943;

            upColor = -2409662;
            downColor = -16608458;
            buyColor = -841270462;
            sellColor = -855469258;
            gridColor = -5127978;
            highlightColor = -1;

            minuteBgLineColor = resources.getColor(R.color.minute_bg_line_color);
            minuteBgColor = -526064;
        }
        // Set after the branch so the header's price figure always follows whichever text colour
        // was just chosen.
        primaryColor = textColor;
        return this;
    }
}
