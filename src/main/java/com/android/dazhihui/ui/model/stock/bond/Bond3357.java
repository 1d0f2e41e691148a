/*
 * Parses a 3357 packet of integer rows keyed by absolute position, merged through update. Rows
 * under tag 1 carry five ints and all others four. The second wire int is split into a 31-bit
 * value and a one-bit flag stored at index 3. Reader exceptions reach the caller, and total is
 * computed from position plus count rather than read.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;

import com.android.dazhihui.util.Functions;

public class Bond3357 extends BondArrayModel<int[]> {
	public byte tag;

	public static Bond3357 parse3357(Packet packet){
		PacketReader reader = DensityUtil.getReader(packet, 3357);
		if(reader == null) {
			return null;
		}
		Bond3357 res = new Bond3357();
		res.tag = (byte) reader.readSignedByte();
		res.position = reader.readInt();
		res.count = (short) reader.readShort();
		if(res.count > 0){
			final boolean tag1 = res.tag == 1;
			res.items = new SparseArray<int[]>();
			for(int i = 0; i < res.count; i++){
				int[] element = new int[tag1 ? 5 : 4];
				element[0] = reader.readInt();
				// 低31位为数值，最高位为标志位
				int temp = reader.readInt();
				element[1] = temp & 0x7fff_ffff;
				element[2] = reader.readInt();
				// Example: wire value 0x80000005 gives element[1] = 5 and element[3] = 1.
				element[3] = temp >>> 31;
				if(tag1){
					element[4] = reader.readInt();
				}
				res.items.put(res.position + i, element);
			}
			res.total = res.position + res.count;
		}
		Functions.log("BondResponse", "parse3357:" + res);
		return res;
	}

	@Override
	public String toString() {
		return "Bond3357{" +
				"tag=" + tag +
				", position=" + position +
				", count=" + count +
				", items=" + items +
				'}';
	}

	public void update(Bond3357 received) {
		super.update(received);
		this.tag = received.tag;
	}
}
