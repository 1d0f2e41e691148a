/*
 * Holds one convertible bond's quote and fundamentals, filled from a packet and turned into
 * display strings by label. parseData reads values from a PacketReader in a fixed order, and reads
 * each group only when its bit in sign is set, so sign must be assigned before parsing. getData
 * maps a Chinese field label to a formatted string, scaling raw integers with rateDecimal and
 * priceDecimal through the private percent and decimal helpers, getTime and getDuaration. getColor
 * picks a color for a subset of the same labels. clear resets the parsed values for reuse but
 * leaves sign and both decimal fields as they are.
 */
package app.trade.newstock.menu;

import android.text.TextUtils;

import app.net.protocol.PacketReader;
import app.format.PriceFormat;

import com.android.dazhihui.util.Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 可转债报价明细数据，按 sign 的各个位标志解析对应字段
 */
public class ConvertibleBondQuote {
	/**
	 * Number of implied decimal places in the rate and ratio values; getDecimal, getPercent2 and
	 * the trigger-condition text divide by 10^rateDecimal, and getPercent by 10^(rateDecimal-2).
	 */
	public int rateDecimal ;
	/**
	 * Decimal places passed to PriceFormat.formatPrice for every price field; neither parseData
	 * nor clear changes it.
	 */
	public int priceDecimal;
	/** 正股代码 */
	public String stockCode;
	/** 正股简称 */
	public String stockName;
	/** 股票报价 */
	public long stockPrice;
	/** 转债代码 */
	public String bondCode;
	/** 转债简称 */
	public String bondName;
	/** 转债报价 */
	public long bondPrice;
	/** 最新转股价格 */
	public long zuiXinZhuanGuJia;
	/** 转股价值 */
	public long zhuanGuJiaZhi;
	/** 转股溢价比例 */
	public long zhuanGuYiJiaBiLi;
	/** 纯债价值 */
	public long chunZhaiJiaZhi;
	/** 套利空间利率 */
	public int taoLiKongJianLiLv;
	/** 到期日期 */
	public long daoQiRiQi;
	/** 到期收益率 */
	public int daoQiShouYiLv;
	/**债项评级*/
	public String zhaiXiangPingJi;
	/**主体评级*/
	public String zhuTiPingJi;
	/**是否包含利息 0否1是*/
	public int shiFouBaoHanLiXi;
	/**到期赎回价格*/
	public long daoQiShuHuiJia;
	/**流通余额*/
	public long liuTongYuE;
	/**下一付息日*/
	public long xiaYiFuXiRi;
	/**下一回售日*/
	public long xiaYiHuiShouRi;
	/**下一赎回日*/
	public long xiaYiShuHuiRi;
	/**转股起始日*/
	public long zhuanGuQiShiRi;
	/**回售起始日*/
	public long huiShouQiShiRi;
	/**赎回起始日*/
	public long shuHuiQiShiRi;
	/**转股满足天数*/
	public int zhuanGuManZuTianShu;
	/**回售满足天数*/
	public int huiShouManZuTianShu;
	/**赎回满足天数*/
	public int shuHuiManZuTianShu;
	/**转股计算天数*/
	public int zhuanGuJiSuanTianShu;
	/**回售计算天数*/
	public int huiShouJiSuanTianShu;
	/**赎回计算天数*/
	public int shuHuiJiSuanTianShu;
	/** 转股触发进度 */
	public long zhuanGuChuFaJinDu;
	/** 回售触发进度 */
	public long huiShouChuFaJinDu;
	/** 赎回触发进度 */
	public long shuHuiChuFaJinDu;
	/** 转股触发价 */
	public long zhuanGuChuFaJia;
	/** 回售触发价 */
	public long huiShouChuFaJia;
	/** 赎回触发价 */
	public long shuHuiChuFaJia;
	/**
	 * 正股涨幅
	 */
	public int stockZhangFu;
	/**
	 * 转债涨幅
	 */
	public int bondZhangFu;
	/**
	 * 量比
	 */
	public int liangBi;
	/**
	 * 成交额
	 */
	public long chengJiaoE;
	
