/*
 * Shows two broker queues taken from the HkBrokerCache singleton: bid levels in the left half and
 * ask levels in the right half. As a cache listener, onChanged copies the cache's groupIndex and
 * itemIndex arrays and invalidates, and onDraw then lists each level's number, broker ids and
 * broker names. Each side is capped at ten text rows, matching the ten-row height that onMeasure
 * requests. When the view leaves the window it clears the cache's listener reference, but only if
 * that reference points at this view.
 */
package com.android.melnero.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ads.AppSettings2;
import app.ads.HkBrokerCache;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.melnero.R;

public class HKQueueView extends View implements HkBrokerCache.UpdateListener {
    /**
     * Row pitch is lineSpacing + textSize, both in px.
     */
    public int lineSpacing = 0;
    /**
     * The outer index is the price level and the inner array holds that level's broker ids. Both
     * queues stay null until the first onChanged.
     */
    public int[][] bidQueue = null;
    public int[][] askQueue = null;

    public int leftBackgroundColor;
    public int rightBackgroundColor;
    public int textColor;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Field initialisers run after the View super constructor, so getResources() is already usable
     * here.
     */
    public int textSize = getResources().getDimensionPixelSize(R.dimen.font13);

    public HKQueueView(Context context) {
        this(context, null);
    }

    public HKQueueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HKQueueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lineSpacing = getResources().getDimensionPixelSize(R.dimen.dip5);
        paint.setTextSize(textSize);
        LookFace curTheme = AppSettings2.getInstance().lookFace;
        // applyTheme only assigns colours and does not invalidate, so a later theme change needs
        // its own redraw.
        applyTheme(curTheme);
    }

    public final void applyTheme(LookFace theme) {
        if (theme == LookFace.WHITE) {
            textColor = -14540254;
            leftBackgroundColor = -1313557;
            rightBackgroundColor = -136727;
        } else {
            textColor = -1182986;
            leftBackgroundColor = -15063775;
            rightBackgroundColor = -13821153;
        }
    }


    @Override
    public void onChanged() {
        // invalidate() must run on the UI thread, so the cache has to deliver this callback there.
        bidQueue = HkBrokerCache.getInstance().groupIndex;
        askQueue = HkBrokerCache.getInstance().itemIndex;
        invalidate();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HkBrokerCache changeInstance = HkBrokerCache.getInstance();
        // The check keeps this view from clearing a registration that now belongs to another view.
        if (changeInstance.listenerRef != null && changeInstance.listenerRef.get() == this) {
            changeInstance.listenerRef.clear();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        int width = getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int subWidth = width - paddingLeft - paddingRight;
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.leftBackgroundColor);
        // Both backgrounds are painted before the clip, so they also cover the padding. They split
        // at width/2, not at the content midpoint.
        canvas.drawRect(0.0f, 0.0f, (float) (width / 2), (float) height, this.paint);
        this.paint.setColor(this.rightBackgroundColor);
        canvas.drawRect((float) (width / 2), 0.0f, (float) width, (float) height, this.paint);
        // All text after this point is clipped to the padded content area.
        canvas.clipRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        this.paint.setColor(this.textColor);
        if ((this.bidQueue != null && this.bidQueue.length > 0) || (this.askQueue != null && this.askQueue.length > 0)) {
            Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
            // Ascent is negative, so drawing at baseline rowTop - ascent puts the top of the
            // glyphs at rowTop.
            float textTop = fontMetrics.ascent;
            int index = 0;
            int countIndex = 0;
            if (this.bidQueue != null) {
                int rowTop = paddingTop;
                while (index < this.bidQueue.length) {
                    // The level number is drawn once, on the row of that level's first broker.
                    canvas.drawText(CommonHelper.newBuilder("").append(index + 1).toString(), (float) paddingLeft, rowTop - textTop, this.paint);

                    int bidIndex = 0;
                    if (this.bidQueue[index].length > 0) {
                        while (bidIndex < this.bidQueue[index].length) {
                            // countIndex counts rows on this side. For levels holding 3, 0 and 8
                            // brokers, rows 1 to 3 are level 1, row 4 is the empty level 2, and
                            // rows 5 to 10 show the first six brokers of level 3.
                            countIndex++;
                            canvas.drawText(this.bidQueue[index][bidIndex] + "", (float) (subWidth / 8 + paddingLeft), rowTop - textTop, this.paint);
                            canvas.drawText(HkBrokerCache.getInstance().getBrokerName(this.bidQueue[index][bidIndex]), (float) (subWidth / 4 + paddingLeft), rowTop - textTop, this.paint);
                            rowTop += this.lineSpacing + this.textSize;
                            if (countIndex == 10) {
                                break;
                            }
                            bidIndex++;
                        }
                    } else {
                        // An empty level still takes a row, holding just its number.
                        countIndex++;
                        rowTop += this.lineSpacing + this.textSize;
                    }
                    // This repeats the inner cap so that the outer loop stops too once ten rows
                    // are drawn.
                    if (countIndex == 10) {
                        break;
                    }
                    index++;
                }
            }
            if (this.askQueue != null) {
                index = 0;
                // Resetting the counters gives the ask side its own ten rows, starting again from
                // the top.
                countIndex = 0;
                int rowTop = paddingTop;
                while (index < this.askQueue.length) {
                    // the ask column starts at the horizontal middle of the content area
                    int askLeft = subWidth / 2 + paddingLeft * 2;
                    canvas.drawText(CommonHelper.newBuilder("").append(index + 1).toString(), (float) askLeft, rowTop - textTop, this.paint);

                    int askIndex = 0;
                    if (this.askQueue[index].length > 0) {
                        while (askIndex < this.askQueue[index].length) {
                            countIndex++;
                            canvas.drawText(this.askQueue[index][askIndex] + "", (float) (subWidth / 8 + askLeft), rowTop - textTop, this.paint);
                            canvas.drawText(HkBrokerCache.getInstance().getBrokerName(this.askQueue[index][askIndex]), (float) (subWidth / 4 + askLeft), rowTop - textTop, this.paint);
                            rowTop += this.lineSpacing + this.textSize;
                            if (countIndex == 10) {
                                break;
                            }
                            askIndex++;
                        }
                    } else {
                        countIndex++;
                        rowTop += this.lineSpacing + this.textSize;
                    }
                    if (countIndex == 10) {
                        break;
                    }
                    index++;
                }
            }
        }


        canvas.restore();

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Unless the height is EXACTLY, it is ten rows plus vertical padding. With textSize 13
            // and lineSpacing 5 that is 180 px plus padding. The width always comes from the spec.
            heightSize = (((this.textSize + this.lineSpacing) * 10) + getPaddingTop()) + getPaddingBottom();
        }
        setMeasuredDimension(widthSize, heightSize);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
    }
}
