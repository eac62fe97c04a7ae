/*
 * Holds one chat line: sender name, body text, whether the local user sent it, a timestamp and a
 * content type. The constructors and setDate format dateString from date with AppUtils.formatDate.
 * The fields are package-private, so code that writes date directly leaves dateString stale.
 */
package com.elvetra.libs.chat;

import com.elvetra.libs.utils.AppUtils;

public class MessageChat {

	public final static int CHAT_TYPE_STRING = 1;
	public final static int CHAT_TYPE_MP3_FILE = 2;
	public final static int CHAT_TYPE_IMAGE_FILE = 3;

	String fromName = "";
	String message = "";
	boolean isSelf = false;
	long date = 0;
	String dateString = "";
	/**
	 * One of the CHAT_TYPE_* constants.
	 */
	int type = 1;
	public long getDate() {
		return date;
	}
	public String getDateString() {
		return dateString;
	}
	public String getFromName() {
		return fromName;
	}
	public String getMessage() {
		return message;
	}
	public boolean isSelf() {
		return isSelf;
	}
	/**
	 * Plain-text constructor that forces type to CHAT_TYPE_STRING.
	 */
	public MessageChat(String name, String message, boolean isSelf, long date) {
		super();
		this.fromName = name;
		this.message = message;
		this.isSelf = isSelf;
		this.date = date;
		
		this.type = CHAT_TYPE_STRING;
		
		this.dateString = AppUtils.formatDate(this.date);
	}
	/**
	 * Stores the given type as passed, with no check against the CHAT_TYPE_* values.
	 */
	public MessageChat(String name, String message, boolean isSelf, long date, int type) {
		super();
		this.fromName = name;
		this.message = message;
		this.isSelf = isSelf;
		this.date = date;
		this.type = type;
		
		this.dateString = AppUtils.formatDate(this.date);
	}
	public void setDate(long date) {
		this.date = date;
		this.dateString = AppUtils.formatDate(this.date);
	}
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}
	
}
