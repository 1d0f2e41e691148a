/*
 * Builds a binary message in an in-memory buffer; every write goes through out into buffer, and
 * toByteArray returns all bytes written so far. Shorts, ints and longs are written low byte first,
 * so 0x01020304 becomes 04 03 02 01. Strings are UTF-8 bytes behind a two-byte length, and arrays
 * and vectors carry a two-byte count before their items. The embedPacket overloads copy another
 * writer's bytes behind a header and then close that writer. After close both streams are null, so
 * toByteArray must be called before it.
 */
package app.net.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class PacketWriter {

	/**
	 * Set by embedPacket to the writer most recently embedded into this one.
	 */
	public PacketWriter parent;
    public boolean closed;
    public DataOutputStream out;
    public String tag;
	public Settings2 settings;
	/**
	 * Written as the first two header bytes when this writer is embedded into another.
	 */
	public int type;
	public ByteArrayOutputStream buffer;
	
    /**
     * out wraps buffer, so toByteArray sees every byte written through out; the two must be
     * created together.
     */
    public PacketWriter() {
        parent = null;
        closed = false;
        tag = "";
        buffer = new ByteArrayOutputStream();
        out = new DataOutputStream(buffer);
    }
    
    public PacketWriter(int type) {
    	this();
    	this.type = type;
    }
    
    public byte[] toByteArray() {
    	return buffer.toByteArray();
    }
    
    
    public void writeByte(int bi) {
        try {
            out.writeByte(bi);
        } catch (Exception e) {
            // Checked exceptions become unchecked, so callers need no throws clause; after close,
            // out is null and that failure also ends up here.
            throw new RuntimeException();
        }
    }

    public void writeInt(int ii) {
        try {
        	out.write((ii >>> 0) & 0xFF);
        	out.write((ii >>> 8) & 0xFF);
        	out.write((ii >>> 16) & 0xFF);
        	out.write((ii >>> 24) & 0xFF);
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }

    /**
     * Only the low 16 bits are kept: 70000 (0x11170) is written as 70 11 and reads back as 4464.
     */
    public void writeShort(int si) {
        try {
        	out.write((si >>> 0) & 0xFF);
        	out.write((si >>> 8) & 0xFF);
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }
    
    /**
     * Each element goes out through writeShort, so only its low 16 bits survive.
     */
    public void writeIntArray(int[] intArray) {
        writeShort(intArray.length);
        for (int i = 0; i < intArray.length; i++) {
        	writeShort(intArray[i]);
        }
    }

    /**
     * A null string is written as a zero length with no bytes, and "hi" becomes 02 00 68 69;
     * exceptions are caught without rethrowing.
     */
    public void writeString(String str) {
        try {
            if (str == null) {
                str = "";
            }
            byte[] data = str.getBytes("UTF-8");
            writeShort(data.length);
            out.write(data);
        } catch (Exception e) {
        }
    }
    
    public void writeLong(long data) {
        try {
            out.write((int) ((data >>> 0) & 0xFF));
            out.write((int) ((data >>> 8) & 0xFF));
            out.write((int) ((data >>> 16) & 0xFF));
            out.write((int) ((data >>> 24) & 0xFF));
            out.write((int) ((data >>> 32) & 0xFF));
            out.write((int) ((data >>> 40) & 0xFF));
            out.write((int) ((data >>> 48) & 0xFF));
            out.write((int) ((data >>> 56) & 0xFF));
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }
    
    public void writeStringArray(String[] array) {
        writeShort(array.length);
        for(int i = 0; i < array.length; i++)
        {
        	writeString(array[i]);
        }
    }
    
    /** writeStrings under the name the invest group's price request calls. */
    public void writeStringVector(Vector<String> vec) {
        writeStrings(vec);
    }

    /**
     * A null vector writes nothing, not even the count; an empty vector writes a zero count.
     */
    public void writeStrings(Vector<String> vec) {
    	if(vec == null)
    	{
    		return;
    	}
    	int len = vec.size();
        writeShort(len);
        for(int i = 0; i<len; i++)
        {
        	writeString(vec.elementAt(i));
        }
    }

    /**
     * type 0 selects a two-byte length prefix and any other value a four-byte one.
     */
    public void writeByteArrayPrefixed(byte[] array, int type) {
        if (type == 0)
        {
            writeShort(array.length);
        }
        else
        {
        	writeInt(array.length);
            
        }
        for(int i = 0; i < array.length ; i++)
        {
        	writeByte(array[i]);
        }
    }
    
    /**
     * No length prefix, so the reader must learn the size some other way.
     */
    public void writeByteArray(byte[] array) {
        for(int i = 0; i < array.length ; i++)
        {
        	writeByte(array[i]);
        }
    }
 
    public void writeBytes(byte[] array) {
        writeByteArray(array);
    }

    public void writeStringList(Vector<String> vec) {
        writeStrings(vec);
    }

    /**
     * Same layout as writeStrings but last element first; a null vector throws here.
     */
    public void writeStringsReversed(Vector<String> vec) {
    	int len = vec.size();
        writeShort(len);
        for(int i=len-1; i>=0; i--)
        {
        	writeString(vec.elementAt(i));
        }
    }
    
    /**
     * length is clamped to the vector's end: size 5, begin 3, length 4 writes a count of 2 and
     * then elements 3 and 4.
     */
    public void writeStringRange(Vector<String> vec,int begin,int length) {
    	int total = vec.size();
    	if(begin+length>total)
        {
        	length = total-begin;
        }
    	writeShort(length);
        for(int i=begin;i<begin+length;i++)
        {
        	writeString(vec.elementAt(i));
        }
    }

    // 子包头：类型、附加号、长度各两字节（小端），随后为子包数据
    public void embedPacket(PacketWriter packet){
    	// Header and body are assembled in byteout, then appended here as raw bytes. The length
    	// field holds only the low 16 bits of the body size. Any exception is dropped, and finally
    	// closes packet, so the embedded writer cannot be used afterwards.
    	parent = packet;
		ByteArrayOutputStream byteout = new ByteArrayOutputStream();
		try {
			byteout.write((packet.type) & 0xFF);
			byteout.write((packet.type >>> 8) & 0xFF);
			byteout.write(0 & 0xFF);
			byteout.write((0 >>> 8) & 0xFF);
			byteout.write(packet.toByteArray().length & 0xFF);
			byteout.write((packet.toByteArray().length >>> 8) & 0xFF);
			byteout.write(packet.toByteArray());
			writeByteArray(byteout.toByteArray());
		} catch (Exception e) {
		}finally {
			try {
				byteout.close();
			} catch (IOException e) {
			}
			if(packet != null) {
				packet.close();
			}
		}
    }
    
    /**
     * Puts id in the second header slot; passing an int literal picks the int overload instead, so
     * a cast to short is needed to reach this one.
     */
    public void embedPacket(PacketWriter packet,short id){
    	parent = packet;
		ByteArrayOutputStream byteout = new ByteArrayOutputStream();
		try {
			byteout.write((packet.type) & 0xFF);
			byteout.write((packet.type >>> 8) & 0xFF);
			byteout.write(id & 0xFF);
			byteout.write((id >>> 8) & 0xFF);
			byteout.write(packet.toByteArray().length & 0xFF);
			byteout.write((packet.toByteArray().length >>> 8) & 0xFF);
			byteout.write(packet.toByteArray());
			writeByteArray(byteout.toByteArray());
		} catch (Exception e) {
		}finally {
			try {
				byteout.close();
			} catch (IOException e) {
			}
			if(packet != null) {
				packet.close();
			}
		}
    }
    
    /**
     * Zero goes in the second slot, and reqId follows the length as four bytes, giving a ten-byte
     * header before the body.
     */
    public void embedPacket(PacketWriter packet,int reqId) {
    	parent = packet;
		ByteArrayOutputStream byteout = new ByteArrayOutputStream();
		try {
			byteout.write((packet.type) & 0xFF);
			byteout.write((packet.type >>> 8) & 0xFF);
			byteout.write(0 & 0xFF);
			byteout.write((0 >>> 8) & 0xFF);
			byteout.write(packet.toByteArray().length & 0xFF);
			byteout.write((packet.toByteArray().length >>> 8) & 0xFF);
			byteout.write((reqId >>> 0) & 0xFF);
        	byteout.write((reqId >>> 8) & 0xFF);
        	byteout.write((reqId >>> 16) & 0xFF);
        	byteout.write((reqId >>> 24) & 0xFF);
			byteout.write(packet.toByteArray());
			writeByteArray(byteout.toByteArray());
		} catch (Exception e) {
		}finally {
			try {
				byteout.close();
			} catch (IOException e) {
			}
			if(packet != null) {
				packet.close();
			}
		}
    }
    
    /**
     * Only the low 16 bits of reqId fit the second slot, so 0x12345 is stored as 45 23; sessionId
     * follows the length as four bytes.
     */
    public void embedPacket(PacketWriter packet,int reqId,int sessionId) {
    	parent = packet;
		ByteArrayOutputStream byteout = new ByteArrayOutputStream();
		try {
			byteout.write((packet.type) & 0xFF);
			byteout.write((packet.type >>> 8) & 0xFF);
			byteout.write(reqId & 0xFF);
			byteout.write((reqId >>> 8) & 0xFF);
			byteout.write(packet.toByteArray().length & 0xFF);
			byteout.write((packet.toByteArray().length >>> 8) & 0xFF);
			byteout.write((sessionId >>> 0) & 0xFF);
        	byteout.write((sessionId >>> 8) & 0xFF);
        	byteout.write((sessionId >>> 16) & 0xFF);
        	byteout.write((sessionId >>> 24) & 0xFF);
			byteout.write(packet.toByteArray());
			writeByteArray(byteout.toByteArray());
		} catch (Exception e) {
		}finally {
			try {
				byteout.close();
			} catch (IOException e) {
			}
			if(packet != null) {
				packet.close();
			}
		}
    }
    
    /**
     * The put methods produce the same bytes as the matching write methods.
     */
    public void putByte(int b) {
        writeByte(b);
    }

    public void putShort(int s) {
        writeShort(s);
    }

    public void putInt(int i) {
        writeInt(i);
    }

    /** A stock code, written as a string. */
    public void putCode(String code) {
        writeString(code);
    }

    /**
     * Afterwards the write methods throw RuntimeException, writeString drops the failure silently,
     * and toByteArray throws NullPointerException.
     */
    public void close() {
        try {
            if (out != null)
                out.close();
            if (buffer != null)
                buffer.close();
            out = null;
            buffer = null;
        } catch (IOException e) {
        }
    }

}
