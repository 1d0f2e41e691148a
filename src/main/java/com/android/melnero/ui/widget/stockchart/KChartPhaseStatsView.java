/*
 * Overlays a K-line chart with two draggable handles that select a range of candles and shade the
 * span between them. The first draw after the handles are reset (initially, on size change, or
 * after hiding) places them on the last visible candle and nine before it, then notifies the
 * listener. Each draw converts the candle indexes to x positions using left padding and the
 * holder's K-line width, and clamps the handles' vertical positions into the chart area. While the
 * holder is in STATS mode, touches pick a handle and move its index to the candle under the
 * finger, keeping start below end and within the visible range, and report changes to the
 * listener.
 */
package com.android.melnero.ui.widget.stockchart;

import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.stockchart.overlay.KChartPhaseStatsListener;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * k线阶段统计层
 */
public class KChartPhaseStatsView extends View {

	public KChartContainer holder;

	public StockVo dataModel;
	/**
	 * Candle index under the left handle; touch handling keeps it at least 0 and below endIndex.
	 */
	public int startIndex;
	public int endIndex;

	public Paint paint;
	public Rect leftHandle; // 左操作杆
	public Rect rightHandle; // 右操作杆
	/**
	 * Holds the very leftHandle or rightHandle object, and is compared by identity.
	 */
	public Rect dragTarget; // 触摸目标
	public int handleHeight; // 左右移动操作杆高度
	public int averageViewHeight; // 均线图占比高度

	public int handleInset;
	public int touchX;
	public int touchY;
	public int touchSlop; // 触摸容忍区域

	public int moveLineColor; // 移动线颜色
	public int moveAreaColor; // 移动选择区域颜色
	public Bitmap moveBitmap; // 移动块Bitmap

	public int bottomInset; // 底部距离
	public int extraInset; // 额外边距

	/**
	 * Notifications cast it to KChartPhaseStatsListener, so the object set here must implement
	 * that interface as well.
	 */
	public OnPhaseStatsChangeListener listener;

	public KChartPhaseStatsView(Context context) {
		super(context);
		init();
	}

