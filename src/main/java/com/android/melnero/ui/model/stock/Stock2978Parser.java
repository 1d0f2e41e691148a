/*
 * Decodes a packet whose header holds an int property mask, a short total and a short count,
 * followed by count records that all use that one mask. Each record is parsed into a shared
 * Stock2978Item and passed to the callback with its index, then cleared.
 */
package com.android.melnero.ui.model.stock;

import app.net.protocol.PacketReader;

public class Stock2978Parser {

    public final Callback callback;

    public int count;

    public Stock2978Item item;

    public int property;

    public int total;

    public Stock2978Parser(Callback callback){
        this.callback = callback;
    }

    private void clear(){
        property = 0;
        total = 0;
        count = 0;
        if(item != null){
            item.clear();
        }
    }

    /**
     * Any exception thrown while reading is wrapped in a RuntimeException that keeps the cause,
     * and the reader is closed on both paths.
     */
    public void parse(byte[] data) {
        PacketReader reader = new PacketReader(data);
        try {
            parse(reader);
        } catch(Exception e) {
            throw new RuntimeException("Stock2978Vo parse error", e);
        } finally {
            reader.close();
        }
    }

    private void parse(PacketReader p){
        clear();
        property = p.readInt();
        total = p.readShort();
        // A count of zero or less runs no loop, so the callback never fires.
        count = p.readShort();

        if(item == null){
            this.item = new Stock2978Item();
        }
        // one item instance is reused for every record
        for(int i = 0; i < count; i++) {
            item.parse(p, property);
            // The item is cleared as soon as the callback returns, so a callback must copy any
            // values it needs to keep.
            if(callback != null){callback.onCallback(item, i, this);}
            item.clear();
        }
    }

    public interface Callback{
        void onCallback(Stock2978Item item, int index, Stock2978Parser parser);
    }
}
