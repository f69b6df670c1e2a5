/*
 * Grid of send targets that either runs a target's SendAction or swaps the grid for a text input.
 * onItemClick dispatches on the item key: "more" toggles the expanded list in SendItemList, "text"
 * and "snapchat" collapse it and show the input, and other keys call the item's action when it has
 * one. Errors are shown by posting message 0 with the resolved string to ToastMessageHandler. The
 * static actions are shared across instances.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.ShareManager;
import com.qualelio.taoshare.app.UserManager;
import com.qualelio.taoshare.app.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SendView extends FrameLayout implements AdapterView.OnItemClickListener {
	static final SendAction mMusicAction = new SelectMusicLauncher();
	static final SendAction mMediaBucketAction = new SelectMediaBucketLauncher();
	static final SendAction mAppAction = new AppSendAction();
	static final SendAction mFileAction = new FileSendAction();
	
	private GridView mGridView;
	private InputView mInputView;
	private SendItemAdapter mAdapter;
	private InputListener mInputListener = new InputListener(this);
	private Handler mHandler = new ToastMessageHandler(this);

	SendItemList mPresenter = new SendItemList(this);
	
	static {
		// Created only for its constructor's effect; the instance is not kept.
		new SendContactsAction();
	}

	/**
	 * Hands the file to ShareManager only if it exists; otherwise the file-not-found message is
	 * shown on the given view.
	 */
	static void sendFile(SendView view, File file) {
		Logger.debug("sendfile", file.getAbsolutePath());
		if (file.exists())
			ShareManager.getInstance().sendFile(file);
		else
			view.showMessage(R.string.error_file_not_found);
	}

	// Always hides the input view; the flag is not used.
	static void hideInput(SendView view, boolean visible) {
		view.setInputVisible(false);
	}

	public SendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mGridView = (GridView) findViewById(R.id.grid);
		mGridView.setNumColumns(5);
		mGridView.setOnItemClickListener(this);
		
		mAdapter = new SendItemAdapter(this);
		mGridView.setAdapter(mAdapter);
		
		mInputView = (InputView) findViewById(R.id.input_view);
		mInputView.setInputListener(mInputListener);
		
		// The grid starts visible and the input hidden.
		setInputVisible(false);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		SendItem item = mAdapter.getSendItem(position);
		// Every key except "more" is reported as an analytics event named after the key.
		if(!item.key.equals("more"))
			MobclickAgent.onEvent(getContext(), item.key);
		
		// Usage is recorded for every click, "more" included, before the dispatch.
		mPresenter.recordUsage(item);
		if (item.key.equals("more")) {
			mPresenter.toggleExpanded();
			mAdapter.notifyDataSetChanged();
		} else if(!item.key.equals("text") && !item.key.equals("snapchat")){
			if (item.action != null)
				item.action.send(getContext(), item);
		} else {
			mPresenter.collapse(false);
			mAdapter.notifyDataSetChanged();
		
			boolean isSnapchat = item.key.equals("snapchat");
			mInputView.setBackgroundHighlight(isSnapchat);
			setInputVisible(true);
		}
	} 
	
	private void setInputVisible(boolean visible) {
		if(visible) {
			mInputView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
		} else {
			mInputView.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
		}
	}
	
	public final void sendIntent(Intent intent) {
		// With no connected users nothing is sent and an error is shown; otherwise
		// IntentPathsSendThread handles the intent on its own thread.
		if(UserManager.getInstance().getUsers().size() == 0)
			showMessage(R.string.error_no_connected_users);
		else
			new IntentPathsSendThread(this, intent).start();
	}
	
	private void showMessage(int res) {
		String message = getResources().getString(res);
		mHandler.obtainMessage(0, message).sendToTarget();
	}
}
