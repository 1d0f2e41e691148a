/*
 * Describes one held stock. The constructors set position data: capital cost as text, share count,
 * market and extra capital. Quote data comes either from a packet through readFrom or from another
 * instance through updateFrom. updateFrom then works out market value, profit and return rate from
 * the latest price and the position fields, and getTotalProfitText adds extraCapital to that
 * profit. Prices are held as ints and turned into text by PriceFormat, which is given decLen.
 */
package app.elravel;

import app.format.PriceFormat;
import app.net.protocol.PacketReader;
import app.trade.args.CommonHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ElraVelStock {

	/**
	 * 权商名称
	 */
	public String quanShangName = "";

	/**
	 * 资金成本
	 */
	public String capitalCost = "";

	/**
	 * 资金数量
	 */
	public int capitalAmount = 0;

	/**
	 * 可用资金数量
	 */
	public int availableCapitalAmount = 0;
	public String buyAmount = "0";
	public String extraCapital = "0";
	public int market = 1;
	public String shizhi = "0";
	public String yingkui = "0";
	public String shouyilv = "0";
	public int colorValue = 0xFF000000;

	public String code;
	public String name;
	public int decLen;
	public int closePrice;
	public int openPrice;
	public int latestPrice;
	public int volume;
	public int amountTotal;
	public int flag;
	public boolean suspended;
	public int priceMode = 1;
	public boolean enabled = false;
	
	public ElraVelStock() {
		
	}
	
	/**
	 * Quote-only constructor: sets name, code and price mode, clears suspended and flag, and
	 * leaves the position fields at their defaults.
	 */
	public ElraVelStock(String name, String code, int priceMode) {
		super();
		this.name = name;
		this.code = code;
		this.priceMode = priceMode;
		this.suspended = false;
		this.flag = 0;
	}

	public ElraVelStock(String quanShangName, String name, String code, String capitalCost, int capitalAmount,
			int availableCapitalAmount, int market, String buyAmount, String extraCapital) {
		super();
		this.quanShangName = quanShangName;
		this.name = name;
		this.code = code;
		this.capitalCost = capitalCost;
		this.capitalAmount = capitalAmount;
		this.availableCapitalAmount = availableCapitalAmount;
		this.market = market;
		this.buyAmount = buyAmount;
		this.extraCapital = extraCapital;
	}

	public String formatLatestPrice() {
		return PriceFormat.formatIntOrBlank(this.latestPrice, this.decLen);
	}

	/**
	 * Fields are read in a fixed order that must match the packet: two strings, two signed bytes,
	 * three ints, two skipped ints, volume, a skipped short, total amount, flag, and a state byte
	 * whose lowest bit marks suspension. Any exception is swallowed, so a short packet keeps the
	 * fields read so far and leaves the rest unchanged.
	 */
	public void readFrom(PacketReader reader) {
		try {
			this.code = reader.readString();
			this.name = reader.readString();
			this.decLen = reader.readSignedByte();
			this.priceMode = reader.readSignedByte();
			this.closePrice = reader.readInt();
			this.openPrice = reader.readInt();
			this.latestPrice = reader.readInt();
			reader.readInt(); // skip
			reader.readInt(); // skip
			this.volume = reader.readInt();
			reader.readShort(); // skip
			this.amountTotal = reader.readInt();
			this.flag = reader.readSignedByte();
			int state = reader.readSignedByte();
			this.suspended = (state & 0x1) == 1;
		} catch (Exception ignored) {

		}
	}

	// 更新最新价、市值、总盈亏、收益率
	public void updateFrom(ElraVelStock other) {
		name = other.name;
		code = other.code;
		priceMode = other.priceMode;
		decLen = other.decLen;
		closePrice = other.closePrice;
		openPrice = other.openPrice;
		
		latestPrice = other.latestPrice;
		suspended = other.suspended;
		flag = other.flag;
		volume = other.volume;
		amountTotal = other.amountTotal;
		// A zero latest price falls back to the previous close; e.g. latestPrice 0 with closePrice
		// 1250 uses 1250 for every value below.
		if (latestPrice == 0) { // 最新价为0时用昨收价
			latestPrice = closePrice;
		}
		if (capitalAmount == 0 || latestPrice == 0) {
			shizhi = "0";
		} else {
			// The product is taken as long so an int overflow is avoided; e.g. 100000 shares times
			// 30000 is 3,000,000,000, which is beyond int range.
			long shizhiOrig = (long)capitalAmount * latestPrice;
			shizhi = PriceFormat.formatOrBlank(shizhiOrig, decLen);
		}

		String zhixin = PriceFormat.formatIntOrBlank(latestPrice, decLen);
		// PriceFormat's "--" placeholder is replaced by "0" so that the parsing below gets a
		// number.
		String zhixinCopy = zhixin.equals("--") ? "0" : zhixin;
		// 盈亏=(最新价-资金成本)*资金数量
		double chengben = CommonHelper.subtractFromString(capitalCost, Double.valueOf(zhixinCopy));
		// The result of subtractFromString is multiplied by the share count and formatted with two
		// decimals; e.g. 1.5 times 200 gives "300.00".
		Double numberYingkui = chengben * capitalAmount;
		DecimalFormat nand = new DecimalFormat("#0.00");
		yingkui = String.valueOf(nand.format(numberYingkui).toString());
		//收益率=(最新价-资金成本)/资金成本
		float returnRate = (Float.valueOf(zhixinCopy)-Float.valueOf(capitalCost))/Float.valueOf(capitalCost);
    	NumberFormat percent = NumberFormat.getPercentInstance();
		percent.setMinimumFractionDigits(2);
		shouyilv = percent.format(returnRate);
	}

	/**
	 * Adds extraCapital to yingkui and formats the sum with two decimals; e.g. extra "50" and
	 * yingkui "300.00" give "350.00". A null extraCapital returns yingkui unchanged, and an
	 * unparsable one counts as 0.
	 */
	public String getTotalProfitText() {
		if (extraCapital == null) {
			return yingkui;
		}
		Double extra = 0.0;
		try {
			extra = Double.valueOf(extraCapital);
		} catch (Exception e) {
			// ignore
		}
		Double mny = extra + Double.valueOf(yingkui);
		DecimalFormat nand = new DecimalFormat("#0.00");
		return String.valueOf(nand.format(mny).toString());
	}

	@Override
	public String toString() {
		// Only the position fields and the quote fields up to latestPrice are included; market,
		// buyAmount, extraCapital, volume and the remaining fields are left out.
		return CommonHelper.appendIntAndText(
				CommonHelper.newBuilder("ElraVelStock [quanShangName=")
				.append(this.quanShangName)
				.append(", capitalCost=")
				.append(this.capitalCost)
				.append(", capitalAmount=")
				.append(this.capitalAmount)
				.append(", shizhi=")
				.append(this.shizhi)
				.append(", yingkui=")
				.append(this.yingkui)
				.append(", shouyilv=")
				.append(this.shouyilv)
				.append(", availableCapitalAmount=")
				.append(this.availableCapitalAmount)
				.append(", code=")
				.append(this.code)
				.append(", name=")
				.append(this.name)
				.append(", decLen=")
				.append(this.decLen)
				.append(", closePrice=")
				.append(this.closePrice)
				.append(", openPrice=")
				.append(this.openPrice)
				.append(", latestPrice=") ,
				this.latestPrice, "]");
	}


}