	public KChartPhaseStatsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KChartPhaseStatsView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Shared by all three constructors.
	 */
	public void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2f);

		averageViewHeight = getResources().getDimensionPixelSize(
				R.dimen.dip20);
		handleInset = getResources().getDimensionPixelSize(R.dimen.dip5);
		touchSlop = getResources().getDimensionPixelSize(R.dimen.dip5);
		bottomInset = handleInset;
		extraInset = getResources().getDimensionPixelSize(R.dimen.dip10);
		handleHeight = getResources().getDimensionPixelSize(R.dimen.dip20);

		setBackgroundColor(Color.TRANSPARENT);

		AppSettings2 settings = AppSettings2.getInstance();
		applyTheme(settings.lookFace);

	}

	/**
	 * 应用皮肤
	 */
	public void applyTheme(LookFace look) {
		// BLACK selects the white line style and its bitmap; any other look selects the blue one.
		if (look == LookFace.BLACK) { // 黑色皮肤

			moveLineColor = 0xffffffff;
			moveAreaColor = 0x19ffffff;
			moveBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.phasestats_move_black);

		} else { // 白色皮肤

			moveLineColor = 0xff70b7e8;
			moveAreaColor = 0x1970b7e8;
			moveBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.phasestats_move_white);
		}
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (holder == null)
			return;

		dataModel = holder.getDataModel();
		if (dataModel == null)
			return;

		int[][] kData = dataModel.getKData();
		if (kData == null || kData.length <= 1)
			return;

		canvas.save();

		int left = getPaddingLeft();
		// The handle area starts below a strip of averageViewHeight.
		int top = getPaddingTop() + averageViewHeight;
		getPaddingRight();
		int bottom = getPaddingBottom() + bottomInset;

		// When the setting asks for it, both the top and bottom limits grow by extraInset.
		if (AppSettings.getInstance().needsExtraInset()) {
			top = getPaddingTop() + averageViewHeight + extraInset;
			bottom = getPaddingBottom() + bottomInset + extraInset;
		}

		paint.setStyle(Paint.Style.FILL);

		int kSize = holder.getKLineSize();
		// Index of the last visible candle, min(kSize, candle count) - 1. Example: kSize 60 with
		// 200 candles gives 59, with 30 candles gives 29.
		int rstartIndex = dataModel.getKData().length > kSize ? kSize - 1
				: dataModel.getKData().length - 1;
		int width = holder.getKLineWidth(); // k线宽度

		if (leftHandle == null || rightHandle == null) {

			if (leftHandle == null) {
				// Default selection covers up to ten candles: with rstartIndex 59 it is 50 to 59,
				// with rstartIndex 5 it is 0 to 5.
				startIndex = rstartIndex - 9;

				if (startIndex < 0)
					startIndex = 0;

				leftHandle = new Rect();
				// Centers the handle between the area's top and the view's bottom edge.
				leftHandle.top = (getHeight() + top) / 2 - handleHeight / 2;
			}

			if (rightHandle == null) {
				endIndex = rstartIndex;
				rightHandle = new Rect();
				rightHandle.top = (getHeight() + top) / 2 - handleHeight / 2;
			}

			// Fires each time handles are recreated, so a reset reports the default range again.
			if(listener != null) {
				((KChartPhaseStatsListener)listener).onPhaseStatsSelected(startIndex, endIndex);
			}
		}

		// Keeps each handle's top between the area's top and the bottom limit minus handle height.
		if (leftHandle.top < top) {
			leftHandle.top = top;
		} else if (leftHandle.top > getHeight() - bottom - handleHeight) {
			leftHandle.top = getHeight() - bottom - handleHeight;
		}

		if (rightHandle.top < top) {
			rightHandle.top = top;
		} else if (rightHandle.top > getHeight() - bottom - handleHeight) {
			rightHandle.top = getHeight() - bottom - handleHeight;
		}

		// 点击区域
		leftHandle.bottom = leftHandle.top + handleHeight;
		// The handle is a handleHeight square centered on its candle's middle. Example: padding 0,
		// width 10, startIndex 3, handleHeight 40 gives center 35, left 15, right 55.
		leftHandle.left = left + startIndex * width - handleHeight / 2
				+ (width / 2);
		leftHandle.right = leftHandle.left + handleHeight;
		rightHandle.bottom = rightHandle.top + handleHeight;
		rightHandle.left = left + endIndex * width - handleHeight / 2
				+ (width / 2);
		rightHandle.right = rightHandle.left + handleHeight;

		/** 绘制区域*/
		paint.setColor(moveLineColor);
		// Vertical lines run through both handle centers, and the translucent rectangle between
		// them marks the selection.
		canvas.drawLine(leftHandle.left + handleHeight / 2, top,
				leftHandle.left + handleHeight / 2, getHeight() - bottom,
				paint);
		canvas.drawLine(rightHandle.left + handleHeight / 2, top,
				rightHandle.left + handleHeight / 2, getHeight() - bottom,
				paint);
		paint.setColor(moveAreaColor);
		canvas.drawRect(leftHandle.left + handleHeight / 2, top,
				rightHandle.left + handleHeight / 2, getHeight() - bottom, paint);
		paint.setColor(moveLineColor);
		canvas.drawBitmap(moveBitmap, null, leftHandle, paint);
		canvas.drawBitmap(moveBitmap, null, rightHandle, paint);
		canvas.restore();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 可能调整拖拽区
		leftHandle = rightHandle = null;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are handled here only in STATS mode; otherwise the default View handling
		// applies.
		if (holder.getDisplayModel() == KChartContainer.DisplayModel.STATS) {
			final int act = event.getAction();
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			switch (act & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				// The left handle's hit area gets extra slop to the left, top and bottom but not
				// to the right; the right handle's gets it to the right. Left is tested first, so
				// where the two overlap, left wins.
				boolean selectLeftHandle = leftHandle != null
						&& touchX > leftHandle.left - touchSlop
						&& touchX < leftHandle.right
						&& touchY > leftHandle.top - touchSlop
						&& touchY < leftHandle.bottom + touchSlop;

				if (selectLeftHandle) {
					dragTarget = leftHandle;
				} else {
					boolean selectRightHandle = rightHandle != null
							&& touchX > rightHandle.left
							&& touchX < rightHandle.right + touchSlop
							&& touchY > rightHandle.top - touchSlop
							&& touchY < rightHandle.bottom + touchSlop;
					if (selectRightHandle) {
						dragTarget = rightHandle;
					} else {
						dragTarget = null;
					}
				}
				if (dragTarget != null) {
					// Stops parent views from taking over the drag gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				dragTarget = null;
				break;

			default:
				return true;
			}

			// Also runs on ACTION_DOWN, so touching a handle snaps it at once to the candle under
			// the finger.
			if (dragTarget != null) {
				int changedTarget = 0; // 1:左手柄移动, 2:右手柄移动

				// Integer division finds the candle under the finger. Example: padding 0, width
				// 10, touchX 57 gives index 5.
				int selectItemIndex = (touchX - getPaddingLeft()) / holder.getKLineWidth();
				if (dragTarget == leftHandle) {
					int oldStartIndex = startIndex;
					int oldEndIndex = endIndex;
					if (selectItemIndex < oldEndIndex) {
						startIndex = selectItemIndex;
					} else {
						// Clamps so the left handle stays at least one candle before the right.
						startIndex = oldEndIndex - 1;
					}
					if (startIndex < 0) {
						startIndex = 0;
					}
					if(oldStartIndex != startIndex) {
						changedTarget = 1;
					}

				} else if (dragTarget == rightHandle) {
					int oldEndIndex = endIndex;
					int oldStartIndex = startIndex;
					if (selectItemIndex > oldStartIndex) {
						endIndex = selectItemIndex;
					} else {
						// The right handle stays at least one candle after the left, then is
						// capped at the last visible candle.
						endIndex = oldStartIndex + 1;
					}
					int kSize = holder.getKLineSize();
					int rstartIndex = dataModel.getKData().length > kSize ? kSize - 1
							: dataModel.getKData().length - 1;
					if (endIndex > rstartIndex) {
						endIndex = rstartIndex;
					}
					if(oldEndIndex != endIndex) {
						changedTarget = 2;
					}
				}
				if(changedTarget != 0 && listener != null) {
					((KChartPhaseStatsListener)listener).onPhaseStatsSelected(startIndex, endIndex);
				}
				// The handle follows the finger vertically; onDraw clamps it into the chart area.
				dragTarget.top = touchY - handleHeight / 2;
				invalidate();
			}
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	public void setHolder(KChartContainer holder) {
		this.holder = holder;
	}

	public void setAverageViewHeight(int averageViewHeight) {
		this.averageViewHeight = averageViewHeight;
	}

	public void setOnPhaseStatsChangeListener(OnPhaseStatsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility != View.VISIBLE) {
			// Hiding resets the handles, so the next visible draw starts from the default range.
			leftHandle = rightHandle = null;
		}
	}

	public interface OnPhaseStatsChangeListener { // k线阶段统计滑动块变动监听
	}

}
