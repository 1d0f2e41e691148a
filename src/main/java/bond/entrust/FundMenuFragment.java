/*
 * Shows a menu list built from the moremenu string list in the arguments; tapping an entry takes
 * its title text, matches it against two menu resource strings and opens
 * BondBusinessFragmentActivity with the bundle values for that entry. Titles matching neither
 * string do nothing.
 */
package bond.entrust;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.trade.adapter.ExpandableChildAdapter;
import app.login.listeners.BaseTradeFragment;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.screen.bondbusiness.BondBusinessFragmentActivity;

import java.util.ArrayList;

/**
 * 债券业务菜单
 */
public class FundMenuFragment extends BaseTradeFragment {
	public ListView menuList;
	public String fundNames[];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.trade_fundmenu, container, false);
		menuList = (ListView) layout.findViewById(R.id.FundMenu_ListView);
		layout.findViewById(R.id.mainmenu_upbar).setVisibility(View.GONE);
		Bundle args = getArguments();
		ArrayList<String> moremenu = new ArrayList<String>();
		// Without arguments the list stays empty; with arguments getStringArrayList may give null
		// when the key is absent, and the check below covers that.
		if (args != null) {
			moremenu = args.getStringArrayList("moremenu");
		}
		// The adapter and click listener are set only when there is at least one entry.
		if (moremenu != null && moremenu.size() > 0) {
			fundNames = new String[moremenu.size()];
			for (int i = 0; i < moremenu.size(); i++) {
				fundNames[i] = moremenu.get(i);
			}
			menuList.setAdapter(new ExpandableChildAdapter(getActivity(), fundNames));
			menuList.setOnItemClickListener(new MenuClickListener());
		}

		return layout;
	}

	public class MenuClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The title is read from the tapped row's child_tv view, not looked up in fundNames by
			// position, and is passed through CommonHelper.substringAfterIndex before matching.
			String bondEntrtMenu = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
			String strName = CommonHelper.substringAfterIndex(bondEntrtMenu, "", 1);
			switchToBondQuery(strName);
		}
	}

	/**
	 * 展开跳转相应界面
	 * @param strName 界面标题
	 */
	private void switchToBondQuery(String strName) {
		Bundle bundle = new Bundle();
		Resources resources = getResources();
		// Every opened screen gets the title under name_Mark.
		bundle.putString("name_Mark", strName);
		if (strName.equals(resources.getString(R.string.BondBusinessMenu_ZYNHG))) {//质押回购
			// The pledge repo entry passes type 3 and mark_type 2.
			bundle.putInt("type", 3);
			bundle.putInt("mark_type", 2);
			startActivity(BondBusinessFragmentActivity.class, bundle);
		} else if (strName.equals(resources.getString(R.string.BondBusinessMenu_ZYKCX))) {//质押库查询
			// The pledge library query passes mark_type 1 and a fixed category.
			bundle.putInt("mark_type", 1);
			bundle.putInt("category", 12458);
			startActivity(BondBusinessFragmentActivity.class, bundle);
		}
	}
}
