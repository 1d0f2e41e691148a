/*
 * Checks FundNetValuePage.lastMonths, which trims a packed list of dated records to the last few
 * months. records writes a short count and then, for each record, a date int followed by width-1
 * filler ints. datesOf reads the result back, asserts every filler and returns only the dates, so
 * any shift in record boundaries fails the read.
 */
package app.main.client.ui.page.fund;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FundNetValuePageTest {

    /**
     * The filler after each date is 1000+j, so width 3 gives 1001 and 1002.
     */
    private static byte[] records(int width, int... dates) {
        PacketWriter writer = new PacketWriter();
        writer.writeShort(dates.length);
        for (int date : dates) {
            writer.writeInt(date);
            for (int j = 1; j < width; j++) {
                writer.writeInt(1000 + j);
            }
        }
        return writer.toByteArray();
    }

    private static int[] datesOf(byte[] data, int width) {
        PacketReader reader = new PacketReader(data);
        // The count read first sizes the result, so a trimmed buffer must carry its own new count.
        int[] dates = new int[reader.readShort()];
        for (int i = 0; i < dates.length; i++) {
            dates[i] = reader.readInt();
            for (int j = 1; j < width; j++) {
                assertEquals(1000 + j, reader.readInt());
            }
        }
        return dates;
    }

    @Test
    public void rangeKeepsTheRecordsOfTheMonthsBeforeTheLastOne() {
        byte[] data = records(3, 20240105, 20240301, 20240410, 20240510);
        // One month before 2024-05-10 is 2024-04-10, which stays.
        assertArrayEquals(new int[]{20240410, 20240510},
                datesOf(FundNetValuePage.lastMonths(data, 3, new FundFirstPage().getMonths()), 3));
        // The second page's span reaches back far enough to keep 2024-03-01 but not 2024-01-05,
        // and the fifth page's span keeps all four records.
        assertArrayEquals(new int[]{20240301, 20240410, 20240510},
                datesOf(FundNetValuePage.lastMonths(data, 3, new FundSecondPage().getMonths()), 3));
        assertArrayEquals(new int[]{20240105, 20240301, 20240410, 20240510},
                datesOf(FundNetValuePage.lastMonths(data, 3, new FundFifthPage().getMonths()), 3));
    }

    @Test
    public void moneyFundRecordsHaveTwoValuesAndTheLastRecordAlwaysStays() {
        byte[] data = records(2, 20200101, 20240510);
        // Width 2 makes each record a date plus one value. With a span of 1, 2020-01-01 is dropped
        // and the last record stays.
        assertArrayEquals(new int[]{20240510},
                datesOf(FundNetValuePage.lastMonths(data, 2, 1), 2));
        // An empty input with count 0 comes back empty instead of failing.
        assertEquals(0, datesOf(FundNetValuePage.lastMonths(records(2), 2, 1), 2).length);
    }
}
