/*
 * Describes one shared file: type, title, thumbnail URL, size, MD5, URL, an extra JSON object and
 * a local path. The JSON constructor reads the keys Type, Title, ThumbUrl, Size, MD5, Url and
 * Extra, and toJson writes the same seven keys.
 */
package com.qualelio.taoshare.app.model;

import org.json.JSONObject;

import com.qualelio.taoshare.app.log.Logger;

public final class FileInfo {
	/**
	 * 文件类型。
	 **/
	private String type;
	/**
	 * 显示名字。
	 **/
	private String title;
	/**
	 * 缩略图地址。
	 **/
	private String thumbUrl;
	/**
	 * 文件大小。
	 **/
	private long size;
	/**
	 * 文件内容md5值。
	 **/
	private String md5;
	/**
	 * 文件url。
	 **/
	private String url;
	/**
	 * 文件附加信息。
	 **/
	private JSONObject extra;
	/**
	 * This field is neither read from nor written to JSON.
	 */
	private String localPath;
	
	public FileInfo() {
		
	}
	
	public FileInfo(JSONObject jo) {
		// A null object leaves every field at its default. Missing keys give an empty string for
		// text fields, 0 for Size and null for Extra.
		if (jo != null) {
			type = jo.optString("Type");
			title = jo.optString("Title");
			thumbUrl = jo.optString("ThumbUrl");
			size = jo.optLong("Size");
			md5 = jo.optString("MD5");
			url = jo.optString("Url");
			extra = jo.optJSONObject("Extra");
		}
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getThumbUrl() {
		return thumbUrl;
	}

	public final void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public final long getSize() {
		return size;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public final void clearMd5(String md5) {
		this.md5 = null;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final JSONObject getExtra() {
		return extra;
	}

	public final void setExtra(JSONObject extra) {
		this.extra = extra;
	}

	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public final String getLocalPath() {
		return localPath;
	}
	
	/**
	 * A failing put is logged, and the keys set before it are kept.
	 */
	public final JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("Type", type);
			jo.put("Extra", extra);
			jo.put("MD5", md5);
			jo.put("Size", size);
			jo.put("ThumbUrl", thumbUrl);
			jo.put("Title", title);
			jo.put("Url", url);
		} catch (Exception e) {
			Logger.warn(e);
		}
		return jo;
	}
	
	@Override
	public final String toString() {
		return toJson().toString();
	}
}
