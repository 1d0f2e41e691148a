/*
 * Shows the daily_earning_mine layout under a DzhHeader with an empty title and loads no data. A
 * header child tagged 0 closes the activity, and changeLookFace re-themes the header. Unlike the
 * other screens here, it sets itself up in onCreate rather than init.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class MyDailyEarning extends DelegateBaseActivity implements DzhHeader.HeaderListener,DzhHeader.HeaderClickListener{
    public DzhHeader mHeader;
	@Override
	public void getTitle(DzhHeader title) {
		this.mHeader=title;
	}
	@Override
	public void changeLookFace(LookFace face) {
		super.changeLookFace(face);
		mHeader.applyLookFace();
	}
	@Override
	public boolean OnChildClick(View v) {
		// The tag must be an Integer or this cast throws; only tag 0 is acted on.
		int id=(Integer) v.getTag();
		switch(id){
		  case 0:
		    this.finish();
		    break;
		}
		return false;
	}
	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
		params.style=40;
		params.title="";
		params.listener=this;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_earning_mine);
		mHeader=(DzhHeader) findViewById(R.id.title);
		mHeader.create(this, this);
		
	}
}
