/*
 * Parses a 3356 packet into a page of quote items keyed by absolute position, merged into earlier
 * pages through update. Position, total and count are read as unsigned ints and narrowed to int,
 * and each item gets the header's decimal count. A read failure returns what was parsed so far
 * rather than null.
 */
package com.android.dazhihui.ui.model.stock.bond;

import com.android.melnero.ui.model.stock.bond.BondQuoteItem;
import android.util.SparseArray;

import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

public class Bond3356 extends BondArrayModel<BondQuoteItem> {

	public int decimal;
	public short property;



	public static Bond3356 parse3356(Packet packet) {
		PacketReader in = DensityUtil.getReader(packet, 3356);
		if(in == null){
			return null;
		}
		Bond3356 res = null;
		try{
			res = new Bond3356();
			res.decimal = in.readSignedByte();
			res.property = (short) in.readShort();
			res.position = (int) in.readUnsignedInt();
			res.total = (int) in.readUnsignedInt();
			res.count = (int) in.readUnsignedInt();
			if(res.count > 0){
				res.items = new SparseArray<BondQuoteItem>();
				for(int i = 0; i < res.count; i++){
					BondQuoteItem item = BondQuoteItem.parseBondDeclareItem(in, res.property);
					item.priceDecimal = res.decimal;
					// Example: position 100 with count 2 stores keys 100 and 101.
					res.items.put(res.position + i, item);
					Functions.log("BondResponse", "parse3356 position:" +
							(res.position + i) + ",item:" + item);
				}
			}
		}catch (Exception e){
			// 解析出错时返回已解析的部分
		}
		return res;
	}

	@Override
	public String toString() {
		return "Bond3356{" +
				"decimal=" + decimal +
				", property=" + property +
				", position=" + position +
				", total=" + total +
				", count=" + count +
				", items.size=" + (items != null ? items.size() :0) +
				'}';
	}

	/**
	 * The base class merges positions and items. This copies only the header fields this type
	 * adds.
	 */
	public void update(Bond3356 received) {
		super.update(received);
		this.decimal = received.decimal;
		this.property = received.property;
	}
}
