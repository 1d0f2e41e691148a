/*
 * Shows one trade-setting checkbox whose state is kept in LocalDataStore as an int under a fixed
 * key, where 1 means checked. Each toggle is written to the store immediately, so the screen has
 * no save step. Header tag 0 closes the screen.
 */
package com.android.melnero.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.store.LocalDataStore;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class TradeSettingActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.OnHeadMenuClickListener {
	public DzhHeader header;

	@Override
	public void init(Bundle savedInstanceState)
	{
		super.init(savedInstanceState);
		setContentView(R.layout.activity_trade_setting);

		header = (DzhHeader) findViewById(R.id.addTitle);
		header.setListeners(this, this);
		CheckBox checkBox = (CheckBox) findViewById(R.id.cb_stock_new_tip);
		// If the key has never been stored, the default of 1 shows the box as checked.
		if (LocalDataStore.getInstance().getInt("newstock_type_threeban_newtip", 1) == 1) {
			checkBox.setChecked(true);
		}else {
			checkBox.setChecked(false);
		}
		
		// The listener is attached after the initial setChecked call, so loading the stored state
		// does not write it back.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				LocalDataStore.getInstance().saveInt("newstock_type_threeban_newtip", isChecked?1:0);
			}
		});
	}
	@Override
	public boolean OnChildClick(View v) {
		int tag = (Integer)v.getTag();
		switch (tag) {
		case 0:  // 左上角退出键
			finish();
			break;
		}
		// The method returns false even for the handled back tag.
		return false;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

	//创建自定义titleview
	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
		headerParams.mode = 40;
		headerParams.title = "交易设置";
		headerParams.listener = this;
	}

	@Override
	public void changeLookFace(LookFace style) {
		super.changeLookFace(style);
		// The header is only refreshed here; it is assigned in init.
		header.refreshLookFace();
	}
}
