/*
 * Shows a list of trade query menu entries and starts the matching query screen when one is
 * tapped. readArguments sets menuType from the "type" argument, and onCreateView loads the string
 * array for that menuType unless menuItems is already set. The inner listener matches the tapped
 * row's text against string resources to pick a destination and its extras. Several entries branch
 * on AppConfig.getAccountType(): 0 opens TradeQueryActivity with an id_Mark, and other values open
 * TradeQuery with a category. Menu types 2 and 3 add special ids and a special_flag.
 */
package app.trade.cancel;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtTabFragmentActivity;
import com.android.melnero.ui.delegate.screen.newbond.NewBondTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockFragmentActivity2;
import com.android.melnero.ui.delegate.screen.technology.TechnologyTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.trade.ShareholderInfo;
import com.android.melnero.ui.delegate.screen.trade.TradeQuery;
import com.android.melnero.ui.delegate.screen.trade.TradeQueryActivity;

import app.format.AppConfig;
import app.trade.adapter.SimpleChildAdapter;
import app.login.listeners.BaseTradeFragment;

public class TradeQueryMenuFragment extends BaseTradeFragment
{
	public View rootView;
	public ListView listView;
	/**
	 * If non-null before onCreateView, these labels are kept and no resource array is loaded.
	 */
	public String[] menuItems;

