/*
 * Parsed values for one trading type, where each range is an [open, close] string pair.
 */
package app.cache2;

public class TradingSession
{
	public int power;

	public int unit;

	public int floatLimit;

	public String[][] callAuctionRanges;

	public String[][] timezoneRanges;

	public String[][] afterTradingRanges;
}
