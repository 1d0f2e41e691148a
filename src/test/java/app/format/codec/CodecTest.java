/*
 * Deflates a known body with java.util.zip and checks that each of the four numbered decoders in
 * Codec inflates it back byte for byte. This shows that all four accept the standard zlib stream
 * format.
 */
package app.format.codec;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

public class CodecTest {

    @Test
    public void compressedQuoteRepliesInflateToTheirBody() throws Exception {
        // A 300-byte body cycling through values 0 to 6, so the stream holds back-references and
        // not just literal bytes.
        byte[] body = new byte[300];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i % 7);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(out);
        deflater.write(body);
        // close() finishes the deflate stream and writes its trailer. Reading the buffer before
        // this would yield a truncated stream.
        deflater.close();
        byte[] packed = out.toByteArray();
        // The same packed bytes go to every decoder, so any one that differs from the others fails
        // here.
        assertArrayEquals(body, Codec.decode2942(packed));
        assertArrayEquals(body, Codec.decode2944(packed));
        assertArrayEquals(body, Codec.decode2933(packed));
        assertArrayEquals(body, Codec.decode2985(packed));
    }
}
