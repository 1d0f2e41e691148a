/*
 * Fragment that lists query entries and, when one is tapped, opens PribeRaTabFragmentActivity with
 * a mark_type picked by matching the tapped label against two string resources. readArguments sets
 * tradeType from the "type" argument; onCreateView fills menuItems from the PribeRaPurchaseQuery
 * array only when no items were preset and tradeType is 0. Matching works on the displayed text,
 * so an entry whose label equals neither resource string opens nothing.
 */
package app.pribera.trade;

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
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.pribera.PribeRaTabFragmentActivity;

/**
 * Lists the query menu and opens PribeRaTabFragmentActivity for the chosen entry.
 */
public class TradeMenuFragment extends BaseTradeFragment
{
  /**
   * Created in onCreateView over menuItems and attached to listView.
   */
  public SimpleChildAdapter menuAdapter;
  public ListView listView;
  public View rootView;
  /**
   * May be set before the view is created; a non-null value is kept as is.
   */
  public String[] menuItems;
  /**
   * Defaults to 0 when there are no arguments or no "type" key; only 0 loads the default menu
   * array.
   */
  public int tradeType;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated without attaching to container, as a Fragment view must be.
    this.rootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
    this.listView = ((ListView)this.rootView.findViewById(R.id.lv));
    FragmentActivity activity = getActivity();

    // For a non-zero tradeType with no preset items, menuItems stays null when handed to the
    // adapter.
    if ((this.menuItems == null) && 
      (this.tradeType == 0)) this.menuItems = getResources().getStringArray(R.array.PribeRaPurchaseQuery);

    this.menuAdapter = new SimpleChildAdapter(activity, this.menuItems);
    this.listView.setAdapter(this.menuAdapter);
    this.listView.setOnItemClickListener(new MenuItemClickListener());

    return this.rootView;
  }

  /**
   * onCreateView reads tradeType, so the argument only takes effect if this has run before it.
   */
  @Override
  public void readArguments() {
    Bundle arguments = getArguments();
    if (arguments != null)
      this.tradeType = arguments.getInt("type", 0);
  }

  public class MenuItemClickListener
    implements AdapterView.OnItemClickListener
  {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      // The label is read from the row's child_tv view, not looked up in menuItems by position.
      String menuName = ((TextView)view.findViewById(R.id.child_tv)).getText().toString();
      // Replaced by the bundle built in whichever branch matches.
      Bundle bundle = new Bundle();
      Resources resources = TradeMenuFragment.this.getResources();

      // The first label sends mark_type 4101 and the second 4102, each with the label as
      // name_Mark.
      if (menuName.equals(resources.getString(R.string.PribeRaMenu_XJJG))) {
        bundle = CommonHelper.bundleStringInt("name_Mark", menuName, "mark_type", 4101);
        TradeMenuFragment.this.startActivity(PribeRaTabFragmentActivity.class, bundle);
      } else if (menuName.equals(resources.getString(R.string.PribeRaMenu_ZQCX))) {
        bundle = CommonHelper.bundleStringInt("name_Mark", menuName, "mark_type", 4102);
        TradeMenuFragment.this.startActivity(PribeRaTabFragmentActivity.class, bundle);
      }
    }
  }
}
