/*
 * Opens a detail page for a bond's bidding quotes. start packs the stock code, time key, close
 * price and decimal length into an Intent. init reads them back, with missing ints becoming 0,
 * into a Bundle for BondBiddingDetailFragment, which replaces the content of fragment_container.
 * The header uses style 40 and has this screen as its click listener.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.main.ui.theme.stock.BondBiddingDetailFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class BondBiddingDetailScreen extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
	public String title = "竞买应价详情";

	public static void start(Context context, String code, int time, int closePrice, int decimalLength) {
        Intent intent = new Intent(context, BondBiddingDetailScreen.class);
        // NEW_TASK lets a non-Activity context, such as the application, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("stockCode", code);
        intent.putExtra("key", time);
        intent.putExtra("closePrice", closePrice);
        intent.putExtra("decimalLength", decimalLength);

        context.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dzhheader);
        header = (DzhHeader) findViewById(R.id.dzhheader);
        header.setup(this, this);
        final Intent intent = getIntent();
        // With no Intent there is nothing to show, so the screen closes before the fragment is
        // built.
        if (intent == null) {
            finish();
            return;
        }
        String stockCode = intent.getStringExtra("stockCode");
        int key = intent.getIntExtra("key", 0);
        int closePrice = intent.getIntExtra("closePrice", 0);
        int decimalLength = intent.getIntExtra("decimalLength", 0);

        BaseStockPage fragment = new BondBiddingDetailFragment();

        Bundle bundle = CommonHelper.bundleStringInt("stockCode", stockCode, "key", key);
        bundle.putInt("closePrice", closePrice);
        bundle.putInt("decimalLength", decimalLength);

        fragment.setBundle(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment, "BondBiddingDetailFragment");
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.title = title;
        params.style = 40;
        params.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {

    }

    @Override
    public boolean OnChildClick(View view) {
        // Header children carry Integer tags. Tag 0 closes the screen, and every click is reported
        // as handled.
        int tag = ((Integer) view.getTag()).intValue();
        if (tag == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // header is null until init has run, so a theme change before then only reaches the base
        // class.
        if (header != null) {
            header.lookFace = lookFace;
            header.applyLookFace();
        }
    }
}
