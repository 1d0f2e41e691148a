/*
 * Decodes a 3361 response that lists bond filter conditions. A long bitmask says which of eight
 * sections follow. Sections are read strictly in bit order 0 to 7, so the bitmask must match the
 * payload exactly, or every later read is misaligned. Each present section becomes two entries in
 * bondFilterItems: a header item of kind 0 holding the section label, then an item of kind 1 whose
 * child list holds the section's options. Each option is tagged with its section's bit index.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;

import java.util.ArrayList;
import java.util.List;

public class Bond3361 {
    public static final String TAG = "Bond3361==>";
    /**
     * Mask for the lowest bit; each section's bit is tested by first shifting type right by the
     * bit index.
     */
    public static final int BIT = 0x0001;

    public long type;

    public List<BondFilterItem> bondFilterItems = new ArrayList<>();

    /**
     * 解析债券筛选条件项
     */
    public static Bond3361 parse3361(Packet protocol) {
        PacketReader reader = DensityUtil.parseReader(protocol, 3361);
        if (reader == null) {
            return null;
        }
        Bond3361 bean = new Bond3361();
        //筛选条件类型：  bit0=行业   bit1=地区   bit2=企业性质  bit3=债券类型   bit4=剩余期限 bit5=主体评级 bit6=债项评级 bit7=城投 每个bit为1表示拥有这项筛选条件
        bean.type = reader.readLong();
        // Example: type 0b101 reads the industry section, then the enterprise-nature section, and
        // leaves four entries in bondFilterItems; bits above 7 are never tested.
        if ((bean.type & BIT) != 0) {
            // Each section starts with a 16-bit option count; zero yields an empty child list but
            // still adds both entries.
            short count = (short) reader.readShort();

            BondFilterItem bondFilterType = new BondFilterItem(0, "行业");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            ArrayList<BondFilterItem> list = new ArrayList<>();
            for (int j = 0; j < count; j++) {
                // Java evaluates arguments left to right, so on the wire each option is its id,
                // 16-bit here, followed by its name; the last argument is the section's bit index.
                list.add(new BondFilterItem(reader.readShort(), reader.readString(), 1, 0));
            }
            filterItem.setItemList(list);

            // The header entry is added before its option container, so the list alternates label,
            // options.
            bean.bondFilterItems.add(bondFilterType);
            bean.bondFilterItems.add(filterItem);
        }
        if ((bean.type >> 1 & BIT) != 0) {
            int count = reader.readShort();

            BondFilterItem bondFilterType = new BondFilterItem(0, "地区");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            ArrayList<BondFilterItem> list = new ArrayList<>();
            for (int j = 0; j < count; j++) {
                // Region option ids are 16-bit, like industry ids.
                list.add(new BondFilterItem(reader.readShort(), reader.readString(), 1, 1));
            }
            filterItem.setItemList(list);

            bean.bondFilterItems.add(bondFilterType);
            bean.bondFilterItems.add(filterItem);
        }
        if ((bean.type >> 2 & BIT) != 0) {
            int count = reader.readShort();

            BondFilterItem bondFilterType = new BondFilterItem(0, "企业性质");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            ArrayList<BondFilterItem> list = new ArrayList<>();
            for (int j = 0; j < count; j++) {
                // From this section on, option ids are single signed bytes rather than shorts, so
                // the read width differs from the first two sections.
                list.add(new BondFilterItem(reader.readSignedByte(), reader.readString(), 1, 2));
            }
            filterItem.setItemList(list);

            bean.bondFilterItems.add(bondFilterType);
            bean.bondFilterItems.add(filterItem);
        }
        if ((bean.type >> 3 & BIT) != 0) {
            int count = reader.readShort();

            BondFilterItem bondFilterType = new BondFilterItem(0, "债券类型");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            ArrayList<BondFilterItem> list = new ArrayList<>();
            for (int j = 0; j < count; j++) {
                list.add(new BondFilterItem(reader.readSignedByte(), reader.readString(), 1, 3));
            }
            filterItem.setItemList(list);

            bean.bondFilterItems.add(bondFilterType);
            bean.bondFilterItems.add(filterItem);
        }
        if ((bean.type >> 4 & BIT) != 0) {
            int count = reader.readShort();

            BondFilterItem bondFilterType = new BondFilterItem(0, "剩余期限");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            ArrayList<BondFilterItem> list = new ArrayList<>();
            for (int j = 0; j < count; j++) {
                list.add(new BondFilterItem(reader.readSignedByte(), reader.readString(), 1, 4));
            }
            filterItem.setItemList(list);

            bean.bondFilterItems.add(bondFilterType);
            bean.bondFilterItems.add(filterItem);
        }
        if ((bean.type >> 5 & BIT) != 0) {
            int count = reader.readShort();

            BondFilterItem bondFilterType = new BondFilterItem(0, "主体评级");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            ArrayList<BondFilterItem> list = new ArrayList<>();
            for (int j = 0; j < count; j++) {
                list.add(new BondFilterItem(reader.readSignedByte(), reader.readString(), 1, 5));
            }
            filterItem.setItemList(list);

            bean.bondFilterItems.add(bondFilterType);
            bean.bondFilterItems.add(filterItem);
        }
        if ((bean.type >> 6 & BIT) != 0) {
            int count = reader.readShort();

            BondFilterItem bondFilterType = new BondFilterItem(0, "债项评级");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            ArrayList<BondFilterItem> list = new ArrayList<>();
            for (int j = 0; j < count; j++) {
                list.add(new BondFilterItem(reader.readSignedByte(), reader.readString(), 1, 6));
            }
            filterItem.setItemList(list);

            bean.bondFilterItems.add(bondFilterType);
            bean.bondFilterItems.add(filterItem);
        }
        // Bit 7 is the last section read; any bytes after it stay unread.
        if ((bean.type >> 7 & BIT) != 0) {
            int count = reader.readShort();

            BondFilterItem bondFilterType = new BondFilterItem(0, "城投");
            BondFilterItem filterItem = new BondFilterItem(1, "");
            ArrayList<BondFilterItem> list = new ArrayList<>();
            for (int j = 0; j < count; j++) {
                list.add(new BondFilterItem(reader.readSignedByte(), reader.readString(), 1, 7));
            }
            filterItem.setItemList(list);

            bean.bondFilterItems.add(bondFilterType);
            bean.bondFilterItems.add(filterItem);
        }
        return bean;
    }
}
