/*
 * Mutable record of public fields for one item, including an IntRect; no methods.
 */
package com.android.dazhihui.ui.model.stock;

import app.ui.listeners.IntRect;

public class PlateItem {
	public int bid;
	public int color;
	public String name;
	public String code;
	public String zf;
	public String zd;
	public String zxj;
	public IntRect rect;
	public String zjlr;
}
