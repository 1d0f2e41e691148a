/*
 * Wraps received bytes as packets. parse returns a one-element array whose single Packet holds the
 * whole input unchanged, with its type left at 0.
 */
package app.trade.packet;

import java.util.Vector;

public class Packet {

    public int type;
    public byte[] data;

    public static Packet[] parse(byte[] packetData) {
        new DataBuffer(packetData);
        int setting = 1;
        Vector vector = new Vector(setting);
        Packet parsed = new Packet();
        parsed.data = packetData;
        vector.addElement(parsed);
        int size = vector.size();
        Packet[] result = new Packet[size];
        for (int i = 0; i < size; ++i) {
            result[i] = (Packet) vector.elementAt(i);
        }
        return result;
    }

    public Packet() {
    }

    public Packet(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }
}
