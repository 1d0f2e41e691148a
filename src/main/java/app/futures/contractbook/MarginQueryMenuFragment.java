/*
 * Shows a list of margin-trading query entries and opens the matching query screen when one is
 * tapped. The list comes from a string-array resource passed as the "menu" argument or, failing
 * that, from one of two built-in arrays chosen by queryType, which readArguments fills from the
 * "type" argument. Taps are dispatched by comparing the tapped row's text with string resources,
 * so menu arrays and those strings must match exactly. Many entries open a generic query screen
 * with a numeric query id, and the bundle keys they use can depend on AppConfig.getMode().
 */
package app.futures.contractbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.format.AppConfig;
import app.login.listeners.BaseTradeFragment;
import app.trade.adapter.SimpleChildAdapter;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.margin.CreditLimitQuiry;
import com.android.dazhihui.ui.delegate.screen.margin.MarginBdzqQuery;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCaptialDebtQuiry;
import com.android.dazhihui.ui.delegate.screen.margin.MarginDebtQueryMenu;
import com.android.melnero.ui.delegate.screen.margin.MarginQuery;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryActivity;
import com.android.dazhihui.ui.delegate.screen.margin.MarginTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockFragmentActivity2;

/**
 * 信用交易查询菜单 Fragment
 */
public class MarginQueryMenuFragment extends BaseTradeFragment {

	/**
	 * 0 selects the common query menu and 1 the refinancing menu; any other value leaves menuItems
	 * null when no "menu" argument was given.
	 */
	public int queryType = 0;
	/**
	 * Resolved once; a later onCreateView on the same instance, such as after its view is
	 * recreated, reuses this array instead of reading resources again.
	 */
	public String[] menuItems;
	public View rootView;
	public ListView listView;
	public SimpleChildAdapter adapter;

	/**
	 * Packs the string-array resource id into the "menu" argument, which onCreateView prefers over
	 * queryType.
	 */
	public static MarginQueryMenuFragment newInstance(int menuResId) {
		Bundle bundle = CommonHelper.intBundle("menu", menuResId);
		MarginQueryMenuFragment fragment = new MarginQueryMenuFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
		listView = (ListView) rootView.findViewById(R.id.lv);

		// 设置适配器
		FragmentActivity activity = getActivity();
		if (menuItems == null) {
			Bundle args = getArguments();
			// -1 stands for a missing "menu" argument; any other value is used as a string-array
			// resource id. Without it the choice falls back to queryType, which depends on
			// readArguments having read "type".
			if (args != null && args.getInt("menu", -1) != -1) {
				menuItems = getResources().getStringArray(args.getInt("menu"));
			} else {
				if (queryType == 0) {
					menuItems = getResources().getStringArray(
							R.array.MarginCommonQueryMenu);
				} else if (queryType == 1) {
					menuItems = getResources().getStringArray(
							R.array.MarginRefinancingQueryMenu);
				}
			}
		}
		// The adapter gets whichever array was resolved above, so a queryType outside 0 and 1 with
		// no "menu" argument hands it null.
		adapter = new SimpleChildAdapter(activity, menuItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MenuItemClickListener());

		return rootView;
	}

	/** 菜单项点击监听器 */
	public class MenuItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Dispatch goes by displayed text, not position, so reordering a menu array changes
		 * nothing, but a label that matches no string resource below opens nothing at all.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			TextView tv = (TextView) view.findViewById(R.id.child_tv);
			String label = tv.getText().toString();
			// Every branch starts from this bundle carrying the label under "name_Mark" and adds
			// its own keys; branches that pass null start their screen with no extras.
			Bundle bundle = CommonHelper.stringBundle("name_Mark", label);

