package com.android.dazhihui.ui.model.stock.market;

import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One market's Stock Connect quota record of the 2989 reply (29 bytes): type byte (0 沪港通,
 * 1 沪股通, 2 深股通, 3 深港通), time int HHmmss, buy and sell amount ints in 万元, daily quota and
 * quota balance longs in 元. The net inflow is the used quota (quota - balance). All are kept as
 * the texts the views show; a quota of 0 gives an empty initVol.
 */
public class HHStkVo {
	public int type;
	public String time;
	public String buy;
	public String sell;
	public String initVol;
	public String curVol;
	public String flowInVol;

	public static HHStkVo decode(PacketReader reader) {
		HHStkVo vo = new HHStkVo();
		vo.type = reader.readByte();
		int t = reader.readInt();
		vo.time = String.format(Locale.US, "%02d:%02d:%02d", t / 10000, t / 100 % 100, t % 100);
		vo.buy = Functions.toUnitText(reader.readInt() * 10000d, 2);
		vo.sell = Functions.toUnitText(reader.readInt() * 10000d, 2);
		long quota = reader.readLong();
		long balance = reader.readLong();
		vo.initVol = quota == 0 ? "" : Functions.toUnitText(quota, 2);
		vo.curVol = Functions.toUnitText(balance, 2);
		vo.flowInVol = Functions.toUnitText(quota - balance, 2);
		return vo;
	}

	/** Reads count records one after another. */
	public static List<HHStkVo> decode(PacketReader reader, int count) {
		List<HHStkVo> list = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			list.add(decode(reader));
		}
		return list;
	}
}
