/*
 * Holds two parallel lookup arrays for share types: entry i of stockTypeNames is the label for
 * code i of stockTypeCodes.
 */
package app.pribera.trade;

public class StockTypeTable {

	/**
	 * Codes "3", "5" and "8" have empty labels, so lookups must allow blank names.
	 */
	public static final String[] stockTypeNames = { "无限售流通股", "首发后个人类限售股", "",
			"首发后机构类限售股", "", "首发前个人类限售股", "首发前机构类限售股", "" };

	public static final String[] stockTypeCodes = { "1", "2", "3", "4", "5",
			"6", "7", "8" };

}
