/*
 * Shows a tender-offer menu of three image buttons, all of which open TenderOfferFragmentActivity.
 * onClick fills a bundle according to the button's id. The declare and relieve buttons set
 * mark_type 2 with type 4097 or 4098, and the info button sets mark_type 1 and a fixed name_Mark.
 * init hides the info button when AppInfo.getBrokerId() returns 8661.
 */
package com.android.dazhihui.ui.delegate.screen.tenderoffer;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.ui.theme.LookFace;
import app.format.AppInfo;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class TenderOfferMenu extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {
    public ImageView declareButton;
    public ImageView infoButton;
    public ImageView relieveButton;
    public DzhHeader header = null;

    @Override
    public boolean OnChildClick(View v) {
        // A header child tagged 0 closes the screen, and any other tag is ignored.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        Resources resources = getResources();
        params.style = 40;
        // The header title comes from a string resource.
        params.title = resources.getString(R.string.TradeMenu_TenderOffer);
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader titleview) {
        this.header = titleview;
    }

    @Override
    public void init(Bundle state) {
        super.init(state);
        setContentView(R.layout.trade_tender_offer_layout);
        this.header = (DzhHeader) findViewById(R.id.addTitle);
        this.header.setup(this, this);
        this.declareButton = (ImageView) findViewById(R.id.iv_offer_declare);
        this.relieveButton = (ImageView) findViewById(R.id.iv_offer_relieve);
        this.infoButton = (ImageView) findViewById(R.id.iv_offer_info);
        // This activity handles all three buttons itself and tells them apart by view id in
        // onClick.
        this.declareButton.setOnClickListener(this);
        this.relieveButton.setOnClickListener(this);
        this.infoButton.setOnClickListener(this);
        // When the id is 8661, only the info entry is removed from the menu; the other two stay
        // visible.
        if (AppInfo.getBrokerId() == 8661) {
            this.infoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        this.header.refreshLookFace();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click from any other view id still starts the activity, with an empty bundle.
        Bundle bundle = new Bundle();
        if (id == R.id.iv_offer_declare) {
            bundle.putString("name_Mark", "");
            // Declare and relieve differ only in this type value, 4097 or 4098.
            bundle.putInt("type", 4097);
            bundle.putInt("mark_type", 2);
        } else if (id == R.id.iv_offer_relieve) {
            bundle.putString("name_Mark", "");
            bundle.putInt("type", 4098);
            bundle.putInt("mark_type", 2);
        } else if (id == R.id.iv_offer_info) {
            // The info entry sends a fixed label and mark_type 1 but no type value.
            bundle.putString("name_Mark", "要约收购信息");
            bundle.putInt("mark_type", 1);
        }
        startActivity(TenderOfferFragmentActivity.class, bundle);
    }
}
