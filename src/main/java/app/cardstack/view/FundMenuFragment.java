/*
 * Shows a list of fund menu captions taken from a string array resource and opens a screen for the
 * tapped entry. The click listener passes the tapped row's text through
 * CommonHelper.substringAfterIndex and compares the result with string resources. A match either
 * opens a page directly or hands BankQueryActivity a query id, a mark type and a title in a
 * Bundle. Captions are loaded only while the field is still null, so a value assigned before the
 * view is created is kept.
 */
package app.cardstack.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.BankCapitalMerge;
import com.android.dazhihui.ui.delegate.screen.bank.BankCapitalTransfer;
import com.android.dazhihui.ui.delegate.screen.bank.BankQueryActivity;
import com.android.dazhihui.ui.delegate.screen.bank.CapitalAccountDetail;

import app.trade.args.CommonHelper;
import app.trade.adapter.ExpandableChildAdapter;
import app.login.listeners.BaseTradeFragment;

public class FundMenuFragment extends BaseTradeFragment {
	public ListView menuListView;

	/**
	 *  菜单项文字
	 */
	public String[] captions;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.trade_fundmenu, container, false);
		menuListView = (ListView) root.findViewById(R.id.FundMenu_ListView);
		//隐藏mainmenu_upbar 头部
		root.findViewById(R.id.mainmenu_upbar).setVisibility(View.GONE);
		Resources res = getResources();
		// Because of this check, a caller that sets captions before onCreateView decides what the
		// menu shows.
		if (captions == null){
			captions = res.getStringArray(R.array.TradeYZZZ);
		}

		captions = captions;
		for(int i = 0; i < captions.length; i++){
			captions[i] = captions[i];
		}
		menuListView.setAdapter(new ExpandableChildAdapter(getActivity(),captions));
		menuListView.setOnItemClickListener(new FundMenuItemClickListener());
		return root;
	}
	
	public class FundMenuItemClickListener implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The caption is read from the row's child_tv view rather than from
			// captions[position], so the adapter's row layout must contain that id.
			TextView tv = (TextView) v.findViewById(R.id.child_tv);
			String menuTag =CommonHelper.substringAfterIndex(tv.getText().toString(),"",1);
			Bundle bundle = new Bundle();

			Resources res = getResources();
				
				// Branches are tried in order and the first match wins; text matching none of the
				// five resource strings does nothing.
				if(menuTag.equals(res.getString(R.string.HZ_ZJZHMX))){
					//资金账户明细
					openPage(CapitalAccountDetail.class, null);
				}
				else if(menuTag.equals(res.getString(R.string.HZ_ZJGJ))){
					//资金归集	
					openPage(BankCapitalMerge.class, null);
				}
				else if(menuTag.equals(res.getString(R.string.HZ_ZJDB))){
					//资金调拨	
					openPage(BankCapitalTransfer.class, null);
				}
				else if(menuTag.equals(res.getString(R.string.HZ_DRDBLS))){
					//当日调拨流水		
					bundle.putInt("id_Mark", 12098);
					bundle.putInt("mark_type",1);
					bundle.putString("name_Mark",res.getString(R.string.HZ_DRDBLS));
					openPage(BankQueryActivity.class, bundle);
				}
				else if(menuTag.equals(res.getString(R.string.HZ_LSDBLS))){
					//历史调拨流水	
					bundle.putInt("id_Mark", 12096);
					bundle.putInt("mark_type",1);
					bundle.putString("name_Mark",res.getString(R.string.HZ_LSDBLS));
					openPage(BankQueryActivity.class, bundle);
				}
			}
	}


}
