/*
 * Binds StockBatchEntrust rows to recycled list rows that show name, code, price, limits and
 * available amount, with a check box and an editable quantity. Edits flow back into the shared
 * list: the check box listener writes the checked flag, and the text watcher plus the plus, minus
 * and clear buttons write num, so each redraw rebuilds the row from stored values. Each recycled
 * view keeps one CheckChangeListener and one QuantityTextWatcher in its tags, and getView repoints
 * them at the current position. selectedPosition and touchX carry the last tapped quantity field
 * across redraws so focus and cursor can be restored. quantities must be set before the first
 * getView, which reads its length.
 */
package app.trade.newstock.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.CanvasTextUtils;
import app.format.FormatUtils;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.StockBatchEntrust;

import java.util.ArrayList;

public class StockBatchEntrustAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; every listener writes back into it by position.
	 */
	public ArrayList<StockBatchEntrust> entrusts = null;// 要显示的数据

	public Context context = null;

	/**
	 * Optional; when null, check changes still update rows, but no one is told about the
	 * all-checked state.
	 */
	public CheckAllListener checkAllListener = null;// 全选接口

	/**
	 * Shown only when its length equals the row count, one entry per row by position; otherwise a
	 * recycled quantityView keeps its old text.
	 */
	public String[] quantities;// 可转债申购数目列表

	/**
	 * -1 means no quantity field has been tapped; the touch listener sets it on finger-up.
	 */
	public int selectedPosition = -1;// 标记当前输入框被选中的item

	/**
	 * X of that finger-up within the field, used to place the cursor once the row is rebuilt.
	 */
	public float touchX = -1; // 记录touch时的x坐标

	public StockBatchEntrustAdapter(ArrayList<StockBatchEntrust> entrusts,
			Context context) {
		this.entrusts = entrusts;
		this.context = context;
	}

	/**
	 * 对所有的条目做打勾的处理，然后刷新
	 */
	public void selectAll() {
		// Sets the flag on each row and then redraws; the check boxes pick up the new state
		// through setChecked in getView.
		int size = entrusts.size();

		for (int i = 0; i < size; i++) {
			entrusts.get(i).setIschecked(true);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entrusts.size();
	}

	@Override
	public Object getItem(int position) {
		return entrusts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(context);
		QuantityTextWatcher allTextWatcher = null;
		CheckChangeListener listener = null;

		// A new row gets one listener and one watcher, attached once; recycled rows reuse them
		// instead of stacking more watchers.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trade_con_onekey_item,
					null);
			holder = new ViewHolder();
			// 获取控件对象
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.codeView = (TextView) convertView.findViewById(R.id.code);
			holder.priceView = (TextView) convertView.findViewById(R.id.price);
			holder.upperLimitView = (TextView) convertView
					.findViewById(R.id.upperLimit);
			holder.lowerLimitView = (TextView) convertView
					.findViewById(R.id.lowerLimit);
			holder.avaNumView = (TextView) convertView
					.findViewById(R.id.ava_num);
			holder.quantityView = (TextView) convertView
					.findViewById(R.id.quantity);
			holder.numEdit = (EditText) convertView.findViewById(R.id.et_num);
			holder.reduceButton = (Button) convertView
					.findViewById(R.id.reduce);
			holder.plusButton = (Button) convertView.findViewById(R.id.plus);
			holder.clearButton = (ImageView) convertView
					.findViewById(R.id.clear);
			holder.boundLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_bound);
			listener = new CheckChangeListener();
			holder.checkBox.setOnCheckedChangeListener(listener);
			allTextWatcher = new QuantityTextWatcher();
			holder.numEdit.addTextChangedListener(allTextWatcher);
			// 用tag 标签将对象存起来。
			convertView.setTag(holder);
			// Keyed by the child view ids so the same listener and watcher can be read back when
			// this view is recycled.
			convertView.setTag(holder.checkBox.getId(), listener);
			convertView.setTag(holder.numEdit.getId(), allTextWatcher);
		} else {
			holder = (ViewHolder) convertView.getTag();
			listener = (CheckChangeListener) convertView.getTag(holder.checkBox
					.getId());
			allTextWatcher = (QuantityTextWatcher) convertView
					.getTag(holder.numEdit.getId());
		}

		// 显示界面
		holder.nameView.setText(entrusts.get(position).getName());

		holder.codeView.setText(entrusts.get(position).getCode());

		holder.priceView.setText(entrusts.get(position).getPrice());

		holder.avaNumView.setText(entrusts.get(position).getAvanum());

		holder.upperLimitView
				.setText(entrusts.get(position).getUpperLimit());

		holder.lowerLimitView
				.setText(entrusts.get(position).getLowerLimit());

		// The limits layout appears only when both limits are non-empty.
		if (!TextUtils.isEmpty(entrusts.get(position).getUpperLimit())
				&& !TextUtils.isEmpty(entrusts.get(position).getLowerLimit())) {
			holder.boundLayout.setVisibility(View.VISIBLE);
		} else {
			holder.boundLayout.setVisibility(View.GONE);
		}

		/** 显示中签的商品申购数量 **/
		if (quantities.length == entrusts.size()) {
			holder.quantityView.setText(quantities[position]);
		}

		// The watcher is repointed before the setText below, so the change it fires is stored in
		// this row, not in the row the view showed before.
		allTextWatcher.position = position;
		allTextWatcher.clearButton = holder.clearButton;

		allTextWatcher.numEdit = holder.numEdit;

		// Returns false so the EditText still handles the touch; only finger-up records the row
		// and x.
		holder.numEdit.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					selectedPosition = position;
					touchX = event.getX();
				}
				return false;
			}
		});

		// A recycled view may still hold focus from another row; only the last tapped row gets
		// focus back.
		holder.numEdit.clearFocus();
		if (selectedPosition != -1 && selectedPosition == position) {
			holder.numEdit.requestFocus();
		}

		// Fires QuantityTextWatcher, which stores the same text back into this row and sets the
		// clear button's visibility.
		holder.numEdit.setText(entrusts.get(position).getNum());

		if (selectedPosition != -1 && selectedPosition == position) {
			float touchX = this.touchX;
			EditText et = holder.numEdit;
			if(et.getText() != null && !CommonHelper.editTextEquals(et, "")) {
				// The cursor index is the touch's share of the text width times the text length: a
				// touch at 60 with left padding 10, text width 100 and 4 chars gives (60-10)/100*4
				// = 2, then it is clamped to 0..length.
				int textSize = CanvasTextUtils.measureTextWidthFloat(et.getText().toString(), et.getTextSize());
				int selectIndex = (int) ((touchX - et.getPaddingLeft()) / textSize * CommonHelper.editTextLength(et));
				selectIndex = Math.max(0, selectIndex);
				et.setSelection(selectIndex > CommonHelper.editTextLength(et) ? CommonHelper
						.editTextLength(et)
						: selectIndex); // 按触摸的x坐标设置光标位置，不超过文本长度
			}
		}


		// The clear button shows only while the field is focused and non-empty.
		if (holder.numEdit.hasFocus()
				&& holder.numEdit.getText().length() > 0) {
			holder.clearButton.setVisibility(View.VISIBLE);
		} else {
			holder.clearButton.setVisibility(View.INVISIBLE);
		}
		final ViewHolder finalHolder = holder;
		holder.clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 清空输入内容 */
				finalHolder.numEdit.setText("");
				entrusts.get(position).setNum("");
			}
		});

		holder.reduceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Minus does nothing on an empty field; otherwise it subtracts 10 and floors at 0,
				// so 25 gives 15 and 8 gives 0.
				if (finalHolder.numEdit.getText().length() != 0) {
					int reduceResult = FormatUtils.parseIntSafe(finalHolder.numEdit.getText()
							.toString()) - 10;

					if(reduceResult <= 0) {
						finalHolder.numEdit.setText("0");
						entrusts.get(position).setNum("0");
					} else {
						CommonHelper.setEditTextIntText(reduceResult, "",
								finalHolder.numEdit);
						entrusts.get(position).setNum(
								reduceResult + "");
					}
					// Moves the cursor to the end of the new text.
					finalHolder.numEdit.setSelection(finalHolder.numEdit
							.length());
				}
			}
		});
		holder.plusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Plus treats an empty field as 0, so the first tap gives 10; the cursor is then
				// placed after the new digits.
				int addResult = 0;

				if (finalHolder.numEdit.getText().length() != 0) {
					addResult = FormatUtils.parseIntSafe(finalHolder.numEdit.getText()
							.toString());
				}
				addResult = addResult + 10;
				CommonHelper.setEditTextIntText(addResult, "",
						finalHolder.numEdit);
				finalHolder.numEdit.setSelection(String.valueOf(addResult)
						.length());
				entrusts.get(position).setNum(addResult + "");

			}
		});
		// Set before setChecked so that, if the state changes and the listener fires, it updates
		// this row.
		listener.position = position;

		holder.checkBox.setChecked(entrusts.get(position).ischecked());

		return convertView;
	}

	/**
	 * 用于在界面listview滑动时，对原本复用的View中的进行覆盖赋值，因为是复用的getview，所以此ViewHolder是静态的
	 * 
	 */
	public static class ViewHolder {
		public CheckBox checkBox;
		public TextView nameView;
		public TextView codeView;
		public TextView priceView;
		public TextView upperLimitView;// 涨停
		public TextView lowerLimitView;// 跌停
		public TextView avaNumView; // 可申购数量
		public TextView quantityView;// 中签数量
		public EditText numEdit; // 申购数量
		public Button reduceButton; // 申购减10张按钮
		public Button plusButton; // 申购加10张按钮
		public ImageView clearButton; // 清除按钮
		public LinearLayout boundLayout; // 涨跌停价格layout，两者都有值时才显示
	}

	/**
	 * checkBox选择监听
	 * 
	 * 
	 */
	public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
		public int position;

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Stores the new state, then scans all rows; shuaxin stays true only if no row is
			// unchecked, and that result goes to checkAllListener.
			entrusts.get(position).setIschecked(isChecked);
			boolean shuaxin = true;

			for (int i = 0; i < entrusts.size(); i++) {
				if (!entrusts.get(i).ischecked()) {
					shuaxin = false;
				}
			}
			if (checkAllListener != null) {
				if (shuaxin) {
					checkAllListener.onCheckAllChanged(true);
				} else {
					checkAllListener.onCheckAllChanged(false);
				}
			}
			// Redraws the list so every visible row reflects the stored flags.
			StockBatchEntrustAdapter.this.notifyDataSetChanged();
		}

	}

	/**
	 * Told whether every row is checked after a row's check changes.
	 */
	public interface CheckAllListener {
		void onCheckAllChanged(boolean allChecked);
	}

	/**
	 * 申购数量的输入监听
	 * 
	 * 
	 */
	public class QuantityTextWatcher implements TextWatcher {
		public int position;
		public ImageView clearButton;
		public EditText numEdit;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Every change, including setText calls from getView and the buttons, is copied into
			// the row at the watcher's current position.
			entrusts.get(position).setNum(s.toString());
			// Uses the same visibility rule as getView: focused and non-empty.
			if (numEdit.hasFocus() && s.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.INVISIBLE);

			}
		}

	}

}
