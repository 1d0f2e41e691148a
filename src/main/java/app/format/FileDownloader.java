/*
 * Downloads a URL into the app's BigFileCache disk directory, under a file named by the URL's hash
 * key, and returns a DownloadResult that tells whether the file is ready or the download failed.
 * If the cached file already exists it is returned without any network access. The body is written
 * to a ".part" file and renamed to the final name on success. The cancelled flag stops the read
 * loop and leaves no file behind. Progress goes to progressListener, and the instance keeps
 * totalBytes and bytesRead.
 */
package app.format;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class FileDownloader {

	public interface ProgressListener {
		public void onProgress(long bytesRead, long contentLength);
	}

	/**
	 * Called on the downloading thread: once with 0 before reading starts, then after each chunk.
	 */
	public ProgressListener progressListener;
	public long totalBytes;
	public long bytesRead;

	public boolean cancelled = false;

	/**
	 * Ready with file set on success or a cache hit; failed on a non-200 response or an exception;
	 * neither flag is set after a cancel.
	 */
	public static class DownloadResult {
		public boolean failed = false;

		public boolean ready = false;

		public File file;
	}

	public DownloadResult download(Context context, String uri) {
		File file = app.avatar.ImageLoader.getDiskCacheDir(context, "BigFileCache");
		DownloadResult result = new DownloadResult();
		if (!file.exists()) {
			file.mkdirs();
		}

		String filename = app.avatar.ImageLoader.UrlFileNameHelper
				.hashKey(uri);
		file = new File(file, filename);

		// Any existing file counts as complete, because partial data only ever lives under the
		// ".part" name.
		if (file.exists()) {
			result.ready = true;
			result.file = file;
			return result;
		}
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(uri);
			connection = (HttpURLConnection) url.openConnection();

			// For https, one specific host gets its socket factory from SslContexts; every other
			// host uses a TLS context initialised with the platform defaults.
			if (url.getProtocol().equalsIgnoreCase("https")) {
				SSLContext sc = SSLContext.getInstance("TLS");
				if ("content.example".equals(url.getHost())) {
					SSLContext sslcontext = base.util.SslContexts.getSslContext();
					((HttpsURLConnection) connection).setSSLSocketFactory(sslcontext.getSocketFactory());
				} else {
					// platform default trust managers
					sc.init(null, null, null);
					((HttpsURLConnection) connection)
							.setSSLSocketFactory(sc.getSocketFactory());
				}
			}
			connection.setRequestMethod("GET");
			connection.setUseCaches(true);
			connection.setReadTimeout(20 * 1000);
			connection.setConnectTimeout(10 * 1000);
			connection.setRequestProperty("Charset", "utf-8");

			int responseCode = connection.getResponseCode();
			if (responseCode == 200) {
				is = connection.getInputStream();

				String lengthHeader = connection.getHeaderField("Content-Length");
				// The Content-Length header is parsed as a long; without it, getContentLength is
				// used, which gives an int and -1 when the length is unknown.
				if (!TextUtils.isEmpty(lengthHeader)) {
					totalBytes = Long.parseLong(lengthHeader);
				} else {
					totalBytes = connection.getContentLength();
				}

				if (progressListener != null) {
					progressListener.onProgress(0, totalBytes);
				}

				int len = 0;
				File partFile = new File(file.getPath() + ".part");
				fos = new FileOutputStream(partFile);
				byte[] data = new byte[4096];
				// cancelled is checked after each read, so the chunk just read is dropped and not
				// counted.
				while (-1 != (len = is.read(data))) {
					if (cancelled) {
						break;
					}
					bytesRead += len;
					if (progressListener != null) {
						progressListener.onProgress(bytesRead, totalBytes);
					}
					fos.write(data, 0, len);
				}
				if (cancelled) {
					partFile.delete();
				}
				fos.flush();
				fos.close();
				// A failed rename throws, and the catch then deletes both files and marks the
				// result failed.
				if (!cancelled && !partFile.renameTo(file)) {
					throw new IOException("rename failed");
				}
			}

			// Non-200 responses are never read and give failed; a cancelled 200 response sets
			// neither flag.
			if (responseCode != 200) {
				result.failed = true;
			} else if (!cancelled) {
				result.ready = true;
				result.file = file;
			}

		} catch (Exception e) {
			// On any exception both the final and the partial file are removed before returning;
			// the finally block still closes the streams.
			file.delete();
			new File(file.getPath() + ".part").delete();
			result.failed = true;
			return result;
		} finally {
			// Closes the streams and disconnects on every path; errors while closing are ignored.
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {

			}
			if (connection != null)
				connection.disconnect();
		}
		return result;
	}

	public static class TrustAllManager implements X509TrustManager {
		@Override
		public void checkClientTrusted(
				java.security.cert.X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		@Override
		public void checkServerTrusted(
				java.security.cert.X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		@Override
		public java.security.cert.X509Certificate[] getAcceptedIssuers() {
			return null;
		}

	}

}
