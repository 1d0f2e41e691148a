package app.format;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.trade.args.CommonHelper;

/**
 * Paint绘图工具类
 * 
 */
public class PaintUtil {

	/**
	 * Every method returns these same shared objects, and the next call overwrites them. They are
	 * not for concurrent use.
	 */
	public static final Rect textBounds = new Rect();
	public static final RectF roundRect = new RectF();

	/** 返回文本边距 */
	public static Rect measureTextBounds(Paint paint, String text) {
		// Null is measured as an empty string.
		if (text == null) text = "";
		paint.getTextBounds(text, 0, text.length(), textBounds);
		return textBounds;
	}

	/**
	 * 收缩文本尺寸以适应指定宽度
	 * 
	 * @param paint 画笔
	 * @param text 文本内容
	 * @param width 指定的宽度
	 * */
	public static void shrinkTextToWidth(Paint paint, String text, float width) {
		// Null or empty text, or a width of zero or less, leaves the paint unchanged. Otherwise
		// the smaller text size stays set on the paint.
		if (text == null || text.length() == 0 || width <= 0) return;
		paint.getTextBounds(text, 0, text.length(), textBounds);
		while (textBounds.width() > width) {
			// 每一次都收缩一个像素,直到满足要求为止
			paint.setTextSize(paint.getTextSize() - 1);
			paint.getTextBounds(text, 0, text.length(), textBounds);
		}
	}

	/**
	 * 获取文本数组每项文本的宽度之和
	 * 
	 * @param paint 画笔
	 * @param texts 文本数组
	 * */
	public static int totalTextWidth(Paint paint, String[] texts) {
		int width = 0;
		for (String text : texts) {
			// Entries must not be null. The sum uses tight ink bounds, with no gaps counted
			// between texts.
			paint.getTextBounds(text, 0, text.length(), textBounds);
			width += textBounds.width();
		}
		return width;
	}

	/**
	 * 线性插值器
	 * 
	 * @param time 当前时间
	 * @param target 目标时间
	 * @param start 开始时间
	 * @param start2 开始值
	 * @param target2 目标值
	 * @return 插值后的新值 */
	public static float interpolate(float time, long target, long start, float start2, float target2) {
		// The result runs from target2 at start to start2 at target. With start 0, target 100,
		// start2 10, target2 20 and time 25, it gives 20 - 10*25/100 = 17.5. A zero span returns
		// target2.
		long total = target - start;
		if (Math.abs(total) == 0) return target2;
		if (time >= target) return start2;
		if (time <= start) return target2;
		float delta = (time - start);
		return target2 - (target2 - start2) * 1.0f * delta / total;
	}

	/**
	 * 绘制圆角矩形
	 * 
	 * @param canvas 画布
	 * @param paint 画笔
	 * @param color 矩形颜色
	 * @param rectW 矩形宽度
	 * @param rectH 矩形高度
	 * @param round 圆角弧度
	 * @param left 矩形坐标左边
	 * @param contentH 内容高度
	 * @param constantH 常高度
	 * */
	public static RectF drawRoundedRect(Canvas canvas, Paint paint, int color, float rectW, float rectH, float round, float left,
			float contentH, float constantH) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		// The rect written here is the shared roundRect, which drawCenteredText later reads.
		roundRect.left = left;
		roundRect.right = left + rectW;
		roundRect.top = CommonHelper.divideOffsetFloat(constantH, rectH, 2, contentH);
		roundRect.bottom = roundRect.top + rectH;
		canvas.drawRoundRect(roundRect, round, round, paint);
		return roundRect;
	}

	/**
	 * 绘制居中文本
	 * 
	 * @param canvas 画布
	 * @param paint 画笔
	 * @param rect 矩形区域
	 * @param text 文本内容
	 * @param textColor 文本颜色
	 * @param textSize 文本大小
	 * */
	public static void drawCenteredText(Canvas canvas, Paint paint, RectF rect, String text, int textColor, float textSize) {
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(0);
		// Only the shrink uses rect. Position comes from roundRect, so drawRoundedRect must run
		// first for the same box.
		shrinkTextToWidth(paint, text, rect.width());
		Rect bounds = measureTextBounds(paint, text);
		paint.setColor(textColor);
		// bounds.top is negative above the baseline, so subtracting it moves the baseline down and
		// puts the glyph tops at the centered top edge.
		canvas.drawText(text, roundRect.centerX(), CommonHelper.divideOffsetFloat(roundRect.height(), bounds.height(), 2, roundRect.top)
				- bounds.top, paint);
	}

	/**
	 * 绘制线性位置坐标
	 * 
	 * @param index 索引
	 * @param width 宽度
	 * @param unitWidth 单位宽度(间距)
	 * @param startOffset 开始位置偏移量
	 * @return linear 线性位置坐标
	 * */
	public static float linearPosition(int index, float width, float unitWidth, float startOffset) {
		// For index 3, unitWidth 10, width 5 and startOffset 2, the result is 30 + 5 - 2 = 33.
		return unitWidth * index + width - startOffset;
	}

}
