/*
 * Hosts one bond list under a DzhHeader, picked by the integer type extra that the static start
 * methods write into the launching Intent. Each starter sets its own extras and a title. init
 * reads them back, sets up the header with this activity as listener, and adds BondListFragment
 * (type 1), BondBiddingFragment (3 or 4) or BondDealFragment (5) into fragment_container. Header
 * clicks come back through OnChildClick, and theme changes reach the header once init has found
 * it.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.theme.BondListFragment;
import app.ui.theme.LookFace;
import app.stock.chart.detail.BondBiddingFragment;
import app.stock.chart.detail.BondDealFragment;

import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class BondListScreen extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /**
     * Null until init finds the header view, which is why changeLookFace checks it first.
     */
    public DzhHeader header;
    /**
     * Copied from the title extra in init and handed to the header in createTitleObj.
     */
    public String title;

    /**
     * Opens the deal list (type 5). closePrice and decimalLength are plain ints and reach
     * BondDealFragment unchanged. listType, sortField and sortType are stored as bytes, so they
     * must be read back as bytes, not ints.
     */
    public static void startDealList(Context context, String code, int closePrice, int decimalLength) {
        Intent intent = new Intent(context, BondListScreen.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context such as an application or service
            // context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("code", code);
        intent.putExtra("type", 5);
        intent.putExtra("title", "成交");
        intent.putExtra("listType", (byte) 13);
        intent.putExtra("sortField", (byte) 1);
        intent.putExtra("sortType", (byte) 0);
        intent.putExtra("closePrice", closePrice);
        intent.putExtra("decimalLength", decimalLength);
        context.startActivity(intent);
    }

    /**
     * Opens the buy-side bidding list. init tells it apart from startRespondBiddingList only by
     * type 3 versus 4.
     */
    public static void startBuyBiddingList(Context context, String code, int closePrice, int decimalLength) {
        Intent intent = new Intent(context, BondListScreen.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("code", code);
        intent.putExtra("type", 3);
        intent.putExtra("title", "竞买");
        intent.putExtra("closePrice", closePrice);
        intent.putExtra("decimalLength", decimalLength);
        context.startActivity(intent);
    }

    public static void startRespondBiddingList(Context context, String code, int closePrice, int decimalLength) {
        Intent intent = new Intent(context, BondListScreen.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("code", code);
        intent.putExtra("type", 4);
        intent.putExtra("title", "应价");
        intent.putExtra("closePrice", closePrice);
        intent.putExtra("decimalLength", decimalLength);
        context.startActivity(intent);
    }

    /**
     * Opens a publisher's related bonds (type 1). No code or price extras are set. init hands the
     * whole extras bundle, with bondCode, publisherCode, type and title, to BondListFragment as
     * its arguments.
     */
    public static void startRelatedBondList(Context context, String bondCode, int publisherCode) {
        Intent intent = new Intent(context, BondListScreen.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", 1);
        intent.putExtra("title", "关联债券");
        intent.putExtra("bondCode", bondCode);
        intent.putExtra("publisherCode", publisherCode);
        context.startActivity(intent);
    }

    @Override
    public boolean OnChildClick(View view) {
        // The header's child views carry Integer tags. Tag 0 closes the screen and other tags do
        // nothing, but every click returns true, so each one counts as handled.
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        // Reads this.title, so init assigns the title before it calls header.setup.
        headerParams.title = this.title;
        headerParams.style = 40;
        headerParams.listener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
    }

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.activity_dzhheader);
        this.header = (DzhHeader) findViewById(R.id.dzhheader);
        Intent intent = getIntent();
        if (intent != null) {
            this.title = intent.getStringExtra("title");
            // A missing type reads as 0, which matches no branch below, so the screen then shows
            // only the header.
            int type = intent.getIntExtra("type", 0);
            this.header.setup(this, this);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // type 1: a publisher's related bonds, 3 and 4: bidding lists, 5: bidding deals
                if (type == 1) {
                    Fragment fragment = new BondListFragment();
                    // Type 1 passes the whole extras bundle through, while types 3 to 5 get a
                    // fresh bundle holding only the keys their fragments need.
                    fragment.setArguments(extras);
                    transaction.add(R.id.fragment_container, fragment, "PublisherBondListFragment");
                } else {
                    if (type == 3 || type == 4) {
                        String code = extras.getString("code");
                        // getInt falls back to 0 when the key is absent.
                        int closePrice = extras.getInt("closePrice");
                        int decimalLength = extras.getInt("decimalLength");
                        Fragment fragment = new BondBiddingFragment();
                        Bundle arguments = new Bundle();
                        // The type is forwarded because types 3 and 4 share BondBiddingFragment.
                        arguments.putInt("type", type);
                        arguments.putString("code", code);
                        arguments.putInt("closePrice", closePrice);
                        arguments.putInt("decimalLength", decimalLength);
                        fragment.setArguments(arguments);
                        transaction.add(R.id.fragment_container, fragment, "BondBiddingListFragment");
                    } else if (type == 5) {
                        String code = extras.getString("code");
                        int closePrice = extras.getInt("closePrice");
                        int decimalLength = extras.getInt("decimalLength");
                        Fragment fragment = new BondDealFragment();
                        Bundle arguments = new Bundle();
                        arguments.putString("code", code);
                        arguments.putInt("closePrice", closePrice);
                        arguments.putInt("decimalLength", decimalLength);
                        fragment.setArguments(arguments);
                        transaction.add(R.id.fragment_container, fragment, "BondBiddingDealListFragment");
                    }
                }
                // commitNow attaches the fragment before init returns. With no matching type, the
                // empty transaction is still committed.
                transaction.commitNow();
            }
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        // The base class applies the theme first, then the same LookFace is pushed to the header
        // and the header is redrawn.
        super.changeLookFace(lookFace);
        DzhHeader dzhHeader = this.header;
        if (dzhHeader != null) {
            dzhHeader.lookFace = lookFace;
            dzhHeader.refreshLookFace();
        }
    }
}
