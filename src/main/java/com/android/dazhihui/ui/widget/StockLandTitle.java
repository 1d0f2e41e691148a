/*
 * Draws a one-line stock title bar: a name-and-code block on the left, then columns of price
 * figures read from the StockVo returned by the container passed to setHolder. Each onDraw first
 * fills the values and valueColors arrays, then draws the name block, and then lays the arrays out
 * in columns to the right of that block. The arrays take their figures from one of two sources:
 * the live quote fields, or the K-line bar under the chart's screen index when averages are
 * visible. The name block's drawn width is stored in width, which both the column layout and the
 * touch zone in onTouchEvent read. setHolder must run before the first draw, because onDraw reads
 * the container without checking it.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.stock.chart.detail.StockChartFragment;
import app.format.CanvasTextUtils;
import app.format.PriceFormat;
import app.format.ValueFormatter;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3303Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.util.Functions;

import java.util.Arrays;

public class StockLandTitle extends View {

    /**
     * Overwritten from the StockVo on every draw; a missing code or name becomes the empty string
     * so measuring and drawing never see null.
     */
    public String code = "";
    public String name = "";// 股票名称
    public int barColor = 0xffd48700;// 融竖线的颜色
    public Bitmap bitmap1 = null;// 向下的三角
    public Bitmap bitmap2 = null;// 向上的三角
    /**
     * Set through setmExistList; any non-zero value reserves room for an arrow bitmap next to the
     * name.
     */
    public int mode = 0;// 1：列表向下 2：列表向上 0：无

    /**
     * Both are refreshed per draw from getZxj() and getCp(); zs is the base every live-branch
     * colour comparison is made against.
     */
    public int zxj;
    public int zs;

    /**
     * Rebuilt on each draw with 10 or 12 slots: slots 0–3 go in the first column, and slots from 4
     * on are drawn as label/value pairs, two rows per column.
     */
    public String[] values;
    public int[] valueColors;

    /**
     * One paint is shared by every drawing step, so each step sets its own size, colour and
     * alignment before drawing.
     */
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int nameTextSize;
    public int maxNameWidth;
    public int incTextSize;
    /**
     * Written only by onSizeChanged; it stays 0 until the first size change, and onDraw uses it to
     * compute gap.
     */
    public int height;// View的高度

    public ClickCallback clickCallback = null;

    public int textColor = 0xffedf2f6;
    public int labelColor;
    public int highlightColor = 0xfff9c201;
    public int minHeight;
    public int minWidth;

    public String[] labels;
    public String[] label1;
    public String[] label2;
    public String[] labelsKcExt;
    public LookFace theme;

    public Rect textBounds;
    public int font10Size;

    public StockVo mStockVo;
    public StockChartContainer mContainer;
    public int mFont14Size;
    public int mValueTextSize;
    public int mHorizontalPadding;
    public int mRightPadding;
    /**
     * Shrunk in place by onDraw until the main price fits, so later draws start from the reduced
     * size and never grow back.
     */
    public int mFont24Size;
    /**
     * 名称区域宽度(用以计算中间宽度)
     */
    public int width;
    /**
     * Floor for width: the name block never takes less than this, even when the name and code are
     * narrower.
     */
    public int defaultWidth;
    public boolean mHasRong;


    /**
     * Marker type with no methods; onTouchEvent calls back only when the stored callback is a
     * TitleClickCallback.
     */
    public interface ClickCallback {

    }

    /** A click callback that hears taps on the title. */
    public interface TitleClickCallback extends ClickCallback {
        void onClick();
    }


    public StockLandTitle(Context context) {
        this(context, null, 0);
    }


    public StockLandTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * All three constructors end here; the resources are read once, and the current theme is then
     * taken from the AppSettings2 singleton.
     */
    public StockLandTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = context.getResources();
        nameTextSize = resources.getDimensionPixelSize(R.dimen.tlineName);
        maxNameWidth = resources.getDimensionPixelSize(R.dimen.tlineMaxNameWidth);
        incTextSize = resources.getDimensionPixelSize(R.dimen.tlineInc);
        minHeight = resources.getDimensionPixelSize(R.dimen.tlineMinHeight);
        minWidth = resources.getDimensionPixelSize(R.dimen.tlineMinWidth);

        textBounds = new Rect();
        font10Size = resources.getDimensionPixelSize(R.dimen.font10);

        Bitmap bmp1 = BitmapFactory.decodeResource(resources, R.drawable.kchart_advanceanalysis_triangle_down);
        Bitmap bmp2 = BitmapFactory.decodeResource(resources, R.drawable.kchart_advanceanalysis_triangle_up);
        // Both arrows are scaled once to dip10 by dip5, and onDraw centres them vertically against
        // the name's font size.
        bitmap1 = Bitmap.createScaledBitmap(bmp1, getResources().getDimensionPixelOffset(R.dimen.dip10), getResources()
                .getDimensionPixelOffset(R.dimen.dip5), false);
        bitmap2 = Bitmap.createScaledBitmap(bmp2, getResources().getDimensionPixelOffset(R.dimen.dip10), getResources()
                .getDimensionPixelOffset(R.dimen.dip5), false);
        width = defaultWidth = getResources().getDimensionPixelOffset(R.dimen.dip60);
        label1 = getResources().getStringArray(R.array.klinectrl_label1);
        label2 = getResources().getStringArray(R.array.klinectrl_label2);
        labelsKcExt = getResources().getStringArray(R.array.klinectrl_label_kc_ext);
        mFont14Size = getResources().getDimensionPixelSize(R.dimen.font14);
        mValueTextSize = getResources().getDimensionPixelSize(R.dimen.font14);
        mHorizontalPadding = getResources().getDimensionPixelSize(R.dimen.dip10);
        mRightPadding = getResources().getDimensionPixelSize(R.dimen.dip10);
        mFont24Size = getResources().getDimensionPixelSize(R.dimen.font24);

        AppSettings2 settings = AppSettings2.getInstance();
        LookFace theme = settings.lookFace;
        applyTheme(theme);
    }


    /**
     * The BLACK theme gets one fixed palette and every other theme gets the second one;
     * postInvalidate lets this be called off the UI thread.
     */
    public void applyTheme(LookFace theme) {
        this.theme = theme;
        if (theme == LookFace.BLACK) {
            textColor = 0xffedf2f6;
            labelColor = 0xff7c8794;
            barColor = 0xffd48700;
            highlightColor = 0xfff9c201;
        } else {
            textColor = 0xff222222;
            labelColor = 0xff9aa4ad;
            barColor = 0xffff8800;
            highlightColor = 0xff3e6ac5;
        }
        postInvalidate();
    }


    /**
     * Runs in three stages: fill the values from live or bar data, draw the name/code block and
     * set width, then draw the figure columns.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Without data nothing is drawn, so the null checks further down always pass.
        mStockVo = mContainer.getDataModel();
        if (mStockVo == null) {
            return;
        }
        labels = label1;

        String codeTemp = "";
        String nameTemp = "";
        int value = 0;
        int decimal = 0;
        int bs = 0;

        // When a stock is both extended and special, the extended branch wins, because isStockExt
        // is tested first everywhere below.
        boolean isStockExt = mStockVo != null && Functions.isExtendedStatus(mStockVo.getStockExtendedStatus());
        boolean isKCStock = Functions.isSpecialStock(mStockVo);
        values = new String[isStockExt || isKCStock ? 12 : 10];
        valueColors = new int[isStockExt || isKCStock ? 12 : 10];
        {
            // Pre-filling means any slot that a branch leaves untouched shows "--" in textColor.
            Arrays.fill(values, "--");
            Arrays.fill(valueColors, textColor);
        }

        if (mStockVo != null) {
            codeTemp = mStockVo.getCode();
            nameTemp = mStockVo.getName();
            if (TextUtils.isEmpty(nameTemp)) {
                nameTemp = "";
            }
            if (TextUtils.isEmpty(codeTemp)) {
                codeTemp = "";
            }
            code = codeTemp;
            name = nameTemp;
            zxj = mStockVo.getZxj();
            zs = mStockVo.getCp();
            bs = mStockVo.getCCTag();
            int offset = mStockVo.getKLineOffset();
            int[][] kLineData = mStockVo.getKData();
            long[] KVolData = mStockVo.getKVolData();
            long[] KAmountData = mStockVo.getKAmountData();
            value = zxj;
            decimal = mStockVo.getmDecimalLen();

            labels = label1;
            // A CCTag of 1 switches to the second label set, and slots 5 and 9 then show other
            // figures.
            if (bs == 1) {
                labels = label2;
            }
            // K线高亮显示时改变
            long[][] avgs = mContainer.getKChartContainer().getAvgPrice();
            // Bar data is used only when averages are visible, a bar is selected (screenIndex not
            // -1) and both the average and K arrays exist; otherwise the live quote fields fill
            // the slots.
            int screenIndex = mContainer.getKChartContainer().getScreenIndex();
            if (!mContainer.getKChartContainer().isAvgVisible() || (screenIndex == -1) || avgs == null || kLineData == null) {
                values[0] = "--";
                valueColors[0] = highlightColor;
                values[1] = PriceFormat.formatDecimal(value, decimal);
                valueColors[1] = PriceFormat.diffColorInt(value, zs);
                values[2] = PriceFormat.formatDifference(value, zs, decimal);
                valueColors[2] = PriceFormat.diffColorInt(value, zs);
                values[3] = PriceFormat.formatPercentInt(value, zs);
                valueColors[3] = PriceFormat.diffColorInt(value, zs);
                values[4] = PriceFormat.formatDecimal(mStockVo.getmOp(), decimal);
                valueColors[4] = PriceFormat.diffColorInt(mStockVo.getmOp(), zs);
                if (bs == 1) {
                    values[5] = PriceFormat.formatDecimal(zs, decimal);
                    valueColors[5] = textColor;
                    values[9] = PriceFormat.formatIntOrEmpty(mStockVo.getmCc());
                    valueColors[9] = textColor;
                } else {
                    // The ratio is computed only when element 6 of getmData2939() parses to a
                    // non-zero long; with a null array or a zero value, slot 5 stays "--".
                    long liangbi = mStockVo.getmData2939() == null ? 0 : PriceFormat.toLong(mStockVo.getmData2939()[6]);
                    if (liangbi != 0) {
                        values[5] = PriceFormat.formatRatio(mStockVo.getmVol() + liangbi, liangbi);
                        valueColors[5] = textColor;
                    } else {
                        values[5] = "--";
                        valueColors[5] = textColor;
                    }
                    if (mStockVo.getmTotalAmount() != 0) {
                        // The total amount is scaled up by 10000 before formatting; the bar branch
                        // applies the same scale by appending "0000" as text.
                        long amount = PriceFormat.toLong(mStockVo.getmTotalAmount()) * 10000;
                        values[9] = Functions.formatVolumeText(PriceFormat.formatAmount(amount));
                    } else {
                        values[9] = "--";
                    }
                    valueColors[9] = textColor;
                }
                values[6] = PriceFormat.formatDecimal(mStockVo.getmUp(), decimal);
                valueColors[6] = PriceFormat.diffColorInt(mStockVo.getmUp(), zs);
                values[7] = PriceFormat.formatDecimal(mStockVo.getmDp(), decimal);
                valueColors[7] = PriceFormat.diffColorInt(mStockVo.getmDp(), zs);
                values[8] = Functions.formatVolumeText(PriceFormat.formatAmount(mStockVo.getmVol()));
                // Slot 8 is always formatted first, then reformatted for extended or special
                // stocks.
                if (isStockExt) {
                    values[8] = ValueFormatter.formatFlagged(String.valueOf(mStockVo.getmVol()), true);

                } else if (isKCStock) {
                    values[8] = Functions.formatVolumeText(String.valueOf(mStockVo.getmVol()));
                }
                valueColors[8] = textColor;

                // The extra slots 10 and 11 exist only in the 12-slot arrays; a zero volume shows
                // "--", while a zero amount shows an empty string.
                if (isStockExt) {
                    long vol = mStockVo.getStock3302Vo().getVolume();
                    values[10] = vol == 0 ? "--"
                            : ValueFormatter.formatFlagged(String.valueOf(vol), true);

                    valueColors[10] = textColor;
                    long amount = mStockVo.getStock3302Vo().getAmount();
                    values[11] = amount == 0 ? "" : Functions.formatVolumeText(String.valueOf(amount));

                    valueColors[11] = textColor;
                } else if (isKCStock) {
                    long vol = mStockVo.getStock3312Vo().getVolume();
                    values[10] = vol == 0 ? "--"
                            : Functions.formatVolumeText(String.valueOf(vol));
                    valueColors[10] = textColor;
                    long amount = mStockVo.getStock3312Vo().getAmount();
                    values[11] = amount == 0 ? "" : Functions.formatVolumeText(String.valueOf(amount));

                    valueColors[11] = textColor;


                }

            } else {
                // Screen position plus offset is clamped to the last average index; for example,
                // screen index 5 with offset 100 and 103 averages gives 105, which is clamped to
                // 102. The clamped position is then checked against the K array bounds.
                int truePosition = (screenIndex + offset) > avgs.length - 1 ? avgs.length - 1 : (screenIndex + offset);
                if (truePosition >= 0 && truePosition < kLineData.length) {
                    Object time = kLineData[truePosition][0];
                    String timeString = String.valueOf(time);
                    // Time values of two digits or fewer leave every slot at "--". An eight-digit
                    // value is rebuilt from its first four characters, then characters 4–6
                    // followed by a dash, then the rest.
                    if (timeString.length() > 2) {
                        if (timeString.length() == 8) {
                            StringBuffer timeBuffer = new StringBuffer();
                            CommonHelper.appendSubstringWithSuffixBuffer(timeString, 0, 4, timeBuffer, "");
                            timeBuffer.append(timeString.substring(4, 6)).append("-");
                            timeString = CommonHelper.appendSubstringBuffer(timeString, 6, timeString.length(), timeBuffer);
                        }
                        values[0] = timeString;
                        // 短周期下时间文本不超过9位时，其余字段保持 "--"
                        boolean fillDetails = true;
                        // For period values of 5 or less, slot 0 is reformatted from the raw time,
                        // and slot 0 then keeps textColor when the details are skipped.
                        if (mContainer.getKChartContainer().getKLinePeriodValue() <= 5) {
                            values[0] = Functions.formatPriceText(kLineData[truePosition][0]);
                            fillDetails = values[0].length() > 9;
                        }
                        if (fillDetails) {
                                valueColors[0] = highlightColor;
                                values[1] = PriceFormat.formatDecimal(kLineData[truePosition][4], decimal);
                                // Open, high, low and close colours come from getKDiff, which
                                // compares each one with the previous bar's close.
                                valueColors[1] = getKDiff(truePosition, 4);
                                // The first bar has no previous close, so the change and percent
                                // slots stay "--" with colour 0.
                                if (truePosition > 0) {
                                    values[2] = PriceFormat.formatDifference(kLineData[truePosition][4], kLineData[truePosition - 1][4], decimal);
                                    valueColors[2] = PriceFormat.diffColorInt(kLineData[truePosition][4], kLineData[truePosition - 1][4]);
                                } else {
                                    values[2] = "--";
                                    valueColors[2] = 0;
                                }
                                if (truePosition > 0) {
                                    values[3] = PriceFormat.formatPercentInt(kLineData[truePosition][4], kLineData[truePosition - 1][4]);
                                    valueColors[3] = PriceFormat.diffColorInt(kLineData[truePosition][4], kLineData[truePosition - 1][4]);
                                } else {
                                    values[3] = "--";
                                    valueColors[3] = 0;
                                }
                                values[4] = PriceFormat.formatDecimal(kLineData[truePosition][1], decimal);
                                valueColors[4] = getKDiff(truePosition, 1);

                                values[6] = PriceFormat.formatDecimal(kLineData[truePosition][2], decimal);
                                valueColors[6] = getKDiff(truePosition, 2);
                                values[7] = PriceFormat.formatDecimal(kLineData[truePosition][3], decimal);
                                valueColors[7] = getKDiff(truePosition, 3);
                                // With CCTag 1, slot 5 shows the previous bar's close and slot 9
                                // shows column 7 of the current bar.
                                if (bs == 1) {
                                    if (truePosition > 0) {
                                        values[5] = PriceFormat.formatDecimal(kLineData[truePosition - 1][4], decimal); // 前一根K线的收盘价
                                    } else {
                                        values[5] = "--";
                                    }
                                    valueColors[5] = textColor;
                                    values[9] = Functions.formatAmountText(String.valueOf(kLineData[truePosition][7]));
                                    valueColors[9] = textColor;
                                } else {
                                    long liangbi = mStockVo.getmData2939() == null ? 0
                                            : PriceFormat.toLong(mStockVo.getmData2939()[6]);
                                    if (liangbi != 0) {
                                        values[5] = PriceFormat.formatRatio(KVolData[truePosition] + liangbi, liangbi);
                                        valueColors[5] = textColor;
                                    } else {
                                        values[5] = "--";
                                        valueColors[5] = textColor;
                                    }
                                    // For example, a stored amount of 123 becomes the text
                                    // "1230000" before it is formatted.
                                    if (KAmountData != null && KAmountData[truePosition] != 0) {
                                        values[9] = Functions.formatVolumeText(KAmountData[truePosition]
                                                + "" + "0000");
                                    } else {
                                        values[9] = "--";
                                    }
                                    valueColors[9] = textColor;
                                }


                                values[8] = Functions.formatVolumeText(String.valueOf(KVolData[truePosition]));
                                if (isStockExt) {
                                    values[8] = ValueFormatter.formatFlagged(String.valueOf(KVolData[truePosition]), true);

                                } else if (isKCStock) {
                                    values[8] = Functions.formatVolumeText(String.valueOf(KVolData[truePosition]));
                                }
                                valueColors[8] = textColor;

                                // Per-bar extra figures come from the item at the same position,
                                // taken from getStock3303Vo() for extended stocks or
                                // getStock3313Vo() for special ones.
                                if (isStockExt) {
                                    Stock3303Vo.Item item = mStockVo.getStock3303Vo().getItem(truePosition);
                                    values[10] = ValueFormatter.formatFlagged(String.valueOf(item.getVolume()), true);
                                    valueColors[10] = textColor;
                                    values[11] = Functions.formatVolumeText(String.valueOf(item.getAmount()));

                                    valueColors[11] = textColor;
                                } else if (isKCStock) {
                                    Stock3303Vo.Item item = mStockVo.getStock3313Vo().getItem(truePosition);
                                    values[10] = Functions.formatVolumeText(String.valueOf(item.getVolume()));
                                    valueColors[10] = textColor;
                                    values[11] = Functions.formatVolumeText(String.valueOf(item.getAmount()));

                                    valueColors[11] = textColor;

                                }
                        }
                    }
                }
            }
        }

        canvas.save();
        int font = nameTextSize;
        int nameWidth = CanvasTextUtils.measureTextWidthAt(name, font);
        // The name font shrinks by 2 pixels per step until the name fits maxNameWidth, and stops
        // after at most 21 steps.
        int attempts = 20;
        while (nameWidth > maxNameWidth) {
            font -= 2;
            nameWidth = CanvasTextUtils.measureTextWidthAt(name, font);
            if (--attempts < 0) {
                break;
            }
        }
        int codeWidth = CanvasTextUtils.measureTextWidthAt(code, incTextSize);

        mPaint.setTextSize(font);
        mPaint.setColor(textColor);
        mPaint.setFakeBoldText(false);
        int startY = 0;

        // The height left after the name and code fonts is split into three equal gaps, for
        // example (90 − 30 − 24) / 3 = 12. The name is drawn at y = gap and the code at height −
        // incTextSize − gap.
        int gap = (height - font - incTextSize) / 3;
        this.gap = gap;
        startY = gap;

        /**
         * 下拉框+放在最大宽度里面,切换时计算
         */
        int max;
        // With an arrow, the block must fit the name plus the bitmap plus 10 pixels: a name of 80,
        // a bitmap of 20 and a code of 90 give max 110.
        if (mode != 0) {
            int bitmapWidth = bitmap1.getWidth();
            int offset = 10;
            if (nameWidth + bitmapWidth + offset > codeWidth) {
                max = nameWidth + bitmapWidth + offset;
            } else {
                max = codeWidth;
            }
        } else {
            max = nameWidth > codeWidth ? nameWidth : codeWidth;
        }
        String mName = name;
        int minPadding = 10;
        // The name is centred in the block, which starts 10 pixels from the left edge.
        int mPaddingStart = minPadding + max / 2;
        CanvasTextUtils.drawTextAlignedWithPaint(mName, mPaddingStart, startY, Paint.Align.CENTER, canvas, mPaint);

        if (mode == 1) {
            // 加载列表图标1
            int writeX = minPadding + max - (max - nameWidth) / 2;
            canvas.drawBitmap(bitmap1, writeX, startY + (font - bitmap1.getHeight()) / 2,
                    CanvasTextUtils.strokePaint);
        } else if (mode == 2) {
            // 加载列表图标2
            int writeX = minPadding + max - (max - nameWidth) / 2;
            canvas.drawBitmap(bitmap2, writeX, startY + (font - bitmap2.getHeight()) / 2,
                    CanvasTextUtils.strokePaint);
        }
        // Stored for the column layout and the touch zone; it is updated only at this point in
        // each draw.
        width = defaultWidth > max ? defaultWidth : max;


        // With mHasRong set, the code is left-aligned and a filled square in barColor is drawn
        // right after it; otherwise the code is centred under the name.
        if (mHasRong) {
            mPaint.setTextSize(incTextSize);

            mPaint.getTextBounds(code, 0, code.length(), textBounds);
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setColor(labelColor);
            int horizontalPadding = 10;
            // The square's top and bottom come from the code font's descent and ascent, placed
            // below the name and two gaps, so its side equals the font's line height plus one
            // pixel at each end.
            int xIndex = (int) (font + gap * 2 + mPaint.getFontMetrics().descent) - 1;
            int bottom = (int) (font + gap * 2 - mPaint.getFontMetrics().ascent) + 1;
            int rectHeight = bottom - xIndex;
            int textLeft = CommonHelper.divideOffsetInt(max - textBounds.width(), rectHeight, 2, horizontalPadding);
            CanvasTextUtils.drawTextAlignedWithPaint(code, textLeft, height - incTextSize - gap, Paint.Align.LEFT, canvas, mPaint);
            int left = CommonHelper.rectWidthOffset(textBounds, textLeft, 5);
            int rectRight = left + rectHeight;
            CanvasTextUtils.fillRect(left, xIndex, rectHeight, rectHeight, barColor, canvas);

            if (theme == LookFace.WHITE) {
                mPaint.setColor(0xffffffff);
            } else {
                mPaint.setColor(0xff000000);
            }
            mPaint.setTextSize(font10Size);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("",
                    rectRight / 2 + left / 2, bottom - (mPaint.descent()) / 2,

                    mPaint);


        } else {
            mPaint.setTextSize(incTextSize);
            mPaint.setColor(labelColor);
            CanvasTextUtils.drawTextAlignedWithPaint(code, minPadding + max / 2, height - incTextSize - gap, Paint.Align.CENTER, canvas, mPaint);
        }


        // The arrays with 12 slots need one more pair column; after the increment below, this
        // gives 5 or 4 equal columns.
        int columnNum = values.length == 12 ? 4 : 3;
        // The columns share the width left after the paddings, the name block and 5 pixels: (1000
        // − 20 − 120 − 5) / 4 = 213 with a right padding of 20 and a block of 120.
        int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - mRightPadding - width - 5) / ++columnNum;
        int columnX = getPaddingLeft() + width + mRightPadding;
        int mRowY = getPaddingTop();
        int mHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Vertical spacing between rows is derived from the view height and the 14-size font; half
        // of it offsets the first column's bottom line.
        int horizontalSpacing = CommonHelper.subtractScaleDivide(mFont14Size, 2, getHeight(), 3);

        int diff = horizontalSpacing / 2;

        mPaint.setTextAlign(Paint.Align.LEFT);

        mPaint.setTextSize(mValueTextSize);

        // Change and percent are measured together so the pair can be centred as one unit in the
        // first column.
        mPaint.getTextBounds(values[2], 0, values[2].length(), textBounds);
        int minWidth1 = textBounds.width();

        mPaint.getTextBounds(values[3], 0, values[3].length(), textBounds);
        int minWidth2 = textBounds.width();
        mPaint.setColor(valueColors[2]);

        // The pair spans both widths plus a gap of mValueTextSize: widths 60 and 50 at size 20 put
        // slot 2 at centre − 65 and slot 3 at centre + 15, leaving 20 pixels between them.
        canvas.drawText(values[2], columnX + columnWidth / 2 - (minWidth1 + minWidth2 + mValueTextSize) / 2,
                getHeight() - getPaddingBottom() - mValueTextSize - diff - mPaint.getFontMetrics().ascent, mPaint);

        mPaint.setColor(valueColors[3]);
        canvas.drawText(values[3], columnX + columnWidth / 2 + (minWidth1 - minWidth2 + mValueTextSize) / 2,
                getHeight() - getPaddingBottom() - mValueTextSize - diff - mPaint.getFontMetrics().ascent, mPaint);

        mPaint.setTextSize(mFont24Size);
        mPaint.getTextBounds(values[1], 0, values[1].length(), textBounds);


        // The main price font drops one pixel at a time until the text fits the height that
        // remains above the change row and the column width less both paddings; it stops at size
        // 1.
        while (mFont24Size > 1 && (mHeight - diff * 2 - mValueTextSize + horizontalSpacing < textBounds.height() ||
                textBounds.width() >= columnWidth - mHorizontalPadding * 2)) {
            --mFont24Size;
            mPaint.setTextSize(mFont24Size);
            mPaint.getTextBounds(values[1], 0, values[1].length(), textBounds);
        }
        mPaint.setColor(valueColors[1]);
        canvas.drawText(values[1], columnX + columnWidth / 2 - textBounds.width() / 2,
                mHeight / 2 + getPaddingTop() - mFont24Size / 2 - mValueTextSize / 2 - diff - mPaint.getFontMetrics().ascent, mPaint);

        // The pair columns start one column to the right; every two slots the x position moves one
        // column over and the rows restart at the top.
        int startX = columnX + columnWidth;
        mRowY = mRowY + horizontalSpacing;
        mPaint.setTextSize(mFont14Size);
        // Slots 4 and 5 fill the second column and slots 6 and 7 the third, so 6 pair slots make 3
        // columns and 8 make 4, matching columnNum.
        for (int i = 4; i < values.length; i++) {
            if (values[i] == null) {
                values[i] = "";
            }
            if (i - 4 > 0 && (i - 4) % 2 == 0) {
                startX += columnWidth;
                mRowY = getPaddingTop() + horizontalSpacing;
            }
            mPaint.setColor(textColor);
            String name;
            // Slots past the end of the current label set take their labels from labelsKcExt, and
            // slot 10 maps to its first entry.
            if (i >= 4 + labels.length) {// 扩展行情的处理
                name = CommonHelper.appendTwoTexts(new StringBuilder(), labelsKcExt[i - 10], "");
            } else {
                name = CommonHelper.appendTwoTexts(new StringBuilder(), labels[i - 4], "");
            }

            canvas.drawText(name, startX, mRowY - mPaint.getFontMetrics().ascent, mPaint);
            mPaint.getTextBounds(name, 0, name.length(), textBounds);
            mPaint.setColor(valueColors[i]);
            // Each value is drawn right after its label, using the measured label bounds and a
            // 5-pixel offset.
            canvas.drawText(values[i], CommonHelper.rectWidthOffset(textBounds, startX, 5), mRowY - mPaint.getFontMetrics().ascent, mPaint);
            mRowY += mFont14Size + horizontalSpacing;
        }
        canvas.restore();
    }


    /**
     * Builds a colour from column diffIndex of the given bar: bar 0 is compared with its own
     * column 1, and any later bar with the previous bar's column 4. Callers pass the clamped K
     * position, not the raw screen index.
     */
    public final int getKDiff(int screenIndex, int diffIndex) {
        int diff;
        int[][] kLineData = mContainer.getDataModel().getKData();
        if (screenIndex == 0) {
            diff = PriceFormat.diffColorInt(kLineData[screenIndex][diffIndex], kLineData[screenIndex][1]);
        } else {
            diff = PriceFormat.diffColorInt(kLineData[screenIndex][diffIndex], kLineData[screenIndex - 1][4]);
        }
        return diff;
    }

    /**
     * Rewritten on every draw from the height and the two font sizes; the initial 10 applies only
     * until then.
     */
    public int gap = 10;// 名称与代码之间的垂直间距


    /**
     * Exact specs are kept as given; any other mode takes the smaller of the spec size and the
     * minimum, so AT_MOST 500 with minHeight 90 measures 90.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int measuredHeight = height;
        int measuredWidth = width;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            measuredHeight = Math.min(minHeight, height);
        }
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            measuredWidth = Math.min(minWidth, width);
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw uses this value to split the name block's height into gaps.
        height = h;
    }


    public void setOnClickCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }


    /**
     * Changes the arrow mode and redraws, so the block's width and the touch zone follow on the
     * next draw.
     */
    public void setmExistList(int existList) {
        this.mode = existList;
        invalidate();
    }


    /**
     * The tap zone runs from 0 to width + 19 + width / 2; with a width of 120 that is 0 to 199.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        switch (action) {
            // Parents are asked not to intercept only when a callback is set and the press lands
            // in the zone.
            case MotionEvent.ACTION_DOWN:
                if (x >= 0 && x <= (width + 4 + 15) + width / 2) {
                    if (clickCallback != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Consuming every down event keeps the later up or cancel event coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or a cancel inside the zone both call onClick, but only when the callback
                // is a TitleClickCallback.
                if (x >= 0 && x <= (width + 4 + 15) + width / 2) {
                    if (clickCallback instanceof TitleClickCallback) {
                        ((TitleClickCallback) clickCallback).onClick();
                    }
                }
                // Interception is handed back to the parent after every up or cancel, wherever it
                // lands.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Switches the code line between the left-aligned layout with the square and the centred
     * layout, then redraws.
     */
    public void setHasRong(boolean hasRong) {
        mHasRong = hasRong;
        invalidate();
    }


    /**
     * Must be set before the view first draws, since onDraw and getKDiff read data from this
     * container.
     */
    public void setHolder(StockChartContainer holder) {
        mContainer = holder;
    }
}
