package com.android.dazhihui.ui.model.stock;

import app.net.protocol.PacketReader;

import java.util.Locale;

/**
 * One short-term move (a sudden rise, a big order ...) of a stock. Rows come in three replies:
 * 2976 (the moves of one stock: time int HHmmss, type byte, volume int), 2977 (the market's:
 * code string, name string, then the 2976 fields) and 3205 (the self-selected stocks', as 2977).
 */
public class ShortThreadVo {
    public String code;
    public String name;
    public String time;
    public int type;
    public int vol;

    public void decode2976(PacketReader reader) {
        time = formatTime(reader.readInt());
        type = reader.readSignedByte();
        vol = reader.readInt();
    }

    public void decode2977(PacketReader reader) {
        code = reader.readString();
        name = reader.readString();
        decode2976(reader);
    }

    public void decode3205(PacketReader reader) {
        decode2977(reader);
    }

    /** HHmmss as "HH:mm". */
    public static String formatTime(int hhmmss) {
        return String.format(Locale.US, "%02d:%02d", hhmmss / 10000, hhmmss / 100 % 100);
    }
}
