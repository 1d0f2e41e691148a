/*
 * Builds request header fields: the service number as a string, the dealer id from app config, and
 * fixed client and API version values.
 */
package com.android.melnero.ui.model.stock;

import com.android.dazhihui.ui.model.stock.FieldBase;

import app.ads.AppSettings2;
import app.format.AppConfig;

public class HeaderField extends FieldBase {
	public String service;
	public String channelNum;
	public String client = "2";
	public String clientVersion;
	public String apiVersion = "1.0";
	public String dealer;

	public HeaderField(int serviceInt) {
		service = "";
		channelNum = "";
		clientVersion = "";
		dealer = String.valueOf(AppConfig.getDealerId());
		service = String.valueOf(serviceInt);
	}

	/**
	 * Unlike the one-argument form, also sets the channel and takes the client version from app
	 * settings; the other form leaves both empty.
	 */
	public HeaderField(int serviceInt, String channelNum) {
		service = "";
		this.channelNum = "";
		clientVersion = "";
		dealer = String.valueOf(AppConfig.getDealerId());
		service = String.valueOf(serviceInt);
		this.channelNum = channelNum;
		clientVersion = AppSettings2.getInstance().getClientVersion();
	}
}
