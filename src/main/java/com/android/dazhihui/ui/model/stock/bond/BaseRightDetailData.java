/*
 * Base for right-hand detail panels. It holds parallel result-text and color arrays, sized by the
 * count the subclass passes, plus the query type and bond being described. getItemSource returns
 * null unless a subclass overrides it.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.format.QueryType;

import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;

public abstract class BaseRightDetailData<Item> implements IBondDetailSwitchView.IRefreshData<Item> {

	public final String[] result;
	public final int[] colors;
	public final QueryType deal;
	public final BondVo bondVo;
	public BaseRightDetailData(QueryType deal, BondVo bondVo, int count){
		this.deal = deal;
		this.bondVo = bondVo;
		this.result = new String[count];
		this.colors = new int[count];
	}
	@Override
	public Item getItemSource(int i) {
		return null;
	}
	@Override
	public int[] getColors() {
		return colors;
	}
}
