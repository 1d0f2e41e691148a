/*
 * Serializable holder of seven string fields, including times and a duration kept as unparsed
 * strings, with plain getters and setters that add no checks.
 */
package com.android.dazhihui.ui.model.stock;

import java.io.Serializable;

public class PushTokenDataVo implements Serializable {
	/**
	 * Fixed so that Java serialization accepts instances written earlier; changing it makes those
	 * serialized forms fail to deserialize.
	 */
	public static final long serialVersionUID = 406622206716183448L;
	public String appid;
	public String create_time;
	public String duration;
	public String refresh_time;
	public String result;
	public String token;
	public String uid;

	public String getAppid() {
		return appid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDuration() {
		return duration;
	}

	public String getRefresh_time() {
		return refresh_time;
	}

	public String getResult() {
		return result;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCreate_time(String createTime) {
		create_time = createTime;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setRefresh_time(String refreshTime) {
		refresh_time = refreshTime;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
