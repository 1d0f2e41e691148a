/*
 * A labelled drop-down picker: a text view shows the current choice, and a button opens a popup
 * list of the strings in dataList. The outer selectedPosition and the adapter's own
 * selectedPosition must be kept in step; setData, setCurrentPositon and row clicks each update
 * both. The adapter reads dataList directly, so the list passed to setData is used by reference.
 * The popup is built on the first button click and reused after that, and it dims the screen
 * behind it while open.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;

import com.android.melnero.R;

import java.util.ArrayList;
import com.android.dazhihui.ui.widget.CustomTextView;

/**
 * 可下拉选择的文本框
 */
public class DropDownEditTextView3 extends RelativeLayout {

	public CustomTextView textView;
	public ImageView selectButton;
	public ColorStateList textColors;
	public OnItemChangeListener onItemChangeListener;

	public Context context;

	public PopupWindow popupWindow = null;

	/**
	 * -1 means nothing is selected; setData sets this value when it gets an empty or null list.
	 */
	public int selectedPosition = -1;
	public ArrayList<String> dataList = null;

	public View popupView;
	public ListView listView;
	public DropDownAdapter adapter;
	public boolean canDelItem = false;
	public OnListItemImageClickListener onListItemImageClickListener;

	/* 文本变化监听器 */
	public interface TextChangedListener {

	};

	/* 删除按钮监听事件 */
	public interface OnListItemImageClickListener {
		public void onItemImageClick(String data);

	};

	/* 选中项变化监听器 */
	public interface OnItemChangeListener {

		void onItemChanged(String currentText, int currentPosition);

	}

