/*
 * Draws a price-level volume distribution next to either the minute chart or the K-line chart,
 * based on data read from the holder's StockVo. onDraw picks one bar, finds that bar's
 * Api3010Item, and draws one horizontal line per price level. The line length follows that level's
 * volume share of the largest volume, and bigVol is drawn over it in its own color. In K-line mode
 * a title bar with a report link and arrow is drawn first, and touches in that bar open
 * BrowserActivity. When there is nothing to draw, K-line mode shows a wrapped message from
 * wrapText. viewWidth and viewHeight come from onSizeChanged; titleHeight, holder and chartType
 * must be set by the caller before drawing.
 */
package com.android.melnero.ui.widget.stockchart;

import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ads.AppSettings2;
import app.format.CanvasTextUtils;
import app.request.UrlConstants;
import app.ui.theme.LookFace;
import app.stockchart.overlay.ChartStyle;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BrowserActivity;

import java.util.ArrayList;

public class StockCostDistributionView extends View {
    public int backgroundColor;
    public int bigVolColor;
    public int spacing4;
    public int spacing7;
    public int smallTextSize;
    public Bitmap arrowBitmap;
    /**
     * Set on each ACTION_DOWN in onTouchEvent and kept for the rest of the gesture, so later move
     * and up events are consumed only if the down landed in the title bar.
     */
    public boolean linkPressed;
    public Paint linePaint;
    public Paint textPaint;
    public int padding;
    public String titleText;

    public String noHistoryText;
    public String unsupportedText;
    public int axisColor;
    /**
     * Height of the title bar drawn in K-line mode. It is only set through setTitleHeight and
     * stays 0 until then, which leaves the title bar area empty and makes every touch miss it.
     */
    public int titleHeight;
    /**
     * Stroke width for the distribution lines, chosen in initView from screen height and theme.
     */
    public float scale;
    /**
     * viewHeight and viewWidth are filled only by onSizeChanged. Until the first layout they are
     * 0, which makes the bars zero length and makes wrapText return null.
     */
    public int viewHeight;
    public int viewWidth;

    public int titleTextSize;
    public int normalLineColor;
    public int highlightColor;
    public int titleBarTextColor;
    public String linkText;// 点击跳转
    public StockChartContainer holder;
    public StockChartContainer.ChartSwitchType chartType;
    public String[] textLines;
    public int leftMargin;
    public int rightMargin;
    public int textSize;
    public int subTitleColor;

    /**
     * The paints must be created before initView, because initView and applyTheme configure them.
     * The numeric sizes set here are defaults that initView replaces with dimension resources.
     */
    public StockCostDistributionView(Context context) {
        super(context);
        this.linePaint = new Paint();
        this.textPaint = new Paint();
        this.titleTextSize = 30;
        this.textSize = 30;
        this.smallTextSize = 26;
        this.linkPressed = false;
        this.titleText = "";
        this.unsupportedText = "暂不支持后复权";
        this.noHistoryText = "当前时间暂无历史筹码数据";
        this.leftMargin = 20;
        this.rightMargin = 20;
        this.linkText = "查看筹码报告";
        initView(context);
    }

