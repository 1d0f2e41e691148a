/*
 * Holds a stock tag; the constructor stores impNew as value and impTag as name.
 */
package app.diagnosis.model;

public class StockTag {
	public String code;
	public String name;
	public String value;

	public StockTag(String code, String impNew, String impTag) {
		this.code = code;
		this.value = impNew;
		this.name = impTag;
	}
}
