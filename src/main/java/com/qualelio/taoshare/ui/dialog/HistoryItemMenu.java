/*
 * Popup menu for one history entry. toggleItem records the entry, anchors the popup to the tapped
 * view and shows only the actions that fit its state, and onClick applies the chosen action to
 * that entry: open browses a folder or opens a file, re-receive hands the entry to ShareManager,
 * and delete removes the record.
 */
package com.qualelio.taoshare.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.FileShareManager;
import com.qualelio.taoshare.app.ShareManager;
import com.qualelio.taoshare.history.HistoryItem;
import com.qualelio.taoshare.history.HistoryRepository;
import com.qualelio.taoshare.ui.SelectFileActivity;
import com.qualelio.taoshare.views.PopupMenuWindow;

import java.io.File;

public final class HistoryItemMenu implements View.OnClickListener {
	
	private HistoryItem selectedItem;
	private View openContainer;
	private View reReceiveContainer;
	private Context context;
	private PopupMenuWindow popupWindow;
	
	public HistoryItemMenu(Context context, View indicator) {
		this.context = context;
		// The popup is built once with the indicator as its first anchor; toggleItem re-anchors it
		// for each entry.
		View container = LayoutInflater.from(context).inflate(R.layout.popup_history_item_more, null);
		container.findViewById(R.id.open).setOnClickListener(this);
		container.findViewById(R.id.delete).setOnClickListener(this);
		container.findViewById(R.id.re_receive).setOnClickListener(this);
		openContainer = container.findViewById(R.id.open_container);
		reReceiveContainer = container.findViewById(R.id.re_receive_container);
		popupWindow = new PopupMenuWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnchor(indicator);
		popupWindow.setYOffset(-10);
	}
	
	@SuppressWarnings("unused")
	public final void toggleItem(View view, HistoryItem item) {
		String message = "toggleItem: " + item.getData();
		popupWindow.setAnchor(view);
		selectedItem = item;
		// Open is offered only at progress 100; re-receive only for entries not sent by this
		// device whose progress is exactly -55.
		openContainer.setVisibility(item != null && item.getProgress() == 100 ? View.VISIBLE : View.GONE);
		// 显示重新接收
		reReceiveContainer.setVisibility(item != null && !item.isSendFromMe()//
				&& item.getProgress() == -55 ? View.VISIBLE : View.GONE);
		popupWindow.show();
	}
	
	/**
	 * Returns true only when it closed a showing popup, so a caller can tell whether the event was
	 * used.
	 */
	public final boolean dismissIfShowing() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}
	
	@Override
	public final void onClick(View view) {
		// The popup closes on every click, even when no entry is selected and nothing else
		// happens.
		popupWindow.dismiss();
		if (selectedItem != null) {
			switch (view.getId()) {
			case R.id.open:
				// Progress is checked again; an empty path or absent file does nothing, a folder
				// opens in SelectFileActivity rooted at its absolute path, and any exception from
				// opening a file is caught.
				if (selectedItem.getProgress() == 100) {
					String filePath = selectedItem.getData();
					if (!TextUtils.isEmpty(filePath)) {
						File file = new File(filePath);
						if (file.exists()) {
							if (file.isDirectory()) {
								// 打开目录
								Intent intent = new Intent(context, SelectFileActivity.class);
								intent.putExtra("extra_root", file.getAbsolutePath());
								context.startActivity(intent);
							} else {
								try {
									// 打开文件
									FileShareManager.openFile(context, file);
								} catch (Exception e) {
									String error = "openFileByIntent: " + e.getMessage();
								}
							}
						}
					}
				}
				break;
			case R.id.re_receive:
				ShareManager.getInstance().resumeFileReceive(selectedItem);
				break;
			case R.id.delete:
				// not from me, delete the file
				if (!selectedItem.isSendFromMe()) {
					String filePath = selectedItem.getData();
					if (!TextUtils.isEmpty(filePath)) {
						File file = new File(filePath);
						if (file.exists()) {
							file.delete();
						}
					}
				}
				HistoryRepository.instance.deleteById(selectedItem.getId());
				break;
			}
		}
	}
	
}
