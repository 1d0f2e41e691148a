package app.trade.cancel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.trade.packet.TradeManager;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The trade tab's page for ordinary trading: the trade menu's sections in one list; an entry
 * opens its function once the account of this trade mode is logged in, else the login.
 */
public class AccountFragment extends BaseStockPage {
    /** "1" once the depositary receipt (CDR) agreement was signed in this session. */
    public static String agreementFlag = "0";

    public ListView listView;
    public final List<String> menuItems = new ArrayList<>();

    /** The trade mode of the page (TradeManager.loginType): 0 ordinary trading. */
    public int getTradeMode() {
        return 0;
    }

    /** The string arrays of the menu's sections, in order. */
    public int[] getMenuSections() {
        return new int[]{R.array.TradeMenuMain_Section_Common, R.array.TradeMenuMain_Section_Business,
                R.array.TradeMenuMain_Section_Other};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        menuItems.clear();
        for (int section : getMenuSections()) {
            menuItems.addAll(Arrays.asList(getResources().getStringArray(section)));
        }
        listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, menuItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMenuItem(menuItems.get(position));
            }
        });
        return listView;
    }

    public void openMenuItem(String title) {
        if (!TradeManager.isLoggedIn() || TradeManager.loginType != getTradeMode()) {
            TradeManager.requestLogin(getTradeMode());
            return;
        }
        TradeManager.openTitle(getActivity(), title);
    }
}
