/*
 * Sends a list as a JSON body over HTTPS POST on its own thread and hands the reply text to a
 * callback. run resolves the URL through AppConfig and uses NetUtil's SSL context with the
 * platform default hostname check. It copies the caller's headers, writes the UTF-8 body and reads
 * the response. Any exception delivers an empty string instead, and finally closes the input
 * stream and disconnects.
 */
package app.format;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import app.strategy.callback.Callback;

/**
 * POST JSON请求网络线程
 * 
 */
public final class PostJsonThread extends Thread {

	/** Url地址 */
	public final String url;
	/** 请求头 */
	public final Map headers;
	/** 主体请求 */
	public final List body;
	/** 回调 */
	public final Callback callback;

	/**
	 * @param url 请求地址
	 * @param headers 头
	 * @param body 主体请求
	 * @param callback 回调 */
	public PostJsonThread(String url, Map headers, List body, Callback callback) {
		this.url = url;
		this.headers = headers;
		this.body = body;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The thread was built without a Runnable, so this call does nothing.
		super.run();
		HttpsURLConnection connection = null;
		InputStream inputStream = null;
		try {
			SSLSocketFactory sslSocketFactory = NetUtil.getSslContext().getSocketFactory();
			URL url = new URL(AppConfig.resolveUrl(this.url));
			connection = (HttpsURLConnection) url.openConnection();
			connection.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(final String host, final SSLSession session) {
					// 使用系统默认的主机名校验
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
				}
			});
			connection.setSSLSocketFactory(sslSocketFactory);
			// Connect and read each time out after 25 seconds, and a timeout ends in the
			// empty-string delivery.
			connection.setConnectTimeout(25000);
			connection.setReadTimeout(25000);
			connection.setRequestMethod("POST");
			if (headers != null && !headers.isEmpty()) {
				Iterator iterator = headers.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					// Keys and values are cast to String; a non-String entry throws, which is
					// caught and delivered as an empty string.
					connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
				}
			}
			// These are set after the caller's headers, so they override any caller-supplied
			// header with the same name.
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("contentType", "application/json;charset=UTF-8");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.connect();
			OutputStream outputStream = connection.getOutputStream();
			byte[] bytes = NetUtil.toJson(body).getBytes("UTF-8");
			outputStream.write(bytes);
			outputStream.flush();
			outputStream.close();
			// 接收返回数据
			inputStream = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			StringBuffer buffer = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators, so a reply "a\nb" is delivered as "ab".
				buffer.append(line);
			}
			if (callback != null) callback.deliver(buffer.toString());
		} catch (Exception e) {
			if (callback != null) callback.deliver("");
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) connection.disconnect();
		}
	}

}
