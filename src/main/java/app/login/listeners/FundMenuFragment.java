/*
 * Shows a list of fund menu labels passed in arguments and opens a screen for the tapped label.
 * onCreateView copies the "moremenu" string list into menuItems, stores the "type" integer in
 * menuType, and wires the list to an adapter and to MenuItemClickListener. On a tap, the listener
 * reads the row's visible text and compares it against string resources in a fixed order. The
 * first match fills a Bundle with keys such as id_Mark, mark_type and name_Mark, then starts the
 * matching screen through the base fragment's startActivity(Class, Bundle).
 */
package app.login.listeners;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.format.AppInfo;
import app.trade.adapter.ExpandableChildAdapter;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.melnero.ui.delegate.screen.tianfufund.TianfuFundMenu;
import com.android.melnero.ui.delegate.screen.trade.TradeQuery;
import com.android.melnero.ui.delegate.screen.trade.TradeQueryActivity;

import java.util.ArrayList;

/**
 * 此Fragment显示基金下的各菜单列表
 */
public class FundMenuFragment extends BaseTradeFragment {

    public ListView menuListView;
    public String[] menuItems;
    /**
     * Stays 0 when no arguments arrive; only the values 1 and 2 unlock the type-specific branches
     * of the click listener.
     */
    public int menuType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.trade_fundmenu, container, false);
        menuListView = (ListView) view.findViewById(R.id.FundMenu_ListView);
        // The menu's own upper bar is hidden, so only the list is shown.
        view.findViewById(com.android.melnero.R.id.mainmenu_upbar).setVisibility(View.GONE);
        Bundle bundle = getArguments();
        ArrayList<String> arrayList = new ArrayList<String>();
        // Without arguments, arrayList stays empty, so the list gets no adapter and no click
        // handler.
        if (bundle != null)
        {

            arrayList = bundle.getStringArrayList("moremenu");
            // type selects which menuType-gated branches can match; getInt gives 0 when the key is
            // absent.
            menuType = bundle.getInt("type");
        }



        if (arrayList.size() > 0)
        {
            // menuItems is assigned only here, so it stays null when the list is empty.
            menuItems = new String[arrayList.size()];

            for (int i = 0; i < arrayList.size(); i++)
            {
                menuItems[i] = arrayList.get(i);
            }
            menuListView.setAdapter(new ExpandableChildAdapter(getActivity(), menuItems));
            // The click listener is an inner class so that it can read menuType and the fragment's
            // resources.
            menuListView.setOnItemClickListener(new MenuItemClickListener());
        }
        return view;
    }

    /**
     * Matches the tapped label against string resources; a label that matches none of them does
     * nothing.
     */
    public class MenuItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The label comes from the row's child_tv text rather than from menuItems[position],
            // so it is the text as displayed.
            String name = ((TextView) (view.findViewById(R.id.child_tv))).getText().toString();
            // The text passes through CommonHelper.substringAfterIndex before any comparison, so
            // the resource strings must match its output.
            name = CommonHelper.substringAfterIndex(name, "", 1);
            Bundle bundle = new Bundle();
            // Resources are fetched on each click. Every branch compares name against a resource
            // string with equals, so matching is exact and case-sensitive.
            Resources resources =  getResources();
            // Branches gated on menuType come first. With a different menuType, a label falls
            // through to the ungated checks below; for example, the LOF entrust label with
            // menuType 1 skips this branch.
            if(2 == menuType &&  name.equals(resources.getString(R.string.LOFFundMenu_WTCX))){  //LOF页面的当日委托
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 1);
                bundle.putInt("id_Mark", 12912);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(2 == menuType && name.equals(resources.getString(R.string.LOFFundMenu_CJCX))){  //成交查询
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 1);
                bundle.putInt("id_Mark", 12914);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(2 == menuType && name.equals(resources.getString(R.string.LOFFundMenu_LSCJCX))){ //历史成交查询
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 1);
                bundle.putInt("id_Mark", 12920);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(1 == menuType && name.equals(resources.getString(R.string.ETFFundMenu_DRWT))){   //当日委托
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 1);
                bundle.putInt("id_Mark", 2);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(1 == menuType && name.equals(resources.getString(R.string.ETFFundMenu_CashRG))){//ETF二级界面的现金认购
                bundle.putInt("id_Mark", 9);
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 51);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(1 == menuType && name.equals(resources.getString(R.string.ETFFundMenu_CashRGWT))){//ETF二级界面的现金认购委托
                bundle.putInt("id_Mark", 12800);
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 1);
                // This uses the same id_Mark 12800 as the cancel branch below. The extra boolean
                // flag keyed "12800" is what sets the entrust request apart, since the cancel
                // branch omits it.
                bundle.putBoolean(String.valueOf(12800), true);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(1 == menuType && name.equals(resources.getString(R.string.ETFFundMenu_CashRgCd))){//ETF二级界面的现金认购撤单
                bundle.putInt("id_Mark", 12800);
                // getString on the same resource yields the label that just matched, so this
                // equals name.
                bundle.putString("name_Mark", FundMenuFragment.this.getString(R.string.ETFFundMenu_CashRgCd));
                bundle.putInt("mark_type", 1);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(name.equals(resources.getString(R.string.HZ_DRWTCX))){
                bundle.putInt("id_Mark", 12344);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", name);

                startActivity(TradeQueryActivity.class, bundle);
            }else if(name.equals(resources.getString(R.string.HZ_LSWTCX))){
                bundle.putInt("id_Mark", 12346);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", name);

                startActivity(TradeQueryActivity.class, bundle);
            }
            else if(name.equals(resources.getString(R.string.HZ_HBJJSG))){   //基金申购
                // TianfuFundMenu takes only a "name" key, set from the resource rather than from
                // the tapped text.
                bundle.putString("name", resources.getString(R.string.HZ_HBJJSG));
                startActivity(TianfuFundMenu.class, bundle);
            }else if(name.equals(resources.getString(R.string.HZ_HBJJSH))){   //基金赎回
                bundle.putString("name", resources.getString(R.string.HZ_HBJJSH));
                startActivity(TianfuFundMenu.class, bundle);
            }
            else if (name.equals(resources.getString(R.string.HZ_WTCX)))
            {   //委托查询
                // Query mode 0 opens TradeQueryActivity with id_Mark and mark_type; any other mode
                // opens TradeQuery with the same number under "category".
                if (AppInfo.getTradeQueryMode() == 0)
                {
                    bundle.putInt("id_Mark", 11134);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", name);
                    startActivity(TradeQueryActivity.class, bundle);
                }
                else
                {
                    // The TradeQuery path carries only "category", without name_Mark or mark_type.
                    bundle.putInt("category", 11134);
                    startActivity(TradeQuery.class, bundle);
                }
            }
            else if (name.equals(resources.getString(R.string.HZ_JJCD)))
                {   //基金撤单
                // Same mode switch as above, using 11132.
                if (AppInfo.getTradeQueryMode() == 0)
                {
                    bundle.putInt("id_Mark", 11132);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", name);
                    startActivity(TradeQueryActivity.class, bundle);
                }
                else
                {
                    bundle.putInt("category", 11132);
                    startActivity(TradeQuery.class, bundle);
                }
            }
            else if(name.equals(resources.getString(R.string.ETFFundMenu_SingleMarketBuy))){       //ETF交易中的同市场申购
                // These eight ETF trade branches are not gated on menuType, so they match under
                // any type. Each sends a distinct id_Mark and mark_type pair to
                // FundFragmentActivity; for example, single-market buy sends 0 and 37.
                bundle.putInt("id_Mark", 0);
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 37);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(name.equals(resources.getString(R.string.ETFFundMenu_SingleMarketSell))){   //ETF交易中的同市场赎回
                bundle.putInt("id_Mark", 1);
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 38);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(name.equals(resources.getString(R.string.ETFFundMenu_CurrencyBuy))){        //ETF交易中的货币ETF申购
                bundle.putInt("id_Mark", 7);
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 39);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(name.equals(resources.getString(R.string.ETFFundMenu_CurrencySell))){       //ETF交易中的货币ETF赎回
                bundle.putInt("id_Mark", 8);
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 40);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(name.equals(resources.getString(R.string.ETFFundMenu_CrossMarketBuy))){     //ETF交易中的跨市场申购
                bundle.putInt("id_Mark", 2);
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 41);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(name.equals(resources.getString(R.string.ETFFundMenu_CrossMarketSell))){    //ETF交易中的跨市场赎回
                bundle.putInt("id_Mark", 3);
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 48);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(name.equals(resources.getString(R.string.ETFFundMenu_CrossBorderBuy))){     //ETF交易中的跨境申购
                bundle.putInt("id_Mark", 4);
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 49);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(name.equals(resources.getString(R.string.ETFFundMenu_CrossBorderSell))){   //ETF交易中的跨境赎回
                bundle.putInt("id_Mark", 5);
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 50);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(name.equals(resources.getString(R.string.HZ_CNCF))||
                    name.equals(resources.getString(R.string.LOFFundMenu_JJFC))){   //场内分拆
                // Two labels share each of the last two branches. Neither branch puts an id_Mark,
                // only name_Mark and mark_type 35 or 36.
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 35);
                startActivity(FundFragmentActivity.class, bundle);
            }
            else if(name.equals(resources.getString(R.string.HZ_CNHB))||
                    name.equals(resources.getString(R.string.LOFFundMenu_JJHB))){   //场内合并
                bundle.putString("name_Mark", name);
                bundle.putInt("mark_type", 36);
                startActivity(FundFragmentActivity.class, bundle);
            }
        }
    }

}
