/*
 * Parses one video from JSON in the same way as VideoCategoryEntry: a missing key gives "" and a
 * null object gives all "". Afterwards only file_path can change, through its setter. isFileExist
 * checks that path on disk, and deleteFile removes the file.
 */
package com.libs.entry;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;

/**
 * A video of cate<id>.json. file_path is where the video is (or goes) on storage.
 */
public class VideoEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	String id = "";
	String category_id = "";
	String name = "";
	String description = "";
	String icon = "";
	String url_low = "";
	String size_file_string = "";
	String file_path = "";

	public VideoEntry(JSONObject json) {
		if (json == null) return;
		id = json.optString("id", "");
		category_id = json.optString("category_id", "");
		name = json.optString("name", "");
		description = json.optString("description", "");
		icon = json.optString("icon", "");
		url_low = json.optString("url_low", "");
		size_file_string = json.optString("size_file_string", "");
		file_path = json.optString("file_path", "");
	}

	public String getId() {
		return id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

	public String getUrl_low() {
		return url_low;
	}

	public String getSize_file_string() {
		return size_file_string;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public boolean isFileExist() {
		// Stops at a null or "" path before any File is built, so an entry that has no stored file
		// returns false without touching storage.
		return file_path != null && !file_path.equals("") && new File(file_path).exists();
	}

	public void deleteFile() {
		// Goes through isFileExist, so an empty path or a missing file does nothing. The boolean
		// from delete is not used, and file_path keeps its old value afterwards.
		if (isFileExist()) new File(file_path).delete();
	}
}