	/**
	 * 修正触发进度达标天数
	 */
	public int zhuanGuDaBiaoTianShu;
	/**
	 * 回售达标天数
	 */
	public int huiShouDaBiaoTianShu;
	/**
	 * 赎回达标天数
	 */
	public int shuHuiDaBiaoTianShu;
	/**
	 * 转股修正触发比例
	 */
	public int zhuanGuChuaFaBiLi;
	/**
	 * 回售触发比例
	 */
	public int huiShouChuaFaBiLi;
	/**
	 * 赎回触发比例
	 */
	public int shuHuiChuaFaBiLi;
	
	
	/**
	 * Bit mask telling parseData which fields the packet carries, from bit 0 up to bit 40; it must
	 * be set before parseData is called.
	 */
	public long sign;

	/**
	 * 可转债分析基本面解析
	 */
	public void parseData(PacketReader reader) {
		// The reader is consumed in sequence, so these checks must stay in the sender's field
		// order; reordering or dropping one shifts every later read onto the wrong bytes.
		if ((sign & 0x01) != 0) {
			stockCode = reader.readString();
		}
		if ((sign & 0x02) != 0) {
			stockName = reader.readString();
		}
		if ((sign & 0x04) != 0) {
			stockPrice = reader.readCompactLong();
		}
		if ((sign & 0x08) != 0) {
			bondCode = reader.readString();
		}
		if ((sign & 0x10) != 0) {
			bondName = reader.readString();
		}
		if ((sign & 0x20) != 0) {
			bondPrice = reader.readCompactLong();
		}
		if ((sign & 0x40) != 0) {
			zuiXinZhuanGuJia = reader.readCompactLong();
		}
		if ((sign & 0x80) != 0) {
			zhuanGuJiaZhi = reader.readCompactLong();
			// Bit 0x80 carries two values, the conversion value as a compact long followed by the
			// premium ratio as an int, so both are read together.
			zhuanGuYiJiaBiLi = reader.readInt();
		}
		if ((sign & 0x100) != 0) {
			chunZhaiJiaZhi = reader.readCompactLong();
		}
		if ((sign & 0x200) != 0) {
			taoLiKongJianLiLv = reader.readInt();
		}
		if ((sign & 0x400) != 0) {
			daoQiRiQi = reader.readCompactLong();
		}
		if ((sign & 0x800) != 0) {
			daoQiShouYiLv = reader.readInt();
		}
		if ((sign & 0x1000) != 0) {
			zhaiXiangPingJi = reader.readString();
		}
		if ((sign & 0x2000) != 0) {
			zhuTiPingJi = reader.readString();
		}
		if ((sign & 0x4000) != 0) {
			// Read as a signed byte; getData shows 0 as 否, 1 as 是 and anything else as "--".
			shiFouBaoHanLiXi = reader.readSignedByte();
			daoQiShuHuiJia = reader.readCompactLong();
		}
		if ((sign & 0x8000) != 0) {
			liuTongYuE = reader.readCompactLong();
		}
		if ((sign & 0x10000) != 0) {
			// One bit covers three consecutive dates: next interest payment, next put and next
			// redemption.
			xiaYiFuXiRi = reader.readCompactLong();
			xiaYiHuiShouRi = reader.readCompactLong();
			xiaYiShuHuiRi = reader.readCompactLong();
		}
		if ((sign & 0x20000) != 0) {
			zhuanGuQiShiRi = reader.readCompactLong();
		}
		if ((sign & 0x40000) != 0) {
			huiShouQiShiRi = reader.readCompactLong();
		}
		if ((sign & 0x80000) != 0) {
			shuHuiQiShiRi = reader.readCompactLong();
		}
		if ((sign & 0x100000) != 0) {
			zhuanGuManZuTianShu = reader.readShort();
		}
		if ((sign & 0x200000) != 0) {
			huiShouManZuTianShu = reader.readShort();
		}
		if ((sign & 0x400000) != 0) {
			shuHuiManZuTianShu = reader.readShort();
		}
		
		if ((sign & 0x800000) != 0) {
			zhuanGuJiSuanTianShu = reader.readShort();
		}
		if ((sign & 0x1000000) != 0) {
			huiShouJiSuanTianShu = reader.readShort();
		}
		if ((sign & 0x2000000) != 0) {
			shuHuiJiSuanTianShu = reader.readShort();
		}
		if ((sign & 0x4000000) != 0) {
			zhuanGuChuFaJinDu = reader.readCompactLong();
		}
		if ((sign & 0x8000000) != 0) {
			huiShouChuFaJinDu = reader.readCompactLong();
		}
		if ((sign & 0x10000000) != 0) {
			shuHuiChuFaJinDu = reader.readCompactLong();
		}
		if ((sign & 0x20000000) != 0) {
			zhuanGuChuFaJia = reader.readCompactLong();
		}
		if ((sign & 0x40000000) != 0) {
			huiShouChuFaJia = reader.readCompactLong();
		}
		// From here on the masks are long literals; an int 0x80000000 is negative and would
		// sign-extend, setting all upper 32 bits of the mask.
		if ((sign & 0x80000000L) != 0) {
			shuHuiChuFaJia = reader.readCompactLong();
		}
		if ((sign & 0x0100000000L) != 0) {
			stockZhangFu = reader.readInt();
		}

		if ((sign & 0x0200000000L) != 0) {
			bondZhangFu = reader.readInt();
		}
		if ((sign & 0x0400000000L) != 0) {
			zhuanGuDaBiaoTianShu = reader.readShort();
		}
		if ((sign & 0x0800000000L) != 0) {
			huiShouDaBiaoTianShu = reader.readShort();
		}
		if ((sign & 0x1000000000L) != 0) {
			shuHuiDaBiaoTianShu = reader.readShort();
		}
		if ((sign & 0x2000000000L) != 0) {
			zhuanGuChuaFaBiLi = reader.readInt();
		}
		if ((sign & 0x4000000000L) != 0) {
			huiShouChuaFaBiLi = reader.readInt();
		}
		if ((sign & 0x8000000000L) != 0) {
			shuHuiChuaFaBiLi = reader.readInt();
		}
		if ((sign & 0x10000000000L) != 0) {
			// The highest bit carries two values, the volume ratio as a short followed by turnover
			// as a compact long.
			liangBi = reader.readShort();
			chengJiaoE = reader.readCompactLong();
		}
	}
	/**
	 * 按 rateDecimal 换算为保留三位小数的字符串
	 * @param value 原始值
	 * @param isHasExp 为 false 时 0 值显示为 --
	 */
	private String getDecimal(long value, boolean isHasExp) {
		// Zero becomes "--" only when isHasExp is false; both callers in getData pass true, so a
		// zero spread shows as a number. Example: rateDecimal 3 and value 1500 give 1500/1000 =
		// 1.5, formatted with three decimals.
		if (0 == value && !isHasExp) {
			return "--";
		}
		return PriceFormat.formatFloat((float) (value
				/ Math.pow(10, rateDecimal)), 3);
	}
	/**
	 * 转成%，0值显示为 --
	 *
	 * @param value
	 *            原始值
	 */
	private String getPercent(long value) {
		return getPercent(value, false);
	}
	/**
	 * 按 rateDecimal - 2 换算后转成%
	 */
	private String getPercent(long value, boolean isHasExp) {
		if (0 == value && !isHasExp) {
			return "--";
		}
		// Dividing by 10^(rateDecimal-2) is the same as scaling the ratio by 100. Example:
		// rateDecimal 4 and value 1234 give 1234/100 = 12.34, shown as "12.34%".
		return PriceFormat.formatFloat((float) (value
				/ Math.pow(10, rateDecimal - 2)), 2) + "%";
	}
	/**
	 * 转成%
	 * @param value 需要转换的值
	 * @param isHasExp 为 false 时 0 值显示为 --
	 */
	
