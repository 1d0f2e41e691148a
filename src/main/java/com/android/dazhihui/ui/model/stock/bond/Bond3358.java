/*
 * Decodes a 3358 response into per-minute rows of time, latest price, average price and an
 * optional rate, with a cumulative volume series, and keeps them as one growing series. parse3358
 * builds a fresh instance from one packet. update merges a later instance into this one by
 * matching the time of its first row. checkValid then fills zero prices and volumes and derives
 * per-row volume into tradeVolume. data, totalVolume and tradeVolume are parallel arrays sharing
 * one row index, and update never recomputes tradeVolume, so checkValid has to run after the rows
 * are in place.
 */
package com.android.dazhihui.ui.model.stock.bond;

import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;

import com.android.melnero.ui.model.stock.DealTime;
import com.android.dazhihui.util.Functions;

import java.util.Arrays;

public class Bond3358 {
    public static final int INDEX_TIME = 0;
    public static final int INDEX_LATEST_PRICE = 1;
    public static final int INDEX_AVERAGE_PRICE = 2;
    public static final int INDEX_RATE = 3;
    public static final int TOTAL = 241;//4*60+1

    /**
     * A value of 1 means every row carries a fourth rate column; both haveRate and parse3358 test
     * it.
     */
    public byte tag;
    public byte message;
    public byte star;
    /**
     * Index of the first row in this packet; endPosition is derived from it and count.
     */
    public short position;
    public int count;

    public DealTime dealTime;//成交时间
    /**
     * Row width is 3, or 4 with the rate column when tag is 1; the INDEX_* constants name the
     * columns.
     */
    public int[][] data;//数组0=时间，1=最新，2=均价
    /**
     * Cumulative volume per row, on the same index as data; checkValid forces it to be
     * non-decreasing.
     */
    public long[] totalVolume;

    /**
     * Per-row volume difference, computed only by checkValid from totalVolume.
     */
    public long[] tradeVolume;
    /**
     * Index of the last row received so far: position + count - 1 after parsing, and update keeps
     * the larger of both sides.
     */
    public int endPosition;

    public static Bond3358 parse3358(Packet protocol) {
        // A null reader makes the whole parse return null, so callers must handle null.
        PacketReader reader = DensityUtil.parseReader(protocol, 3358);
        if (reader == null) {
            return null;
        }
        Bond3358 data = new Bond3358();
        data.tag = (byte) reader.readSignedByte();
        data.message = (byte) reader.readSignedByte();
        data.star = (byte) reader.readSignedByte();
        data.position = (short) reader.readShort();
        // count is read as a signed 16-bit value, so a negative result skips the row loop and
        // leaves data null.
        data.count = (short) reader.readShort();
        // dealTime is only present in compressed packets; without it getTotalCount falls back to
        // TOTAL.
        if (protocol.compressed) {
            data.dealTime = DealTime.parse(reader);
        }
        if (data.count > 0) {
            boolean haveRate = data.tag == 1;
            int column = !haveRate ? 3 : 4;
            int[][] list = new int[data.count][column];
            long[] totalVolume = new long[data.count];
            for (int i = 0; i < data.count; i++) {
                // On the wire each row is time, latest price, compact-encoded cumulative volume,
                // then average price, so volume is read between the second and third columns.
                list[i][0] = reader.readInt();
                list[i][1] = reader.readInt();
                totalVolume[i] = reader.readCompactLong();
                list[i][2] = reader.readInt();

                if (haveRate) {
                    list[i][3] = reader.readInt();
                }
            }
            data.data = list;
            data.totalVolume = totalVolume;
            Functions.log("BondResponse", Arrays.deepToString(list));

            // Example: position 10 and count 5 give endPosition 14.
            data.endPosition = data.position + data.count - 1;
        }
        Functions.log("BondResponse", "parse3358:" + data);
        return data;
    }

    public boolean haveRate() {
        return this.tag == 1;
    }

    public void update(Bond3358 other) {
        this.tag = other.tag;
        this.message = other.message;
        this.star = other.star;

        if (other.data != null) {
            // With no existing rows the incoming arrays are adopted as-is, including its
            // tradeVolume, which parse3358 leaves null.
            if (this.data == null || this.data.length == 0) {
                this.data = other.data;
                this.count = other.count;
                this.totalVolume = other.totalVolume;
                this.tradeVolume = other.tradeVolume;
            } else {
                // Searches backward for the last existing row whose time equals the first incoming
                // time; if none matches, index stays at the current length and the incoming rows
                // are appended.
                int min = other.data[0][0];
                int index = this.data.length;
                for (int i = this.data.length - 1; i >= 0; i--) {
                    if (min == this.data[i][0]) {
                        index = i;
                        break;
                    }
                }
                // Example: with 5 rows, an incoming first time matching row 3 and 3 incoming rows,
                // index is 3 and max is 6, so a new 6-row array keeps rows 0-2 and takes rows 3-5
                // from other; with 1 incoming row max stays 5 and row 3 is overwritten in place.
                int max = Math.max(this.data.length, index + other.data.length);
                if (max > this.data.length) {
                    int seriesLength = other.data[0].length;
                    this.data = copyArray(this.data, other.data, new int[max][seriesLength], index);
                    this.totalVolume = copyLongArray(this.totalVolume, other.totalVolume, new long[max], index);
                } else {
                    // Copies row references, so this.data then shares those int[] rows with
                    // other.data.
                    System.arraycopy(other.data, 0, this.data, index, other.data.length);
                    System.arraycopy(other.totalVolume, 0, this.totalVolume, index, other.totalVolume.length);
                }
                // In the in-place example above, count becomes 4 while data still holds 5 rows.
                this.count = Math.min(this.data.length, index + other.data.length);
            }
            this.endPosition = Math.max(this.endPosition, other.endPosition);
        }
    }

