/*
 * Base for minute-chart views that, outside NORMAL display mode, turn touches into a cross-hair
 * position over the minute points. Down and move events map touchX to a point index and pass it to
 * the holder, and when 3301 is enabled they schedule a debounced request through handler. Up or
 * cancel hides the cross-hair after 1.5 s and then requests data for getMinIndex() - 1.
 * currentPosition, lastMinIndex and stockVo are shared by the touch path, hideMoveRunnable and
 * handler.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ads.AppSettings;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.stockchart.StockChartBaseView;

public abstract class MinStockChartBaseView extends StockChartBaseView {
	/**
	 * -1 means no cross-hair position. hideMoveRunnable resets it to this value.
	 */
	public int currentPosition = -1;
	public MinChartContainer holder;
	public int touchX;
	public StockVo stockVo;
	/**
	 * The last index that handler turned into a request. A message carrying the same index is
	 * skipped, so resting on one point issues one request.
	 */
	public int lastMinIndex = -1;
	public int messageWhat = 0;
	/**
	 * Posted 1500 ms after the finger lifts. Each new down or move removes it first, so the
	 * cross-hair stays while touching continues.
	 */
	public Runnable hideMoveRunnable = new Runnable() {
		@Override
		public void run() {
			holder.setMoveViewVisibility(View.GONE);
			currentPosition = -1;
			postInvalidate();

			// 移动结束后，如支持3301，则按最新分时位置请求数据
			if (AppSettings.getInstance().is3301Enabled() && stockVo != null && holder.getDataModel() != null) {
				if (Functions.supports3301(stockVo.getType(), stockVo.getMarketType())) {
					handler.removeMessages(messageWhat);
					Message message = handler.obtainMessage(messageWhat);
					// Sends getMinIndex() - 1 as an index into getMinTime(), with no delay; for
					// example, 120 becomes 119. handler drops it if it is out of range or equal to
					// lastMinIndex.
					message.obj = holder.getDataModel().getMinIndex() - 1;
					handler.sendMessage(message);
				}
			}
		}
	};

	public MinStockChartBaseView(Context context) {
		super(context);
	}

	public MinStockChartBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinStockChartBaseView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCurrentPosition(int position) {
		this.currentPosition = position;
		postInvalidate();
	}

	// 是否有科创板数据
	public boolean isKeChuangEnabled(){
	  return (stockVo != null && Functions.isKeChuang(stockVo.getStockExtendedStatus()) || Functions.isKeChuangStock(stockVo)) && AppSettings.getInstance().keChuangEnabled;
	}

	// 是否有3301数据
	public boolean hasStock3301Data() {
		return stockVo.getStock3301Vo().getCount() > 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = (int) event.getX();
		// In NORMAL display mode the event goes to the base class and no cross-hair is drawn here.
		// touchX is still recorded first.
		if (holder.getDisplayModel() == MinChartContainer.DisplayModel.NORMAL) {
			return super.onTouchEvent(event);
		}
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:// 手指按下屏幕
			// Keeps parents from intercepting the drag, and raises isChartTouching on the
			// container two holder levels up until up or cancel clears it.
			getParent().requestDisallowInterceptTouchEvent(true);
			holder.getHolder().getHolder().isChartTouching = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			removeCallbacks(hideMoveRunnable);
			// stockVo is refreshed from the holder on each down and move, so handler later reads
			// the same stock model.
			stockVo = holder.getDataModel();
			if (stockVo != null) {
				boolean isKeChuangEnabled = Functions.isKeChuang(stockVo.getStockExtendedStatus())
						&& AppSettings.getInstance().keChuangEnabled;
				int count = isKeChuangEnabled ? stockVo.getKeChuangPoint() : 0;
				// Maps x linearly onto all points, adding getKeChuangPoint() points when the
				// KeChuang flag is on. For example, 240 points, a width of 480 and a touchX of 300
				// give 240 * 300 / 480 = 150. A negative x, from dragging past the left edge,
				// clamps to 0.
				int currentPosition = (stockVo.getMinTotalPoint() + count)
						* touchX / getWidth();
				if (currentPosition < 0) {
					currentPosition = 0;
				}
				// Only a changed index updates the holder and restarts the 500 ms timer. Removing
				// the pending message first means only an index held for 500 ms reaches handler.
				if (currentPosition != this.currentPosition) {
					this.currentPosition = currentPosition;
					holder.setScreenIndex(currentPosition);

					// 请求3301数据
					if (AppSettings.getInstance().is3301Enabled() && Functions.supports3301(stockVo.getType(), stockVo.getMarketType())) {
						handler.removeMessages(messageWhat);
						Message message = handler.obtainMessage(messageWhat);
						message.obj = this.currentPosition;
						handler.sendMessageDelayed(message, 500);
					}
				}
			}

			return true;

		case MotionEvent.ACTION_MOVE:// 有触点移动
			getParent().requestDisallowInterceptTouchEvent(true);
			removeCallbacks(hideMoveRunnable);
			stockVo = holder.getDataModel();
			if (stockVo != null) {
				boolean isKeChuangEnabled = Functions.isKeChuang(stockVo.getStockExtendedStatus())
						&& AppSettings.getInstance().keChuangEnabled;
				int count = isKeChuangEnabled ? stockVo.getKeChuangPoint() : 0;
				int currentPosition = (stockVo.getMinTotalPoint() + count)
						* touchX / getWidth();
				if (currentPosition < 0) {
					currentPosition = 0;
				}
				if (currentPosition != this.currentPosition) {
					this.currentPosition = currentPosition;
					holder.setScreenIndex(currentPosition);

					// 请求3301数据
					if (AppSettings.getInstance().is3301Enabled() && Functions.supports3301(stockVo.getType(), stockVo.getMarketType())) {
						handler.removeMessages(messageWhat);
						Message message = handler.obtainMessage(messageWhat);
						message.obj = this.currentPosition;
						handler.sendMessageDelayed(message, 500);
					}
				}
			}

			break;
		case MotionEvent.ACTION_UP:// 当触点松开时
		case MotionEvent.ACTION_CANCEL:
			// Drops any pending touch request on lift. The follow-up request comes from
			// hideMoveRunnable instead.
			handler.removeMessages(messageWhat);
			postDelayed(hideMoveRunnable, 1500);
			holder.getHolder().getHolder().isChartTouching = false;
			break;
		default:
			break;
		}
		return true;
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == messageWhat) {
				// Turns the index into a minute time through stockVo.getMinTime(). An index
				// outside that array returns early without updating lastMinIndex.
				int index = (Integer) msg.obj;
				if (lastMinIndex != index) {
					int[] minTimes = stockVo.getMinTime();
					if (index < 0 || minTimes == null
							|| index > minTimes.length - 1) {
						return;
					}
					lastMinIndex = index;
					int requestTime = minTimes[index];
					// Requests minute-chart data for that time through the grand-holder's
					// dataRequester.
					holder.getHolder().dataRequester.requestData(0, requestTime, 0,
							StockChartContainer.ChartSwitchType.MIN_CHART);
				}
			}
		}
	};

	public void setHolder(MinChartContainer holder) {
		this.holder = holder;
	}

}
