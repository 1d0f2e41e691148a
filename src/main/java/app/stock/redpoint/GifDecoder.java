/*
 * Reads the GIF stream byte by byte: the header and logical screen size, an optional global colour
 * table, then blocks until the trailer. Each image is LZW-decoded into colour indexes and painted
 * onto one persistent ARGB canvas. A Bitmap snapshot of the canvas becomes the next frame, and
 * then the frame's disposal is applied for the image after it. clear() may be called from another
 * thread; cleared is checked between blocks and before a frame is linked.
 */
package app.stock.redpoint;

import android.graphics.Bitmap;

import com.android.melnero.ui.widget.adv.GifView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a GIF on its own thread into GifView frames, one linked list from firstFrame. The
 * listener hears mode 1 when the first frame is ready, the frame's number for each later one, and
 * -1 at the end (success false when the stream is no readable GIF). status stays STATUS_PARSING
 * while frames may still come: the player then holds at the last one instead of running off the end.
 * lastFrame starts at firstFrame and is the player's cursor; the decoder appends at its own tail.
 */
public class GifDecoder extends Thread {
    public static final int STATUS_PARSING = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_FINISH = -1;

    public interface FrameListener {
        void onFrameDecoded(boolean success, int mode);
    }

    /**
     * Read by the player on another thread while run still changes it.
     */
    public int status = STATUS_PARSING;
    public int width;
    public int height;
    public int frameCount;
    public GifView.Frame firstFrame;
    public GifView.Frame lastFrame;
    public boolean started;
    GifView.Frame tail;
    volatile boolean cleared;
    final InputStream in;
    final FrameListener listener;
    int[] globalTable;
    /**
     * The composited picture, width*height ARGB values; each image paints only its own rectangle
     * over it.
     */
    int[] canvas;
    final byte[] block = new byte[256];
    // the graphic control extension of the next image
    int delay;
    int dispose;
    /**
     * -1 means no transparent index; readImage resets it to -1 after each image, so a control
     * extension applies to one image only.
     */
    int transIndex = -1;

    public GifDecoder(InputStream in, FrameListener listener) {
        this.in = in;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean ok;
        try {
            ok = decode();
        } catch (IOException | RuntimeException e) {
            ok = false;
        }
        // After clear() no end status or callback is reported.
        if (cleared) {
            return;
        }
        // A stream that reads without error but holds no image still ends as STATUS_FORMAT_ERROR.
        status = ok && frameCount > 0 ? STATUS_FINISH : STATUS_FORMAT_ERROR;
        if (listener != null) {
            listener.onFrameDecoded(status == STATUS_FINISH, -1);
        }
    }

    public Bitmap getFirstFrame() {
        GifView.Frame frame = firstFrame;
        return frame == null ? null : frame.bitmap;
    }

    /** Stops the decoding and lets the frames go. */
    public void clear() {
        cleared = true;
        firstFrame = lastFrame = tail = null;
    }

