/*
 * Parses a 3353 packet into a page of deal items keyed by absolute position, and merges later
 * pages through update. The header gives the decimal count, property flags, the page's start
 * position, the total and the item count. Each item is read with the property flags and stamped
 * with the decimal count. Any read failure discards the whole page and returns null.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

public class Bond3353 extends BondArrayModel<BondDealItem>{

	public byte priceDecimal;
	public short property;

	@Override
	public String toString() {
		return "Bond3353{" +
				"priceDecimal=" + priceDecimal +
				", property=" + property +
				", position=" + position +
				", total=" + total +
				", count=" + count +
				", items=" + items +
				'}';
	}
	public static Bond3353 parse3353(Packet packet){
		PacketReader in = DensityUtil.getReader(packet, 3353);
		if(in == null){
			return null;
		}
		try{
			Bond3353 res = new Bond3353();
			res.priceDecimal = (byte) in.readSignedByte();
			res.property = (short) in.readShort();
			res.position = in.readInt();
			res.total = in.readInt();
			res.count = in.readInt();
			if(res.count > 0){
				res.items = new SparseArray<BondDealItem>();
				for(int i = 0; i < res.count; i++){
					BondDealItem item = BondDealItem.parseBondDealItem(in, res.property);
					// Keys are the position plus the offset, so a page starting at 40 with 3 items
					// fills keys 40, 41 and 42.
					res.items.put(res.position + i, item);
					item.priceDecimal = res.priceDecimal;
					Functions.log("BondResponse", "parse3353: position=" + (res.position + i)
							+ ",item="+ item);
				}
			}
			return res;
		} catch(Exception e){
			return null;
		}
	}
	public byte getPriceDecimal() {
		return priceDecimal;
	}

	public void update(Bond3353 received) {
		super.update(received);
		this.priceDecimal = received.priceDecimal;
		this.property = received.property;
	}

}
