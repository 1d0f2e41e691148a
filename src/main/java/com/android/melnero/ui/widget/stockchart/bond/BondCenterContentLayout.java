/*
 * Splits the center area horizontally between a left layout and a right column that holds a detail
 * switch view, giving both zero width so weights alone divide the space. The split is 2:1 in
 * portrait and 4:1 in landscape and is reapplied on each size or configuration change.
 * setContainer and changeLookFace forward to both parts.
 */
package com.android.melnero.ui.widget.stockchart.bond;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.theme.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.BondLeftLayout;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;

public class BondCenterContentLayout extends LinearLayout {
    public static final int WEIGHT_PORTRAIT_LEFT = 2;
    public static final int WEIGHT_PORTRAIT_RIGHT = 1;
    public static final int WEIGHT_LANDSCAPE_LEFT = 4;
    public static final int WEIGHT_LANDSCAPE_RIGHT = 1;

    public BondLeftLayout leftLayout;
    public LinearLayout rightLayout;
    public BondDetailSwitchView<BondContainer> detailSwitchView;

    public BondCenterContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BondCenterContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BondCenterContentLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        leftLayout = new BondLeftLayout(getContext());
        // Portrait weights are used until resetWeight first runs.
        addView(leftLayout, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, WEIGHT_PORTRAIT_LEFT));

        rightLayout = new LinearLayout(getContext());
        rightLayout.setOrientation(VERTICAL);
        addView(rightLayout, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, WEIGHT_PORTRAIT_RIGHT));

        detailSwitchView = new BondDetailSwitchView<>(getContext());
        rightLayout.addView(detailSwitchView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetWeight();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the weights on configuration changes as well as on size changes.
        super.onConfigurationChanged(newConfig);
        resetWeight();
    }

    private void resetWeight() {
        // Reads the current orientation and reassigns both weights; e.g. 900 px wide in portrait
        // gives 600 and 300 px, 1500 px in landscape gives 1200 and 300 px. setLayoutParams
        // requests a new layout so the weights take effect.
        int orientation = getResources().getConfiguration().orientation;
        LayoutParams leftParams = (LayoutParams) leftLayout.getLayoutParams();
        LayoutParams rightParams = (LayoutParams) rightLayout.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            leftParams.weight = WEIGHT_LANDSCAPE_LEFT;
            rightParams.weight = WEIGHT_LANDSCAPE_RIGHT;
        } else {
            leftParams.weight = WEIGHT_PORTRAIT_LEFT;
            rightParams.weight = WEIGHT_PORTRAIT_RIGHT;
        }
        leftLayout.setLayoutParams(leftParams);
        rightLayout.setLayoutParams(rightParams);
    }

    public void setContainer(BondContainer container) {
        leftLayout.setContainer(container);
        detailSwitchView.setContainer(container);
    }

    public void changeLookFace(LookFace x) {
        leftLayout.changeLookFace(x);
        detailSwitchView.changeLookFace(x);
    }
}
