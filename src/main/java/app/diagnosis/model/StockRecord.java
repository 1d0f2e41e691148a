/*
 * Holds one holding row as display strings: name, code, market, position, profit, price and cost,
 * set by the constructor in that order.
 */
package app.diagnosis.model;

/**
 * 股票信息
 */
public class StockRecord {

	public String name;
	public String code;
	public String market;
	public String position;
	public String profit;
	public String price;
	public String cost;

	public StockRecord(String name, String code, String market, String position, String profit, String price, String cost) {
		this.name = name;
		this.code = code;
		this.market = market;
		this.position = position;
		this.profit = profit;
		this.price = price;
		this.cost = cost;
	}

}
