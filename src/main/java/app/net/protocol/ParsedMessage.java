/*
 * Splits a received byte buffer into decoded packets and wraps each with its counter as the
 * sequence number. If decoding throws, the caller gets an empty list, not an exception. resetCache
 * clears the shared cachedKey. Both static methods synchronize on the class, so a reset cannot
 * interleave with a decode.
 */
package app.net.protocol;

import app.trade.packet.DataBuffer;
import app.trade.packet.RequestPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * One decoded trade packet (app.trade.packet2.Packet), with its counter kept as sequence.
 */
public class ParsedMessage extends Packet {

        public app.trade.packet2.Packet packet;
        public int sequence;

        public ParsedMessage(app.trade.packet2.Packet pac, int no) {
            packet = pac;
            sequence = no;
        }

        // 分包
        public synchronized static List<Packet> parseBuffer(byte[] bytes) {

            List<Packet> results = new ArrayList<>();

            app.trade.packet2.Packet[] packs = null;
            try {
                // Decode failures are swallowed here; packs stays null, which skips the loop.
                packs = app.trade.packet2.Packet.decode(bytes);
            }
            catch (Exception e) {
            }

            if (packs != null) {
                for (int i = 0, L = packs.length; i < L; ++i) {
                    app.trade.packet2.Packet p = packs[i];
                    // Each result's sequence comes from the packet's own counter field.
                    ParsedMessage msg = new ParsedMessage(p, p.counter);
                    results.add(msg);

                    try {
                        String data = DataBuffer.decodeGbk(p.body);
                        String parsed = RequestPacket.parse(data).data;
                    }
                    catch (Exception ex) {
                    }
                }
            }
            return results;
        }

        public synchronized static void resetCache() {
            app.trade.packet2.Packet.cachedKey = null;
        }

}
