/*
 * Combines an EditText with a drop-down button and a popup list of strings in one horizontal row.
 * setData copies the list, shows the chosen entry and shows or hides the button; the button
 * toggles the popup, and picking an entry writes it into the field through showItem. The field
 * keeps two strings in step, the real text and its masked form from FormatUtils.maskString, and
 * shows the masked one when hiddenPartContentFlag is set. Outside listeners sit in fields and are
 * called only when set.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.format.FormatUtils;
import app.trade.args.CommonHelper;

import com.android.melnero.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可输入、可下拉选择的账号输入框；可隐藏账号的部分内容
 */
public class DropDownEditTextView2 extends LinearLayout {

	public EditText mEditText;
	public ImageView selectButton;
	public PopupWindow popupWindow;
	public ListView listView;
	public DropDownAdapter adapter;
	public ArrayList<String> dataList;
	/**
	 * -1 means no entry chosen; clear restores it and setData sets it from its argument.
	 */
	public int selectedPosition = -1;
	public boolean canDelItem = false;
	public boolean hiddenPartContentFlag = false;
	/**
	 * mRealContent is the unmasked value; mHiddenContent is its masked form, which the field shows
	 * when hiding is on.
	 */
	public String mRealContent = "";
	public String mHiddenContent = "";
	public TextChangedListener textChangedListener;
	public OnItemSelectedListener onItemSelectedListener;
	public MyOnItemClickedListener myOnItemClickedListener;
	public OnListItemImageClickListener onListItemImageClickListener;
	public MyOnTouchListener myOnTouchListener;
	public MyOnFocusChangeListener myOnFocusChangeListener;

	/* 文本变化监听器 */
	public interface TextChangedListener {
		void onTextChanged(CharSequence text, int start, int before, int count);
	}

	/* 选中项变化监听器 */
	public interface OnItemSelectedListener {
		void onItemSelected(String item, int position);
	}

	/* 下拉列表项点击监听器 */
	public interface MyOnItemClickedListener {
		void onItemClicked(String item, int position);
	}

	/* 下拉列表项删除按钮监听器 */
	public interface OnListItemImageClickListener {
		void onItemImageClick(String data);
	}

	public interface MyOnTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface MyOnFocusChangeListener {
		void onFocusChange(View view, boolean hasFocus);
	}

	public DropDownEditTextView2(Context context) {
		super(context);
		init();
	}

