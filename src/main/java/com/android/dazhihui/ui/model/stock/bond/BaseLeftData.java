/*
 * Common state for the left bond charts: price extremes with the yield rates seen at them, the
 * largest volume, and label arrays that each subclass's updateTexts fills. clear resets the
 * extremes to sentinels so the first data point replaces them. getMax and getMin hand them to the
 * touch view by id (1 for price, 2 for volume). getDealData picks the concrete subclass from the
 * trade mode and query type.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.format.QueryType;
import app.format.TradeMode;

import com.android.melnero.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondTouchView;

public abstract class BaseLeftData implements BaseBondTouchView.IBondDealData {
	public final QueryType dealType;
	public final TradeMode bondMode;
	public final BondVo vo;
	public long maxPriceValue;
	public int rateMaxPrice;
	public long minPriceValue;
	public int rateMinPrice;
	public long maxVolume;
	public String[] priceTexts;
	public String[] rateTexts;
	public final int[] priceType;
	public boolean calc;

	public BaseLeftData(BondVo vo, QueryType dealType, TradeMode bondMode, int[] priceType) {
		this.vo = vo;
		this.dealType = dealType;
		this.bondMode = bondMode;
		this.priceType = priceType;
	}
	public String[] getPriceTexts() {
		return priceTexts;
	}
	public abstract void updateTexts();
	/**画竖线时，显示竖线信息，如成交体量*/
	public abstract String updateMoveDetail(int pos, DetailDisplayData data, int columns);
	public abstract String formatPrice(long decimalPrice);
	public int[] getPriceType() {
		return priceType;
	}
	public void clear(){
		// These bounds leave max below min, which the subclasses read as no price seen yet.
		maxPriceValue = Integer.MIN_VALUE;
		rateMaxPrice = Integer.MIN_VALUE;
		minPriceValue = Integer.MAX_VALUE;
		rateMinPrice = Integer.MAX_VALUE;
		maxVolume = 0;
		calc = false;
	}
	@Override
	public long getMax(int id) {
		switch(id){
		case 1: // 价格
			return maxPriceValue;
		case 2: // 成交量
			return maxVolume;
		}
		// Any other id gives 0, and getMin gives 0 for every id except 1.
		return 0;
	}

	@Override
	public long getMin(int id) {
		if(id == 1){
			return minPriceValue;
		}
		return 0;
	}
	public static BaseLeftData getDealData(TradeMode bondMode, QueryType dealType, BondVo vo){
		// Bidding wins over trade mode. Under DEAL, ALL and MATCH each get their own class and
		// other types share one, while any other mode gets quote data.
		if(dealType == QueryType.BIDDING){
			return new LeftBiddingData(vo);
		}
		if(bondMode == TradeMode.DEAL){
			if(dealType == QueryType.ALL){
				return new LeftAllDealData(vo, dealType);
			} else if(dealType == QueryType.MATCH){
				return new LeftMatchDealData(vo, dealType);
			}
			return new LeftOtherDealData(vo, dealType);
		}
		return new LeftQuoteData(vo, dealType);
	}
	public String[] getRateTexts() {
		return rateTexts;
	}

	public abstract Object getItem(int index);
}
