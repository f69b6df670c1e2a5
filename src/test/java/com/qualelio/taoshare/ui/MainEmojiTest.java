/*
 * Creates a group from the main screen, types "Hi" into the chat box with the cursor at its end,
 * opens the emoji panel, and collects the panel's buttons in layout order. The first button's text
 * is appended to "Hi"; the last button, the backspace, takes the whole emoji off again.
 */
package com.qualelio.taoshare.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualelio.taoshare.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** In a group's chat box, an emoji picked in the emoji panel lands in the text, and the panel's backspace removes it. */
@RunWith(RobolectricTestRunner.class)
public class MainEmojiTest {

	@Test
	public void emojiGoesIntoChatBox() {
		AppHost host = LaterRun.toMain();
		host.click("connect").click("create");
		host.waitFor(500);
		assertEquals(host.describe(), View.VISIBLE, host.find("group_view").getVisibility());
		host.item("grid", 0);
		host.type("edit", "Hi");
		((EditText) host.find("edit")).setSelection(2);
		host.click("emoji");
		host.waitFor(300);
		ViewGroup panel = (ViewGroup) host.find("emojicons");
		assertEquals(View.VISIBLE, panel.getVisibility());

		List<Button> keys = new ArrayList<Button>();
		// Collected depth-first in child order, so index 0 is the first emoji and the last entry
		// is the backspace.
		keys(panel, keys);
		Button smile = keys.get(0);
		smile.performClick();
		TextView edit = (TextView) host.find("edit");
		assertEquals("Hi" + smile.getText(), edit.getText().toString());
		keys.get(keys.size() - 1).performClick();
		// One backspace removes the whole emoji, however many chars its text has.
		assertEquals("Hi", edit.getText().toString());
	}

	/**
	 * Adds v if it is a Button, otherwise walks a ViewGroup's children in order.
	 */
	private static void keys(View v, List<Button> out) {
		if (v instanceof Button) out.add((Button) v);
		else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) keys(((ViewGroup) v).getChildAt(i), out);
	}
}