    public void initView(Context context) {
        // Scale steps with screen height: at least 1080 gives 3.0; from 720 up gives 2.6 on the
        // WHITE face and 2.2 otherwise; below 720 gives 1.7 (WHITE) or 1.55. A height of exactly 0
        // leaves scale at its default 0.
        if (AppSettings2.getInstance().screenHeight >= 1080) {
            this.scale = 3.0f;
        } else if (AppSettings2.getInstance().screenHeight >= 720) {
            this.scale = 2.6f;
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE) {
                this.scale = 2.2f;
            }
        } else if (AppSettings2.getInstance().screenHeight == 0) {
        } else {
            if (AppSettings2.getInstance().lookFace == LookFace.WHITE) {
                this.scale = 1.7f;
            } else {
                this.scale = 1.55f;
            }
        }
        this.spacing4 = getResources().getDimensionPixelOffset(R.dimen.dip4);
        this.spacing7 = getResources().getDimensionPixelOffset(R.dimen.dip7);
        getResources().getDimensionPixelOffset(R.dimen.dip14);
        // These resource sizes replace the constructor's 30/26 defaults, so the constructor values
        // never reach drawing.
        this.titleTextSize = getResources()
                .getDimensionPixelSize(R.dimen.font12);
        this.textSize = getResources()
                .getDimensionPixelSize(R.dimen.font12);
        this.smallTextSize = getResources()
                .getDimensionPixelSize(R.dimen.font11);
        // The yellow color and scale width set here are only a starting state; onDraw resets the
        // stroke width and color before every line it draws.
        this.linePaint.setStrokeWidth(this.scale);
        this.linePaint.setStyle(Paint.Style.FILL);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(getResources().getColor(R.color.yellow));
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setAntiAlias(true);
        applyTheme(AppSettings2.getInstance().lookFace);
        this.padding = getResources().getDimensionPixelSize(
                R.dimen.dip5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a holder with an inner holder and a StockVo is present, so a bare
        // view shows only its background.
        if (this.holder != null && this.holder.getHolder() != null) {
            ArrayList<StockVo.Api3010PriceItem> list = null;
            StockVo.Api3010Item item = null;
            StockVo stockVo = this.holder.getHolder().stockVo;
            if (stockVo == null) {
                return;
            }
            int minPrice;
            int maxPrice;
            // minPrice is first reused to hold the minute chart's screen index. Any index outside
            // 0..minLength-1, including -1, is replaced by the last minute, so the newest bar is
            // shown when no bar is selected.
            if (this.chartType == StockChartContainer.ChartSwitchType.MIN_CHART) {
                minPrice = this.holder.getMinChartContainer()
                        .getScreenIndex();
                int[][] minData = stockVo.getMinData();
                if (minData != null) {
                    if (minPrice < 0 || minPrice > stockVo.getMinLength() - 1) {
                        minPrice = stockVo.getMinLength() - 1;
                    }

                    // The first column of the selected minute row is the key for the Api3010Item
                    // lookup. A null item leaves list null, which leads to the message path.
                    StockVo.Api3010Item item2 = stockVo.getMinChart3010Item(minData[minPrice][0]);
                    if (item2 != null) {
                        list = item2.priceList;
                        item = item2;
                    } else {
                        item = item2;
                    }
                }
                // The price range comes from the chart's visible high and low, so the distribution
                // lines up with the price axis of the chart beside it.
                maxPrice = stockVo.getMinChartMaxShowPrice();
                minPrice = stockVo.getMinChartMinShowPrice();
            } else if (this.chartType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                // The K-line screen index is relative to the visible window, so the data offset is
                // added. For example, offset 100 and screen index 20 select kData[120]. A screen
                // index of -1 selects the last bar, and any result past the end is clamped to the
                // last bar.
                maxPrice = this.holder.getKChartContainer().getScreenIndex();
                int offset = stockVo.getKLineOffset();
                int[][] kData = stockVo.getKData();
                if (kData != null) {
                    int min = kData.length - 1;
                    if (maxPrice != -1) {
                        min = offset + maxPrice;
                    }
                    if (min > kData.length - 1) {
                        min = kData.length - 1;
                    }

                    StockVo.Api3010Item item3 = stockVo.getKChart3010Item(kData[min][0]);
                    if (item3 != null) {
                        list = item3.priceList;
                        item = item3;
                    } else {
                        item = item3;
                    }
                }
                maxPrice = stockVo.getKChartMaxShowPrice();
                minPrice = stockVo.getKChartMinShowPrice();
                // Only the K-line mode draws the title bar: link text, arrow bitmap and a divider
                // at titleHeight. The minute mode uses the full height for bars.
                this.textPaint.setColor(this.subTitleColor);
                this.textPaint.setTextSize(this.titleTextSize);
                Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
                // Orientation value 1 is Configuration.ORIENTATION_PORTRAIT.
                if (getResources()
                        .getConfiguration().orientation == 1) {
                    // Portrait: link text centered in the title bar, arrow right after it
                    this.textPaint.setTextAlign(Paint.Align.CENTER);
                    Rect bounds = new Rect();
                    // The baseline centers the glyph box vertically in the title bar. With
                    // titleHeight 40, top -20 and bottom 5, the result is 20 + 10 - 2.5 = 27.5,
                    // which truncates to 27.
                    int baseline = (int) (this.titleHeight / 2 - fontMetrics.top / 2.0f - fontMetrics.bottom / 2.0f);
                    canvas.drawText(this.linkText, getWidth() / 2 - this.spacing4 / 2, baseline, this.textPaint);
                    this.textPaint.getTextBounds(this.linkText, 0, this.linkText.length(),
                            bounds);
                    int textWidth = bounds.width();
                    int left = CommonHelper.divideOffsetSumInt(textWidth, this.spacing4, 2, getWidth() / 2,
                            this.spacing4);
                    // The arrow is spacing7 tall and centered on the title bar's middle line. Its
                    // right edge sits half of (text width + spacing4) right of the view center,
                    // plus one more spacing4.
                    int top = (this.titleHeight / 2) - (this.spacing7 / 2);
                    int right = (textWidth + this.spacing4) / 2 + getWidth() / 2 + this.spacing4;
                    int bottom = (this.titleHeight / 2) + (this.spacing7 / 2);
                    Rect sRect = new Rect(left, top, right, bottom);
                    canvas.drawBitmap(this.arrowBitmap, null, sRect, this.textPaint);
                } else {
                    // Landscape: link text left aligned, arrow right after it
                    this.textPaint.setTextAlign(Paint.Align.LEFT);
                    Rect bounds = new Rect();
                    int baseline = (int) (this.titleHeight / 2 - fontMetrics.top / 2.0f - fontMetrics.bottom / 2.0f);
                    // In landscape the text starts at x = 15. The arrow sits one spacing4 past the
                    // text's right edge and is one spacing4 wide.
                    canvas.drawText(this.linkText, 15.0f, baseline, this.textPaint);
                    this.textPaint.getTextBounds(this.linkText, 0, this.linkText.length(),
                            bounds);
                    int left = bounds.width() + 15;
                    int top = (this.titleHeight / 2) - (this.spacing7 / 2);
                    int right = left + this.spacing4 + this.spacing4;
                    int bottom = (this.titleHeight / 2) + (this.spacing7 / 2);
                    Rect sRect = new Rect(left + this.spacing4, top, right, bottom);
                    canvas.drawBitmap(this.arrowBitmap, null, sRect, this.textPaint);
                }
                this.linePaint.setStyle(Paint.Style.FILL);
                this.linePaint.setStrokeWidth(1.0f);
                this.linePaint.setColor(this.axisColor);
                // The divider at y = titleHeight separates the title bar from the bar area below
                // it.
                canvas.drawLine(0.0f, this.titleHeight, getWidth(), this.titleHeight, this.linePaint);
            } else {
                // Any chart type other than minute or K-line leaves list null and the range at 0,
                // so nothing is drawn for it.
                maxPrice = 0;
                minPrice = 0;
            }
            // A non-empty list draws the bars and returns. A null or empty list falls through to
            // the message code at the end.
            if (list != null) {
                if (list.size() != 0) {
                    int avgPrice;
                    if (item != null) {
                        try {
                            // averageCost is a decimal string scaled by 10^delen to match the
                            // integer price units; for example "12.5" with delen 2 gives 1250. A
                            // parse failure gives 0, and 0 turns off the average-price highlight
                            // below.
                            avgPrice = (int) (Float.parseFloat(item.averageCost)
                                    * Math.pow(10.0d, (double) item.delen));
                        } catch (Exception e) {
                            avgPrice = 0;
                        }
                    } else {
                        avgPrice = 0;
                    }
                    // priceRound is the visible price span used as the divisor when mapping a
                    // price to a y position.
                    int priceRound = maxPrice - minPrice;
                    // Starting at Integer.MIN_VALUE makes the first item's vol the initial
                    // maximum, so the largest volume in the list becomes the full bar width.
                    int maxVol = Integer.MIN_VALUE;
                    for (StockVo.Api3010PriceItem item4 : list) {
                        if (item4.vol > maxVol) {
                            maxVol = item4.vol;
                        }
                    }
                    this.linePaint.setStyle(Paint.Style.STROKE);
                    this.linePaint.setStrokeWidth(1.0f);
                    this.linePaint.setColor(this.axisColor);
                    // Draws a one-pixel frame in the axis color around the view before the bars.
                    // The stroke width is then raised to scale for the bars.
                    canvas.drawRect(1.0f, 1.0f, (float) this.viewWidth, (float) (this.viewHeight - 1), this.linePaint);
                    this.linePaint.setStrokeWidth(this.scale);
                    float y;
                    float vol;
                    float bigVol;
                    if (this.chartType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                        for (StockVo.Api3010PriceItem item4 : list) {
                            // Levels above the visible maximum are skipped. Levels below the
                            // minimum are clamped to offset 0, so they stack on the bottom line.
                            if (item4.price <= maxPrice) {
                                int priceOffset = item4.price - minPrice;
                                int height = getHeight();
                                if (priceOffset < 0) {
                                    priceOffset = 0;
                                }
                                int chartHeight = height - this.titleHeight;
                                // The area below the title bar, less the padding, holds the price
                                // range. With height 300, titleHeight 40 and padding 10, offset 0
                                // maps to y = 292 and the full span maps to y = 300 - 250 - 10 + 2
                                // = 42, just under the divider at 40. A negative y is clamped to
                                // 0.
                                y = height - (chartHeight - this.padding) * priceOffset * 1.0f / priceRound - this.padding + 2.0f;
                                if (!(y > 0.0f)) {
                                    y = 0.0f;
                                }
                                // Bar length is the level's share of the largest volume times the
                                // view width; for example vol 50, maxVol 100 and width 200 give
                                // 100 px. bigVol uses the same scale, so its line is drawn on top,
                                // starting from x = 0.
                                vol = this.viewWidth * (item4.vol * 1.0f / maxVol);
                                bigVol = item4.bigVol * 1.0f / maxVol * this.viewWidth;
                                // Only the level whose price equals the scaled average cost gets
                                // the highlight color. Every other level uses normalLineColor.
                                if (avgPrice != 0 && item4.price == avgPrice) {
                                    this.linePaint.setColor(this.highlightColor);
                                } else {
                                    this.linePaint.setColor(this.normalLineColor);
                                }
                                canvas.drawLine(0.0f, y, vol, y, this.linePaint);
                                this.linePaint.setColor(this.bigVolColor);
                                canvas.drawLine(0.0f, y, bigVol, y, this.linePaint);
                            }
                        }
                        // Returning here keeps the minute-chart loop below from drawing a second
                        // set of bars.
                        return;
                    }
                    for (StockVo.Api3010PriceItem item4 : list) {
                        if (item4.price <= maxPrice) {
                            int priceOffset = item4.price - minPrice;
                            int height = getHeight();
                            if (priceOffset < 0) {
                                priceOffset = 0;
                            }

                            // The minute chart has no title bar, so the price range uses the whole
                            // height with 2 px margins. Offset 0 maps to height - 2, and the full
                            // span maps to y = 2.
                            y = height - (height - 4) * priceOffset * 1.0f / priceRound - 2.0f;
                            if (!(y > 0.0f)) {
                                y = 0.0f;
                            }
                            vol = this.viewWidth * (item4.vol * 1.0f / maxVol);
                            bigVol = item4.bigVol * 1.0f / maxVol * this.viewWidth;
                            this.linePaint.setColor(this.normalLineColor);
                            if (avgPrice != 0 && item4.price == avgPrice) {
                                this.linePaint.setColor(this.highlightColor);
                            } else {
                                this.linePaint.setColor(this.normalLineColor);
                            }
                            canvas.drawLine(0.0f, y, vol, y, this.linePaint);
                            this.linePaint.setColor(this.bigVolColor);
                            canvas.drawLine(0.0f, y, bigVol, y, this.linePaint);
                        }
                    }
                    return;
                }
            }
            // Only K-line mode shows messages. A K-line period below daily, or exRights equal to
            // 1, shows a message whatever the list holds. An empty but non-null list also shows
            // the no-history text. A null list with neither condition draws nothing.
            if (this.chartType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                this.textLines = null;
                if (this.holder.getKChartContainer()
                        .getKLinePeriod().value < ChartStyle.KLinePeriod.PERIOD_DAY.value) {
                    this.textLines = wrapText(this.noHistoryText, ((float) this.viewWidth) - (((float) this.leftMargin) + ((float) this.rightMargin)),
                            this.textPaint);
                } else if (StockVo.getExRights() == 1) {
                    this.textLines = wrapText(this.unsupportedText, ((float) this.viewWidth) - (((float) this.leftMargin) + ((float) this.rightMargin)),
                            this.textPaint);
                } else if (list != null && list.size() == 0) {
                    this.textLines = wrapText(this.noHistoryText, ((float) this.viewWidth) - (((float) this.leftMargin) + ((float) this.rightMargin)),
                            this.textPaint);
                }
                // textLines is null when wrapText had no positive width, for example before the
                // first size change (0 minus the 40 px of margins). In that case no text is drawn.
                if (this.textLines != null) {
                    int drawX = getWidth() / 2;
                    int drawY = this.titleHeight + (this.textSize * 2);
                    this.textPaint.setColor(this.titleBarTextColor);
                    this.textPaint.setTextSize(this.textSize);
                    this.textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(this.titleText, (float) drawX, (float) drawY, this.textPaint);
                    // After the centered title, which sits two text heights below the title bar,
                    // each wrapped line is left-aligned at leftMargin. Each following line moves
                    // down by the measured height of the line just drawn plus 20 px.
                    drawY += this.textSize * 2;
                    drawX = this.leftMargin;
                    this.textPaint.setTextSize(this.smallTextSize);
                    this.textPaint.setTextAlign(Paint.Align.LEFT);
                    String[] lines = this.textLines;
                    int length = lines.length;
                    for (int index = 0; index < length; index++) {
                        canvas.drawText(lines[index], (float) drawX, (float) drawY, this.textPaint);
                        drawY = (drawY + CanvasTextUtils.measureTextHeight(lines[index], this.smallTextSize)) + 20;
                    }
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Caching the size here gives the bars, the frame and the wrap width their pixel bounds.
        // Drawing before the first call uses 0 for both.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking with 255 keeps only the action code, so 0 is ACTION_DOWN. No other action
        // changes linkPressed.
        switch (event.getAction() & 255) {
            case 0:
                // Only a down strictly between y = 0 and titleHeight counts as a link press.
                // Everywhere else the press flag is cleared, and the event is left to the View's
                // default handling.
                if (event.getY() <= 0.0f || event.getY() >= ((float) this.titleHeight)) {
                    this.linkPressed = false;
                    break;
                }
                try {
                    this.linkPressed = true;
                    Intent intent = new Intent(this.holder.getHolder()
                            .getActivity(), BrowserActivity.class);
                    Bundle b = new Bundle();
                    // The report address goes to BrowserActivity under the "nexturl" key. Any
                    // exception while building or starting the intent is ignored, and the press
                    // still counts as handled.
                    b.putString("nexturl", UrlConstants.COST_REPORT_URL);
                    intent.putExtras(b);
                    this.holder.getHolder().getActivity().startActivity(intent);
                    break;
                } catch (Exception e) {
                    break;
                }
        }
        // Returns true for the rest of the gesture once a link press has started. Otherwise the
        // result depends on the View's default handling.
        return this.linkPressed || super.onTouchEvent(event);
    }

    /**
     * Must be called before drawing or touch handling, since both the title bar layout and the
     * link hit area depend on it.
     */
    public void setTitleHeight(int height) {
        this.titleHeight = height;
    }

    public StockCostDistributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.linePaint = new Paint();
        this.textPaint = new Paint();
        this.titleTextSize = 30;
        this.textSize = 30;
        this.smallTextSize = 26;
        this.linkPressed = false;
        this.titleText = "";
        this.unsupportedText = "暂不支持后复权";
        this.noHistoryText = "当前时间暂无历史筹码数据";
        this.leftMargin = 20;
        this.rightMargin = 20;
        this.linkText = "查看筹码报告";
        initView(context);
    }

    public StockCostDistributionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.linePaint = new Paint();
        this.textPaint = new Paint();
        this.titleTextSize = 30;
        this.textSize = 30;
        this.smallTextSize = 26;
        this.linkPressed = false;
        this.titleText = "";
        this.unsupportedText = "暂不支持后复权";
        this.noHistoryText = "当前时间暂无历史筹码数据";
        this.leftMargin = 20;
        this.rightMargin = 20;
        this.linkText = "查看筹码报告";
        initView(context);
    }

    // Splits the text into lines that fit the given width
    public final String[] wrapText(String text, float textWidth, Paint paint) {
        // A non-positive width returns null, which callers treat as no message. The paint's text
        // size is left at smallTextSize, a change visible to the caller sharing this paint.
        if (textWidth <= 0.0f) {
            return null;
        }
        paint.setTextSize(this.smallTextSize);
        // The line count is the measured width divided by the available width, rounded up; for
        // example 250 px of text in 100 px gives 3 lines. Empty text gives 0, which returns an
        // empty array.
        int lineNum = (int) Math.ceil(paint.measureText(text) / textWidth);
        if (lineNum == 1) {
            return new String[]{text};
        }
        String[] lineTexts = new String[lineNum];
        int textLength = text.length();
        int lineIndex = 0;
        int lineStartIndex = 0;
        int offset = 1;
        // Lines are filled one character at a time: offset grows while text[start, offset) fits.
        // When a character overflows, the line ends before it and the next line starts at that
        // character. The loop stops after lineNum lines, so any text left over is dropped.
        while (lineStartIndex < textLength && lineIndex != lineNum) {
            float currentLineWidth;
            // The last line is kept narrower by the width of "...", so it leaves room for that
            // suffix.
            if (lineIndex == lineNum - 1) {
                currentLineWidth = textWidth - paint.measureText("...");
            } else {
                currentLineWidth = textWidth;
            }
            if (paint.measureText(text, lineStartIndex, offset) <= currentLineWidth) {
                // When the whole rest of the text fits, it becomes the current line and the loop
                // ends. Any unused later slots stay null.
                if (offset == textLength) {
                    lineTexts[lineIndex] = text.subSequence(lineStartIndex, offset).toString();
                    break;
                }
                offset++;
            } else {
                lineTexts[lineIndex] = text.subSequence(lineStartIndex, offset - 1).toString();
                if (lineIndex == lineNum - 1) {
                    lineTexts[lineIndex] = CommonHelper.appendTwoTexts(new StringBuilder(), lineTexts[lineIndex], "");
                }
                lineIndex++;
                lineStartIndex = offset - 1;
            }
        }
        return lineTexts;
    }

    /**
     * Picks one color set and arrow bitmap for LookFace.BLACK and another for every other face.
     * normalLineColor is the same in both.
     */
    public void applyTheme(LookFace face) {
        if (face == LookFace.BLACK) {
            this.backgroundColor = -14276556;
            this.bigVolColor = -64512;
            this.normalLineColor = -409082;
            this.highlightColor = -16732935;
            this.axisColor = -11839121;
            this.titleBarTextColor = -1182986;
            this.subTitleColor = -16732935;
            this.arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cost_right_black);
        } else {
            this.backgroundColor = -1;
            this.bigVolColor = -65536;
            this.normalLineColor = -409082;
            this.highlightColor = -16732992;
            this.axisColor = -2697514;
            this.titleBarTextColor = -14540254;
            this.subTitleColor = -12686651;
            this.arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cost_right_white);
        }
        setBackgroundColor(this.backgroundColor);
        // postInvalidate asks for a redraw and may be called off the UI thread, so the new colors
        // and bitmap show on the next frame.
        postInvalidate();
    }

}
