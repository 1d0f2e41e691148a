/*
 * Stacks the center content layout and a BondMoveView over the same area; the move view is added
 * last, so it draws on top, and it starts hidden. setContainer gives both the container, hands the
 * move view to the left layout and shares the left layout's move data with it.
 */
package com.android.melnero.ui.widget.stockchart.bond;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.theme.LookFace;
import com.android.dazhihui.ui.widget.stockchart.bond.BondMoveView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;

public class BondCenterLayout extends FrameLayout {
    public BondCenterContentLayout normalLayout;
    public BondMoveView moveView;

    public BondCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BondCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BondCenterLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        normalLayout = new BondCenterContentLayout(getContext());
        addView(normalLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        moveView = new BondMoveView(getContext());
        // Starts GONE; the left layout receives this view in setContainer.
        moveView.setVisibility(GONE);
        addView(moveView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContainer(BondContainer container) {
        normalLayout.setContainer(container);
        moveView.setContainer(container);
        // The left layout holds the move view and the move view reads the left layout's move data,
        // so both work on one data object.
        normalLayout.leftLayout.setBondMoveView(moveView);
        moveView.setMoveData(normalLayout.leftLayout.getMoveData());
    }

    public void changeLookFace(LookFace x) {
        normalLayout.changeLookFace(x);
        moveView.changeLookFace(x);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // FrameLayout skips GONE children when measuring by default, so both children are measured
        // here at exactly w by h, which gives the hidden move view a measured size before it is
        // shown.
        normalLayout.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        moveView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    }
}
