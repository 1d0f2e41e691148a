/*
 * Static helpers for drawing on an Android Canvas and for measuring, wrapping and formatting text.
 * The drawing methods share a few static Paint objects. strokePaint is recolored and restyled by
 * the rect helpers and is also used by the bitmap helpers. textPaint serves drawTextAligned, and
 * linePaint serves the line helpers, so each call leaves its color, style or stroke width behind
 * for the next caller. measureTextWidth also resizes strokePaint from the screen width, and
 * wrapText measures every candidate line through it. The other helpers parse numbers with 0 on
 * failure, format them with DecimalFormat, and decode, rotate or scale bitmaps.
 */
package app.format;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.ads.AppSettings2;
import app.ads.FontManager;

public class CanvasTextUtils {

    /**
     * Shared text size; each non-empty measureTextWidth call overwrites it with screenWidth / 16.
     */
    public static int textSize;
    public static Paint linePaint = new Paint();
    /**
     * Written by each aligned-text draw just before it is read, so it holds the metrics of
     * whichever paint was drawn with last.
     */
    public static Paint.FontMetrics fontMetrics = null;
    /**
     * Used by the rect, round-rect and bitmap helpers, and sized by measureTextWidth. strokeRect
     * does not set a color, so it draws with whatever color the previous caller left here.
     */
    public static Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        new Paint(Paint.ANTI_ALIAS_FLAG);
        new Paint(Paint.ANTI_ALIAS_FLAG);
        textSize = 20;
        new Paint(Paint.ANTI_ALIAS_FLAG);
        new Rect();
    }

    /**
     * 根据x,y和对齐方式绘制文字
     */
    public static void drawTextAligned(String text, int x, int y, Paint.Align align,
                                       Canvas canvas) {
        textPaint.setTextAlign(align);
        fontMetrics = textPaint.getFontMetrics();
        // Font ascent is negative, so subtracting it moves the baseline down and makes y the top
        // of the text: with ascent -15 and y 10, the baseline is at 25.
        canvas.drawText(text, (float) x, y - fontMetrics.ascent, textPaint);
    }

    /**
     * 绘制一个空心的矩形框
     */
    public static void strokeRect(int left, int top, int width, int height, Canvas canvas) {
        // Only the style is set; the color is whatever fillRect, fillRoundRect or
        // strokeRectWithColor last put on strokePaint.
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + width, top + height, strokePaint);
    }

    public static Drawable loadDrawable(Resources resources, int resID) {
        return resources.getDrawable(resID);
    }

    public static void clipRect(int x, int y, int width, int height, Canvas canvas) {
        // Width and height are turned into right and bottom edges; the clip stays on the canvas
        // until it is restored.
        canvas.clipRect(x, y, width + x, height + y);
    }

    /** The width of the text's bounds in the given paint; 0 for no text. */
    public static int getTextWidth(String text, Paint paint) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        Rect back = new Rect();
        // getTextBounds gives the tight ink box, so leading or trailing spaces add little or
        // nothing, unlike Paint.measureText; every measuring helper here works this way.
        paint.getTextBounds(text, 0, text.length(), back);
        return back.width();
    }

    /**
     * 测量文本的宽度
     */
    public static int measureTextWidth(String money) {
        if (money == null) {
            return 0;
        }
        if (money.length() == 0) {
            return 0;
        }
        // Side effect: strokePaint's text size becomes screenWidth / 16 (a 1080-wide screen gives
        // 67) and stays on it after the call.
        textSize = AppSettings2.getInstance().screenWidth / 16;
        strokePaint.setTextSize((float) textSize);
        Rect back = new Rect();
        strokePaint.getTextBounds(money, 0, money.length(), back);
        return back.width();
    }

    /**
     * 测量文本的宽度
     */
    public static int measureTextWidthAt(String money, int size) {
        if (money == null) {
            return 0;
        }
        if (money.length() == 0) {
            return 0;
        }
        // A fresh paint per call leaves the shared paints untouched; it carries only anti-aliasing
        // and the given size, so the default typeface is measured.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize((float) size);
        Rect back = new Rect();
        paint.getTextBounds(money, 0, money.length(), back);
        return back.width();
    }

    /**
     * 填充一个矩形区域
     */
    public static void fillRect(int left, int top, int width, int height, int color,
                                Canvas canvas) {
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, top, left + width, top + height, strokePaint);
    }

    /**
     * 根据x,y和对齐方式绘制文字
     */
    public static void drawTextAlignedWithPaint(String text, int x, int y, Paint.Align align,
                                                Canvas canvas, Paint paint) {
        // The alignment is written onto the caller's paint and stays there after the call.
        paint.setTextAlign(align);
        // Null and the exact string "null" are both drawn as empty text.
        if (text == null) {
            text = "";
        }
        if (text.equals("null")) {
            text = "";
        }
        fontMetrics = paint.getFontMetrics();
        canvas.drawText(text, (float) x, y - fontMetrics.ascent, paint);
    }

    /**
     * 测量文本的高度
     */
    public static int measureTextHeightAt(String money, int size) {
        // Same computation as measureTextHeight: the height of the ink box at the given size.
        if (money == null) {
            return 0;
        }
        if (money.length() == 0) {
            return 0;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize((float) size);
        Rect back = new Rect();
        paint.getTextBounds(money, 0, money.length(), back);
        return back.height();
    }

    /**
     * 设置颜色,绘制一个空心的矩形框
     */
    public static void strokeRectWithColor(int left, int top, int width, int height, int color,
                                           Canvas canvas) {
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + width, top + height, strokePaint);
    }

    /**
     * Returns 0 for null, empty, decimal or out-of-range input, because Integer.parseInt throws
     * for each and every exception is caught; a real 0 and a failure therefore look the same.
     */
    public static int parseIntSafe(String money) {
        try {
            return Integer.parseInt(money);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 填充一个圆角矩形
     */
    public static void fillRoundRect(int left, int top, int width, int height, int rx, int ry,
                                     int color, Canvas canvas) {
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.FILL);
        // rx and ry are the corner radii on the x and y axes; the right and bottom edges are left
        // + width and top + height.
        canvas.drawRoundRect(new RectF((float) left, (float) top, (float) (left + width),
                (float) (top + height)), (float) rx, (float) ry, strokePaint);
    }

    /**
     * Any parse failure gives 0.0f, so, as with the int version, a failed parse can't be told
     * apart from a real zero.
     */
    public static float parseFloatSafe(String money) {
        try {
            return Float.parseFloat(money);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * 绘制固定颜色的直线
     */
    public static void drawColoredLine(float startx, float starty, float endx, float endy,
                                       int color, Canvas canvas) {
        // Anti-aliasing and color are written into the shared linePaint, but stroke width is not,
        // so a width of 2 left by drawThickLine carries into this call.
        linePaint.setAntiAlias(true);
        linePaint.setColor(color);
        // The end point is pushed one unit further along each axis the line travels: (0,0) to
        // (10,0) draws to (11,0), and (10,10) to (0,0) draws to (-1,-1).
        if (startx == endx) {
            canvas.drawLine(startx, starty, endx, 1.0f + endy, linePaint);
        } else if (starty == endy) {
            canvas.drawLine(startx, starty, 1.0f + endx, endy, linePaint);
        } else if (endy > starty) {
            if (endx > startx) {
                canvas.drawLine(startx, starty, 1.0f + endx, 1.0f + endy, linePaint);
            } else {
                canvas.drawLine(startx, starty, endx - 1.0f, 1.0f + endy, linePaint);
            }
        } else if (endx > startx) {
            canvas.drawLine(startx, starty, 1.0f + endx, endy - 1.0f, linePaint);
        } else {
            canvas.drawLine(startx, starty, endx - 1.0f, endy - 1.0f, linePaint);
        }
    }

    /**
     * 绘制固定Paint的直线
     */
    public static void drawLineWithPaint(float startx, float starty, float endx, float endy,
                                         Canvas canvas, Paint paint) {
        // Uses the same one-unit end extension as drawColoredLine, but with the caller's paint,
        // which is not modified.
        if (startx == endx) {
            canvas.drawLine(startx, starty, endx, endy + 1.0f, paint);
        } else if (starty == endy) {
            canvas.drawLine(startx, starty, endx + 1.0f, endy, paint);
        } else if (endy > starty) {
            if (endx > startx) {
                canvas.drawLine(startx, starty, endx + 1.0f, endy + 1.0f, paint);
            } else {
                canvas.drawLine(startx, starty, endx - 1.0f, endy + 1.0f, paint);
            }
        } else if (endx > startx) {
            canvas.drawLine(startx, starty, endx + 1.0f, endy - 1.0f, paint);
        } else {
            canvas.drawLine(startx, starty, endx - 1.0f, endy - 1.0f, paint);
        }
    }

    /**
     * 绘制固定粗度的直线
     */
    public static void drawThickLine(int startx, int starty, int endx, int endy, Canvas canvas) {
        // After the int coordinates are turned into floats, the same end extension rule as
        // drawColoredLine applies.
        float x = (float) startx;
        float y = (float) starty;
        float x2 = (float) endx;
        float y2 = (float) endy;
        linePaint.setAntiAlias(true);
        // Stroke width 2 is written into the shared linePaint and stays there for drawColoredLine
        // calls that follow.
        linePaint.setStrokeWidth(2.0f);
        if (x == x2) {
            canvas.drawLine(x, y, x2, y2 + 1.0f, linePaint);
        } else if (y == y2) {
            canvas.drawLine(x, y, x2 + 1.0f, y2, linePaint);
        } else if (y2 > y) {
            if (x2 > x) {
                canvas.drawLine(x, y, x2 + 1.0f, y2 + 1.0f, linePaint);
            } else {
                canvas.drawLine(x, y, x2 - 1.0f, y2 + 1.0f, linePaint);
            }
        } else if (x2 > x) {
            canvas.drawLine(x, y, x2 + 1.0f, y2 - 1.0f, linePaint);
        } else {
            canvas.drawLine(x, y, x2 - 1.0f, y2 - 1.0f, linePaint);
        }
    }

    /**
     * 绘制图片
     */
    public static void drawBitmapScaled(Bitmap bitmap, int bitmapStartX, int bitmapStartY,
                                        int bitmapWidth, int bitmapHeight, int canvasStartX,
                                        int canvasStartY, Canvas canvas) {
        // Source and destination share width and height, so the region is drawn at its original
        // size: start (10,10) with size 40x30 copies Rect(10,10,50,40) to (cx,cy,cx+40,cy+30).
        canvas.drawBitmap(bitmap, new Rect(bitmapStartX, bitmapStartY, bitmapStartX + bitmapWidth,
                bitmapStartY + bitmapHeight), new RectF((float) canvasStartX, (float) canvasStartY,
                (float) (canvasStartX + bitmapWidth), (float) (canvasStartY + bitmapHeight)),
                strokePaint);
    }

    /**
     * 根据对齐方式(bottom,right,center等),绘制图片
     */
    public static void drawBitmapAligned(Bitmap bitmap, int x, int y, int align, Canvas canvas) {
        // align is a bit set checked flag by flag: with a 40x20 bitmap at (100,100) and align 33
        // (32|1), bit 32 lifts y to 80 and bit 1 moves x to 80, so (100,100) becomes the bottom
        // center.
        if ((align & 32) == 32) {
            y -= bitmap.getHeight();
        }
        if ((align & 8) == 8) {
            x += bitmap.getWidth();
        }
        // Bit 2 shifts up by half the height; it is applied on top of any shift from bit 32.
        if ((align & 2) == 2) {
            y -= bitmap.getHeight() / 2;
        }
        if ((align & 1) == 1) {
            x -= bitmap.getWidth() / 2;
        }
        canvas.drawBitmap(bitmap, (float) x, (float) y, strokePaint);
    }

    /**
     * Same as measureTextWidthAt, but the size is kept as a float instead of an int.
     */
    public static int measureTextWidthFloat(String money, float size) {
        if (money == null) {
            return 0;
        }
        if (money.length() == 0) {
            return 0;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        Rect back = new Rect();
        paint.getTextBounds(money, 0, money.length(), back);
        return back.width();
    }

    /**
     * When bold is set, the paint takes FontManager's medium font before measuring, so the width
     * reflects that typeface.
     */
    public static int measureTextWidthThemed(String money, int size, boolean bold) {
        if (money == null) {
            return 0;
        }
        if (money.length() == 0) {
            return 0;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize((float) size);
        if (bold) {
            FontManager.getInstance().applyMediumFont(paint);
        }
        Rect back = new Rect();
        paint.getTextBounds(money, 0, money.length(), back);
        return back.width();
    }

    /**
     * Height of the ink box, so it depends on the glyphs: text with descenders such as "g"
     * measures taller than "a".
     */
    public static int measureTextHeight(String money, int size) {
        if (money == null) {
            return 0;
        }
        if (money.length() == 0) {
            return 0;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize((float) size);
        Rect back = new Rect();
        paint.getTextBounds(money, 0, money.length(), back);
        return back.height();
    }

    /**
     * Measures with the caller's paint as it is, without changing its size or typeface;
     * splitTextByWidth depends on this.
     */
    public static int measureTextWidthWithPaint(String money, Paint paint) {
        if (money == null) {
            return 0;
        }
        if (money.length() == 0) {
            return 0;
        }
        Rect back = new Rect();
        paint.getTextBounds(money, 0, money.length(), back);
        return back.width();
    }

    public static Bitmap decodeBitmapResource(Resources resources, int resID) {
        // BitmapFactory returns null when the resource can't be decoded as an image.
        return BitmapFactory.decodeResource(resources, resID);
    }

    /**
     * direction is a rotation in degrees. createBitmap returns a new bitmap sized to the rotated
     * bounds, so 90 swaps width and height, and filter true smooths the result.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int direction) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) direction);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    /**
     * Both factors reduce to dx and dy: a 100x50 resource with dx 2 and dy 0.5 becomes 200x25.
     */
    public static Bitmap scaleBitmapResource(Resources resources, int resID, float dx, float dy) {
        Bitmap origin = BitmapFactory.decodeResource(resources, resID);
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) 1) * 1.0f * dx, ((float) 1) * 1.0f * dy);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * formatNumberString uses this too, so there a bad string formats as 0.
     */
    public static double parseDoubleSafe(String money) {
        try {
            return Double.parseDouble(money);
        } catch (Exception e) {
            return 0.0d;
        }
    }

    public static String formatNumber(double value, String pattern) {
        // A new DecimalFormat per call, using the default locale's symbols: pattern "0.00" turns
        // 3.14159 into "3.14".
        return new DecimalFormat(pattern).format(value);
    }

    public static String formatNumberString(String value, String pattern) {
        // Input that can't be parsed formats as 0, so "abc" with "0.00" gives "0.00".
        return new DecimalFormat(pattern).format(parseDoubleSafe(value));
    }

    /**
     * Splits text into display lines, first at hard breaks and then by measured width. The first
     * output line may be up to firstLineWidth wide and all later lines up to width, measured by
     * measureTextWidth at screenWidth / 16. Null text throws NullPointerException.
     */
    public static ArrayList<String> wrapText(String text, int width, int firstLineWidth) {
        if (text == null) {
            throw new NullPointerException();
        }
        // Tabs become single spaces before measuring.
        text = text.replaceAll("\t", " ");
        if (text == null) {
            throw new NullPointerException();
        }
        int cur = 0;
        ArrayList<String> list = new ArrayList();
        int count = text.length();
        while (true) {
            // 10 is '\n' and 13 is '\r'; the nearer one ends the segment, and a missing one (-1)
            // maps to the end of the text.
            int nn = text.indexOf(10, cur);
            int rn = text.indexOf(13, cur);
            if (nn < 0) {
                nn = count;
            }
            if (rn < 0) {
                rn = count;
            }
            if (nn > rn) {
                nn = rn;
            }
            list.add(text.substring(cur, nn));
            if (nn == count) {
                break;
            }
            cur = nn + 1;
            // "\r\n" counts as one break. For "a\r\nb\n" the segments are "a" and "b", then the
            // trailing break adds "", giving three lines; empty text gives one empty line.
            if (text.charAt(nn) == '\r' && cur < count && text.charAt(cur) == '\n') {
                cur++;
            }
            if (cur == count) {
                list.add("");
                break;
            }
        }
        ArrayList<String> lines = new ArrayList();
        // initial guess of characters per line; a zero character width falls back to 1
        int charWidth = measureTextWidth("");
        int maxCharCount = Math.max(charWidth > 0 ? width / charWidth : 1, 1);
        for (String t : list) {
            // Empty segments are kept as blank lines.
            if (t.length() < 1) {
                lines.add(t);
            } else {
                while (true) {
                    int length = t.length();
                    int end = maxCharCount > length ? length : maxCharCount;
                    int x = measureTextWidth(t.substring(0, end));
                    // A line never shrinks below one character, even if that character is wider
                    // than the limit, so each pass removes text and the loop ends.
                    if (x > firstLineWidth && end > 1) {
                        // shrink until the line fits
                        while (--end > 1 && measureTextWidth(t.substring(0, end)) > firstLineWidth) {
                        }
                    } else if (x < firstLineWidth && end < length) {
                        // grow while the next character still fits
                        while (end < length && measureTextWidth(t.substring(0, end + 1)) <= firstLineWidth) {
                            end++;
                        }
                    }
                    // A width exactly equal to the limit takes neither branch and is accepted as
                    // it is.
                    if (end >= length) {
                        lines.add(t);
                        break;
                    }
                    lines.add(t.substring(0, end));
                    t = t.substring(end);
                    // After the first piece of a segment, later pieces use width.
                    firstLineWidth = width;
                }
            }
            // Reset after each segment, so only the very first output line of the whole text uses
            // firstLineWidth.
            firstLineWidth = width;
        }
        return lines;
    }

    /**
     * Splits one line into pieces narrower than maxWidth using the caller's paint. Text that
     * already fits, including null or empty text (which measures 0), comes back as the only
     * element.
     */
    public static List<String> splitTextByWidth(String text, int maxWidth, Paint textPaint) {
        List<String> list = new ArrayList();
        int textWidth = measureTextWidthWithPaint(text, textPaint);
        if (textWidth > maxWidth) {
            int startOffset = 0;
            // characters per line estimated from the width of the first character
            int lineCharCount = maxWidth / Math.max(1, measureTextWidthWithPaint(text.substring(0, 1), textPaint));
            // With maxWidth 100 and a first character 10 wide, the first guess is 10 characters
            // per piece.
            int endOffset = lineCharCount;
            if (endOffset > text.length()) {
                endOffset = text.length();
            }
            while (true) {
                int offset = measureTextWidthWithPaint(text.substring(startOffset, endOffset), textPaint);
                if (offset > maxWidth) {
                    endOffset--;
                } else if (offset <= maxWidth && endOffset + 1 <= text.length()) {
                    // A piece ends as soon as one more character would reach maxWidth; the next
                    // piece starts there and again guesses lineCharCount characters.
                    if (measureTextWidthWithPaint(text.substring(startOffset, endOffset + 1), textPaint) >= maxWidth) {
                        list.add(text.substring(startOffset, endOffset));
                        startOffset = endOffset;
                        endOffset += lineCharCount;
                        if (endOffset > text.length()) {
                            endOffset = text.length();
                        }
                    } else {
                        endOffset++;
                    }
                } else {
                    // Reached when the piece fits and runs to the end of the text, so the rest
                    // becomes the last piece.
                    list.add(text.substring(startOffset));
                    return list;
                }
            }
        }
        list.add(text);
        return list;
    }
}
