/*
 * Plain in-memory copy of one history table row. HistoryStore.readItem fills it column by column,
 * and HistoryObserver then changes it in place as progress, extras, thumbnails and avatars arrive.
 * It holds no link to the database, so its setters change only this copy.
 */
package com.qualelio.taoshare.history;

public final class HistoryItem {
	/**
	 * Row _id from the table; stays 0 for an item not read from the store, and adapters page and
	 * look up rows by it.
	 */
	private long id = 0L;                                                      // 序列键
	/**
	 * Task id of a transfer; message rows store an empty string, and progress updates find items
	 * by matching it.
	 */
	private String session;                                           // 任务Id
	private String name;                                              // 文件信息
	/**
	 * HistoryObserver replaces it with the file's local path when progress reaches 100.
	 */
	private String data;                                                 // 数据，如分享文件，文字消息
	private String type;                                                 // 数据类型
	/**
	 * -1 when a transfer row is first added and 100 for message rows; updateProgress writes the
	 * values in between.
	 */
	private int progress = 0;                                                // 进度
	private long size = 0L;                                                          // 大小
	/**
	 * Stays null until updateProgress is given a non-empty speed.
	 */
	private String speed;                                              // 速度
	/**
	 * Filled by ThumbnailDownloader after the row is added, so it may still be null when the row
	 * is first shown.
	 */
	private byte[] thumbnail = null;                                  // 缩略图
	/**
	 * Milliseconds since the epoch, taken when the row is inserted.
	 */
	private long time = 0L;                                                // 时间
	private String peerName;                                    // 对端名
	/**
	 * PNG bytes written by AvatarUpdater once the peer's image has loaded.
	 */
	private byte[] peerAvatar = null;                              // 对端头像
	/**
	 * Stored as an integer column; readItem treats any value above 0 as true.
	 */
	private boolean sendFromMe = false;                      // 是否为发送者
	/**
	 * Set only for message rows; findByKey matches it together with the type snapchat.
	 */
	private String key;
	private String extraString;                                    // 追加的字符串内容
	private int extraInt = 0;                                                 // 追加的int内容
	private boolean extraBoolean = false;                        // 追加的布尔值

	/**
	 * Read and written only through isDirty and markDirty; readItem leaves it false.
	 */
	private boolean dirty = false;

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getSession() {
		return session;
	}

	public final void setSession(String session) {
		this.session = session;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getData() {
		return data;
	}

	public final void setData(String data) {
		this.data = data;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final int getProgress() {
		return progress;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final long getSize() {
		return size;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public final String getSpeed() {
		return speed;
	}

	public final void setSpeed(String speed) {
		this.speed = speed;
	}

	public final byte[] getThumbnail() {
		return thumbnail;
	}

	public final void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public final long getTime() {
		return time;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final String getPeerName() {
		return peerName;
	}

	public final void setPeerName(String peerName) {
		this.peerName = peerName;
	}

	public final byte[] getPeerAvatar() {
		return peerAvatar;
	}

	public final void setPeerAvatar(byte[] peerAvatar) {
		this.peerAvatar = peerAvatar;
	}

	public final boolean isSendFromMe() {
		return sendFromMe;
	}

	public final void setSendFromMe(boolean sendFromMe) {
		this.sendFromMe = sendFromMe;
	}

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final String getExtraString() {
		return extraString;
	}

	public final void setExtraString(String extraString) {
		this.extraString = extraString;
	}

	public final int getExtraInt() {
		return extraInt;
	}

	public final void setExtraInt(int extraInt) {
		this.extraInt = extraInt;
	}

	public final boolean isExtraBoolean() {
		return extraBoolean;
	}

	public final void setExtraBoolean(boolean extraBoolean) {
		this.extraBoolean = extraBoolean;
	}

	public final boolean isDirty() {
		return this.dirty;
	}

	public final void markDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
