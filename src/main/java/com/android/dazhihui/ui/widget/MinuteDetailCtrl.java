/*
 * Draws one row of label and value pairs, shrinking the font until the row fits the view width.
 * The type field picks the label array and the value and color lists: 1 and 2 select the fund
 * labels, 3 the tech lists, and 0 the menu lists. onSizeChanged records the size and resets the
 * font size, and onDraw fits and spaces the text in that width. The value and color lists are set
 * by the caller, and setType only changes the background.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.format.CanvasTextUtils;

import com.android.dazhihui.R;

import java.util.ArrayList;

public class MinuteDetailCtrl extends View {

    public int viewWidth;
    public int viewHeight;
    /**
     * The row's height limit when the parent does not set an exact height.
     */
    public int itemHeight;
    /**
     * Changed by onDraw's shrink loop and reset by onSizeChanged.
     */
    public int fontSize;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Context context;
    public String[] labels;
    public String[] menuLabels = null;
    public String[] fundLabels = null;
    public String[] fundLabels2 = null;
    public String[] menuLabelsTwo = null;
    public ArrayList<String> values;
    public ArrayList<Integer> colors;
    public ArrayList<String> menuValues = new ArrayList<String>();
    public ArrayList<Integer> menuColors = null;
    public ArrayList<String> techValues = new ArrayList<String>();
    public ArrayList<Integer> techColors = null;
    /**
     * Selects the label set and data lists in onDraw. Any other value keeps whatever labels were
     * chosen last.
     */
    public int type = 0;// 0-普通状态 1、2-资金流向 3-技术分析

    public MinuteDetailCtrl(Context context) {
        this(context, null);
    }

    public MinuteDetailCtrl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinuteDetailCtrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        Resources res = context.getResources();

        // 获取常量
        itemHeight = res.getDimensionPixelSize(R.dimen.dip35);
        fontSize = res.getDimensionPixelSize(R.dimen.subMenuFontWidth);
        menuLabels = res.getStringArray(R.array.minutectrl_label);
        fundLabels = res.getStringArray(R.array.fundline_laber);
        fundLabels2 = res.getStringArray(R.array.fundline_laber1);
        menuLabelsTwo = res.getStringArray(R.array.minutectrl_label_two);


    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.values = menuValues;
        this.colors = menuColors;
        if (this.type == 1) {
            labels = fundLabels;
        } else if (this.type == 2) {
            labels = fundLabels2;
        } else if (this.type == 3) {
            labels = menuLabelsTwo;
            this.values = techValues;
            this.colors = techColors;
        } else if (this.type == 0) {
            labels = menuLabels;
        }
        if (this.values == null || this.values.isEmpty()) {
            return;
        }
        // 计算文字长度
        int length;
        // Types 1 and 2 draw one pair per value. The other types always draw five pairs, so they
        // need at least five labels, values and colors.
        if ((this.type == 2) || (this.type == 1)) {
            length = this.values.size();
        } else {
            length = 5;
        }
        int totalTextLength = 0;
        while (true) {
            totalTextLength = 0;
            for (int i = 0; i < length; i++) {
                if (this.values != null) {
                    // Label width is estimated as fontSize per character, assuming each character
                    // is roughly square. Value width is measured at the current size.
                    totalTextLength += this.fontSize * this.labels[i].length();
                    totalTextLength += CanvasTextUtils.measureTextWidthAt(this.values.get(i), this.fontSize);
                }
            }

            this.fontSize -= 2;
            // Reserves 2 px for each of the 2n + 1 gaps, where n is values.size(). Example: with n
            // = 5 there are 11 gaps, so 22 px are kept back from viewWidth.
            if (!(totalTextLength > (this.viewWidth - 2 * (2 * this.values.size() + 1)))) {
                break;
            }
        }
        // Undoes the last decrement. fontSize is a field, so it only shrinks across draws until
        // the next size change resets it.
        this.fontSize += 2;
        // 计算item间距（保留最低间距为2）
        int spaceLen = (this.viewWidth - totalTextLength)
                / (2 * this.values.size() + 1);
        // Centres a band that is fontSize tall vertically within the view.
        int y = (this.viewHeight - this.fontSize) / 2;
        // 绘制文字
        this.paint.setTextSize(this.fontSize);
        int start = spaceLen;
        for (int i = 0; i < length; i++) {
            this.paint.setColor(Color.WHITE);
            CanvasTextUtils.drawTextAlignedWithPaint(labels[i], start, y, Paint.Align.LEFT, canvas, paint);
            start += spaceLen;
            // Advances by the same per-character estimate used in the fitting loop, so the layout
            // matches the width that was checked.
            start += this.fontSize * this.labels[i].length();
            // colors must be non-null and have an entry for each drawn index.
            this.paint.setColor(this.colors.get(i).intValue());
            CanvasTextUtils.drawTextAlignedWithPaint(this.values.get(i), start, y, Paint.Align.LEFT, canvas, paint);

            start += spaceLen;
            start += CanvasTextUtils.measureTextWidthAt(this.values.get(i), this.fontSize);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (heightMode != MeasureSpec.EXACTLY) {
            // For AT_MOST, the height is the smaller of itemHeight and the offered size, and the
            // width is always the offered size.
            height = Math.min(this.itemHeight, height);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Restores the full font size so the next draw fits the text against the new width from
        // the start.
        this.fontSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
    }

    /**
     * Only types 3 and 0 change the background, and types 1 and 2 keep the current one. Nothing
     * here invalidates, so the new type appears on the next draw.
     */
    public void setType(int iType) {
        this.type = iType;
        if (this.type == 3) {
            setBackgroundColor(this.context.getResources().getColor(
                    R.color.kline_tech_text_bg));
        } else if (this.type == 0) {
            setBackgroundColor(this.context.getResources().getColor(
                    R.color.menutem_bg_color));
        }
    }

}
