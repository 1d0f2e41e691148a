/*
 * Decodes a stock's code, name, type, decimal count, rank type and transfer type from a binary
 * packet reader. It reads fields in a fixed order and discards the ones it does not keep.
 */
package com.android.melnero.ui.model.stock;

import app.net.protocol.PacketReader;

public class CodeStaticData {
    public String realCode;
    public String name;
    public int stockType;
    public int decimal;
    public int transferType;
    public int rankType;

    public CodeStaticData() {

    }

    public String getRealCode() {
        return this.realCode;
    }

    public String getName() {
        return this.name;
    }

    public int getStockType() {
        return this.stockType;
    }

    public int getDecimal() {
        return this.decimal;
    }

    public int getTransferType() {
        return this.transferType;
    }

    public int getRankType() {
        return this.rankType;
    }

    /**
     * Every skipped read must stay, since fields are positional and dropping one shifts all later
     * values. A null reader does nothing.
     */
    public void decode(PacketReader reader) {
        if (reader != null) {
            this.realCode = reader.readString();
            this.name = reader.readString();
            this.stockType = reader.readSignedByte();
            this.decimal = reader.readSignedByte();
            // 跳过不需要的行情字段
            reader.readShort();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readInt();
            reader.readSignedByte();
            reader.readInt();
            this.rankType = reader.readSignedByte();

            // The trailing fields may be absent; any failure there is ignored, and transferType
            // keeps its previous value, which is 0 on a fresh object. The finally block then
            // closes the reader, so callers cannot read further from it.
            try {
                reader.readShort();
                reader.readInt();
                reader.readString();
                reader.readShort();
                this.transferType = reader.readSignedByte();
            } catch (Exception e) {
            } finally {
                reader.close();
            }

        }
    }
}
