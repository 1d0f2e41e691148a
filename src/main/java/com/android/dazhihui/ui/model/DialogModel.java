/*
 * Builds an ordered list of two-element string rows, label first and value second, for a dialog
 * table.
 */
package com.android.dazhihui.ui.model;

import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class DialogModel {

	public ArrayList<String[]> tableList;


	public static DialogModel create() {
		return new DialogModel();
	}

	
	public DialogModel() {
		tableList = new ArrayList<String[]>();
	}

	/**
	 * The label is passed through Functions.formatLabel, and a null value is stored as an empty
	 * string. A repeated label adds another row.
	 */
	public void add(final String label, final String value) {
		tableList
				.add(new String[] { Functions.formatLabel(label), null == value ? "" : value });
	}

	public ArrayList<String[]> getTableList() {
		return tableList;
	}
}
