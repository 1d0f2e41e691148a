/*
 * Computes lowercase hex MD5 digests of files or strings with one static MessageDigest, created
 * once and shared by every call; digest() resets it after each result.
 */
package app.format;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5数摘要生成工具类 */
public class Md5Util {

	public static MessageDigest md5Digest = null;
	public static char hexChars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	static {
		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}
	}

	/** 获取文件Md5摘要 */
	public static String md5File(File file) {
		byte buffer[] = new byte[4096];
		boolean error = false;
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			int read;
			// If the first read returns nothing, as for an empty file, the method returns null
			// instead of a digest.
			if ((read = inputStream.read(buffer)) > 0) {
				while (read > 0) {
					md5Digest.update(buffer, 0, read);
					read = inputStream.read(buffer);
				}
			} else {
				error = true;
			}
		} catch (Exception e) {
			// The reset drops partial input so the next call starts clean.
			if (md5Digest != null) md5Digest.reset();
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		if (error) return null;
		return toHex(md5Digest.digest());
	}

	/**
	 * 返回文本内容Md5摘要
	 * 
	 * @param text 文本内容
	 * */
	public static String md5Text(String text) {
		// getBytes() uses the platform default charset.
		byte[] bytes = text.getBytes();
		md5Digest.update(bytes);
		return toHex(md5Digest.digest());
	}

	public static String toHex(byte[] bytes) {
		int length = bytes.length;
		char cchars[] = new char[length * 2];
		int k = 0;
		for (int i = 0, j = length + 0; i < j; i++) {
			byte value = bytes[i];
			// The mask stops sign extension: byte -85 (0xab) gives indexes 10 and 11, so the
			// output is "ab".
			cchars[k++] = hexChars[(value & 0xf0) >> 4];
			cchars[k++] = hexChars[value & 0xf];
		}
		return new String(cchars);
	}

}
