/*
 * Holds a stock's code, name and value, set once by the constructor.
 */
package app.diagnosis.model;

public class StockInfo {
	public String code;
	public String name;
	public String value;

	public StockInfo(String code, String name, String impCN, String value) {
		this.code = code;
		this.name = name;
		this.value = value;
	}
}
