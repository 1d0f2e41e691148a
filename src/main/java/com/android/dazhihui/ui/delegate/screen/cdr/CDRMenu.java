/*
 * Shows a CDR menu screen with two icons, and each icon opens CDRFragmentActivity with a bundle
 * that names the permission type to handle. init sets up the layout and attaches the header and
 * both icons to this activity as listeners, so clicks only arrive after init has run. The header's
 * back button closes the screen, and changeLookFace refreshes the header saved in init.
 */
package com.android.dazhihui.ui.delegate.screen.cdr;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class CDRMenu extends DelegateBaseActivity implements DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener, View.OnClickListener {
	
	public DzhHeader header;
	
	public ImageView depositoryVoucherIcon, innovateStockIcon;


	@Override
	public boolean OnChildClick(View v) {
		// Header buttons carry Integer tags. Tag 0 finishes the activity and any other tag is
		// ignored.
		int id = ((Integer) v.getTag()).intValue();
		switch (id) {
		case 0:
			finish();
			break;

		default:
			break;
		}
		return false;
	}


	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		header.refreshLookFace();;
	}


	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
		String title = getResources().getString(R.string.TradeMenu_CDR);
		config.titleStyle = 40;
		config.title = title;
		config.clickListener = this;
	}


	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}


	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_cdr_menu_layout);
		
		header = (DzhHeader) findViewById(R.id.addTitle);
		header.setHeaderListeners(this, this);
		
		depositoryVoucherIcon = (ImageView) findViewById(R.id.iv_depository_voucher);
		innovateStockIcon = (ImageView) findViewById(R.id.iv_innovate_stock);
		
		depositoryVoucherIcon.setOnClickListener(this);
		innovateStockIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both icons fill the same three keys. They differ only in the shown name and in the type
		// code, 4097 for the first icon and 4098 for the second; mark_type is 2 for both.
		Bundle bundle = new Bundle();
		if (id == R.id.iv_depository_voucher) {
			bundle.putString("name_Mark", getString(R.string.CDRPermission_depository_voucher));
			bundle.putInt("type", 4097);
			bundle.putInt("mark_type", 2);
		}else if(id == R.id.iv_innovate_stock){
			bundle.putString("name_Mark", getString(R.string.CDRPermission_innovate_stock));
			bundle.putInt("type", 4098);
			bundle.putInt("mark_type", 2);
		}
		startActivity(CDRFragmentActivity.class, bundle);
	}
}