	private String getPercent2(long value, boolean isHasExp) {
		if (0 == value && !isHasExp) {
			return "--";
		}
		// Divides by the full 10^rateDecimal, so the raw value is already in percent units.
		// Example: rateDecimal 2 and value 350 give 3.5, shown with two decimals and a % sign.
		return PriceFormat.formatFloat((float) (value
				/ Math.pow(10, rateDecimal)), 2) + "%";
	}
	/**
	 * shiFouBaoHanLiXi is reset to -1 rather than 0, because 0 would display as 否 instead of "--".
	 */
	public void clear() {
		stockCode = null;
		stockName = null;
		stockPrice = 0;
		bondCode = null;;
		bondName = null;
		bondPrice = 0;
		zuiXinZhuanGuJia = 0;
		zhuanGuJiaZhi = 0;
		zhuanGuYiJiaBiLi = 0;
		chunZhaiJiaZhi = 0;
		taoLiKongJianLiLv = 0;
		daoQiRiQi = 0;
		daoQiShouYiLv = 0;
		zhaiXiangPingJi = null;
		zhuTiPingJi = null;
		shiFouBaoHanLiXi = -1;
		daoQiShuHuiJia = 0;
		liuTongYuE = 0;
		xiaYiFuXiRi = 0;
		xiaYiHuiShouRi = 0;
		xiaYiShuHuiRi = 0;
		zhuanGuQiShiRi = 0;
		huiShouQiShiRi = 0;
		shuHuiQiShiRi = 0;
		zhuanGuManZuTianShu = 0;
		huiShouManZuTianShu = 0;
		shuHuiManZuTianShu = 0;
		zhuanGuJiSuanTianShu =0 ;
		huiShouJiSuanTianShu = 0;
		shuHuiJiSuanTianShu = 0;
		zhuanGuChuFaJinDu = 0;
		huiShouChuFaJinDu = 0;
		shuHuiChuFaJinDu = 0;
		zhuanGuChuFaJia = 0;
		huiShouChuFaJia = 0;
		shuHuiChuFaJia = 0;
		stockZhangFu = 0;
		bondZhangFu = 0;
		liangBi = 0;
		chengJiaoE = 0;
		zhuanGuDaBiaoTianShu= 0;
		huiShouDaBiaoTianShu = 0;
		shuHuiDaBiaoTianShu = 0;
		zhuanGuChuaFaBiLi = 0;
		huiShouChuaFaBiLi = 0;
		shuHuiChuaFaBiLi = 0;
	}
	/**
	 * 获取某个字段需要展示的内容
	 * @param name 字段名
	 */
	public String getData(String name) {
		String result = "100.00%";
		// A null label returns "--" before the switch.
		if (name == null) {
			return "--";
		}
		switch (name) {
			case "正股代码":
				result = Functions.formatStockCode(stockCode);
				break;
			case "正股简称":
			case "正股名称":
				result = stockName;
				break;
			case "正股报价":
				// Price and percentage change are joined with "#" into one string; a zero change
				// shows as "--" after the #.
				result = PriceFormat.formatPrice(stockPrice, priceDecimal, 2) + "#" + getPercent(stockZhangFu);
				break;
			case "转债代码":
				result = bondCode;
				break;
			case "转债简称":
				result = bondName;
				break;
			case "转债报价":
				result = PriceFormat.formatPrice(bondPrice,priceDecimal, 3) + "#" + getPercent(bondZhangFu);
				break;
			case "最新转股价":
			case "转股价":
				result = PriceFormat.formatPrice(zuiXinZhuanGuJia,priceDecimal, 3);
				break;
			case "转股价值":
				result = PriceFormat.formatPrice(zhuanGuJiaZhi,priceDecimal, 3);
				break;
			case "转股溢价比例":
				result = getPercent(zhuanGuYiJiaBiLi, true);
				break;
			case "纯债价值":
				result = PriceFormat.formatPrice(chunZhaiJiaZhi,priceDecimal, 3);
				break;
			case "套利空间利率":
				result = getDecimal(taoLiKongJianLiLv, true);
				break;
			case "到期日期":
			case "到期日":
				result = getTime(daoQiRiQi);
				break;
			case "到期收益率":
			case "税前收益":
			case "到期税前收益":
				result = getPercent2(daoQiShouYiLv, true);
				break;
			case "债项评级":
				result = "--";
				if(!TextUtils.isEmpty(zhaiXiangPingJi)) {
					result = zhaiXiangPingJi;
				}
				break;
			case "主体评级":
				result = "--";
				if(!TextUtils.isEmpty(zhuTiPingJi)) {
					result = zhuTiPingJi;
				}
				break;
			case "是否包含利息":
				if(shiFouBaoHanLiXi == 0) {
					result = "否";
				} else if(shiFouBaoHanLiXi == 1) {
					result = "是";
				} else {
					result = "--";
				}
				break;
			case "到期赎回价":
				result = PriceFormat.formatPrice(daoQiShuHuiJia,priceDecimal, 3);
				break;
			case "余额":
			case "流通余额":
			case "债券余额":
				// The raw balance is multiplied by 10000 before formatting, so a raw 35 is
				// formatted as 350000; zero shows "--".
				result = liuTongYuE == 0 ? "--" : Functions.formatAmountText(String.valueOf(liuTongYuE * 10000));
				break;
			case "下一付息日":
				result = getTime(xiaYiFuXiRi);
				break;
			case "下一回售日":
				result = getTime(xiaYiHuiShouRi);
				break;
			case "下一赎回日":
				result = getTime(xiaYiShuHuiRi);
				break;
			case "转股起始日":
				result = getTime(zhuanGuQiShiRi);
				break;
			case "回售起始日":
				result = getTime(huiShouQiShiRi);
				break;
			case "赎回起始日":
				result = getTime(shuHuiQiShiRi);
				break;
			case "转股满足天数":
				result = getDuaration(zhuanGuManZuTianShu);
				break;
			case "回售满足天数":
				result = getDuaration(huiShouManZuTianShu);
				break;
			case "赎回满足天数":
				result = getDuaration(shuHuiManZuTianShu);
				break;
			case "转股计算天数":
				result = getDuaration(zhuanGuJiSuanTianShu);
				break;
			case "回售计算天数":
				result = getDuaration(huiShouJiSuanTianShu);
				break;
			case "赎回计算天数":
				result = getDuaration(shuHuiJiSuanTianShu);
				break;
			case "转股触发进度":
			case "修正触发进度":
				// Progress above 10^rateDecimal is capped. With rateDecimal 4, raw 10000 still
				// goes through getPercent as 10000/100 = 100, giving "100.00%", while 12000 is
				// replaced by the fixed "100.00%". Zero shows "--".
				result = zhuanGuChuFaJinDu > Math.pow(10, rateDecimal) ? "100.00%" :getPercent(zhuanGuChuFaJinDu);
				break;
			case "回售触发进度":
				result = huiShouChuFaJinDu > Math.pow(10, rateDecimal) ? "100.00%" :getPercent(huiShouChuFaJinDu);
				break;
			case "赎回触发进度":
				result = shuHuiChuFaJinDu > Math.pow(10, rateDecimal) ? "100.00%" :getPercent(shuHuiChuFaJinDu);
				break;
			case "转股触发价":
			case "修正触发价":
				result = PriceFormat.formatPrice(zhuanGuChuFaJia,priceDecimal, 3);
				break;
			case "回售触发价":
				result = PriceFormat.formatPrice(huiShouChuFaJia,priceDecimal, 3);
				break;
			case "赎回触发价":
				result = PriceFormat.formatPrice(shuHuiChuFaJia,priceDecimal, 3);
				break;
			case "正股涨幅":
				result = getPercent(stockZhangFu);
				break;
			case "转债涨幅":
			case "涨幅":
				result = getPercent(bondZhangFu);
				break;
			case "量比":
				result = PriceFormat.formatScaled(liangBi, 2);
				break;
			case "成交额":
				// Turnover is scaled by 10000 before formatting, as with the balance above.
				result = Functions.formatAmount(chengJiaoE * 10000);
				break;
			case "达到修正触发价需下跌":
				// The percentage the stock price must move to reach the trigger price. Both prices
				// share one scale, so it cancels: trigger 800 against stock 1000 gives
				// 800*100/1000 - 100 = -20, shown as "-20.00%". A zero stock price returns "--"
				// before the division.
				result = stockPrice == 0 ? "--" : PriceFormat
				.formatFloat((((float) zhuanGuChuFaJia * 100) / stockPrice) - 100, 2) + "%";
				break;
			case "达到回售触发价需下跌":
				result = stockPrice == 0 ? "--" : PriceFormat
				.formatFloat((((float) huiShouChuFaJia * 100) / stockPrice) - 100, 2) + "%";
				break;
			case "达到赎回触发价需下跌":
				result = stockPrice == 0 ? "--" : PriceFormat
				.formatFloat((((float) shuHuiChuFaJia* 100) / stockPrice) - 100, 2) + "%";
				break;
			case "到期赎回溢价率":
				// Redemption price relative to the current bond price: 110000 against 100000 gives
				// 10, shown as "10.00%". A zero on either side gives "--".
				result = 0 == daoQiShuHuiJia || 0 == bondPrice ? "--" : PriceFormat
				.formatFloat((((float) daoQiShuHuiJia* 100) / bondPrice) - 100, 2) + "%";
				break;
			case "转股价修正触发条件":
				// Built as calculation days, then satisfied days in brackets, then "<" and the
				// ratio. Example: 30, 15 and ratio 8500 with rateDecimal 4 give "30[15]<0.85". Any
				// zero part gives "--".
				result = 0 == zhuanGuJiSuanTianShu || 0 == zhuanGuManZuTianShu || 0 == zhuanGuChuaFaBiLi
				?"--":(zhuanGuJiSuanTianShu) + "[" + zhuanGuManZuTianShu + "]" + "<" + PriceFormat.formatDouble((double)zhuanGuChuaFaBiLi/ Math.pow(10, rateDecimal), 2);
				break;
			case "提前回售触发条件":
				result = 0 == huiShouJiSuanTianShu || 0 == huiShouManZuTianShu || 0 == huiShouChuaFaBiLi
				?"--":(huiShouJiSuanTianShu) + "[" + huiShouManZuTianShu + "]" + "<" + PriceFormat.formatDouble((double)huiShouChuaFaBiLi/ Math.pow(10, rateDecimal), 2);
				break;
			case "提前赎回触发条件":
				result = 0 == shuHuiJiSuanTianShu || 0 == shuHuiManZuTianShu || 0 == shuHuiChuaFaBiLi
				?"--":(shuHuiJiSuanTianShu) + "[" + shuHuiManZuTianShu + "]" + "<" + PriceFormat.formatDouble((double)shuHuiChuaFaBiLi/ Math.pow(10, rateDecimal), 2);
				break;
			case "向下修正已满足天数":
				result = getDuaration(zhuanGuDaBiaoTianShu);
				break;
			case "提前回售已满足天数":
				result = getDuaration(huiShouDaBiaoTianShu);
				break;
			case "提前赎回已满足天数":
				result = getDuaration(shuHuiDaBiaoTianShu);
				break;
			case "最新":
				result = PriceFormat.formatPrice(bondPrice,priceDecimal, 3);
				break;
			case "转股溢价率":
			case "溢价率":
				result = getPercent(zhuanGuYiJiaBiLi, true);
				break;
			case "套利空间":
				result = getDecimal(taoLiKongJianLiLv, true);
				break;
			case "正股价":
			case "正股价格":
				result = PriceFormat.formatPrice(stockPrice,priceDecimal, 2);
				break;
			case "转债价格":
				result = PriceFormat.formatPrice(bondPrice,priceDecimal, 3);
				break;
			default:
				// An unknown label returns this fixed text, not "--".
				result ="没有解析的字段";
		}
		// A null or empty result, such as a name not yet parsed, is shown as "--".
		return !TextUtils.isEmpty(result) ? result : "--";
	}

