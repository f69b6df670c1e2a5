package com.qualelio.taoshare.app.service;

import com.qualelio.taoshare.app.model.PeerConnection;

public interface TransferControl {
	void start();
	void pause();
	void stop();
	void onPeerStateChanged(PeerConnection peerConnection);
	
	void setProgress(int progress);
	
}
