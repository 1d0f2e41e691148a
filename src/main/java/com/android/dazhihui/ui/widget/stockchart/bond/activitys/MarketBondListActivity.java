/*
 * Opens a bond list screen and chooses which list fragment fills it from a launch-source code.
 * Each of the three static start methods records its code in the static fromType, puts that code
 * and its own extras into the Intent, and starts the activity. init() then reads the code back
 * from the Intent, falling back to the static value, and adds the matching fragment to
 * fragment_container. The more and new-price fragments get the whole extras Bundle; the filter
 * fragment gets none.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.stockchart.bond.fragments.MarketBondFilterListFragment;
import com.android.dazhihui.ui.widget.stockchart.bond.fragments.MarketBondMoreListFragment;
import com.android.dazhihui.ui.widget.stockchart.bond.fragments.MarketBondNewPriceListFragment;

public class MarketBondListActivity extends BaseActivity {

    public static final int FROM_BOND_MORE = 1;
    public static final int FROM_FILTER = 2;
    public static final int FROM_NEW_PRICE = 3;
    /**
     * Shared by every instance and rewritten by each start method; init() uses it only as the
     * default when the Intent lacks FROM_TYPE_KEY, then overwrites it with the Intent value.
     */
    public static int fromType = FROM_BOND_MORE;

    public static void startScreen(Context context, int bondType, int marketType, String title) {
        fromType = FROM_BOND_MORE;
        Intent intent = new Intent(context, MarketBondListActivity.class);
        intent.putExtra("FROM_TYPE_KEY", fromType);
        intent.putExtra("BOND_TYPE_KEY", bondType);
        intent.putExtra("MARKET_TYPE_KEY", marketType);
        intent.putExtra("TITLE_KEY", title);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK because there is no current task to join.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startFromChooseFilter(Context context) {
        fromType = FROM_FILTER;
        Intent intent = new Intent(context, MarketBondListActivity.class);
        intent.putExtra("FROM_TYPE_KEY", fromType);
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startFromNewPrice(Context context,String title) {
        fromType = FROM_NEW_PRICE;
        Intent intent = new Intent(context, MarketBondListActivity.class);
        intent.putExtra("FROM_TYPE_KEY", fromType);
        intent.putExtra("TITLE_KEY", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.market_bond_list_content);
        // A code other than 1, 2 or 3 matches none of the branches below, so the container stays
        // empty.
        fromType = getIntent().getIntExtra("FROM_TYPE_KEY", fromType);
        Bundle extras = getIntent().getExtras();
        // For this source the extras Bundle carries BOND_TYPE_KEY, MARKET_TYPE_KEY and TITLE_KEY
        // as set by startScreen.
        if (fromType == FROM_BOND_MORE) {
            MarketBondMoreListFragment bondListFragment = MarketBondMoreListFragment.newInstance(extras);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, bondListFragment, "MarketBondMoreListFragment")
                    .commit();
        } else if (fromType == FROM_FILTER) {
            MarketBondFilterListFragment bondFilterListFragment = MarketBondFilterListFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, bondFilterListFragment, "MarketBondFilterListFragment")
                    .commit();
        } else if (fromType == FROM_NEW_PRICE) {
            MarketBondNewPriceListFragment bondFilterListFragment = MarketBondNewPriceListFragment.newInstance(extras);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, bondFilterListFragment, "NewPriceListFragment")
                    .commit();
        }
    }

}
