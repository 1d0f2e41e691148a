/*
 * Forwards the left chart's gestures to its views: scroll and scale go to the layout's MoveManager
 * and then redraw the price and volume views, while crosshair moves feed whichever detail panel is
 * visible. The object is also the Runnable that hides the crosshair: delayHideMoveView posts it
 * with a 4000 ms delay, cancelHideMoveView removes it, and run hides the move view if it is still
 * shown. showMoveView picks the deal or quote panel by trade mode and switches the indicator's tag
 * between "sticky---ignore" and "sticky".
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.view.View;

import app.format.TradeMode;

import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDealMoveDetailView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondLeftLayout;
import com.android.dazhihui.ui.widget.stockchart.bond.BondPriceView;
import com.android.melnero.ui.widget.stockchart.bond.BondQuoteMoveDetailView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondTouchHolder;

public class TouchHolder implements IBondTouchHolder, Runnable{

	public final BondLeftLayout layout;
	public final MoveManager moveManager;
	
	public TouchHolder(BondLeftLayout layout) {
		this.layout = layout;
		this.moveManager = layout.getMoveData();
	}

	private void invalidateChild(){
		layout.bondVolumeView.invalidate();
		layout.bondPriceView.invalidate();
	}
	
	@Override
	public boolean canMoveDistance(float dx) {
		if(dx < 0){
			return moveManager.getDesireWidth() - moveManager.getScrollX() - layout.getWidth() > 0;
		}else if(dx > 0){
			return moveManager.getScrollX() > 0;
		}
		return false;
	}

	@Override
	public void cancelHideMoveView() {
		layout.removeCallbacks(this);
	}

	@Override
	public void changeMovePosition(float x, float y) {
		layout.moveView.changeMovePosition(x, y);
		final BondContainer container = layout.getContainer();
		final BondPriceView<BondContainer> priceView = container.getPriceView();
		BondDealMoveDetailView<BondContainer> dealView = container.dealMoveDetailView;
		if(dealView.getVisibility() == View.VISIBLE){
			priceView.update(x, dealView.getDisplayData(), 0);
			dealView.onDataChanged();
		}
		BondQuoteMoveDetailView quoteView = container.quoteMoveDetailView;
		if(quoteView.getVisibility() == View.VISIBLE){
			quoteView.time = priceView.update(x, quoteView.getBuyDisplayData(),1);	
			priceView.update(x, quoteView.getSellDisplayData(),2);
			quoteView.onDataChanged();
		}
		container.mScrollView.invalidate();
	}

	@Override
	public void delayHideMoveView() {
		layout.postDelayed(this, 4000);
	}

	@Override
	public boolean isMoveViewVisible() {
		return layout.moveView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onScaleBegin() {
		moveManager.onScaleBegin();
	}

	@Override
	public void onScaleFactor(float scaleFactor) {
		moveManager.onScale(scaleFactor);
		invalidateChild();
	}

	@Override
	public void onScrollDistance(float dx) {
		moveManager.onScroll(dx);
		invalidateChild();
	}

	@Override
	public void run() {
		// Removing this Runnable first also drops any other pending hide posts of it.
		layout.removeCallbacks(this);
		if(isMoveViewVisible()){
			showMoveView(false);
		}
	}

	@Override
	public void showMoveView(boolean show) {
		if(show){
			layout.moveView.display(true);
			BondContainer container = layout.getContainer();
			if(container.getMode() == TradeMode.DEAL){
				container.dealMoveDetailView.setVisibility(View.VISIBLE);
				container.quoteMoveDetailView.setVisibility(View.GONE);
			}else{
				container.dealMoveDetailView.setVisibility(View.GONE);
				container.quoteMoveDetailView.setVisibility(View.VISIBLE);
			}
			container.bondIndicator.setTag("sticky---ignore");
			container.mScrollView.invalidate();
		}else{
			layout.moveView.display(false);
			BondContainer container = layout.getContainer();
			container.dealMoveDetailView.setVisibility(View.GONE);
			container.quoteMoveDetailView.setVisibility(View.GONE);
			container.bondIndicator.setTag("sticky");
			invalidateChild();
		}
	}

}
