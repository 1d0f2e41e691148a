/*
 * Backs a draggable grid of function items, binding each item's icon, name, delete button and
 * visibility in getView. moveItem reorders the list as a dragged cell passes others and marks the
 * moved cell as dragPosition, which getView draws highlighted with a delete button; hidePosition
 * marks a cell drawn invisible. Tapping delete plays a shrinking, fading copy of the cell toward
 * the last cell. It then moves the item from the group's selected list into its category list and
 * to the end of the all-items list, and reports the removal to the group's drag listener.
 */
package app.stock.grid.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.avatar.ImageLoader;
import app.jalnelio.grid.DeleteAnimListener;
import app.jalnelio.grid.DragGridView;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.widget.dragexpandgrid.view.CustomGroup;

import java.util.ArrayList;
import java.util.Collections;

public class FunctionGridAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<FunctionItemInfo> items;
	/**
	 * -100 is a sentinel for no cell, because adapter positions are never negative.
	 */
	public int hidePosition = -100;
	/**
	 * Position of the cell showing its highlight and delete button; moveItem sets it, and any tap
	 * on a cell or on its delete button resets it to -100.
	 */
	public int dragPosition = -100;
	public Handler handler = new Handler();
	public DragGridView dragGrid;

	public FunctionGridAdapter(Context context, ArrayList<FunctionItemInfo> items, DragGridView dragGrid) {
		this.context = context;
		this.items = items;
		this.dragGrid = dragGrid;
	}

	// 动态更新数据
	public void moveItem(int source, int target) {
		// Bubbles the source element to target by adjacent swaps, shifting the cells between them
		// by one; e.g. source 1, target 3 on [A,B,C,D] gives [A,C,D,B].
		FunctionItemInfo tmp = items.get(source);

		if (source < target) {

			for (int i = source; i < target; i++) {
				Collections.swap(items, i, i + 1);
			}

		} else if (source > target) {

			for (int i = source; i > target; i--) {
				Collections.swap(items, i, i - 1);
			}

		}

		// When source equals target, both loops are skipped; either way, target ends up holding
		// the moved item.
		items.set(target, tmp);
		// The moved item stays marked, so the next getView draws it with its delete button.
		dragPosition = target;
	}

	@Override
	public int getCount() {

		return items.size();

	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, so an item's id changes whenever moveItem reorders the list.
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A recycled view already carries its ViewHolder as its tag, so the child lookups run only
		// once per inflated view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.gridview_behind_itemview, null);
			holder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_ll);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
			holder.deleteView = (ImageButton) convertView.findViewById(R.id.delet_iv);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FunctionItemInfo item = items.get(position);

		// The 'more' entry always shows the fixed add icon; other items show the default icon
		// until the loader displays the image from the item's URL.
		if (item.isMore()) {
			holder.iconView.setImageResource(R.drawable.add_func);
		} else {
			holder.iconView.setImageResource(R.drawable.icon);
			ImageLoader.getInstance(context).display(item.getImgurl(), holder.iconView, null, null);
		}

		holder.nameView.setText(item.getFunname());

		// A new listener is set on every bind and captures this call's position and item.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dragPosition = -100;
				//删除动画
				DragGridView grid = dragGrid;
				// The cell is read through its drawing cache into a bitmap, and an ImageView
				// holding that bitmap is animated inside the grid's deleteAnimView.
				View child = grid.getChildAt(position);
				child.setDrawingCacheEnabled(true);
				Bitmap bitmap = Bitmap.createBitmap(child.getDrawingCache());
				child.destroyDrawingCache();
				ImageView animView = new ImageView(grid.context);
				animView.setImageBitmap(bitmap);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
				grid.deleteAnimView.addView(animView, params);
				// The copy moves from the removed cell's corner to the last cell's corner while
				// halving in size and fading out over 500 ms; e.g. from (0,0) to (300,200).
				int lastPosition = grid.dragAdapter.items.size() - 1;
				int fromLeft = child.getLeft();
				int fromTop = child.getTop();
				View lastChild = grid.getChildAt(lastPosition);
				int toLeft = lastChild.getLeft();
				int toTop = lastChild.getTop();
				ObjectAnimator moveX = ObjectAnimator.ofFloat(animView, "translationX", new float[]{fromLeft, toLeft});
				ObjectAnimator moveY = ObjectAnimator.ofFloat(animView, "translationY", new float[]{fromTop, toTop});
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(animView, "scaleX", new float[]{1.0F, 0.5F});
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(animView, "scaleY", new float[]{1.0F, 0.5F});
				ObjectAnimator fade = ObjectAnimator.ofFloat(animView, "alpha", new float[]{1.0F, 0.0F});
				AnimatorSet set = new AnimatorSet();
				set.playTogether(moveX, moveY, scaleX, scaleY, fade);
				set.setInterpolator(new AccelerateDecelerateInterpolator());
				set.setDuration(500L);
				// The listener gets the grid, the real cell, the copy and both positions to use
				// when the animation events fire.
				set.addListener(new DeleteAnimListener(grid, child, animView, position, lastPosition));
				set.start();

				// 从已选列表移除,按分类放回对应列表
				CustomGroup group = grid.group;
				// The list updates run at once while the animation plays, and the selected grid is
				// refreshed with the shortened list.
				group.selectedItems.remove(item);
				group.selectedGrid.setItems(group.selectedItems);
				// Category 100 goes back to category100Items and 300 to category300Items; an item
				// in any other category is added to neither.
				int category = item.getCategory();
				if (category != 100) {
					if (category == 300) {
						group.category300Items.add(item);
					}
				} else {
					group.category100Items.add(item);
				}
				// Removing and then adding moves the item to the end of allItems, or appends it if
				// it was not there.
				group.allItems.remove(item);
				group.allItems.add(item);
				group.dragListener.onItemRemoved(position);
			}
		});

		// Only the cell at dragPosition shows the delete button; its highlight color follows the
		// theme, and a theme other than WHITE or BLACK keeps the view's previous background.
		if (dragPosition == position) {// 显示删除按钮
			if (AppSettings2.getInstance().lookFace == LookFace.WHITE) {
				holder.editLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
			} else if (AppSettings2.getInstance().lookFace == LookFace.BLACK) {
				holder.editLayout.setBackgroundColor(context.getResources().getColor(R.color.function_icon_selected));
			}
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {// 隐藏删除按钮
			holder.editLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			holder.deleteView.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping any cell clears the highlight and stops the drag.
				dragPosition = -100;
				dragGrid.stopDrag();
			}
		});

		// Visibility is set on both branches because a recycled view may still be INVISIBLE from
		// the hidden cell it showed before.
		if (position == hidePosition) {
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}

		return convertView;

	}

	public class ViewHolder {
		public LinearLayout editLayout;
		public ImageView iconView;
		public TextView nameView;
		public ImageView deleteView;
	}

}
