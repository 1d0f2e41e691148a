/*
 * Left-chart data for discrete items held in a sparse array. Each item's price, rate and volume go
 * through checkItemMaxAndMin, which tracks the price extremes, the rate seen at each extreme and
 * the largest volume. updateTexts then turns those extremes into top, midpoint and bottom price
 * labels and matching yield-rate labels.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import app.format.QueryType;
import app.format.TradeMode;

import java.util.Arrays;

public abstract class BaseIntermittentLeftData<Item> extends BaseLeftData {
	public SparseArray<Item> data;
	public int count;

	public BaseIntermittentLeftData(BondVo vo, QueryType tab, TradeMode mode, int[] priceType) {
		super(vo, tab, mode, priceType);
	}

	@Override
	public void updateTexts() {
		if(priceTexts == null){
			priceTexts = new String[3];
		}
		if(rateTexts == null){
			rateTexts = new String[3];
		}
		priceTexts[0] = formatPrice(maxPriceValue);
		// With max 10050 and min 9950, the middle label formats 10000.
		priceTexts[1] = formatPrice((maxPriceValue + minPriceValue)/2);
		priceTexts[2] = formatPrice(minPriceValue);
		// Both rate texts are blank when no extreme was recorded, because clear leaves
		// maxPriceValue below minPriceValue. The middle rate text is always
		// blank.
		if(maxPriceValue < minPriceValue){
			Arrays.fill(rateTexts, "");
		} else{
			rateTexts[0] = BondVo.formatYieldRate(maxPriceValue, rateMaxPrice);
			rateTexts[1] = "";
			rateTexts[2] = BondVo.formatYieldRate(minPriceValue, rateMinPrice);
		}
	}
	/**
	 * A price equal to the current extreme keeps the earlier rate. After clear, the first price
	 * between the Integer bounds sets both extremes at once.
	 */
	public void checkItemMaxAndMin(long price, int rate, long volume) {
		if(price > maxPriceValue){
			maxPriceValue = price;
			rateMaxPrice = rate;
		}
		if(price < minPriceValue){
			minPriceValue = price;
			rateMinPrice = rate;
		}
		maxVolume = Math.max(volume, maxVolume);
	}
	@Override
	public Item getItem(int index) {
		// index counts positions in key order, so it is not the key the item was stored under.
		return data == null || index >= data.size() ? null : data.valueAt(index);
	}
}
