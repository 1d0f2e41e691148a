/*
 * Hosts the bidding price chart: it inflates its children from a layout resource, sets the chart
 * label and links the price, time, move, seek bar and detail views through one MoveManager.
 * Progress flows both ways: the manager reports changes to the seek bar through onProgressChange,
 * and seek bar moves are written back to the manager and then redraw the price and time views.
 * setContainer hands the same container to the move, time and price views, and changeLookFace
 * passes a theme to every child and recolors the label.
 */
package com.android.melnero.ui.widget.stockchart.bond;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.widget.stockchart.bond.BondMoveView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondPriceView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondTimeView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondTouchLayout;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;

public class BondBiddingPriceLayout extends FrameLayout implements MoveManager.ProgressListener, SeekBar.OnSeekBarChangeListener {
    public BondPriceView<BondBiddingContainer> priceView;
    public BondMoveView<BondBiddingContainer> moveView;
    public BondBiddingMoveDetailView<BondBiddingContainer> detailView;
    public BondPriceView.BondPriceViewSize size;
    public BondTimeView<BondBiddingContainer> timeView;
    public TextView label;

    public BondSeekLayout seekLayout;
    public BiddingTouchHolder touchHolder;
    public MoveManager moveManager;

    public BondBiddingPriceLayout(Context context) {
        super(context);
        init();
    }

    public BondBiddingPriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BondBiddingPriceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        size = new BondPriceView.BondPriceViewSize(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.layout_bond_bidding_price, this);

        label = findViewById(R.id.label);
        // Set in code, replacing any text the layout gives the label.
        label.setText("应价曲线");
        BondTouchLayout touch = findViewById(R.id.move_layout);
        priceView = findViewById(R.id.price_view);
        timeView = findViewById(R.id.time_view);
        seekLayout = findViewById(R.id.seek_layout);
        seekLayout.getSeekbar().setOnSeekBarChangeListener(this);
        moveView = findViewById(R.id.move_view);
        detailView = findViewById(R.id.detail_view);

        // This layout is the manager's progress listener; the touch holder and the price view work
        // on the same manager.
        moveManager = new MoveManager(this);
        touchHolder = new BiddingTouchHolder(moveManager, this);
        touch.setBondTouchHolder(touchHolder);
        // Long presses on the price view are handled by the touch layout.
        priceView.setOnLongClickListener(touch);
        priceView.setBondTimeView(timeView);
    }

    public void changeLookFace(LookFace x) {
        priceView.changeLookFace(x);
        seekLayout.changeLookFace(x);
        moveView.changeLookFace(x);
        detailView.changeLookFace(x);
        timeView.changeLookFace(x);
        // WHITE uses one label color resource; any other look uses the other.
        if (x == LookFace.WHITE) {
            label.setTextColor(getResources().getColor(R.color.theme_white_black_1));
        } else {
            label.setTextColor(getResources().getColor(R.color.theme_black_white_1));
        }
    }

    public BondMoveView getMoveView() {
        return moveView;
    }

    public BondSeekLayout getSeekLayout() {
        return seekLayout;
    }

    public BondPriceView<BondBiddingContainer> getPriceView() {
        return priceView;
    }

    public BondBiddingMoveDetailView<BondBiddingContainer> getDetailView() {
        return detailView;
    }

    /**
     * Only the price and time views are redrawn when progress moves; the move view is not
     * invalidated here.
     */
    public void invalidateChildView() {
        priceView.invalidate();
        timeView.invalidate();
    }

    @Override
    public void onProgressChange(int progress) {
        // SeekBar reports this to onProgressChanged, where the equality check keeps the value from
        // being written back to the manager.
        seekLayout.getSeekbar().setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width available for movement: the view width minus two dip3 margins and two radii; e.g.
        // 1000 px wide with dip3 at 9 px and a 12 px radius gives 1000 - 18 - 24 = 958.
        float maxWidth = getWidth() - getResources().getDimensionPixelSize(R.dimen.dip3) * 2 - size.radius * 2.0F;
        moveManager.onSizeChange(maxWidth);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress != moveManager.getProgress()) {
            moveManager.setProgress(progress);
            invalidateChildView();
        }
    }

    public void setContainer(BondBiddingContainer container) {
        // The move view gets the manager before the container.
        moveView.setMoveData(moveManager);
        moveView.setContainer(container);
        timeView.setContainer(container);
        priceView.setBondContainer(container, touchHolder, moveManager);
    }

    public MoveManager getMoveManager() {
        return moveManager;
    }

    public TextView getLabel() {
        return label;
    }
}
