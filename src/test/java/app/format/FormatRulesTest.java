/*
 * Checks DateFormatter.formatDate and the Md5Util helpers on fixed inputs.
 */
package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FormatRulesTest {

    @Test
    public void formatDateTurnsYyyyMmDdIntoSlashedDateAndBadInputIntoEmpty() {
        // The int is read as yyyyMMdd digits; a negative value gives an empty string.
        assertEquals("2024/03/09", DateFormatter.formatDate(20240309));
        assertEquals("", DateFormatter.formatDate(-1));
    }

    @Test
    public void md5GivesLowercaseHexAndNullForAnEmptyFile() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5Text("abc"));
        // Each byte becomes two lowercase hex digits, with a leading zero for 0x0a.
        assertEquals("0aff", Md5Util.toHex(new byte[] {0x0a, (byte) 0xff}));
        File empty = File.createTempFile("md5", ".bin");
        empty.deleteOnExit();
        // An empty file yields null, not the hash of zero bytes; once the file holds "abc" it
        // hashes the same as md5Text("abc").
        assertNull(Md5Util.md5File(empty));
        Files.write(empty.toPath(), "abc".getBytes("UTF-8"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5File(empty));
    }
}
