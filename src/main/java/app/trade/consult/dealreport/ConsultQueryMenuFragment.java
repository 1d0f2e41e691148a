/*
 * Shows the consult-deal query menu as a list of names and opens the tab activity in type-2 mode
 * for the two query entries. onCreateView inflates the shared menu layout and loads names from the
 * NewBondConsultQueryMenu array unless names is already set. It then attaches the adapter and the
 * inner click listener. The listener matches the tapped row's text against the today and history
 * query strings and forwards that text under the "name_Mark" key.
 */
package app.trade.consult.dealreport;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.login.listeners.BaseTradeFragment;
import app.trade.adapter.SimpleChildAdapter;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.newbond.NewBondTabFragmentActivity;

/**
 * 协商成交 查询菜单 fragment
 */
public class ConsultQueryMenuFragment extends BaseTradeFragment {

    public ListView listView;
    public SimpleChildAdapter adapter;

    public String[] names;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        listView = (ListView) v.findViewById(R.id.lv);

        FragmentActivity activity = getActivity();
        // names is loaded only when null, so a list assigned before the view is created is kept as
        // given.
        if (names == null)
            names = getResources().getStringArray(R.array.NewBondConsultQueryMenu);
        adapter = new SimpleChildAdapter(activity, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ConsultMenuItemClickListener());

        return v;
    }

    /**
     * Inner class, so it uses the fragment's getResources and getActivity.
     */
    public class ConsultMenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The label is read from the row's child_tv view and not from position. Matching
            // therefore depends on the shown text equalling a resource string exactly.
            String name = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            Bundle bundle = new Bundle();
            Resources resources = getResources();
            // Rows matching neither string do nothing. Both matches start the same activity with
            // startType2 and differ only in the name they pass.
            if (name.equals(resources.getString(R.string.TradeQueryMenu_DRCX))) {
                bundle.putString("name_Mark", name);//当日查询
                NewBondTabFragmentActivity.startType2(getActivity(), bundle);
            } else if (name.equals(resources.getString(R.string.TradeQueryMenu_LSCX))) {
                bundle.putString("name_Mark", name);//历史查询
                NewBondTabFragmentActivity.startType2(getActivity(), bundle);
            }
        }
    }
}