	public SimpleChildAdapter adapter;
	/**
	 *  0: 普通交易菜单
	 *  1. 国债逆回购菜单
	 */
	public int menuType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);

		listView = (ListView) rootView.findViewById(R.id.lv);

		//数据源
		FragmentActivity activity = getActivity();
		// menuType must already hold its final value here, since it alone selects the array.
		if (menuItems == null)
		{
			if (menuType == 0)
			{
				menuItems = getResources().getStringArray(R.array.TradeQueryMenu);
			}
			else if (menuType == 1)
			{
				menuItems = getResources().getStringArray(R.array.TradeQueryMenu_NationalDebt);
			}
			else if(menuType == 2 || menuType == 3)
			{
				menuItems = getResources().getStringArray(R.array.tradeTechnology_queryMenu);
			}
			else if(menuType == 4)
			{
				menuItems = getResources().getStringArray(R.array.NewBondMatchQueryMenu);
			}
		}
		adapter = new SimpleChildAdapter(activity, menuItems);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new MenuItemClickListener());

		return rootView;
	}

	@Override
	public void readArguments()
	{
		Bundle bundle = getArguments();
		// Without arguments menuType keeps its current value; with arguments but no "type" it
		// becomes 0.
		if (bundle != null)
		{
			menuType = bundle.getInt("type", 0);
		}
	}

	/**
	 * Inner class so it can read menuType and use the fragment's resources and startActivity.
	 */
	public class MenuItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Matching uses the row's displayed text, not its position, so a row whose text equals
			// none of the resources below starts nothing.
			TextView textView = (TextView) view.findViewById(R.id.child_tv);
			String objStr = textView.getText().toString();
			Bundle bundle = new Bundle();
			Resources r = getResources();
			// Because && binds tighter than ||, menuType 2 qualifies only with a special account.
			// Example: menuType 2 on a normal account matches no branch here and opens no screen,
			// while menuType 3 always reaches the technology activity.
			if (objStr.equals(r.getString(R.string.TradeQueryMenu_DRCX)))
			{
				bundle.putString("name_Mark", objStr);
				if (menuType == 0)
					startActivity(TradeTabFragmentActivity.class, bundle);
				else if (menuType == 1)
					startActivity(NationalDebtTabFragmentActivity.class, bundle);
				else if(menuType == 2 && AppConfig.isSpecialAccount() || menuType == 3)
				{
					// special_flag carries menuType, 2 or 3, to the technology tab activity.
					bundle.putInt("special_flag", menuType);
					startActivity(TechnologyTabFragmentActivity.class, bundle);
				}
				else if(menuType == 4)
				{
					// menuType 4 starts through a static helper that takes the activity instead of
					// the fragment's startActivity.
					NewBondTabFragmentActivity.startType1(getActivity(), bundle);
				}
			}
			else if (objStr.equals(r.getString(R.string.TradeQueryMenu_LSCX)))
			{
				bundle.putString("name_Mark", objStr);
				if (menuType == 0)
					startActivity(TradeTabFragmentActivity.class, bundle);
				else if (menuType == 1)
					startActivity(NationalDebtTabFragmentActivity.class, bundle);
				else if(menuType == 2 && AppConfig.isSpecialAccount() || menuType == 3)
				{
					bundle.putInt("special_flag", menuType);
					startActivity(TechnologyTabFragmentActivity.class, bundle);
				}
				else if(menuType == 4)
				{
					NewBondTabFragmentActivity.startType1(getActivity(), bundle);
				}
			}
			/**当日成交**/
			else if (objStr.equals(r.getString(R.string.TradeQueryMenu_DRCJ)))
			{
				if (AppConfig.getAccountType() == 0)
				{
					// Example: account type 0 with menuType 3 sends id_Mark 22066 and special_flag
					// 3, while menuType 0 sends id_Mark 11140 and no special_flag. A non-zero
					// account type ignores menuType and opens TradeQuery with category 11140.
					if(menuType == 2 && AppConfig.isSpecialAccount() || menuType == 3)
					{
						bundle.putInt("id_Mark", 22066);
						bundle.putInt("special_flag", menuType);
					}
					else
					{
						bundle.putInt("id_Mark", 11140);
					}
					// Every TradeQueryActivity launch in this listener uses mark_type 1; only the
					// new stock screens use 4353 and 4354.
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", objStr);
					startActivity(TradeQueryActivity.class, bundle);
				}
				else
				{
					bundle.putInt("category", 11140);
					startActivity(TradeQuery.class, bundle);
				}
			}
			/**当日委托**/
			else if (objStr.equals(r.getString(R.string.TradeQueryMenu_DRWT)))
			{
				if (AppConfig.getAccountType() == 0)
				{
					// Same pattern as the entry above, with 22064 for the special case and 11134
					// otherwise.
					if(menuType == 2 && AppConfig.isSpecialAccount() || menuType == 3)
					{
						bundle.putInt("id_Mark", 22064);
						bundle.putInt("special_flag", menuType);
					}
					else
					{
						bundle.putInt("id_Mark", 11134);
					}
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", objStr);
					startActivity(TradeQueryActivity.class, bundle);
				}
				else
				{
					bundle.putInt("category", 11134);
					startActivity(TradeQuery.class, bundle);
				}
			}
			/**历史成交**/
			else if (objStr.equals(r.getString(R.string.TradeQueryMenu_LSCJ)))
			{
				if (AppConfig.getAccountType() == 0)
				{
					// Same pattern, with id_Mark 4 for the special case and 11142 otherwise.
					if(menuType == 2 && AppConfig.isSpecialAccount() || menuType == 3)
					{
						bundle.putInt("id_Mark", 4);
						bundle.putInt("special_flag", menuType);
					}
					else
					{
						bundle.putInt("id_Mark", 11142);
					}
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", objStr);
					startActivity(TradeQueryActivity.class, bundle);
				}
				else
				{
					bundle.putInt("category", 11142);
					startActivity(TradeQuery.class, bundle);
				}
			}
			/**历史委托**/
			else if (objStr.equals(r.getString(R.string.TradeQueryMenu_LSWT)))
			{
				if (AppConfig.getAccountType() == 0)
				{
					// Unlike the three entries above, this special case sets no special_flag.
					if(menuType == 2 && AppConfig.isSpecialAccount() || menuType == 3)
					{
						bundle.putInt("id_Mark", 3);
					}
					else
					{
						bundle.putInt("id_Mark", 11136);
					}
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", objStr);
					startActivity(TradeQueryActivity.class, bundle);
				}
				else
				{
					bundle.putInt("category", 11136);
					startActivity(TradeQuery.class, bundle);
				}
			}
			/**新股配号**/
			else if (objStr.equals(r.getString(R.string.TradeQueryMenu_PH)) || objStr.equals(r.getString(R.string.TradeQueryMenu_QUERY_PH)))
			{
				// When the SUPPORT_NEW_NEWSTOCK flag is true, name_Mark is always the
				// TradeQueryMenu_PH label, even if the row matched TradeQueryMenu_QUERY_PH.
				// Account type is not checked on this path.
				if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK))
				{
					bundle.putString("name_Mark", getString(R.string.TradeQueryMenu_PH));
					bundle.putBoolean("filter", true);
					bundle.putInt("mark_type", 4353);
					startActivity(NewStockFragmentActivity2.class, bundle);
				}
				else
				{
					if (AppConfig.getAccountType() == 0)
					{
						bundle.putInt("id_Mark", 11148);
						bundle.putInt("mark_type", 1);
						bundle.putString("name_Mark", objStr);
						startActivity(TradeQueryActivity.class, bundle);
					}
					else
					{
						bundle.putInt("category", 11148);
						startActivity(TradeQuery.class, bundle);
					}
				}
			}
			/**中签查询**/
			else if (objStr.equals(r.getString(R.string.TradeQueryMenu_ZQ)) || objStr.equals(r.getString(R.string.TradeQueryMenu_QUERY_ZQ)))
			{
				// Same split as the entry above, with mark_type 4354 and the TradeQueryMenu_ZQ
				// label.
				if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK))
				{
					bundle.putString("name_Mark", getString(R.string.TradeQueryMenu_ZQ));
					bundle.putBoolean("filter", true);
					bundle.putInt("mark_type", 4354);
					startActivity(NewStockFragmentActivity2.class, bundle);
				}
				else
				{
					if (AppConfig.getAccountType() == 0)
					{
						bundle.putInt("id_Mark", 12024);
						bundle.putInt("mark_type", 1);
						// Broker id 8661 gets the NewStockMenu_ZQCX title instead of the row's own
						// text.
						if (AppConfig.getBrokerId() == 8661)
						{
							bundle.putString("name_Mark", r.getString(R.string.NewStockMenu_ZQCX));
						}
						else
						{
							bundle.putString("name_Mark", objStr);
						}
						startActivity(TradeQueryActivity.class, bundle);
					}
					else
					{
						bundle.putInt("category", 12024);
						startActivity(TradeQuery.class, bundle);
					}
				}
			}
			/**资金流水**/
			else if (objStr.equals(r.getString(R.string.TradeQueryMenu_ZJLS)))
			{
				// From here on, each entry opens TradeQueryActivity with a fixed id_Mark
				// regardless of account type or menuType.
				bundle.putInt("id_Mark", 11150);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", objStr);
				startActivity(TradeQueryActivity.class, bundle);
			}
			/**交割单**/
			else if (objStr.equals(r.getString(R.string.TradeQueryMenu_JGD)))
			{
				bundle.putInt("id_Mark", 11152);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", objStr);
				startActivity(TradeQueryActivity.class, bundle);
			}
			else if (objStr.equals(r.getString(R.string.TradeQueryMenu_WDQHGCX)))
			{
				bundle.putInt("id_Mark", 12410);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", objStr);
				startActivity(TradeQueryActivity.class, bundle);
			}
			/**对账单**/
			else if (objStr.equals(r.getString(R.string.TradeQueryMenu_DZD)))
			{
				bundle.putInt("id_Mark", 11164);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", objStr);
				startActivity(TradeQueryActivity.class, bundle);
			}
			/**股东资料**/
			else if (objStr.equals(r.getString(R.string.TradeQueryMenu_GDZL)))
			{
				// This entry passes no extras at all.
				startActivity(ShareholderInfo.class, null);
			}
		}
	}
}
