/*
 * Turns gestures into moves of the bidding curve. Drags and pinches change MoveManager, then the
 * layout redraws its children. The cross line updates the move view, the price view and the detail
 * view together. run is the delayed hide: delayHideMoveView posts it and cancelHideMoveView
 * withdraws it.
 */
package com.android.melnero.ui.widget.stockchart.bond;

import android.view.View;

import com.android.dazhihui.ui.widget.stockchart.bond.IBondTouchHolder;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;

/**
 * The bidding price curve's gestures: drags and pinches move and zoom the curve through the
 * MoveManager; a long press shows the cross line with the bid under it, which hides itself four
 * seconds after the finger leaves.
 */
public class BiddingTouchHolder implements IBondTouchHolder, Runnable {
    public final MoveManager moveManager;
    public final BondBiddingPriceLayout layout;

    public BiddingTouchHolder(MoveManager moveManager, BondBiddingPriceLayout layout) {
        this.moveManager = moveManager;
        this.layout = layout;
    }

    @Override
    public boolean canMoveDistance(float dx) {
        // A leftward drag is allowed while curve width remains past the right edge. With a desired
        // width of 1000, scrollX 600 and a layout width of 400, nothing remains, so it is refused.
        // A rightward drag needs scrollX above 0, and dx 0 never moves.
        if (dx < 0) {
            return moveManager.getDesireWidth() - moveManager.getScrollX() - layout.getWidth() > 0;
        } else if (dx > 0) {
            return moveManager.getScrollX() > 0;
        }
        return false;
    }

    @Override
    public void onScrollDistance(float dx) {
        moveManager.onScroll(dx);
        layout.invalidateChildView();
    }

    @Override
    public void onScaleBegin() {
        moveManager.onScaleBegin();
    }

    @Override
    public void onScaleFactor(float scaleFactor) {
        moveManager.onScale(scaleFactor);
        layout.invalidateChildView();
    }

    @Override
    public void changeMovePosition(float x, float y) {
        layout.getMoveView().changeMovePosition(x, y);
        BondBiddingMoveDetailView<BondBiddingContainer> detailView = layout.getDetailView();
        // The price view gets the x position and the detail view's first display data, then the
        // detail view redraws.
        layout.getPriceView().update(x, detailView.getDisplayData1(), 0);
        detailView.invalidate();
    }

    @Override
    public void showMoveView(boolean show) {
        layout.getMoveView().display(show);
        layout.getDetailView().setVisibility(show ? View.VISIBLE : View.GONE);
        layout.invalidateChildView();
    }

    @Override
    public boolean isMoveViewVisible() {
        return layout.getMoveView().getVisibility() == View.VISIBLE;
    }

    @Override
    public void delayHideMoveView() {
        layout.postDelayed(this, 4000);
    }

    @Override
    public void cancelHideMoveView() {
        layout.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Drops any other pending posts of this runnable, so repeated delayHideMoveView calls hide
        // only once.
        layout.removeCallbacks(this);
        if (isMoveViewVisible()) {
            showMoveView(false);
        }
    }
}