	/**
	 * 字段某些单位属于天的类型显示 统一调用该方法调整排版
	 */
	public String getDuaration(long value) {
		// A day count of zero is treated as absent and shown as "--".
		return value != 0 ? String.valueOf(value) : "--";
	}

	public String getStockCode() {
		return stockCode;
	}

	/**
	 * 将yyyyMMdd格式的日期显示为yyyy/MM/dd
	 */
	public String getTime(long value) {
		if(0 == value ) {
			return "--";
		}
		try {
			// Parses the number as eight-digit yyyyMMdd text, then switches the same formatter to
			// the yyyy/MM/dd pattern to print it.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd",
					Locale.CHINA);
			Date date = format.parse(String.valueOf(value));
			format.applyLocalizedPattern("yyyy/MM/dd");
			return format.format(date);
		} catch (ParseException e) {
		}
		// If parsing fails, the raw number is returned unchanged as text.
		return String.valueOf(value);
	}
	
	public int getColor(String name) {
		// -1 is returned for a null label and for any label not listed below.
		int color = -1;
		if(null != name) {
			switch (name) {
			case "最新":
			case "涨幅":
			case "转债涨幅":
			case "转债报价":
			case "转债价格":
				color = PriceFormat.getRiseFallColor(bondZhangFu);
				break;
			case "正股价":
			case "正股价格":
			case "正股涨幅":
			case "正股报价":
				color =PriceFormat.getRiseFallColor(stockZhangFu);
				break;
			case "溢价率":
			case "转股溢价比例":
			case "转股溢价率":
				// The premium uses PriceFormat.getRateColor, while the price and spread labels use
				// getRiseFallColor.
				color =PriceFormat.getRateColor(zhuanGuYiJiaBiLi);
				break;
			case "套利空间":
			case "套利空间利率":
				color = PriceFormat.getRiseFallColor(taoLiKongJianLiLv);
				break;
			}
		}
		return color;
	}
	
}
