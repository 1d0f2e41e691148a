/*
 * Holds a ladder of labelled rows, with price, volume and color arrays parallel to the label array
 * and sized from it. clear fills every row with -- and one color before new values are set.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.Arrays;

public class RangeDisplayData {

	public static final String[] TEN_RANGE = { "卖十", "卖九", "卖八", "卖七", "卖六", "卖五", "卖四",
			"卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五", "买六", "买七", "买八",
			"买九", "买十" };

	public static final String[] FIVE_RANGE = { "卖五", "卖四", "卖三", "卖二", "卖一", "买一",
			"买二", "买三", "买四", "买五" };

	public static final String EMPTY = "--";

	public final String[] labels;
	public final String[] prices;
	public final String[] volumes;
	public final int[] priceColors;

	public int selectIndex = -1;
	public int textColor;

	public boolean decimalStyle;

	/**
	 * The labels array is kept by reference. The other arrays hold nulls and zeros until clear is
	 * called.
	 */
	public RangeDisplayData(final String[] labels) {
		this.labels = labels;
		this.prices = new String[labels.length];
		this.volumes = new String[labels.length];
		this.priceColors = new int[labels.length];
	}

	/**
	 * selectIndex is not reset here.
	 */
	public void clear(final int textColor) {
		this.textColor = textColor;
		this.decimalStyle = false;
		Arrays.fill(this.priceColors, textColor);
		Arrays.fill(this.prices, EMPTY);
		Arrays.fill(this.volumes, EMPTY);
	}

	public boolean isInvalid() {

		// Only a zero-length label array counts as invalid.
		return this.labels.length == 0;
	}
}
