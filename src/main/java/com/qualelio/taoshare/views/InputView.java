/*
 * Input bar with an edit box, a send button that starts disabled, a function button and an emoji
 * panel. It handles all their clicks itself. Sending takes the non-empty text, clears the box and
 * passes the text to ShareManager with the current highlight flag when connected users exist;
 * otherwise it shows a toast. Keyboard and panel changes are requested by posting messages 0, 1
 * and 2 to toggleHandler.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.app.ShareManager;
import com.qualelio.taoshare.app.UserManager;

public class InputView extends LinearLayout implements View.OnClickListener {
	/** 输入框 */
	EditText editText;
	/** 发送按钮 */
	Button sendButton;
	/** emoji选择面板 */
	View emojiPanel;
	/**
	 * Set together with the background by setBackgroundHighlight, and passed with every sent text.
	 */
	private boolean snapchatMode = false;
	private InputListener inputListener;
	private int highlightColor = getResources().getColor(R.color.bg_input_view_snapchat);
	private Handler toggleHandler = new ToggleHandler(this);
	
	public InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setInputListener(InputListener listener) {
		this.inputListener = listener;
	}
	/**
	 * 设置输入框的背景是否高亮
	 * @param on
	 */
	public final void setBackgroundHighlight(boolean on) {
		snapchatMode = on;
		setBackgroundColor(on ? highlightColor : Color.TRANSPARENT);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		editText = (EditText) findViewById(R.id.edit);
		sendButton = (Button) findViewById(R.id.send);		
		// The watcher is given this view; send stays disabled until something re-enables it.
		editText.addTextChangedListener(new InputTextWatcher(this));		
		sendButton.setOnClickListener(this);
		sendButton.setEnabled(false);
		
		emojiPanel = findViewById(R.id.emojicons);
		findViewById(R.id.function).setOnClickListener(this);
		findViewById(R.id.emoji).setOnClickListener(this);
		editText .setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emoji:
			if (emojiPanel.getVisibility() != View.VISIBLE) {
				// When the panel is hidden, this posts the burst of type 1 and replaces any
				// pending message 2 with one due after 100 ms.
				scheduleToggle(1);
				toggleHandler.removeMessages(2);
				toggleHandler.sendEmptyMessageDelayed(2, 100L);
				break;
			}
			// panel already shown: behave like a tap on the edit box
		case R.id.edit:
			scheduleToggle(0);
			emojiPanel.setVisibility(View.GONE);
			break;
		case R.id.function: {
			if (inputListener != null) {
				inputListener.onFunctionClick();
			}
			break;
		}
		case R.id.send: {
			String text = editText.getText().toString();
			if (TextUtils.isEmpty(text)) {
				return;
			}
			
			editText.getText().clear();
			
			// The box has already been cleared at this point, so the text is gone by the time the
			// toast shows.
			if (UserManager.getInstance().getUsers().size() == 0) {
				AppUtils.showToast(R.string.error_no_connected_users);
				return;
			}
			
			ShareManager.getInstance().sendText(text, snapchatMode);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Showing the bar posts type 0 and hides the emoji panel; hiding it posts type 1. Both
		// happen before the visibility change itself.
		if (View.VISIBLE == visibility) {
			scheduleToggle(0);
			emojiPanel.setVisibility(View.GONE);
		} else {
			scheduleToggle(1);
		}
		super.setVisibility(visibility);
	}
	
	/**
	 * Drops pending messages of this type, then delivers the same message four times: immediately,
	 * at 0 ms, at 10 ms and at 100 ms.
	 */
	private void scheduleToggle(int type) {
		toggleHandler.removeMessages(type);
		toggleHandler.sendEmptyMessage(type);
		toggleHandler.sendEmptyMessageDelayed(type, 0);
		toggleHandler.sendEmptyMessageDelayed(type, 10);
		toggleHandler.sendEmptyMessageDelayed(type, 100);
	}
}
