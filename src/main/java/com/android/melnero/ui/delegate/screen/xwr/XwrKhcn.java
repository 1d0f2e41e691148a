/*
 * Displays the customer-promise text under a titled header. The text arrives in the intent extras
 * under key "str1867", which XwrJyxys fills when its underlined label is tapped. A header tap
 * whose tag is 0 closes the screen.
 */
package com.android.melnero.ui.delegate.screen.xwr;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 客户承诺
 */
public class XwrKhcn extends DelegateBaseActivity implements DzhHeader.ChildClickListener2,DzhHeader.ChildClickListener{
	/** 头 */
	public DzhHeader header;
	/** 客户承诺内容显示控件 */
	public TextView khcnText;
	/** 客户承诺内容 */
	public String content;


	@Override
	public void createTitleObj(Context list_title, DzhHeader.TitleConfig columnHead) {
		columnHead.style = 40;
		columnHead.title = "客户承诺";
		columnHead.childClickListener = this;
	}

	@Override
	public void getTitle(DzhHeader view) {
		header = view;
	}
	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.xwr_khcn);
		// This lookup replaces any header stored by getTitle; changeLookFace relies on it being
		// non-null.
		header = ((DzhHeader)findViewById(R.id.mainmenu_upbar));
		header.initHeader(this, this);
		khcnText = (TextView)findViewById(R.id.tv_khcn);
		Bundle extras = getIntent().getExtras();
		content = extras.getString("str" + 1867);
		// A null value leaves the layout's own text in place; XwrJyxys sends "" rather than null.
		if(content != null) {
			khcnText.setText(content);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean OnChildClick(View v) {
		// 标题的点击事件由这个方法统一处理
		int button = ((Integer) v.getTag()).intValue();
		if (button == 0) {
			finish();
		}
		return false;
	}


	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		header.refreshLookFace();
	}
}
