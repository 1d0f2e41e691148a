/*
 * Fetches a URL with GET on its own thread and posts the outcome to a detail screen's handler. run
 * reads a 200 response as UTF-8 text and closes every resource in finally. It then sends message 0
 * carrying the text, or empty message 1 when nothing was read.
 */
package app.format;

import android.os.Message;

import app.core.client.module.stock.detail.DetailScreen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * GET请求网络线程
 * 
 */
public final class HttpGetThread extends Thread {

	/** Url地址 */
	public final String url;
	/** 回调 */
	public final TextCallback callback;

	public HttpGetThread(String url, TextCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		String result = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			// The timeouts are 15 seconds to connect and 60 seconds to read; either one raises
			// IOException and leaves result null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(60000);
			connection.connect();
			// Any other status, even another 2xx code, also leaves result null.
			if (connection.getResponseCode() == 200) {
				inputStream = connection.getInputStream();
				bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				String temp;
				StringBuffer stringBuffer = new StringBuffer();
				while ((temp = bufferedReader.readLine()) != null) {
					// A body "a\nb" becomes "a\r\nb\r\n", with the trailing separator included.
					stringBuffer.append(temp).append("\r\n");
				}
				result = stringBuffer.toString();
			}
		} catch (MalformedURLException e) {
			// 失败时结果为空
		} catch (IOException e) {
			// 失败时结果为空
		} finally {
			// 关闭打开的流
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) connection.disconnect();
		}
		if (callback != null) {
			// 结果交给详情界面的Handler处理: what 1 为失败, what 0 为成功
			if (result == null) {
				((DetailScreen.ResultHandler) callback).screen.handler.sendEmptyMessage(1);
			} else {
				Message message = Message.obtain();
				message.what = 0;
				message.obj = result;
				((DetailScreen.ResultHandler) callback).screen.handler.sendMessage(message);
			}
		}
	}

}
