package com.android.dazhihui.ui.widget.stockchart.bond;

/**
 * Receives the drags, pinches and long presses that BondTouchLayout recognises.
 */
public interface IBondTouchHolder {
    boolean canMoveDistance(float dx);

    void onScrollDistance(float dx);

    void onScaleBegin();

    void onScaleFactor(float scaleFactor);

    void changeMovePosition(float x, float y);

    void showMoveView(boolean show);

    boolean isMoveViewVisible();

    void delayHideMoveView();

    void cancelHideMoveView();
}
