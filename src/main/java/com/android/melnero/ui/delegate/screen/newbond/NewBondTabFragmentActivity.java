/*
 * A tab host for bond order and deal queries. The caller picks a bond type through one of four
 * start methods, and each tab builds a CancelOrderFragment whose arguments carry that type, a
 * category code and the screen's markName. setupTabs chooses the tab titles from markName when
 * none are set, and createFragment maps the checked tab's title to a category.
 */
package com.android.melnero.ui.delegate.screen.newbond;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.trade.args.CommonHelper;
import app.trade.cancel.CancelOrderFragment;
import app.ui.theme.BaseStockPage;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

public class NewBondTabFragmentActivity extends TradeBaseNewFragmentActivity {

    /**
     * Copied from the "new_bond_type" extra, or 1 when the extra is missing.
     */
    public int bondType;

    /**
     * Each startTypeN writes its number into the caller's bundle itself, so the bundle keeps that
     * key afterwards and must not be null.
     */
    public static void startType1(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NewBondTabFragmentActivity.class);
        bundle.putInt("new_bond_type", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    public static void startType2(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NewBondTabFragmentActivity.class);
        bundle.putInt("new_bond_type", 2);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    public static void startType3(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NewBondTabFragmentActivity.class);
        bundle.putInt("new_bond_type", 3);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    public static void startType4(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NewBondTabFragmentActivity.class);
        bundle.putInt("new_bond_type", 4);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Assigned before super.init, so the value is already in place for any tab fragment
        // created from there on.
        bondType = getIntent().getIntExtra("new_bond_type", 1);

        super.init(savedInstanceState);
    }

    @Override
    public void setupTabs() {
        // Titles that are already set are kept; otherwise markName selects one of two title
        // arrays, and any other markName leaves titles null.
        if (this.titles == null) {
            if (this.markName.equals(this.resources.getString(R.string.TradeQueryMenu_DRCX))) {
                this.titles = this.resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
            } else if (this.markName.equals(this.resources.getString(R.string.TradeQueryMenu_LSCX))) {
                this.titles = this.resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
            }
        }
    }

    @Override
    public BaseStockPage createFragment(int position) {
        BaseStockPage fragment = null;
        // The title is chosen by checkedIndex, not by position. It returns null when there are no
        // titles or when the title matches none of the four.
        if (this.titles != null && this.titles.length != 0) {
            if (this.titles[this.checkedIndex].equals(this.resources.getString(R.string.TradeQueryMenu_DRCJ))) {
                fragment = new CancelOrderFragment();
                // Each title gets its own category code. All four branches build bundles with the
                // same three keys, two through CommonHelper.intBundle and two by hand.
                Bundle bundle = CommonHelper.intBundle("category", 22194);
                bundle.putInt("new_bond_type", bondType);
                bundle.putString("name_Mark", this.markName);
                fragment.setArguments(bundle);
            } else if (this.titles[this.checkedIndex].equals(this.resources.getString(R.string.TradeQueryMenu_DRWT))) {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 22192);
                bundle.putInt("new_bond_type", bondType);
                bundle.putString("name_Mark", this.markName);
                fragment.setArguments(bundle);
            } else if (this.titles[this.checkedIndex].equals(this.resources.getString(R.string.TradeQueryMenu_LSCJ))) {

                fragment = new CancelOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("new_bond_type", bondType);

                bundle.putInt("category", 22198);
                bundle.putString("name_Mark", this.markName);
                fragment.setArguments(bundle);
            } else if (this.titles[this.checkedIndex].equals(this.resources.getString(R.string.TradeQueryMenu_LSWT))) {

                fragment = new CancelOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("new_bond_type", bondType);

                bundle.putInt("category", 22196);
                bundle.putString("name_Mark", this.markName);
                fragment.setArguments(bundle);
            }

        }
        return fragment;
    }

}