    boolean decode() throws IOException {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            id.append((char) read());
        }
        if (!id.toString().startsWith("GIF")) {
            return false;
        }
        width = readShort();
        height = readShort();
        int packed = read();
        read(); // background colour index
        read(); // pixel aspect ratio
        if ((packed & 0x80) != 0) {
            // The low three bits n give 2^(n+1) entries; n = 7 gives 2 << 7 = 256 colours.
            globalTable = readColorTable(2 << (packed & 7));
        }
        canvas = new int[width * height];
        while (!cleared) {
            int code = read();
            // 0x2C starts an image descriptor, 0x21 an extension and 0x3B the trailer; end of
            // stream (-1) is also taken as a normal end.
            if (code == 0x2C) {
                readImage();
            } else if (code == 0x21) {
                int label = read();
                // Only the graphic control extension is kept; its delay is in hundredths of a
                // second, so 5 becomes 50 ms.
                if (label == 0xF9) {
                    read(); // block size
                    int flags = read();
                    dispose = (flags >> 2) & 7;
                    delay = readShort() * 10;
                    int index = read();
                    transIndex = (flags & 1) != 0 ? index : -1;
                    read(); // terminator
                } else {
                    skipBlocks();
                }
            } else if (code == 0x3B || code == -1) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    void readImage() throws IOException {
        // Image position and size within the logical screen, each little-endian: the bytes 0x40
        // 0x01 read as 320.
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = read();
        int[] table = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalTable;
        boolean interlace = (packed & 0x40) != 0;
        if (table == null) {
            throw new IOException("no colour table");
        }
        byte[] pixels = new byte[iw * ih];
        // decodePixels returns false when it stopped before the terminator, so the remaining
        // sub-blocks are consumed here; when it returns true, the terminator is already read.
        if (!decodePixels(pixels)) {
            skipBlocks();
        }
        // Disposal 3 restores the canvas as it was before this image, so it is copied before
        // painting.
        int[] before = dispose == 3 ? canvas.clone() : null;
        int pass = 1;
        int step = 8;
        int line = 0;
        for (int row = 0; row < ih; row++) {
            int y = row;
            // Interlaced rows are stored in four passes. With ih = 10 the rows come as 0, 8, then
            // 4, then 2, 6, then 1, 3, 5, 7, 9: pass 1 starts at 0 with step 8, pass 2 at 4 with
            // step 8, pass 3 at 2 with step 4, pass 4 at 1 with step 2.
            if (interlace) {
                if (line >= ih) {
                    pass++;
                    line = pass == 2 ? 4 : pass == 3 ? 2 : 1;
                    step = pass == 2 ? 8 : pass == 3 ? 4 : 2;
                }
                y = line;
                line += step;
            }
            y += iy;
            if (y >= height) {
                continue;
            }
            // Pixels outside the screen are clipped. Transparent or out-of-table indexes leave the
            // canvas pixel as it was.
            for (int col = 0; col < iw && ix + col < width; col++) {
                int index = pixels[row * iw + col] & 0xff;
                if (index != transIndex && index < table.length) {
                    canvas[y * width + ix + col] = table[index];
                }
            }
        }
        // The snapshot is taken before disposal, so the frame shows this image; disposal only
        // changes what the next image is painted over.
        Bitmap bitmap = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
        GifView.Frame frame = new GifView.Frame(bitmap, delay);
        if (dispose == 2) {
            // Disposal 2 clears this image's rectangle to fully transparent 0 for the next image.
            for (int y = iy; y < Math.min(iy + ih, height); y++) {
                for (int x = ix; x < Math.min(ix + iw, width); x++) {
                    canvas[y * width + x] = 0;
                }
            }
        } else if (before != null) {
            canvas = before;
        }
        transIndex = -1;
        dispose = 0;
        // clear() nulls tail, so linking after it would fail; a frame decoded during clear() is
        // dropped.
        if (cleared) {
            return;
        }
        if (firstFrame == null) {
            firstFrame = lastFrame = frame;
        } else {
            tail.next = frame;
        }
        tail = frame;
        frameCount++;
        if (listener != null) {
            listener.onFrameDecoded(true, frameCount);
        }
    }

    /** The LZW codes of an image's sub-blocks into colour indexes; true when it read their terminator. */
    boolean decodePixels(byte[] pixels) throws IOException {
        // For dataSize 8: clear code 256, end code 257, first free entry 258 and a starting code
        // size of 9 bits.
        int dataSize = read();
        int clear = 1 << dataSize;
        int end = clear + 1;
        int available = clear + 2;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int oldCode = -1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        byte[] stack = new byte[4097];
        for (int c = 0; c < clear; c++) {
            suffix[c] = (byte) c;
        }
        int datum = 0;
        int bits = 0;
        int count = 0;
        int at = 0;
        int first = 0;
        int top = 0;
        int pi = 0;
        while (pi < pixels.length) {
            // stack holds the bytes of the last decoded string in reverse; a new code is read only
            // once it is empty.
            if (top == 0) {
                // Bits are taken least significant first: each new byte is shifted above the bits
                // still pending.
                if (bits < codeSize) {
                    if (count == 0) {
                        count = readBlock();
                        if (count <= 0) {
                            return true;
                        }
                        at = 0;
                    }
                    datum += (block[at++] & 0xff) << bits;
                    bits += 8;
                    count--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // A code beyond the next free entry, or the end code, stops decoding.
                if (code > available || code == end) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                // The first code after a clear is a plain colour index with no earlier string to
                // extend.
                if (oldCode == -1) {
                    stack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code not yet in the table stands for the previous string plus its own first
                // byte.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                stack[top++] = (byte) first;
                if (available < 4096) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    // The code width grows when the next free entry reaches a power of two. At
                    // entry 512 with mask 511, the width goes to 10 bits and the mask to 511 + 512
                    // = 1023; it never passes 12 bits (4096 entries).
                    if ((available & codeMask) == 0 && available < 4096) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            pixels[pi++] = stack[--top];
        }
        return false;
    }

    int[] readColorTable(int size) throws IOException {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            table[i] = 0xFF000000 | read() << 16 | read() << 8 | read();
        }
        return table;
    }

    int readBlock() throws IOException {
        // A sub-block is a length byte and that many data bytes; length 0 is the terminator.
        int size = read();
        int got = 0;
        while (got < size) {
            int n = in.read(block, got, size - got);
            if (n < 0) {
                throw new IOException("truncated GIF");
            }
            got += n;
        }
        return size;
    }

    void skipBlocks() throws IOException {
        while (readBlock() > 0) {
            // sub-blocks up to the terminator
        }
    }

    int read() throws IOException {
        return in.read();
    }

    int readShort() throws IOException {
        // GIF numbers are little-endian: the low byte comes first.
        return read() | read() << 8;
    }
}
