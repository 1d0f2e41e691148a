/*
 * Left-chart data for a continuous series whose price axis is centred on the previous close. After
 * the extremes are collected, fitClosePrice widens them evenly around the close into
 * displayMaxPrice and displayMinPrice. getMax and getMin report that display range rather than the
 * raw extremes, and updateTexts labels it. A yield-rate label shows only at an axis end that
 * matches a real extreme, otherwise "--".
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.format.QueryType;
import app.format.TradeMode;

import com.android.dazhihui.ui.model.stock.StockVo;

import java.util.Arrays;

public abstract class BaseSuccessiveLeftData extends BaseLeftData {
	public static final int DEFAULT = 28;
	public static final int MIN = 2;
	public int[][] data;
	public long displayMaxPrice;
	public long displayMinPrice;
	public int count;
	public boolean haveRate;
	public BaseSuccessiveLeftData(BondVo vo, QueryType dealType, TradeMode bondMode, int[] priceType) {
		super(vo, dealType, bondMode, priceType);
	}

	@Override
	public void clear() {
		super.clear();
		displayMaxPrice = Integer.MIN_VALUE;
		displayMinPrice = Integer.MAX_VALUE;
	}

	@Override
	public void updateTexts() {
		if(priceTexts == null){
			priceTexts = new String[3];
		}
		if(rateTexts == null){
			rateTexts = new String[3];
		}
		priceTexts[0] = formatPrice(displayMaxPrice);
		priceTexts[1] = formatPrice((displayMaxPrice + displayMinPrice)/2);
		priceTexts[2] = formatPrice(displayMinPrice);
		// Rates are compared here, not prices. After clear, or when the rate at the top is not
		// above the rate at the bottom, all rate labels are blank.
		if(rateMaxPrice <= rateMinPrice){
			Arrays.fill(rateTexts, "");
		}else{
			if(displayMaxPrice == maxPriceValue){
				rateTexts[0] = BondVo.formatYieldRate(maxPriceValue, rateMaxPrice);
			} else {
				rateTexts[0] = "--";
			}
			rateTexts[1] = "";
			if(displayMinPrice == minPriceValue){
				rateTexts[2] = BondVo.formatYieldRate(minPriceValue, rateMinPrice);
			} else {
				rateTexts[2] = "--";
			}
		}
	}

	public void fitClosePrice(boolean fitLimit) {
		StockVo vo = this.vo.stockVo;
		if(maxPriceValue < minPriceValue){
			return;
		}
		long ref;
		long topDisplay;
		long bottomDisplay;
		int closePrice = vo.getCp();
		// With fitLimit, the axis also takes in the upper limit price and, when positive, the
		// lower limit price.
		topDisplay = fitLimit ? Math.max(vo.getmUp(), maxPriceValue) : maxPriceValue;
		bottomDisplay = fitLimit
				? vo.getmDp() > 0 ? Math.min(vo.getmDp(), minPriceValue) : minPriceValue
				: minPriceValue;
		// 以昨收价为中心上下对称显示
		ref = Math.max(Math.abs(topDisplay - closePrice), Math.abs(bottomDisplay - closePrice));
		// Example: close 1000 with ends 1030 and 990 gives ref 30 and an axis from 970 to 1030.
		// When both ends are 0, ref equals the close, so DEFAULT is used as the half-range
		// instead.
		if(topDisplay == 0 && bottomDisplay == 0 && ref == closePrice){
			ref = DEFAULT;
		}
		// MIN keeps the axis from collapsing when every price equals the close.
		if(ref < MIN) {
			ref = MIN;
		}
		displayMaxPrice = closePrice + ref;
		displayMinPrice = closePrice - ref;
	}


	@Override
	public String formatPrice(long decimalPrice) {
		return BondVo.formatPrice(decimalPrice, vo.stockVo.getmDecimalLen());
	}

	/**获取价格(1)或成交量(2)对应的最大显示值。*/
	@Override
	public long getMax(int id) {
		switch(id){
		case 1: // 价格
			return displayMaxPrice;
		case 2: // 成交量
			return maxVolume;
		}
		return 0;
	}

	@Override
	public long getMin(int id){
		if(id == 1){
			return displayMinPrice;
		}
		return 0;
	}


	@Override
	public Object getItem(int index) {
		return null;
	}
}
