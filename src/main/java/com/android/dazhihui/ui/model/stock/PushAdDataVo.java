package com.android.dazhihui.ui.model.stock;

/**
 * Mutable holder of three strings, reachable both as public fields and through getters and setters
 * that assign them with no checks.
 */
public class PushAdDataVo {
	public String Version;
	public String Data;
	public String Slot;

	public String getData() {
		return Data;
	}

	public String getSlot() {
		return Slot;
	}

	public String getVersion() {
		return Version;
	}

	public void setData(String data) {
		Data = data;
	}

	public void setSlot(String slot) {
		Slot = slot;
	}

	public void setVersion(String version) {
		Version = version;
	}
}
