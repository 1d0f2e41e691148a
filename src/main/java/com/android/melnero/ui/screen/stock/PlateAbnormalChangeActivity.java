/*
 * Screen showing a PlateAbnormalChangeView under a DzhHeader titled "板块异动". init inflates the
 * layout and wires the header callbacks. onResume and onPause start and stop the view's refresh,
 * so it refreshes only while visible. changeLookFace sets a dark root background for BLACK and
 * white for any other face, then passes the face to the header and the view.
 */
package com.android.melnero.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.stockchart.PlateAbnormalChangeView;

/**
 * 异动-板块异动
 */
public class PlateAbnormalChangeActivity extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public View rootView;
    public PlateAbnormalChangeView changeView;
    public DzhHeader header;

    /**
     * A null face changes nothing here; changeView is used unchecked, so this relies on init
     * having run.
     */
    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if(face != null) {
            if(face == LookFace.BLACK) {
                rootView.setBackgroundColor(0xFF0F1119);
            } else {
                rootView.setBackgroundColor(0xFFFFFFFF);
            }
            if(header != null) {
                header.lookFace = face;
                header.applyLookFace();
            }
            changeView.applyTheme(face);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        changeView.startRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        changeView.stopRefresh();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.plate_abnormal_change_activity);
        rootView = findViewById(R.id.root_view);
        changeView = (PlateAbnormalChangeView) findViewById(R.id.change_view);
        header = (DzhHeader) findViewById(R.id.title);
        header.setOnHeaderButtonClickListener(this);
        header.setHeaderCallbacks(this, this);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        // The header type is set to 40, alongside the title.
        params.type = 40;
        params.title = "板块异动";
    }

    @Override
    public boolean OnChildClick(View view) {
        // Only a child tagged 0 closes the screen; every click reports true as handled.
        if ((Integer) view.getTag() == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void getTitle(DzhHeader title) {
        // The header hands itself back here, replacing the reference found in init.
        this.header = title;
    }
}
