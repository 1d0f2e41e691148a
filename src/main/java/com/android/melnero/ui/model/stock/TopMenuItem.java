/*
 * Holds one drop-down menu entry as four strings (display name, image path, flag id and call url)
 * behind plain getters and setters over public fields, with no validation or defaults.
 */
package com.android.melnero.ui.model.stock;

/**
 * 用于表示下拉菜单中每一项的基本内容
 */
public class TopMenuItem {
	public String menuname;
	public String imagepath;
	public String flag_id;
	public String callurl;

	public String getCallurl() {
		return callurl;
	}

	public String getFlag_id() {
		return flag_id;
	}

	public String getImagepath() {
		return imagepath;
	}

	public String getMenuname() {
		return menuname;
	}

	public void setCallurl(String callurl) {
		this.callurl = callurl;
	}

	public void setFlag_id(String flag_id) {
		this.flag_id = flag_id;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}


}
