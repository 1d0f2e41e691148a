/*
 * Collects PacketWriter packets and frames them into one payload. The payload starts with a
 * separator, then holds for each packet a two-byte little-endian type, a flag byte, a zero byte, a
 * two-byte little-endian length and the body, with separators between packets. Depending on screen
 * type and whether the channel's market id is known, buildPayload adds writers 2925 (market id),
 * 2946 (session keys) and 2963 around the caller's packets. The add methods set pendingCount to
 * the list size, and retry decrements it. Building the payload empties the list unless
 * keepRequests is set.
 */
package app.net.protocol;

import android.os.Message;

import app.ads.AppSettings2;
import app.request.NetworkManager;
import app.format.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScreenRequest extends BaseRequest {

    public byte separator = 0x7B;
    public ScreenType screen = ScreenType.SCREEN;
    /**
     * Copy-on-write, so buildPayload and clearPackets iterate a snapshot while other threads add
     * packets.
     */
    public final CopyOnWriteArrayList<PacketWriter> requests = new CopyOnWriteArrayList<>();
    public int pendingCount = 0, totalCount = 0;
    /**
     * RequestQueue records only persistent requests in its sent list; non-persistent ones are
     * resubmitted on activation.
     */
    public boolean persistent = true;
    public boolean keepRequests = false;

    public String name = "";

    /**
     * Closes each writer before dropping it; a request emptied here builds only the added framing
     * writers.
     */
    public synchronized void clearPackets() {
        for (PacketWriter request : requests) {
            if (request != null) {
                request.close();
            }
        }
        requests.clear();
    }

    @Override
    public void onActivated() {
        if (!persistent) {
            NetworkManager.getInstance().sendRequest(this);
        }
    }

    public byte[] buildPayload() {
        for (PacketWriter request : requests) {
            if(AppSettings2.getAppContext().strictMode) {
            }
            else {
            }
        }

        PacketWriter[] packWriters;
        // Pre-login and special-protocol requests are sent exactly as given, with no extra
        // writers.
        if (screen == ScreenType.BEFRORE_LOGIN || (screen == ScreenType.PROTOCOL_SPECIAL)) {
            packWriters = new PacketWriter[requests.size()];
            for (int i = 0; i < requests.size(); ++i) {
                packWriters[i] = requests.get(i);
            }
        }
        else if ((NetworkManager.getInstance().marketId == 0 && marketType == MarketType.MARKET)
                || (NetworkManager.getInstance().szMarketId == 0) && marketType == MarketType.SZMARKET) {

            // Market id 0 for this channel: no 2925 writer. SCREEN appends 2946 and 2963, so for
            // example 3 packets give 5 writers.
            if (screen == ScreenType.SCREEN) {
                packWriters = new PacketWriter[requests.size() + 2];
                int idx = 0;


                for (int i = 0; i < requests.size(); ++i) {
                    packWriters[idx++] = requests.get(i);
                }

                packWriters[idx] = new PacketWriter(2946);
                // When sessionKeys is null, writeStrings receives null rather than an empty
                // vector.
                packWriters[idx++].writeStrings(AppConfig.getInstance().sessionKeys == null ? null : new Vector<>(Arrays.asList(AppConfig.getInstance().sessionKeys)));

                // The last slot is filled without idx++ because the array ends here.
                packWriters[idx] = new PacketWriter(2963);
            }
            else {
                packWriters = new PacketWriter[requests.size()];
                for (int i = 0; i < requests.size(); ++i) {
                    packWriters[i] = requests.get(i);
                }
            }
        }
        else { // 先写入市场编号
            if (screen == ScreenType.SCREEN) {
                // Known market id: 2925 first, then the packets, then 2946 and 2963; for example 2
                // packets give 5 writers.
                int pacWriterCount = requests.size() + 3;

                if(AppSettings2.getAppContext().dynamic == 2 || AppSettings2.getAppContext().dynamic == 3) {
                }
                packWriters = new PacketWriter[pacWriterCount];
                int idx = 0;


                packWriters [idx] = new PacketWriter(2925);
                // SZMARKET requests carry szMarketId; every other market type carries marketId.
                if (marketType == MarketType.SZMARKET)
                    packWriters [idx++].writeLong(NetworkManager.getInstance().szMarketId);
                else
                    packWriters [idx++].writeLong(NetworkManager.getInstance().marketId);

                for (int i = 0; i < requests.size(); ++i) {
                    packWriters[idx++] = requests.get(i);
                }

                packWriters[idx] = new PacketWriter(2946);
                packWriters[idx++].writeStrings(AppConfig.getInstance().sessionKeys == null ? null : new Vector<>(Arrays.asList(AppConfig.getInstance().sessionKeys)));

                packWriters[idx] = new PacketWriter(2963);

                if(AppSettings2.getAppContext().dynamic == 2 || AppSettings2.getAppContext().dynamic == 3) {
                }
            }
            else {
                // Non-SCREEN requests with a known id get 2925, the packets and 2963, but no 2946.
                packWriters = new PacketWriter[requests.size() + 2];
                int idx = 0;

                packWriters [idx] = new PacketWriter(2925);
                if (marketType == MarketType.SZMARKET)
                    packWriters [idx++].writeLong(NetworkManager.getInstance().szMarketId);
                else
                    packWriters [idx++].writeLong(NetworkManager.getInstance().marketId);

                for (int i = 0; i < requests.size(); ++i) {
                    packWriters[idx++] = requests.get(i);

                }

                packWriters[idx] = new PacketWriter(2963);
            }
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();

        byte[] ret = null;
        try {
            boolean test = AppSettings2.getAppContext().testMode;
            // Every payload starts with the separator, even when there are no writers.
            os.write(separator);
            for (int i = 0, L=packWriters.length; i < L; ++i) {
                // Type goes low byte first: 2946 is 0x0B82, written 0x82 then 0x0B.
                os.write(packWriters[i].type & 0x00FF);
                os.write(packWriters[i].type >>> 8 & 0x00FF);

                // 类型码之后写入一个标志字节
                if (packWriters[i].type == 2942 ||
                        packWriters[i].type == 3358 ||
                        packWriters[i].type == 2944 ||
                        packWriters[i].type == 2933 ||
                        packWriters[i].type == 2951 ||
                        packWriters[i].type == 2985) {
                    // In test mode the flag gets bit 0x40 set, so 0x02 becomes 0x42.
                    if(test) {
                        os.write(0x42);
                    }
                    else {
                        os.write(0x02);
                    }
                }
                else if (packWriters[i].type == 3000) {
                    // 按数据的第1、2字节选择标志
                    byte[] bytes = packWriters[i].toByteArray();
                    // Reads body bytes 1 and 2, so a 3000 body needs at least three bytes;
                    // otherwise the outer catch leaves ret null.
                    int b1 = bytes[2];
                    int b2 = bytes[1];

                    // Maps a signed byte into 0..255, for example -1 becomes 255.
                    if (b1 < 0) { b1 = 256 + b1; }
                    if (b2 < 0) { b2 = 256 + b2; }

                    int dynamic = b1 << 16 | b2 << 8;
                    // dynamic >>> 8 equals b1 << 8 | b2, so this holds only when byte 2 is 0x00
                    // and byte 1 is 0x68; that gives flag 0x10, or 0x50 in test mode.
                    if (dynamic >>> 8 == 0x0068) {
                        if(test) {
                            os.write(0x50);
                        }
                        else {
                            os.write(0x10);
                        }
                    }
                    else {
                        if(test) {
                            os.write(0x40);
                        }
                        else {
                            os.write(0x00);
                        }
                    }
                }
                else if (packWriters[i].type == 3011) {
                    // Type 3011 always gets 0x10, whatever the test mode.
                    os.write(0x10);
                }
                else {
                    if(test) {
                        os.write(0x40);
                    }
                    else {
                        os.write(0x00);
                    }
                }
                os.write(0x00);

                // Only the low 16 bits of the length are written, so lengths from 0 to 65535 are
                // represented.
                os.write(packWriters[i].toByteArray().length & 0x00FF);
                os.write(packWriters[i].toByteArray().length >>> 8 & 0x00FF);

                os.write(packWriters[i].toByteArray());

                // Separators go between packets, not after the last one.
                if (i < packWriters.length - 1) {
                    os.write(separator);
                }
            }

            // ret stays null if any write above threw.
            ret = os.toByteArray();

        }
        catch (Exception ex) {
        }
        finally {
            try {
                os.close();
            }
            catch (IOException ex) {}

            // Runs even when building failed; with keepRequests set, the same packets can be built
            // again for a resend.
            if (!keepRequests)
                clearPackets();
        }

        return ret;
    }

    /**
     * Called by retry once for each packet outcome handled.
     */
    public void decrementPending() {pendingCount--;}

    public boolean hasPending() {return pendingCount > 0;}

    public void setPackets(List<PacketWriter> list) {
        clearPackets();
        if (list != null) {
            for (PacketWriter p : list)
                requests.add(p);
        }
        // Replaces the list; pending and total both become the new size, for example 0 when list
        // is null.
        pendingCount = totalCount = requests.size();
    }

    /**
     * Appends, so the counts become the full list size, including packets that were already there.
     */
    public final void addPackets(PacketWriter[] packs) {
        if (packs != null) {
            for (PacketWriter p : packs)
                requests.add(p);
        }
        pendingCount = totalCount = requests.size();
    }

    public void addPacket(PacketWriter pack) {
        requests.add(pack);
        pendingCount = totalCount = requests.size();
    }

    public enum ScreenType {
        BEFRORE_LOGIN, NO_SCREEN, SCREEN, PROTOCOL_SPECIAL,
    }

    public ScreenRequest() {}

    public ScreenRequest(PacketWriter pack) {
        requests.add(pack);
        pendingCount = totalCount = requests.size();
    }

    public ScreenRequest(PacketWriter pack, ScreenType type) {
        requests.add(pack);
        screen = type;
        pendingCount = totalCount = requests.size();
    }

    public ScreenRequest(PacketWriter[] packs) {
        addPackets(packs);
    }

    /**
     * Posts the message at once, so it goes through the same handleMessage path as a normal
     * outcome.
     */
    public void retry(Message message) {
        decrementPending();
        if(message.obj instanceof Packet) {
        }

        handler.sendMessage(message);
    }
}
