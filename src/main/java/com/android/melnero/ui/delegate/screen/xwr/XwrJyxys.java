/*
 * Shows the trade agreement text and records the user's answer before closing. init reads two
 * texts from the intent extras: the first fills the agreement view, and the second is only
 * forwarded. One shared listener reacts to agree, disagree and the underlined customer-promise
 * label. The answer goes back through a static field on MarginFinancingFragment rather than an
 * activity result.
 */
package com.android.melnero.ui.delegate.screen.xwr;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui.theme.LookFace;
import app.trade.credit.MarginFinancingFragment;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 小微融交易协议书
 */
public class XwrJyxys extends DelegateBaseActivity implements DzhHeader.ChildClickListener2,DzhHeader.ChildClickListener{
	/** 头 */
	public DzhHeader header;
	/** 我保内容显示控件 */
	public TextView wbText;
	/** 客户承诺内容显示控件 */
	public TextView khcnText;
	/** 我已阅读并接受onchecked */
	public CheckBox agreeCheckBox;
	/** 同意 */
	public Button agreeButton;
	/** 不同意 */
	public Button disagreeButton;
	/** 我保内容 */
	public String wbContent;
	/** 客户承诺内容 */
	public String khcnContent;


	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig params) {
		params.style = 40;
		params.title = "小微融交易协议书";
		params.childClickListener = this;
	}

	@Override
	public void getTitle(DzhHeader view) {
		header = view;
	}
	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.xwr_xyqy);
		header = ((DzhHeader)findViewById(R.id.mainmenu_upbar));
		header.initHeader(this, this);
		wbText = (TextView)findViewById(R.id.tv_wb);
		khcnText = (TextView)findViewById(R.id.tv_khcn);
		agreeCheckBox = (CheckBox)findViewById(R.id.cb);
		agreeButton = (Button)findViewById(R.id.btn_agree);
		disagreeButton = (Button)findViewById(R.id.btn_disagree);
		Bundle extras = getIntent().getExtras();
		// The keys are built by concatenation, giving "str1208" and "str1867"; XwrKhcn reads the
		// same second key.
		wbContent = extras.getString("str" + 1208);
		khcnContent = extras.getString("str" + 1867);
		// If the text is absent, the view keeps whatever the layout supplies.
		if(wbContent != null) {
			wbText.setText(wbContent);
		}
		// The customer-promise text is never shown here. The underline marks this label as a link
		// that opens XwrKhcn with that text.
		khcnText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// A single instance serves all three views and tells them apart by view id.
		AgreeClickListener agreeClickListener = new AgreeClickListener();
		agreeButton.setOnClickListener(agreeClickListener);
		disagreeButton.setOnClickListener(agreeClickListener);
		khcnText.setOnClickListener(agreeClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean OnChildClick(View v) {
		// 标题的点击事件由这个方法统一处理
		int button = ((Integer) v.getTag()).intValue();
		// Only tag 0 closes the screen; false is returned for every tag.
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

	public class AgreeClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_agree){
				boolean checked = agreeCheckBox.isChecked();
				if (checked) {
					// 1 records acceptance and 2 records refusal. Whoever reads pendingAction must
					// check it after this screen finishes.
					MarginFinancingFragment.pendingAction = 1;
					finish();
				} else {
					// With the box unchecked, the screen stays open and pendingAction is left
					// unchanged.
					promptTrade("\t请仔细阅读并接受相关条款");
				}
			} else if (v.getId() == R.id.btn_disagree) {
				MarginFinancingFragment.pendingAction = 2;
				finish();
			} else if (v.getId() == R.id.tv_khcn) {
				Bundle bundle = new Bundle();
				// A null text is replaced with "", so XwrKhcn always receives the key with a
				// non-null value from here.
				bundle.putString("str" + 1867, khcnContent == null ? "" : khcnContent);
				startActivity(XwrKhcn.class, bundle);
			}
		}
	}
}
