/*
 * Parses a 3354 packet into a list of quote items: decimal count, property flags and item count,
 * then each item read with the flags and given the decimal count. A read failure returns the
 * partly filled result, so items may hold fewer than count entries or be null. dealType is not
 * read from the packet.
 */
package com.android.dazhihui.ui.model.stock.bond;

import com.android.melnero.ui.model.stock.bond.BondQuoteItem;
import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class Bond3354 {
	public int decimal;
	public short property;
	public int count;
	public byte dealType;
	public List<BondQuoteItem> items;

	public static Bond3354 parse3354(Packet packet){
		PacketReader in = DensityUtil.getReader(packet, 3354);
		if(in == null){
			return null;
		}
		Bond3354 res = null;
		try{
			res  = new Bond3354();
			res.decimal = in.readSignedByte();
			res.property = (short) in.readShort();
			res.count = in.readInt();
			// A count of zero or less leaves items null.
			if(res.count > 0){
				res.items = new ArrayList<BondQuoteItem>();
				for(int i = 0; i < res.count; i++){
					BondQuoteItem item = BondQuoteItem.parseBondDeclareItem(in, res.property);
					item.priceDecimal = res.decimal;
					res.items.add(item);
					Functions.log("BondResponse", "parse3354 item:"+item);
				}
			}
		} catch(Exception e){
			// 解析出错时返回已解析的部分
		}
		return res;
	}

	@Override
	public String toString() {
		return "Bond3354{" +
				"decimal=" + decimal +
				", property=" + property +
				", count=" + count +
				", dealType=" + dealType +
				", items=" + items +
				'}';
	}
}