	/* 设置选中项变化监听器 */
	public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
		this.onItemChangeListener = onItemChangeListener;
	}
	
	/* 空实现，传入的监听器不会被使用 */
	public void setAddTextChangedListener(TextChangedListener addTextChangedListener) {
	}
	
	/* 设置删除按钮点击事件监听器 */
	public void setOnListItemImageClickListener(OnListItemImageClickListener onListItemImageClickListener) {
		this.onListItemImageClickListener = onListItemImageClickListener;
	}

	public ArrayList<String> getDataList() {
		return dataList;
	}

	public OnItemChangeListener getOnItemChangeListener() {
		return onItemChangeListener;
	}

	/**
	 * Returns the displayed text, which can come from setText rather than from the list.
	 */
	public String getCurrentItem() {
		return textView.getText().toString();
	}

	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	public DropDownEditTextView3(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public DropDownEditTextView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public DropDownEditTextView3(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Shows or hides the arrow button; setText hides it and setData with a non-empty list shows it
	 * again.
	 */
	private void setCanDropDown(boolean canDropDown) {
		if (canDropDown) {
			selectButton.setVisibility(View.VISIBLE);
		} else {
			selectButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化控件
	 */
	public final void init() {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout directly to this view.
		View masterView = inflater.inflate(
				R.layout.trade_edit_selecter3, this);

		RelativeLayout parent = (RelativeLayout) masterView
				.findViewById(R.id.rl);
		textView = (CustomTextView) masterView.findViewById(R.id.textView);
		textColors = textView.getTextColors();
		selectButton = (ImageView) masterView.findViewById(R.id.btn_select);
		selectButton.setImageResource(R.drawable.trade_dropdown);
		selectButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter reports 0 for a null or empty list, so clicks do nothing until data
				// is set.
				if (adapter.getCount() > 0) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						if (popupWindow == null) {
							// The popup is made once, using the view's width at the first click;
							// later clicks only show or hide it. Passing true makes it focusable,
							// so a tap outside closes it.
							popupWindow = new PopupWindow(popupView,
									getWidth(), LayoutParams.WRAP_CONTENT,
									true);
							popupWindow.setTouchable(true);
							popupWindow.setOutsideTouchable(true);
							CommonHelper.setPopupBackgroundColor(0,popupWindow);
						}
						if (adapter.getCount() == 0) {
							return;
						}
						// Refreshes the rows before showing, so a highlight changed through
						// setCurrentPositon appears.
						adapter.notifyDataSetChanged();
						popupWindow.showAsDropDown(DropDownEditTextView3.this);
						
						/*颜色蒙版层*/
						ViewParent popupRoot = null;
						// From API 23 the code takes the content view's grandparent as the popup's
						// window root, and below that its parent; the dim settings are applied to
						// this root.
						if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.M)
							popupRoot = popupWindow.getContentView().getParent()
								.getParent(); //拿到弹出popwindow的控件
						else
							popupRoot = popupWindow.getContentView().getParent();
						WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
						if(popupRoot instanceof View)
						{
							View popupRootView = (View) popupRoot;
							WindowManager.LayoutParams params = (WindowManager.LayoutParams) popupRootView.getLayoutParams();
							params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
							// 0.35 darkens the content behind the popup by 35%.
							params.dimAmount = 0.35f;
							windowManager.updateViewLayout(popupRootView, params);
						}
						else
						{
							WindowManager.LayoutParams params = (WindowManager.LayoutParams) popupWindow.getContentView().getLayoutParams();
							params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
							params.dimAmount = 0.35f;
							windowManager.updateViewLayout(popupWindow.getContentView(), params);
						}
					}
				}
			}
		});

		/**
		 * 用以实现下拉选择效果
		 */
		adapter = new DropDownAdapter();
		popupView = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_edittext_popup, null);
		listView = (ListView) popupView.findViewById(R.id.dropdown_listview);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String currentText = dataList.get(position);
				textView.setText(currentText);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

				/*
				 * 选择数据发生变化监听器
				 */
				if (onItemChangeListener != null && position != selectedPosition) {
					onItemChangeListener.onItemChanged(currentText, position);
					
				}
				selectedPosition = position;
				adapter.selectedPosition = selectedPosition;
			}
		});
	}

	/**
	 * 是否能被编辑
	 * 
	 * @param editable
	 */
	public void setEditable(boolean editable) {
		// When enabled, the full ColorStateList is kept. When disabled, only its default colour is
		// used, so the text does not take the disabled-state colour.
		if (editable) {
			textView.setTextColor(textColors);
		} else {
			textView.setTextColor(textColors.getDefaultColor());
		}
		textView.setEnabled(editable);
	}

	/**
	 * 仅仅设置文本不触发更新
	 * 
	 * @param text
	 */
	public void setText(String text) {
		// Hides the drop-down button as well, so the list stays hidden until setData is called
		// with items.
		setCanDropDown(false);
		textView.setText(text);
	}

	public void setTransformationMethod(TransformationMethod method) {
		if (textView != null) {
			textView.setTransformationMethod(method);
		}
	}

	/**
	 * When the list is non-empty, selectedPosition must be a valid index, or dataList.get throws.
	 * With callBack true the listener fires even if the position is unchanged. An empty list
	 * clears the text and sets the outer position to -1, but leaves the adapter's position and the
	 * button's visibility unchanged.
	 */
	public void setData(ArrayList<String> data, int selectedPosition, boolean callBack) {
		dataList = data;
		if (dataList == null || dataList.size() == 0) {
			textView.setText("");
			this.selectedPosition = -1;
		} else {
			setCanDropDown(true);
			this.selectedPosition = selectedPosition;
			adapter.selectedPosition = selectedPosition;
			textView.setText(dataList.get(selectedPosition));
			if (onItemChangeListener != null && callBack) {
				onItemChangeListener.onItemChanged(dataList.get(selectedPosition), selectedPosition);
			}
		}
		// Closes an open popup so it never shows rows from the old list.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	/* 按参数决定是否允许删除 */
	public void setCanDelItem(boolean canDelItem) {
		this.canDelItem = canDelItem;
	}
	
	/**
	 * Changes only the highlight, not the displayed text, and calls no listener.
	 */
	public void setCurrentPositon(int currentPosition) {
		selectedPosition = currentPosition;
		adapter.selectedPosition = selectedPosition;
	}
	
	public class DropDownAdapter extends BaseAdapter {

		public int highlightColor;
		public int normalColor;
		/**
		 * Starts at 0, not -1, so row 0 is highlighted until a position is set.
		 */
		public int selectedPosition = 0;

		public DropDownAdapter() {
			highlightColor = context.getResources().getColor(R.color.bule_color);
			normalColor = context.getResources().getColor(R.color.black);
		}

		@Override
		public int getCount() {
			if (dataList == null || dataList.size() < 1) {
				return 0;
			}
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			if (dataList == null || dataList.size() < 1) {
				return null;
			}
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through ViewHolder tags. Because of that, colour, visibility and the
		 * click listener are set again on every call.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.dropdown_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.text);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.textView.setText(dataList.get(position));

			if (selectedPosition == position) {
				viewHolder.textView.setTextColor(highlightColor);
			} else {
				viewHolder.textView.setTextColor(normalColor);
			}
			
			if (canDelItem) {
				viewHolder.imageView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.imageView.setVisibility(View.GONE);
			}
			// The listener is replaced on each bind so that it captures this row's position. It
			// passes the item's text to the callback and closes the popup; it does not remove the
			// item from dataList.
			viewHolder.imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onListItemImageClickListener != null) {
						onListItemImageClickListener.onItemImageClick(dataList.get(position));
					}
					if(popupWindow!=null && popupWindow.isShowing()){
						popupWindow.dismiss();
					}
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView textView;
			public ImageView imageView;
		}
	}

}
