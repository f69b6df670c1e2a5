/*
 * Checks that a history short enough to fit on one screen opens and that its bottom row can be
 * deleted. Three rows are inserted through HistoryActivityTest.row before the history screen is
 * opened from the main screen. Row 2's menu is then opened with HistoryActivityTest.more and
 * "delete" is tapped. The row must disappear from both the list and HistoryRepository.
 */
package com.qualelio.taoshare.ui;

import android.widget.ListView;

import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.history.HistoryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A history whose rows all fit on the screen opens (its load-more footer stays collapsed), and its bottom row is deleted. */
@RunWith(RobolectricTestRunner.class)
public class ShortHistoryTest {

	@Test
	public void opensAndDeletesItsBottomRow() throws Exception {
		AppHost host = LaterRun.toMain();
		// The id of the first row inserted is kept so that its removal from the repository can be
		// checked at the end.
		long oldest = HistoryActivityTest.row(host.app(), "file_all", "beach.jpg", "", 100, false);
		HistoryActivityTest.row(host.app(), "file_all", "song.mp3", "", 100, false);
		HistoryActivityTest.row(host.app(), "text", "", "hello", 100, true);
		host.click("img_right_second");
		assertTrue(host.see("beach.jpg", 0));
		ListView list = (ListView) host.find("list");
		HistoryActivityTest.more(host, list, 2).click("delete");
		// The adapter count includes two extra rows besides the history rows, hence the "- 2".
		// Polls up to 100 x 100 ms = 10 s for the three history rows to drop to two.
		for (int t = 0; t < 100 && list.getAdapter().getCount() - 2 > 2; t++) host.waitFor(100);
		assertEquals(2, list.getAdapter().getCount() - 2);
		assertFalse(host.see("beach.jpg", 0));
		assertNull(HistoryRepository.instance.findById(oldest));
	}
}
