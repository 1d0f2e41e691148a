/*
 * Stacks two StockBondContainer panels vertically at equal height: the top one in display style 0
 * without the related-plate tile, and the bottom one in style 1 with it. setHolder gives both
 * panels the same holder and builds a Stock2978PushHandler over the pair. setRequestActive then
 * starts or stops that shared handler together with each panel's own presenter, so setHolder has
 * to run first.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.ui.theme.LookFace;
import app.stock.chart.StockDataListener;
import app.stock.detail.request.Stock2978PushHandler;
import app.stock.detail.request.StockRequestPresenter;

import com.android.dazhihui.util.Functions;

public class StockBondContainerGroup<F extends Fragment & StockDataListener> extends LinearLayout {
    public LookFace currentLookFace;
    public StockBondContainer<F> topContainer;
    public StockBondContainer<F> bottomContainer;
    public F holder;
    public Stock2978PushHandler<F> groupRequestManager;

    public StockBondContainerGroup(Context context) {
        super(context);
        initContainers();
    }

    private void initContainers() {
        setOrientation(LinearLayout.VERTICAL);

        topContainer = new StockBondContainer<>(getContext());
        // A height of 0 with weight 1 on both panels gives each half the group's height.
        addView(topContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        topContainer.setDisplayStyle(0);

        bottomContainer = new StockBondContainer<>(getContext());
        addView(bottomContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        bottomContainer.setDisplayStyle(1);
    }

    /**
     * Every constructor builds the two containers.
     */
    public StockBondContainerGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContainers();
    }

    public StockBondContainerGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainers();
    }

    public void setCurrentPageIndex(int pageIndex) {
    }

    /**
     * The theme is stored so getCurrentLookFace can return it, and is passed to both panels.
     */
    public void setCurrentLookFace(LookFace theme) {
        currentLookFace = theme;
        topContainer.setColorTheme(theme);
        bottomContainer.setColorTheme(theme);
    }

    public LookFace getCurrentLookFace() {
        return currentLookFace;
    }

    /**
     * Each panel stops its own old presenter if the holder changes. The group handler is rebuilt
     * on every call.
     */
    public void setHolder(F holder) {
        this.holder = holder;
        topContainer.setHolder(holder);
        bottomContainer.setHolder(this.holder);
        groupRequestManager = new Stock2978PushHandler<>(holder, topContainer, bottomContainer);
    }

    /**
     * When active, only presenters that are not already auto-requesting are refreshed, so a
     * running one is not restarted. When inactive, the group handler and both panel presenters are
     * all stopped.
     */
    public void setRequestActive(boolean active) {

        Functions.log("StockBond", "onWindowResume");
        StockRequestPresenter block = this.groupRequestManager;
        if (active) {
            if (!block.autoRequesting) {
                block.refreshData();
            }
        } else {
            block.stop();
        }
        StockRequestPresenter block2;
        // A panel's presenter exists only after its setHolder has run, so each one is checked for
        // null.
        if (topContainer.getStockBondRequestManager() != null) {
            block2 = topContainer.getStockBondRequestManager();
            if (active) {
                if (!block2.autoRequesting) {
                    block2.refreshData();
                }
            } else {
                block2.stop();
            }
        }
        if (bottomContainer.getStockBondRequestManager() != null) {
            block2 = bottomContainer.getStockBondRequestManager();
            if (active) {
                if (!block2.autoRequesting) {
                    block2.refreshData();
                }
            } else {
                block2.stop();
            }
        }
    }
}
