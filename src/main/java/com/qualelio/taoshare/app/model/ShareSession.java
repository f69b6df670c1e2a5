/*
 * Groups the data for one share: the source and target Peer, a task id, the FileInfo being shared
 * and a save path. It has no constructor arguments, so each field stays null until its setter
 * runs.
 */
package com.qualelio.taoshare.app.model;

import com.qualelio.taoshare.app.account.Peer;

public final class ShareSession {
	private Peer sourcePeer;
	private Peer targetPeer;
	private String taskId;
	private FileInfo fileInfo;
	private String savePath;
	public final Peer getSourcePeer() {
		return sourcePeer;
	}
	
	public final void setSourcePeer(Peer sourcePeer) {
		this.sourcePeer = sourcePeer;
	}
	
	public final void setTargetPeer(Peer targetPeer) {
		this.targetPeer = targetPeer;
	}
	
	public final Peer getTargetPeer() {
		return targetPeer;
	}
	
	public final String getTaskId() {
		return taskId;
	}
	
	public final void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public final FileInfo getFileInfo() {
		return fileInfo;
	}

	public final void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public final void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	
	public final String getSavePath() {
		return savePath;
	}
}