    /**
     * param must be at least index + other.length long; slots before index come from origin and
     * the rest from other.
     */
    private long[] copyLongArray(long[] origin, long[] other, long[] param, int index) {
        System.arraycopy(origin, 0, param, 0, index);
        System.arraycopy(other, 0, param, index, other.length);
        return param;
    }

    private <T> T[] copyArray(T[] origin, T[] other, T[] param, int index) {
        System.arraycopy(origin, 0, param, 0, index);
        System.arraycopy(other, 0, param, index, other.length);
        return param;
    }

    public long[] getTradeVolume() {
        return tradeVolume;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public int[][] getData() {
        return data;
    }

    /**
     * Number of slots in the series: taken from dealTime when it was parsed, else 241.
     */
    public int getTotalCount() {
        return this.dealTime != null ? this.dealTime.sum : TOTAL;
    }



    /**
     * Repairs the series, seeded by the previous close. A forward pass fills zero prices from the
     * row before and makes cumulative volume non-decreasing. A backward pass fills any zeros still
     * left from the row after. A last pass puts closePrice into remaining zero prices and computes
     * per-row volume. Returns at once if data or totalVolume is null.
     */
    public void checkValid(int closePrice) {
        if (data == null || totalVolume == null) {
            return;
        }
        // An empty data array throws here on data[0]; the exception is only logged, and the
        // forward pass is skipped.
        try {
            if (this.data[0][1] == 0) {
                this.data[0][1] = closePrice;
            }
            if (this.data[0][2] == 0) {
                this.data[0][2] = closePrice;
            }
            for (int i = 1; i < this.data.length; i++) {
                if (this.data[i] == null) {
                    continue;
                }
                if (this.data[i][1] == 0) {
                    this.data[i][1] = this.data[i - 1][1];
                }
                if (this.data[i][2] == 0) {
                    this.data[i][2] = this.data[i - 1][2];
                }
                // Example: totals 100, 0, 250 become 100, 100, 250, and the last pass then gives
                // per-row volumes 0 and 150 for rows 1 and 2.
                if (this.totalVolume[i] == 0) {
                    this.totalVolume[i] = this.totalVolume[i - 1];
                }
                if (this.totalVolume[i] < this.totalVolume[i - 1]) {
                    this.totalVolume[i] = this.totalVolume[i - 1];
                }

            }
        } catch (Exception e) {
            Functions.log("Bond3358", e);
        }

        try {
            // This pass only matters where the forward pass left zeros, such as when it stopped on
            // an exception.
            for (int i = this.data.length - 2; i >= 0; i--) {
                if (this.data[i] == null) {
                    continue;
                }

                if (this.data[i][1] == 0) {
                    this.data[i][1] = this.data[i + 1][1];
                }
                if (this.data[i][2] == 0) {
                    this.data[i][2] = this.data[i + 1][2];
                }
            }
        } catch (Exception e) {
            Functions.log("Bond3358", e);
        }

        //计算分时图中每分钟的成交量
        if (tradeVolume == null || tradeVolume.length != this.data.length) {
            tradeVolume = new long[this.data.length];
        }
        for (int i = this.data.length - 1; i > 0; i--) {
            try {
                if (this.data[i][1] == 0) {
                    this.data[i][1] = closePrice;
                }
                if (this.data[i][2] == 0) {
                    this.data[i][2] = closePrice;
                }
                this.tradeVolume[i] = this.totalVolume[i] - this.totalVolume[i - 1];
            } catch (Exception e) {
                Functions.log("Bond3358", e);
            }
        }
    }

    /**
     * 利率
     *
     * @param i 下标
     */
    public int price(int i) {
        // Requires haveRate(); without the rate column this index is out of range.
        return this.data[i][3];
    }

    @Override
    public String toString() {
        return "Bond3358{" +
                "tag=" + tag +
                ", message=" + message +
                ", star=" + star +
                ", position=" + position +
                ", count=" + count +
                ", dealTime=" + dealTime +
                ", data=" + Arrays.deepToString(data) +
                ", totalVolume=" + Arrays.toString(totalVolume) +
                ", tradeVolume=" + Arrays.toString(tradeVolume) +
                '}';
    }
}