			// Today's and history queries open the same tabbed screen, and the label under
			// "name_Mark" is the only value that differs between their bundles.
			if (label.equals(getString(R.string.MarginCommonQueryMenu_DRCX))) {
				bundle.putString("name_Mark", label);
				startActivity(MarginTabFragmentActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_LSCX))) {
				bundle.putString("name_Mark", label);
				startActivity(MarginTabFragmentActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_DRCJ))) {
				// Mode 0 passes the query id as "id_Mark" with "mark_type" 1 to
				// MarginQueryActivity; any other mode passes the same id as "category" to
				// MarginQuery. For example today's trades give id_Mark 12142 and mark_type 1 in
				// mode 0, and category 12142 in mode 1.
				if (AppConfig.getMode() == 0) {
					bundle.putInt("id_Mark", 12142);
					bundle.putInt("mark_type", 1);
					startActivity(MarginQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 12142);
					startActivity(MarginQuery.class, bundle);
				}
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_DRWT))) {
				if (AppConfig.getMode() == 0) {
					bundle.putInt("id_Mark", 12138);
					bundle.putInt("mark_type", 1);
					startActivity(MarginQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 12138);
					startActivity(MarginQuery.class, bundle);
				}
			} else if (label.equals(getString(R.string.MarginMenuMain_ZCFZCX))) {
				startActivity(MarginCaptialDebtQuiry.class, null);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_LSCJ))) {
				if (AppConfig.getMode() == 0) {
					bundle.putInt("id_Mark", 12146);
					bundle.putInt("mark_type", 1);
					startActivity(MarginQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 12146);
					startActivity(MarginQuery.class, bundle);
				}
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_LSWT))) {
				if (AppConfig.getMode() == 0) {
					bundle.putInt("id_Mark", 12144);
					bundle.putInt("mark_type", 1);
					startActivity(MarginQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 12144);
					startActivity(MarginQuery.class, bundle);
				}
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_XGPH))) {
				// With the SUPPORT_NEW_NEWSTOCK flag on, the new-stock screen opens with "filter"
				// true and mark_type 4353 here or 4354 in the next entry; with it off, both
				// entries fall back to the mode-dependent generic query.
				if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
					bundle.putString("name_Mark", getString(R.string.MarginCommonQueryMenu_XGPH));
					bundle.putBoolean("filter", true);
					bundle.putInt("mark_type", 4353);
					startActivity(NewStockFragmentActivity2.class, bundle);
				} else {
					if (AppConfig.getMode() == 0) {
						bundle.putInt("id_Mark", 12510);
						bundle.putInt("mark_type", 1);
						startActivity(MarginQueryActivity.class, bundle);
					} else {
						bundle.putInt("category", 12510);
						startActivity(MarginQuery.class, bundle);
					}
				}
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_XGZQ))) {
				if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
					bundle.putString("name_Mark", getString(R.string.MarginCommonQueryMenu_XGZQ));
					bundle.putBoolean("filter", true);
					bundle.putInt("mark_type", 4354);
					startActivity(NewStockFragmentActivity2.class, bundle);
				} else {
					if (AppConfig.getMode() == 0) {
						bundle.putInt("id_Mark", 12522);
						bundle.putInt("mark_type", 1);
						bundle.putString("name_Mark", label);
						startActivity(MarginQueryActivity.class, bundle);
					} else {
						bundle.putInt("category", 12522);
						startActivity(MarginQuery.class, bundle);
					}
				}
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_ZJLS))) {
				// This entry ignores the mode and always uses the MarginQueryActivity keys, as do
				// all entries after the next one.
				bundle.putInt("id_Mark", 12148);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_JGD))) {
				if (AppConfig.getMode() == 0) {
					bundle.putInt("id_Mark", 12412);
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", label);
					startActivity(MarginQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 12412);
					startActivity(MarginQuery.class, bundle);
				}
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_HYCX))) {
				// Opens a sub-menu screen with no extras.
				startActivity(MarginDebtQueryMenu.class, null);
			} else if (label.equals(getString(R.string.MarginDebtQueryMenu_WLJRZFZ))) {
				bundle.putInt("id_Mark", 12126);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginDebtQueryMenu_WLJRQFZ))) {
				bundle.putInt("id_Mark", 12028);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginDebtQueryMenu_YLJRZFZ))) {
				bundle.putInt("id_Mark", 12322);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginDebtQueryMenu_YLJRQFZ))) {
				bundle.putInt("id_Mark", 12324);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_DBPZQCX))) {
				bundle.putInt("id_Mark", 12152);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_RQQYCX))) {
				bundle.putInt("id_Mark", 12154);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_KRQBD))) {
				bundle.putInt("id_Mark", 12254);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_KRZBD))) {
				bundle.putInt("id_Mark", 12252);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_FZBDLS))) {
				bundle.putInt("id_Mark", 12320);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_PTGFCX))) {
				bundle.putInt("id_Mark", 12972);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_XYGFCX))) {
				bundle.putInt("id_Mark", 12974);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_XYSXCX))) {
				// Opens the credit limit screen with no extras.
				startActivity(CreditLimitQuiry.class, null);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_BDZQCX))) {
				// Unlike most entries, this one passes only the label and no query id.
				bundle.putString("name_Mark", label);
				startActivity(MarginBdzqQuery.class, bundle);
			} else if (label.equals(getString(R.string.MarginMenuMain_ZCFZCX))) {
				startActivity(MarginCaptialDebtQuiry.class, null);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_HTCX))) {
				bundle.putInt("id_Mark", 12242);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_WLJHYCX))) {
				bundle.putInt("id_Mark", 22054);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_YLJHYCX))) {
				bundle.putInt("id_Mark", 22106);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_DRJRWTCX))) {
				bundle.putInt("id_Mark", 22052);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_LSJRWTCX))) {
				bundle.putInt("id_Mark", 1);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			} else if (label.equals(getString(R.string.MarginCommonQueryMenu_KYYJRBDCX))) {
				bundle.putInt("id_Mark", 22110);
				bundle.putInt("mark_type", 1);
				startActivity(MarginQueryActivity.class, bundle);
			}
		}
	}

	/**
	 * Without arguments, or without a "type" entry, queryType stays 0 and the common query menu is
	 * used.
	 */
	@Override
	public void readArguments() {
		Bundle args = getArguments();
		if (args != null) {
			queryType = args.getInt("type", 0);
		}
	}
}
