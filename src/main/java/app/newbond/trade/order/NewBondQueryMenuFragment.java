/*
 * Shows the bond trading query menu as a list. The items come from the NewBondPriceQueryMenu
 * string array and are loaded once per fragment instance. A tap is matched by the row's displayed
 * text against two string resources, and a match opens NewBondTabFragmentActivity.startType4 with
 * the text under "name_Mark".
 */
package app.newbond.trade.order;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.newbond.NewBondTabFragmentActivity;
import app.login.listeners.BaseTradeFragment;
import app.trade.adapter.SimpleChildAdapter;

/**
 * 债券交易-查询-菜单
 *
 */
public class NewBondQueryMenuFragment extends BaseTradeFragment {
    /** 视图 */
    public SimpleChildAdapter menuAdapter;
    /**
     * Found again in each onCreateView, because the fragment's view can be recreated.
     */
    public ListView menuList;
    /**
     * Left set across view recreation, so the string array is read from resources only the first
     * time.
     */
    public String[] menuItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        menuList = (ListView) view.findViewById(R.id.lv);

        FragmentActivity activity = getActivity();
        if (menuItems == null) {
            menuItems = getResources().getStringArray(R.array.NewBondPriceQueryMenu);
        }
        menuAdapter = new SimpleChildAdapter(activity, menuItems);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new MenuItemClickListener());
        return view;
    }

    /**
     * 菜单选项条目点击监听器
     *
     */
    public class MenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Bundle mBundle = new Bundle();
            TextView tv = (TextView) view.findViewById(R.id.child_tv);
            // The tapped row is identified by its visible text, not by position, so the comparison
            // depends on the labels matching the string resources exactly.
            String name_Mark = tv.getText().toString();
            Resources res = getResources();
            // Both recognised labels open the same screen with the same bundle key and differ only
            // in the text passed. Any other label does nothing.
            if (name_Mark.equals(res.getString(R.string.TradeQueryMenu_DRCX))) {//当日查询
                mBundle.putString("name_Mark", name_Mark);
                NewBondTabFragmentActivity.startType4(getActivity(), mBundle);
            } else if (name_Mark.equals(res.getString(R.string.TradeQueryMenu_LSCX))) {//历史查询
                mBundle.putString("name_Mark", name_Mark);
                NewBondTabFragmentActivity.startType4(getActivity(), mBundle);
            }
        }
    }
}
