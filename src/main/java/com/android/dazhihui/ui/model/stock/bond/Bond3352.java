/*
 * Parses a 3352 packet into one deal item. The packet holds a signed-byte decimal count, then a
 * property short that tells BondDealItem which fields follow, then the item itself, whose
 * priceDecimal is set from the header. Any failure while reading returns null.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;

public class Bond3352 {
	public byte decimal;
	public short property;
	public BondDealItem item;
	@Override
	public String toString() {
		return "Bond3352{" +
				"decimal=" + decimal +
				", property=" + property +
				", item=" + item +
				'}';
	}

	public static Bond3352 parse3352(Packet packet){
		PacketReader in = DensityUtil.getReader(packet, 3352);
		if(in == null){
			return null;
		}
		try{
			Bond3352 res = new Bond3352();
			res.decimal = (byte) in.readSignedByte();
			res.property = (short) in.readShort();
			res.item = BondDealItem.parseBondDealItem(in, res.property);
			res.item.priceDecimal = res.decimal;
			return res;
		} catch(Exception e){
			return null;
		}
	}
}
