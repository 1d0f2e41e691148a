/*
 * Starts a drag of one cell of a DragGridView, using a saved MotionEvent for the press point. It
 * marks the grid and its adapter as dragging and shows the cell's delete icon. It snapshots the
 * cell on a themed background and adds that snapshot to the window as an ImageView placed over the
 * cell, then hides the real cell. All state is written straight into the grid's public fields,
 * after which the grid's onTouchEvent moves the image.
 */
package app.jalnelio.grid;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;

public class DragStartTask implements Runnable
{
	public final DragGridView owner;
	public final int position;
	public final MotionEvent event;

	public DragStartTask(DragGridView gridView, int position, MotionEvent event)
	{
		super();
		this.owner = gridView;
		this.position = position;
		this.event = event;
	}

	@Override
	public void run()
	{
		int posotion;
		owner.dragPosition = position;
		// 正在移动的位置
		posotion = owner.dragPosition;

		// 断定点击的是否Item
		if (posotion != AdapterView.INVALID_POSITION)
		{
			owner.dragEnabled = true;

			owner.dragAdapter.dragPosition = posotion;

			// 记录按下时的x和y坐标
			owner.downX = (int) event.getX();
			owner.downY = (int) event.getY();

			// The child index is relative to the first visible position, because only visible rows
			// have child views.
			owner.dragView = owner.getChildAt(owner.dragPosition - owner.getFirstVisiblePosition());

			// 移除旧的拖拽镜像
			owner.removeDragImage2();

			owner.dragReady = true;

			final ImageView imgView = (ImageView) owner.dragView.findViewById(R.id.delet_iv);
			final LinearLayout llView = (LinearLayout) owner.dragView.findViewById(R.id.edit_ll);
			// The delete icon and themed background are applied before the snapshot so the bitmap
			// shows them; themes other than WHITE and BLACK leave the background as it is.
			if (imgView != null)
			{
				imgView.setVisibility(View.VISIBLE);
			}
			if (llView != null)
			{
				if (AppSettings2.getAppContext().lookFace == LookFace.WHITE)
				{
					llView.setBackgroundColor(owner.context.getResources().getColor(
							R.color.theme_white_main_screen_tab_bg_white));
				}
				else if (AppSettings2.getAppContext().lookFace == LookFace.BLACK)
				{
					llView.setBackgroundColor(owner.context.getResources().getColor(R.color.function_icon_selected));
				}
			}

			owner.dragView.setDrawingCacheEnabled(true);
			owner.dragBitmap = Bitmap.createBitmap(owner.dragView.getDrawingCache());
			owner.dragView.destroyDrawingCache();
			if (llView != null)
			{
				// After the snapshot the background goes back to transparent, so the real cell
				// does not keep the highlight.
				llView.setBackgroundColor(owner.context.getResources().getColor(R.color.transparent));
			}
			owner.dragParams = new WindowManager.LayoutParams();
			owner.dragParams.format = PixelFormat.RGBA_8888; // 支持半透明
			owner.dragParams.gravity = Gravity.LEFT | Gravity.TOP;
			
			int[] location = new int[2];
			// The image is placed on the cell's own screen location, not on the press point plus
			// offsets; the status bar height is taken off the y value.
			owner.dragView.getLocationOnScreen(location);
			
			owner.dragParams.x = location[0];
			owner.dragParams.y = location[1] - owner.statusBarHeight;
			
			owner.dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			owner.dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			
			// The image takes no focus or touches, so the grid keeps getting the drag events.
			owner.dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

			owner.dragImage = new ImageView(owner.getContext());

			if (AppSettings2.getAppContext().lookFace == LookFace.WHITE)
			{
				owner.dragImage.setBackgroundColor(owner.context.getResources().getColor(
						R.color.theme_white_main_screen_tab_bg_white));
			}
			else if (AppSettings2.getAppContext().lookFace == LookFace.BLACK)
			{
				owner.dragImage.setBackgroundColor(owner.context.getResources().getColor(R.color.function_icon_selected));
			}

			owner.dragImage.setImageBitmap(owner.dragBitmap);
			owner.windowManager.addView(owner.dragImage, owner.dragParams);

			// 隐藏原位置的Item
			owner.dragView.setVisibility(View.INVISIBLE);

		}
	}
}
