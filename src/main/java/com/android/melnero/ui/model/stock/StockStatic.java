/*
 * Decodes a stock's static quote record from a PacketReader into public fields. parse2939 builds a
 * new instance, reads the head fields in a fixed order and passes the same reader to
 * parse2939EndPart for the per-share, market-value and exchange-rate tail. That tail method can
 * also refill an existing instance on its own, and clean zeroes only the tail's per-share and
 * market-value figures.
 */
package com.android.melnero.ui.model.stock;

import app.net.protocol.PacketReader;

public class StockStatic {
	public String code;
	public String name;
	/**
	 * Eight raw values read straight after the name: indices 0 and 1 come from signed bytes, 2
	 * from a short, and 3 to 7 from ints.
	 */
	public int[] data2939;
	public int rong;
	public int unit;
	public int rankType;
	public int stockStatus;//股票市场状态
	public int ratioAH;// AH汇率
	public String codeAH;//A股或者H股代码
	public short traderNumber;//挂单数
	public char transferType;// 货币类型码
	public long stockExtendedStatus;// 股票扩展状态
	public short delay;// 行情延迟
	public char state;// 股票状态码
	//2939需要的字段
	public int meiGuJingZhiChan;//每股净值产,
	public int jingTaiMeiGuShouYi;//静态每股收益;
	public int dongTaiMeiGuShouYi;//动态每股收益;
	public int ttmMeiGuShouYi;// TTM每股收益;
	public int guXiTTM;//股息TTM;
	public long zongShiZhi;//总市值;
	public long liuTongShiZhi;//流通市值;
	public int huiLv;//汇率;
	public byte JSBAttr;//交易市场属性
	public boolean receivedJSBAttr;//是否拿到交易市场属性


	/**
	 * Each read consumes the next bytes, so this order is the wire layout; adding or dropping one
	 * read shifts every field after it.
	 */
	public static StockStatic parse2939(PacketReader reader) {
		StockStatic staticData = new StockStatic();
		staticData.code = reader.readString(); // 股票代码;
		staticData.name = reader.readString();	// 股票名称;
		staticData.data2939 = new int[8];
		staticData.data2939[0] = reader.readSignedByte();
		staticData.data2939[1] = reader.readSignedByte();
		staticData.data2939[2] = reader.readShort();
		staticData.data2939[3] = reader.readInt();
		staticData.data2939[4] = reader.readInt();
		staticData.data2939[5] = reader.readInt();
		staticData.data2939[6] = reader.readInt();
		staticData.data2939[7] = reader.readInt();
		staticData.rong = reader.readSignedByte();
		staticData.unit = reader.readInt();// 单位股数比例
		staticData.rankType = reader.readSignedByte();
		staticData.stockStatus = reader.readShort();
		staticData.ratioAH =reader.readInt(); //AH汇率
		staticData.codeAH = reader.readString(); //AH股代码
		staticData.traderNumber = (short)reader.readShort();
		// Casting a negative byte to char sign-extends it, so -1 becomes 0xFFFF rather than 0xFF;
		// the same holds for state below.
		staticData.transferType = (char)reader.readSignedByte();
		staticData.stockExtendedStatus =reader.readLong();
		staticData.delay = (short)reader.readShort();
		staticData.state = (char)reader.readSignedByte();
		staticData.parse2939EndPart(reader);
		return staticData;
	}

	/**
	 * Leaves huiLv, JSBAttr, receivedJSBAttr and every head field as they are.
	 */
	public void clean(){
		meiGuJingZhiChan = 0;// 定义每股净值产
		jingTaiMeiGuShouYi = 0;// 定义静态每股收益
		dongTaiMeiGuShouYi = 0;// 定义动态每股收益
		ttmMeiGuShouYi = 0;// 定义TTM每股收益
		guXiTTM = 0;// 股息TTM
		liuTongShiZhi = 0;//流通市值
		zongShiZhi = 0;//总市值
	}

	/**
	 * The reader must already sit at the tail, which parse2939 ensures by calling this right after
	 * reading the state byte.
	 */
	public void parse2939EndPart(PacketReader reader) {
		meiGuJingZhiChan = reader.readInt();// 定义每股净值产
		jingTaiMeiGuShouYi = reader.readInt();// 定义静态每股收益
		dongTaiMeiGuShouYi = reader.readInt();// 定义动态每股收益
		ttmMeiGuShouYi = reader.readInt();// 定义TTM每股收益
		guXiTTM = reader.readInt();// 股息TTM
		zongShiZhi = reader.readCompactLong();  //总市值
		liuTongShiZhi = reader.readCompactLong();  //流通市值
		huiLv = reader.readInt(); //汇率
		// 判断是否还有交易市场属性
		if (reader.available() > 0) {
			try {
				JSBAttr = (byte) reader.readSignedByte();
				receivedJSBAttr = true;
			} catch (Exception e) {
				JSBAttr = 0;
				receivedJSBAttr = false;
			}
		} else {
			receivedJSBAttr = false;
		}
	}
}
