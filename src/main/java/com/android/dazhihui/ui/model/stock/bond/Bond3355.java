/*
 * Parses a 3355 packet into one quote item, read with the header's property flags. On a read
 * failure the partly filled result is returned, so item may be null. Unlike the 3352 parser, this
 * parser does not set the item's priceDecimal.
 */
package com.android.dazhihui.ui.model.stock.bond;

import com.android.melnero.ui.model.stock.bond.BondQuoteItem;
import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;

public class Bond3355{
	public int decimal;
	public short property;
	public BondQuoteItem item;

	@Override
	public String toString() {
		return "Bond3355{" +
				"decimal=" + decimal +
				", property=" + property +
				", item=" + item +
				'}';
	}
	public static Bond3355 parse3355(Packet packet){
		PacketReader in = DensityUtil.getReader(packet, 3355);
		if(in == null){
			return null;
		}
		Bond3355 res = null;
		try{
			res = new Bond3355();
			res.decimal = in.readSignedByte();
			res.property = (short) in.readShort();
			res.item = BondQuoteItem.parseBondDeclareItem(in, res.property);
		} catch(Exception e){
			// 解析出错时返回已解析的部分
		}
		return res;
	}
}
