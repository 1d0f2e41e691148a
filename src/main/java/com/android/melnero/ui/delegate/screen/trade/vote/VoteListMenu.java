/*
 * Shows the shareholder-meeting vote menu. It numbers the entries of the TradeVoteMenu string
 * array, lists them, and opens a screen for the tapped entry. The click handler matches on label
 * text rather than position, so each label must equal one of the two compared string resources
 * once its number is stripped. One entry opens the meeting choice screen, and the other opens
 * TradeQueryActivity as a result query. The header child tagged 0 closes the screen.
 */
package com.android.melnero.ui.delegate.screen.trade.vote;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.delegate.screen.trade.TradeQueryActivity;
import com.android.melnero.ui.delegate.screen.vote.VoteShareholderMeetingChioceScreen;
import com.android.dazhihui.ui.widget.DzhHeader;

public class VoteListMenu extends DelegateBaseActivity implements
		DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

	public DzhHeader header;
	
	public MenuAdapter adapter;

	
	@Override
	public void init(Bundle icicle) {
		super.init(icicle);
		setContentView(R.layout.trademenu_layout);
		
		ListView listView=(ListView) findViewById(R.id.TradeMenu_ListView);
		header = ((DzhHeader) findViewById(R.id.addTitle));
		header.setup(this,this);
		String[] stocks=this.getResources().getStringArray(R.array.TradeVoteMenu);
		// prefix each entry with its 1-based number and "."
		int next;
		// The loop steps by the value the helper returns, so that value must be greater than i or
		// the loop never ends.
		for(int i=0;i<stocks.length;i=next){
			StringBuilder sb = new StringBuilder();
			next = CommonHelper.appendSumReturn(i, 1, sb, ".");
			// Writes back into the array from getStringArray, so the adapter shows the numbered
			// labels.
			stocks[i] = sb.append(stocks[i]).toString();
		}
		adapter=new MenuAdapter(this, stocks);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MenuItemClickListener());
	}


	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		header.refreshLookFace();
	}

	@Override
	public boolean OnChildClick(View v) {
		if((Integer)v.getTag()==0){
			finish();
		}
		return false;
	}


	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams headerparams) {
		String titleStr=getResources().getString(R.string.TradeMenu_VoteShareholderMeeting);
		headerparams.style=40;
		headerparams.title=titleStr;
		headerparams.listener=this;
	}


	@Override
	public void getTitle(DzhHeader headerobj) {
		header = headerobj;
	}
	
	
	
	

	public class MenuAdapter extends BaseAdapter{
		
		public LayoutInflater inflater;
		public String[] items;
		
		
		

		/**
		 * The inflater comes from the passed context, here the activity itself.
		 */
		public MenuAdapter(Context context,String[] items){
			inflater=LayoutInflater.from(context);
			this.items=items;
		}
		
		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuHolder holder;
			if(convertView==null){
				convertView=inflater.inflate(R.layout.ui_expandable_child3, null);
				holder=new MenuHolder();
				holder.label=(TextView) convertView.findViewById(R.id.child_tv);
				ImageView img=(ImageView) convertView.findViewById(R.id.iv);
				convertView.setTag(holder);
			}else{
				holder=(MenuHolder) convertView.getTag();
			}
			
			// A recycled row keeps its MenuHolder in the tag, so only the text changes here.
			holder.label.setText(items[position]);
			return convertView;
		}
		
		
		public class MenuHolder{
			public TextView label;
		}
		
	}
	
	
	public class  MenuItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The shown label still carries the number prefix added in init, so it is cut at the
			// "." separator by the helper before being compared with the plain resource strings.
			String title = CommonHelper.substringAfterIndex(((TextView) view.findViewById(R.id.child_tv)).getText().toString(), ".", 1);
			Resources res=getResources();
			if(title.equals(res.getString(R.string.TradeMenu_VoteShareholderMeeting))){
				startActivity(VoteShareholderMeetingChioceScreen.class);
			}else if(title.equals(res.getString(R.string.TradeMenu_VoteShareholderMeeting_Result))){
				// The query screen gets its parameters from this bundle, and name_Mark carries the
				// matched label without its number.
				Bundle tempBun =CommonHelper.twoIntBundle("id_Mark", 12886, "mark_type", 1);
				tempBun.putString("name_Mark", title);
				// A label that matches neither string resource starts nothing.
				startActivity(TradeQueryActivity.class, tempBun);
			}
		}
		
	}
	

}
