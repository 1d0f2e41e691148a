/*
 * Holds one dispatch address: its AppSettings2.Family, an optional host, and a checked flag with a
 * time. Both constructors start the address as checked.
 */
package com.android.dazhihui.ui.model;

import app.ads.AppSettings2;

public class DispatchAddr {
	public boolean checked;
	public long checkedTime;
	public AppSettings2.Family family;
	public String host;

	public DispatchAddr(AppSettings2.Family family) {
		this.checked = true;
		this.family = family;
	}

	public DispatchAddr(AppSettings2.Family family, String host) {
		this.checked = true;
		this.family = family;
		this.host = host;
	}
}
