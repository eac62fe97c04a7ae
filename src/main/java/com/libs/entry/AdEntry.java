/*
 * Plain Serializable bean for one ad record, so it can travel in an Intent or Bundle. Each field
 * starts as "" or 0 rather than null. The setters store exactly what they are given, with no null
 * or range checks, so a getter can return null after a setter has been passed null.
 */
package com.libs.entry;

import java.io.Serializable;

/**
 * One house ad of the ad XML: the app's name, icon, package, description and how many times it
 * may pop up.
 */
public class AdEntry implements Serializable {
	/**
	 * Java serialization compares this id, so copies serialized before a field change can still be
	 * read back only while it stays 1.
	 */
	private static final long serialVersionUID = 1L;
	String appname = "";
	String icon = "";
	String pack = "";
	String des = "";
	/**
	 * Stays 0 until setNum_popup is called, and any int is accepted, negative ones included.
	 */
	int num_popup = 0;
	String banner = "";
	String short_des = "";

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPack() {
		return pack;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getNum_popup() {
		return num_popup;
	}

	public void setNum_popup(int num_popup) {
		this.num_popup = num_popup;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getShort_des() {
		return short_des;
	}

	public void setShort_des(String short_des) {
		this.short_des = short_des;
	}
}
