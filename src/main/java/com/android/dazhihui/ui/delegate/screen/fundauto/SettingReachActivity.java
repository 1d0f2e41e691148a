/*
 * Lets the user pick one of three take-profit condition types and enter a value for it, then
 * returns the choice to the caller. Picking a type in the OnePicker resets the value field. Index
 * 2 turns the field into a trigger for a BirthPicker date wheel, and the other indices allow typed
 * input. Confirm rejects an empty value, builds a display string from one of three string
 * resources, and returns it with the type index and the raw or numeric value under result code 1.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fund.dispatch.BirthPicker;
import app.fund.dispatch.OnePicker;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/** 设置止盈界面**/
public class SettingReachActivity extends DelegateBaseActivity implements
		DzhHeader.ChildClickListener, DzhHeader.ChildClickListener2,View.OnClickListener {
	
	public DzhHeader header;
	public LinearLayout typeLayout,valueLayout;
	public EditText valueEdit;
	public TextView typeView;
	public ImageView arrowView;
	public Button confirmButton;
	public OnePicker typePicker;
	public BirthPicker datePicker;
	/**
	 * Starts at 0, so the first type applies until the user changes it, and the picker opens on
	 * that index.
	 */
	public int typeIndex;
	
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
		config.style = 40;
		config.title = "";
		config.listener = this;
	}
	@Override
	public boolean OnChildClick(View childView) {
		int child = (Integer) childView.getTag();
		switch (child) {
		case 0:	
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace anim) {//夜间模式切换处理
		super.changeLookFace(anim);
		header.refreshLookFace();
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.setting_reach_activity);
		header = (DzhHeader) findViewById(R.id.dzh_header);
		typeLayout = (LinearLayout) findViewById(R.id.ll_type);
		typeView = (TextView) findViewById(R.id.tv_type);
		valueEdit = (EditText) findViewById(R.id.et_val);
		valueLayout = (LinearLayout) findViewById(R.id.ll_val);
		arrowView = (ImageView) findViewById(R.id.img_arrow);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		typeLayout.setOnClickListener(this);
		valueEdit.setOnClickListener(this);
		valueLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		header.setup(this, this);
	}
	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		if (clickId == R.id.ll_type) {
			// The picker and its listener are built once, and later taps only reselect and show
			// it.
			if (typePicker == null) {
				typePicker = new OnePicker(SettingReachActivity.this);
				ArrayList<String> datas = new ArrayList<String>();
				datas.add("");
				datas.add("");
				datas.add("");
				typePicker.setItems(datas);
				typePicker.listener = new OnePicker.ItemSelectedListener() {
					@Override
					public void onSelected(String value, int position) {
						// Picking the current type again does nothing, so an entered value is
						// kept.
						if (typeIndex != position) {
							typeIndex = position;
							valueEdit.setText("");//每次切换重置value值
							typeView.setText(value);
							if (typeIndex == 2) {
								arrowView.setVisibility(View.VISIBLE);
								// Making the field unfocusable sends taps to onClick, which opens
								// the date picker instead of text entry.
								valueEdit.setFocusable(false);
								valueEdit.setHint("请点击选择日期");
							}else {
								arrowView.setVisibility(View.GONE);
								valueEdit.setFocusable(true); 
								valueEdit.setFocusableInTouchMode(true); 
								valueEdit.requestFocus(); 
								valueEdit.requestFocusFromTouch();
								if (position == 0) {
									valueEdit.setHint("");
								}else {
									//定投期数
									valueEdit.setHint("");
								}
							}
						}
					}
				};
			}
			typePicker.setSelectedIndex(typeIndex);
			typePicker.show(typeLayout);
		} else if (clickId == R.id.ll_val || clickId == R.id.et_val) {
			// For types 0 and 1, taps on the value area do nothing here because the field takes
			// typed input.
			if (typeIndex == 2) {
				//定投时间
				if (datePicker == null) {
					datePicker = new BirthPicker(SettingReachActivity.this);
					datePicker.listener = new BirthPicker.DateListener() {
						@Override
						public void onDateSelected(String date) {
							datePicker.useDefaultDate = true;
							valueEdit.setText(date);
							valueEdit.setSelection(date.length());//光标设置到最后
						}
					};
				}
				if (datePicker.useDefaultDate) {
					//选择过的情况下修改显示的日期
					datePicker.yearView.setCurrentItem(datePicker.pendingIndex);
					datePicker.monthView.setCurrentItem(datePicker.selectedMonthIndex);
					datePicker.dayView.setCurrentItem(datePicker.selectedDayIndex);
				}
				datePicker.show(valueEdit);
			}
		} else if (clickId == R.id.btn_confirm) {
			String valueContent = valueEdit.getText().toString();
			if (TextUtils.isEmpty(valueContent)) {
				promptTrade("");return;
			}
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			if (typeIndex == 0) {
				// The display string for each type uses the text exactly as entered.
				mBundle.putString("data", String.format(getResources().getString(R.string.condition_money), valueContent));
			}else if (typeIndex == 1) {
				mBundle.putString("data", String.format(getResources().getString(R.string.condition_issue), valueContent));
			}else {
				// The display string is built from the dashed date text before valueContent is
				// replaced with its numeric form.
				mBundle.putString("data", String.format(getResources().getString(R.string.condition_time), valueContent));//日期格式化
				String[] time = valueContent.split("-");
				// The parts are packed as year×10000 + month×100 + day, so parts 12, 3 and 4 give
				// 120304.
				String numberTime = (Functions.parseInt(time[0])*10000 + Functions.parseInt(time[1])*100 + Functions.parseInt(time[2]))+"";//日期转换成数字代码
				valueContent = numberTime;
			}
			mBundle.putInt("position", typeIndex);
			mBundle.putString("content", valueContent);
			intent.putExtras(mBundle);
			// The caller receives result code 1 with "data" for display, "position" for the type
			// and "content" for the value.
			setResult(1, intent);
			finish();
		}
	}
}