	public DropDownEditTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public final void init() {
		setOrientation(HORIZONTAL);
		mEditText = new EditText(getContext());
		mEditText.setSingleLine(true);
		addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		selectButton = new ImageView(getContext());
		selectButton.setImageResource(R.drawable.trade_dropdown);
		// The button stays hidden until setData gets a non-empty list.
		selectButton.setVisibility(View.GONE);
		addView(selectButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				// 显示的是隐藏后的内容时，真实内容不变
				if (!(hiddenPartContentFlag && text.equals(mHiddenContent))) {
					mRealContent = text;
					mHiddenContent = FormatUtils.maskString(text);
				}
				if (textChangedListener != null) {
					textChangedListener.onTextChanged(s, start, before, count);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// With no touch listener the field handles touches normally; with one, every touch
				// is consumed, so the field's own touch handling is skipped and only the finger
				// lift is reported.
				if (myOnTouchListener == null) {
					return false;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					myOnTouchListener.onTouch(event);
				}
				return true;
			}
		});
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (myOnFocusChangeListener != null) {
					myOnFocusChangeListener.onFocusChange(v, hasFocus);
				}
			}
		});
		adapter = new DropDownAdapter();
		View popupView = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_edittext_popup, null);
		listView = (ListView) popupView.findViewById(R.id.dropdown_listview);
		listView.setAdapter(adapter);
		// The popup takes focus and closes on an outside touch.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		CommonHelper.setPopupBackgroundColor(0, popupWindow);
		selectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else if (adapter.getCount() > 0) {
					popupWindow.setWidth(getWidth());
					adapter.notifyDataSetChanged();
					popupWindow.showAsDropDown(DropDownEditTextView2.this);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				String item = dataList.get(position);
				// changed is taken before showItem updates selectedPosition; the click listener
				// hears every pick, the selection listener only a pick of a different entry.
				boolean changed = position != selectedPosition;
				showItem(position);
				if (myOnItemClickedListener != null) {
					myOnItemClickedListener.onItemClicked(item, position);
				}
				if (changed && onItemSelectedListener != null) {
					onItemSelectedListener.onItemSelected(item, position);
				}
			}
		});
	}

	/* 显示第position项，隐藏标记打开时显示隐藏后的内容 */
	public final void showItem(int position) {
		// Needs dataList set and position inside it, otherwise get throws; the cursor goes to the
		// end of the shown text.
		selectedPosition = position;
		String item = dataList.get(position);
		mRealContent = item;
		mHiddenContent = FormatUtils.maskString(item);
		mEditText.setText(hiddenPartContentFlag ? mHiddenContent : mRealContent);
		mEditText.setSelection(mEditText.getText().length());
	}

	/**
	 * 设置下拉数据；列表非空时显示第selectedPosition项，callBack为true时通知选中项变化监听器
	 */
	public void setData(List<String> data, int selectedPosition, boolean callBack) {
		// The list is copied, so later changes to the caller's list do not reach the popup.
		dataList = data == null ? null : new ArrayList<String>(data);
		if (dataList == null || dataList.size() == 0) {
			selectButton.setVisibility(View.GONE);
			clear();
		} else {
			selectButton.setVisibility(View.VISIBLE);
			// selectedPosition must be a valid index of the non-empty list; unlike a click,
			// callBack fires the selection listener even when the index is unchanged.
			showItem(selectedPosition);
			if (callBack && onItemSelectedListener != null) {
				onItemSelectedListener.onItemSelected(dataList.get(selectedPosition), selectedPosition);
			}
		}
		// An open popup is closed so it never goes on showing the old list.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/* 清空输入内容和选中项 */
	public void clear() {
		selectedPosition = -1;
		// Clearing the field runs the text watcher first; both contents are then set to empty
		// directly, whatever the watcher stored.
		mEditText.setText("");
		mRealContent = "";
		mHiddenContent = "";
	}

	public ArrayList<String> getDataList() {
		return dataList;
	}

	public EditText getMEditText() {
		return mEditText;
	}

	public String getmRealContent() {
		return mRealContent;
	}

	public String getmHiddenContent() {
		return mHiddenContent;
	}

	public void setHiddenPartContentFlag(boolean flag) {
		hiddenPartContentFlag = flag;
	}

	public void setCanDelItem(boolean canDelItem) {
		this.canDelItem = canDelItem;
	}

	public void setAddTextChangedListener(TextChangedListener listener) {
		textChangedListener = listener;
	}

	public void setOnItemChangeListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public void setMyOnItemClickedListener(MyOnItemClickedListener listener) {
		myOnItemClickedListener = listener;
	}

	public void setOnListItemImageClickListener(OnListItemImageClickListener listener) {
		onListItemImageClickListener = listener;
	}

	public void setMyOnTouchListener(MyOnTouchListener listener) {
		myOnTouchListener = listener;
	}

	public void setMyOnFocusChangeListener(MyOnFocusChangeListener listener) {
		myOnFocusChangeListener = listener;
	}

	public class DropDownAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the button's check keeps the popup closed.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_list_item, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.text);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
			String item = dataList.get(position);
			// Rows follow the hiding flag and show masked entries when it is on.
			textView.setText(hiddenPartContentFlag ? FormatUtils.maskString(item) : item);
			imageView.setVisibility(canDelItem ? View.VISIBLE : View.GONE);
			// A new listener is set on each bind because reused rows change position; the delete
			// image closes the popup and passes the row's real, unmasked entry.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					if (onListItemImageClickListener != null) {
						onListItemImageClickListener.onItemImageClick(dataList.get(position));
					}
				}
			});
			return convertView;
		}
	}
}
