/*
 * Holds a configured network request queue: its name, description, thread count and list of URI
 * strings. It also keeps a derived list of distinct host-and-port keys for those URIs.
 */
package com.android.thinkive.framework.config;

import android.net.Uri;

import java.util.ArrayList;

/**
 * 类名称：RequestQueueBean <br/>
 * 类描述：网络请求队列配置bean <br/>
 */
public class RequestQueueBean{

	/** 队列名称 **/
	public String name;
	
	/** 队列描述 **/
	public String description;
	
	/** 队列存放的KEY **/
	public ArrayList<String> key;
	
	/** 线程数量 **/
	public int threadCount;
	
	/** 队列的Value **/
	public ArrayList<String> value;

	public String getDescription() {
		return description;
	}

	public ArrayList<String> getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public ArrayList<String> getValue() {
		return value;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public void setValue(ArrayList<String> value) {
		this.value = value;
		key = new ArrayList<String>();
		for(String uriStr : value){
			Uri uri = Uri.parse(uriStr);
			String host = uri.getHost();
			int port = uri.getPort();
			// Uri.getPort() returns -1 when no port is given, so 80 is used in its place.
			port = port < 0?80:port;
			String key = host + "" + port;
			if(!this.key.contains(key)){
				this.key.add(key);
			}
		}
	}
}
