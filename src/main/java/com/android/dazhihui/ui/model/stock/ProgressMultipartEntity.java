/*
 * Multipart HTTP entity whose writeTo counts bytes as they pass to the target stream and reports
 * the running total to an optional listener. The static cancel flag is shared by every instance,
 * so cancel() stops all writes in progress, and enable() must run before the next upload can write
 * anything.
 */
package com.android.dazhihui.ui.model.stock;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {

	public ProgressListener listener;
	public static volatile boolean mCancel = false;

	public static void cancel() {
		mCancel = true;
	}

	public static void enable() {
		mCancel = false;
	}

	public ProgressMultipartEntity() {
		super();
	}

	public ProgressMultipartEntity(final HttpMultipartMode mode) {
		super(mode);
	}

	public ProgressMultipartEntity(HttpMultipartMode mode, final String boundary, final Charset charset) {
		super(mode, boundary, charset);
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		// A new wrapper is made on each call, so the count restarts at zero for every writeTo.
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}

	public static class CountingOutputStream extends FilterOutputStream {

		public final ProgressListener listener;
		public long transferred;

		public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		// 写入字节
		public void write(byte[] b, int off, int len) throws IOException {
			// If the flag is already set, the underlying stream is closed and the method returns
			// without throwing.
			if (mCancel) {
				out.close();// 不写数据，立即关闭输出流
				return;
			}
			int start = off;
			int end = len + off;

			// Bytes go out one at a time so that the flag is checked and the listener is called
			// after every byte. A cancel in mid-buffer breaks out without closing the stream.
			while (start <= end - 1) {
				if (mCancel) {
					break;
				}
				out.write(b, start, 1);
				start++;
				transferred++;
				if (this.listener != null) {
					this.listener.transferred(this.transferred);
				}
			}
		}

		public void write(int b) throws IOException {
			if (mCancel) {
				out.close();// 不写数据，立即关闭输出流
				return;
			}
			out.write(b);
			this.transferred++;
			if (this.listener != null) {
				this.listener.transferred(this.transferred);
			}

		}

	}

	public void setListener(ProgressListener listener) {
		 this.listener = listener;
	}

	public static interface ProgressListener {
		public void transferred(long num);
	}
}
