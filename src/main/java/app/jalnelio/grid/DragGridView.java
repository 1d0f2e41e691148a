/*
 * A grid whose cells can be long-pressed and dragged to a new place. The dragged cell is shown as
 * a bitmap in an ImageView that is added to the window through WindowManager and follows the
 * finger. dispatchTouchEvent records the press point and offsets, captures the cell bitmap and
 * schedules longPressRunnable. Once dragReady is set and the image exists, onTouchEvent moves the
 * image and reorders the adapter and the group's item list whenever the finger enters another
 * cell. It then queues a pre-draw listener that animates the shift, and autoScrollRunnable scrolls
 * while the finger is near the top or bottom edge. The fields are public and are read and written
 * directly by DragStartTask and the animation and pre-draw listeners.
 */
package app.jalnelio.grid;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.stock.grid.adapter.FunctionGridAdapter;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.widget.dragexpandgrid.view.CustomGroup;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DragGridView extends GridView
{

	/**
	 * DragGridView的item长按响应的时间，默认是100毫秒，也可以自行设置
	 */
	public long dragResponseMs = 100;

	/**
	 * 是否可以拖拽，默认不可以
	 */
	public boolean dragReady = false;

	/**
	 * 正在拖拽的位置
	 */
	public int dragPosition;

	/**
	 * 按下拖拽时相对于本控件的x坐标
	 */
	public int downX;

	/**
	 * 按下拖拽时相对于本控件的y坐标
	 */
	public int downY;

	/**
	 * 拖拽过程中手指相对于本控件的x坐标
	 */
	public int touchX;

	/**
	 * 拖拽过程中手指相对于本控件的y坐标
	 */
	public int touchY;

	/**
	 * 按下点相对于拖拽item左上角的偏移量
	 */
	public int itemOffsetX;
	public int itemOffsetY;

	/**
	 * 本控件相对于手机屏幕的偏移量
	 */
	public int rawOffsetX;
	public int rawOffsetY;

	/**
	 * 正在拖拽的item的view
	 */
	public View dragView;

	/**
	 * DragGridView自动向下滚动的边界值
	 */
	public int bottomScrollEdge;

	/**
	 * DragGridView自动向上滚动的边界值
	 */
	public int topScrollEdge;

	/**
	 * The layout that hosts this grid; DeleteAnimListener removes its temporary image view from
	 * here when a delete animation ends.
	 */
	public EditGridLayout deleteAnimView;

	/**
	 * WindowManager
	 */
	public WindowManager windowManager;

	/**
	 * 拖拽的view的镜像
	 */
	public ImageView dragImage;

	/**
	 * 拖拽镜像的布局参数
	 */
	public WindowManager.LayoutParams dragParams;

	/**
	 * 拖拽item的截图
	 */
	public Bitmap dragBitmap;

	/**
	 * 重排动画未进行时才允许重新排序
	 */
	public boolean reorderEnabled = true;

	/**
	 * 从滑动到拖拽的时候是否初始化item左上角坐标偏移量的标志位
	 */
	public boolean offsetsCaptured = false;

	/**
	 * 拖拽的适配器
	 */
	public FunctionGridAdapter dragAdapter;

	/**
	 * 用于长按和自动滚动的Handler
	 */
	public Handler handler = new Handler();
	/**
	 * 是否已进入拖拽状态
	 */
	public boolean dragEnabled;

	public Context context;

	/**
	 * Stays -1 until setNumColumns runs; the constructor sets 4, and animateReorder uses this
	 * value in its modulo tests to find row ends.
	 */
	public int numColumns = -1;

	/**
	 * onTouchEvent never drops onto index editList.size() - 1; with an empty list that index is
	 * -1, so no cell is excluded.
	 */
	public ArrayList<FunctionItemInfo> editList = new ArrayList<FunctionItemInfo>();

	public ArrayList<FunctionItemInfo> getEditList()
	{
		return editList;
	}

	/**
	 * Subtracted from screen-based y coordinates when the drag image is placed in the window.
	 */
	public int statusBarHeight;

	public CustomGroup group;

	/**
	 * The context must be an Activity, because it is cast to one to read the visible display
	 * frame.
	 */
	public DragGridView(Context context, CustomGroup group)
	{
		super(context);
		this.context = context;
		this.group = group;
		setNumColumns(4);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// The frame top can be 0, for example before the window is laid out. In that case the
		// height is read by reflection from the platform's internal status_bar_height dimension;
		// if that fails, the error is logged and the height stays 0.
		if (statusBarHeight == 0)
		{
			try
			{
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object dimens = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(dimens).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			}
			catch (Exception e1)
			{
				Functions.logException(e1);
			}
		}
		this.statusBarHeight = statusBarHeight;
	}

	/**
	 * Runs dragResponseMs after ACTION_DOWN unless a move out of the cell, ACTION_UP or
	 * ACTION_CANCEL removes it first. It turns the press into a drag and shows the image where the
	 * cell is.
	 */
	public Runnable longPressRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			dragReady = true;
			dragView.setVisibility(View.INVISIBLE);
			// 在按下的位置显示拖拽镜像
			dragParams = new WindowManager.LayoutParams();
			dragParams.format = PixelFormat.RGBA_8888; // 支持半透明
			dragParams.gravity = Gravity.LEFT | Gravity.TOP;

			// Press point minus the offset inside the cell, plus the grid's screen offset, gives
			// the cell's left on screen. Example: downX 130, cell left 100 gives itemOffsetX 30;
			// with rawOffsetX 20, x = 130 - 30 + 20 = 120.
			dragParams.x = downX - itemOffsetX + rawOffsetX;
			dragParams.y = downY - itemOffsetY + rawOffsetY - statusBarHeight;

			dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// The image takes no focus and no touches, so the finger's events keep reaching this
			// grid.
			dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

			// Any earlier image is removed first, so at most one drag image is attached to the
			// window.
			removeDragImage2();
			dragImage = new ImageView(getContext());
			if (AppSettings2.getAppContext().lookFace == LookFace.WHITE)
			{
				dragImage.setBackgroundColor(context.getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
			}
			else if (AppSettings2.getAppContext().lookFace == LookFace.BLACK)
			{
				dragImage.setBackgroundColor(context.getResources().getColor(R.color.function_icon_selected));
			}
			dragImage.setImageBitmap(dragBitmap);
			windowManager.addView(dragImage, dragParams);
		}
	};

	/**
	 * Ends a drag from outside the touch flow by removing the image and turning the group's edit
	 * state off.
	 */
	public void stopDrag()
	{
		removeDragImage2();
		group.setEditState(false, 0);
	}

	/*
	 * 移除拖拽镜像
	 */
	public final void removeDragImage2()
	{
		if (dragImage != null)
		{
			Functions.log("home", "removeDragImage()");
			windowManager.removeView(dragImage);
			dragImage = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// getAction keeps the pointer-index bits, so secondary-pointer actions fall through to the
		// default case.
		int action = ev.getAction();
		int position = -1;
		boolean handled;

		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			// 检测用户是否按在Item区域
			downX = (int) ev.getX();
			downY = (int) ev.getY();

			position = pointToPosition(downX, downY);
			if (position == AdapterView.INVALID_POSITION)
			{
				// 触摸到Item区域之外，直接消费事件
				return true;
			}
			// In edit mode, a press on any cell other than dragPosition turns edit mode off and
			// consumes the press.
			if (group.editMode && position != dragPosition)
			{
				if (position == dragPosition)
				{
					handled = super.dispatchTouchEvent(ev);
				}
				else
				{
					group.setEditState(false, 0);
					handled = true;
				}
			}
			else
			{
				// In edit mode, a press on the dragged cell gets normal handling; any other press
				// arms the long-press timer.
				if (group.editMode && position == dragPosition)
				{
					handled = super.dispatchTouchEvent(ev);
				}
				else
				{
					// 延迟dragResponseMs毫秒之后触发长按拖拽
					dragPosition = position;
					handler.postDelayed(longPressRunnable, dragResponseMs);
					// Only visible rows have child views, so the child index is the position minus
					// the first visible position. Example: position 9 with first visible 4 gives
					// child 5.
					dragView = getChildAt(dragPosition - getFirstVisiblePosition());
					itemOffsetY = downY - dragView.getTop();
					itemOffsetX = downX - dragView.getLeft();
					// Screen coordinate minus view coordinate gives the grid's own offset on the
					// screen.
					rawOffsetY = (int) (ev.getRawY() - downY);
					rawOffsetX = (int) (ev.getRawX() - downX);
					// Auto-scroll edges sit at one fifth and four fifths of the height; a height
					// of 500 gives 100 and 400.
					topScrollEdge = getHeight() / 5;
					bottomScrollEdge = getHeight() * 4 / 5;
					// 截取拖拽item的图片
					dragView.setDrawingCacheEnabled(true);
					// The cache is copied into a new bitmap, so destroying the drawing cache next
					// does not lose the snapshot.
					dragBitmap = Bitmap.createBitmap(dragView.getDrawingCache());
					dragView.destroyDrawingCache();
					// Stops a scrolling parent from taking the gesture while a drag may begin.
					getParent().requestDisallowInterceptTouchEvent(true);
					handled = true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// After DragStartTask sets dragEnabled, the first move captures the offsets against
			// the cell's current place; offsetsCaptured limits this to once per drag.
			if (dragEnabled && !offsetsCaptured)
			{
				dragView = getChildAt(dragPosition - getFirstVisiblePosition());
				itemOffsetY = y - dragView.getTop();
				itemOffsetX = x - dragView.getLeft();
				
				// 初始化移动偏移量
				rawOffsetY = (int) (ev.getRawY() - y);
				rawOffsetX = (int) (ev.getRawX() - x);
				
				offsetsCaptured = true;
			}
			if (dragView != null)
			{
				int left = dragView.getLeft();
				int top = dragView.getTop();
				int leftDist = x - left;
				int topDist = y - top;
				// If the finger leaves the cell's bounds before the delay ends, the gesture counts
				// as a move and the long press is cancelled.
				if (leftDist < 0 || leftDist > dragView.getWidth() || topDist < 0 || topDist > dragView.getHeight())
				{
					// 移动超出允许范围，删除长按触发队列
					handler.removeCallbacks(longPressRunnable);
				}
			}
			else
			{
				handler.removeCallbacks(longPressRunnable);
			}
			handled = super.dispatchTouchEvent(ev);
			break;

		case MotionEvent.ACTION_UP:
			// 释放时，删除长按触发队列
			handler.removeCallbacks(longPressRunnable);
			handler.removeCallbacks(autoScrollRunnable);
			handled = super.dispatchTouchEvent(ev);
			break;

		case MotionEvent.ACTION_CANCEL:
			handled = super.dispatchTouchEvent(ev);
			dragAdapter.dragPosition = -100;
			stopDrag();
			handler.removeCallbacks(longPressRunnable);
			handler.removeCallbacks(autoScrollRunnable);
			break;

		default:
			handled = super.dispatchTouchEvent(ev);
			break;
		}

		return handled;
	}

	/*
	 * 高度使用AT_MOST的最大值，展开显示全部item
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
		// largest size it can hold. AT_MOST with that size lets the grid measure tall enough for
		// every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/*
	 * 拖动Item并与相邻的Item交换位置
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Only a drag in progress, with dragReady set and an image shown, takes over touch
		// handling; otherwise GridView handles the event.
		if (dragReady && dragImage != null)
		{
			int action = ev.getAction();
			// 事件分发
			switch (action)
			{

			case MotionEvent.ACTION_MOVE:
				
				int _x = (int) ev.getX();
				int _y = (int) ev.getY();
				touchX = _x;
				touchY = _y;

				
				// The image follows the finger and keeps the same offset from the press point that
				// it had at the start.
				dragParams.x = _x - itemOffsetX + rawOffsetX;
				dragParams.y = _y - itemOffsetY + rawOffsetY - statusBarHeight;

				windowManager.updateViewLayout(dragImage, dragParams);

				int tempPosition = pointToPosition(_x, _y);

				// Reorders only when the finger is over a different valid cell, no reorder
				// animation is running and the cell is not the last entry of editList.
				if (tempPosition != dragPosition && tempPosition != AdapterView.INVALID_POSITION && reorderEnabled
						&& tempPosition != editList.size() - 1)
				{
					dragAdapter.moveItem(dragPosition, tempPosition);

					int from = dragPosition;
					int to = tempPosition;

					// The entry at from is moved to to by adjacent swaps, so the order of the
					// others is kept. Example: [A,B,C,D] from 1 to 3 swaps 1-2 and then 2-3,
					// giving [A,C,D,B], and set writes B at 3 again.
					FunctionItemInfo temp = group.itemList.get(from);
					if (from < to)
					{
						for (int i = from; i < to; i++)
						{
							Collections.swap(group.itemList, i, i + 1);
						}
					}
					else if (from > to)
					{
						for (int i = from; i > to; i--)
						{
							Collections.swap(group.itemList, i, i - 1);
						}
					}
					group.itemList.set(to, temp);
					group.contentAdapter.moveItem(from, to);

					dragAdapter.hidePosition = tempPosition;
					dragAdapter.notifyDataSetChanged();
					ViewTreeObserver observer = getViewTreeObserver();
					// ViewTreeObserver类，在视图树某一状态发生变化就触发某些事件
					observer.addOnPreDrawListener(new ReorderPreDrawListener(this, observer, tempPosition));
				}

				// Posted on every move; the runnable keeps reposting itself while the finger stays
				// past an edge.
				handler.post(autoScrollRunnable);

				this.getParent().requestDisallowInterceptTouchEvent(true);
				return true;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				int itemX = (int) ev.getX();
				int itemY = (int) ev.getY();
				View targetGrid = null;

				// The cell at dragPosition is shown again, if it is visible; cells that have
				// scrolled off have no child view.
				targetGrid = getChildAt(dragPosition - getFirstVisiblePosition());

				// 显示拖拽起始位置的view
				if (targetGrid != null)
				{
					targetGrid.setVisibility(View.VISIBLE);
				}
				// 取消有色掩盖
				dragAdapter.hidePosition = AdapterView.INVALID_POSITION;
				dragAdapter.notifyDataSetChanged();
				removeDragImage2();
				// Resetting the flags makes the next press start a new drag from the beginning.
				dragReady = false;
				dragEnabled = false;
				offsetsCaptured = false;
				this.getParent().requestDisallowInterceptTouchEvent(false);
				return true;

			default:
				// While a drag is in progress, other actions are consumed so GridView never sees
				// them.
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	public void setDeletAnimView(EditGridLayout view)
	{
		this.deleteAnimView = view;
	}

	/*
	 * 用来设置长按响应的毫秒数
	 */
	public void setDragResponseMS(long dragResponseMs)
	{
		this.dragResponseMs = dragResponseMs;
	}

	@Override
	public void setNumColumns(int numColumns)
	{
		super.setNumColumns(numColumns);
		this.numColumns = numColumns;
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);

		// Only a FunctionGridAdapter is accepted. Any other adapter, or null, throws after
		// super.setAdapter has already installed it.
		if (adapter instanceof FunctionGridAdapter)
		{
			dragAdapter = (FunctionGridAdapter) adapter;
		}
		else
		{
			throw new IllegalStateException("the adapter must be implements DragGridAdapter");
		}
	}

	/**
	* 排序的移动动画，分向后和向前两种移动
	*/
	public static void animateReorder(DragGridView dragGrid, int start, int end)
	{
		boolean isForward = end > start;
		List<Animator> resultList = new LinkedList<Animator>();
		if (isForward)
		{
			for (int pos = start; pos < end; pos++)
			{
				View view = dragGrid.getChildAt(pos - dragGrid.getFirstVisiblePosition());
				Functions.debug(pos + "");

				if ((pos + 1) % dragGrid.numColumns == 0)
				{
					int w = view.getWidth();
					int h = view.getHeight();
					resultList.add(dragGrid.createMoveAnimator(view, -w * (dragGrid.numColumns - 1 * (1)), 0, h, 0));
				}
				else
				{
					int w = view.getWidth();
					resultList.add(dragGrid.createMoveAnimator(view, w, 0, 0, 0));
				}
			}
		}
		else
		{
			// Moving backward, cells end + 1 to start came from one cell to the left, or, at
			// column 0, from the previous row's last column: (+w*(cols-1), -h).
			for (int pos = start; pos > end; pos--)
			{
				View view = dragGrid.getChildAt(pos - dragGrid.getFirstVisiblePosition());
				if ((pos + dragGrid.numColumns) % dragGrid.numColumns == 0)
				{
					int w = view.getWidth();
					int h = view.getHeight();
					resultList.add(dragGrid.createMoveAnimator(view, w * (dragGrid.numColumns - 1 * (1)), 0, -h, 0));
				}
				else
				{
					int w = view.getWidth();
					resultList.add(dragGrid.createMoveAnimator(view, -w, 0, 0, 0));
				}
			}
		}

		AnimatorSet resultSet = new AnimatorSet();
		// All cell moves run together for 300 ms, and DragAnimListener blocks further reorders for
		// that whole time.
		resultSet.playTogether(resultList);
		resultSet.setDuration(300);
		resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
		resultSet.addListener(new DragAnimListener(dragGrid));
		resultSet.start();
	}

	/**
	 * 创建移动动画
	 */
	public final AnimatorSet createMoveAnimator(View view, float startX, float endX, float startY, float endY)
	{
		// 动画集合
		Animator translateX = ObjectAnimator.ofFloat(view, "translationX", startX, endX);
		Animator translateY = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(translateX, translateY);
		return animatorSet;
	}

	/**
	 * 拖拽到上下边缘时自动滚动
	 */
	@SuppressLint("NewApi")
	public Runnable autoScrollRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			if (getFirstVisiblePosition() == 0 || getLastVisiblePosition() == getCount() - 1)
			{
				// 到边界则停止滚动
				handler.removeCallbacks(autoScrollRunnable);
			}
			int speed = 0;
			// Past the bottom edge it scrolls down 20 px and runs again after 25 ms; past the top
			// edge it scrolls up. Between the edges it stops repeating and scrolls by 0.
			if (touchY > bottomScrollEdge)
			{
				speed = 20;
				handler.postDelayed(autoScrollRunnable, 25);
			}
			else if (touchY < topScrollEdge)
			{
				speed = -20;
				handler.postDelayed(autoScrollRunnable, 25);
			}
			else
			{
				speed = 0;
				handler.removeCallbacks(autoScrollRunnable);
			}
			smoothScrollBy(speed, 10);
		}

	};

}
