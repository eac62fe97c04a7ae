/*
 * Builds one category from a JSON object. Each field falls back to "" when its key is absent, and
 * a null object leaves every field "". There are no setters, so an instance keeps what was parsed.
 */
package com.libs.entry;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A video category of cate.json: id, name, description and its number of videos.
 */
public class VideoCategoryEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	String id = "";
	String name = "";
	String description = "";
	/**
	 * Kept as text even when the JSON holds a number, because optString converts it: 12 becomes
	 * "12".
	 */
	String total_video = "";

	public VideoCategoryEntry(JSONObject json) {
		if (json == null) return;
		id = json.optString("id", "");
		name = json.optString("name", "");
		description = json.optString("description", "");
		total_video = json.optString("total_video", "");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getTotal_video() {
		return total_video;
	}
}
