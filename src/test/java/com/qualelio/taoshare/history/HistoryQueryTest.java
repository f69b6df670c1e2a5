package com.qualelio.taoshare.history;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** A history page: 15 rows past the given id, in the asked order; id 0 gives the first page. */
@RunWith(RobolectricTestRunner.class)
public class HistoryQueryTest {

	@Test
	public void pagesInTheAskedOrder() {
		HistoryQuery older = new HistoryQuery(40, true);
		assertEquals("_id<?", older.getSelection());
		assertArrayEquals(new String[] { "40" }, older.getSelectionArgs());
		assertEquals("_id desc", older.getOrder());
		assertEquals("0,15", older.getLimit());

		HistoryQuery newer = new HistoryQuery(40, false);
		assertEquals("_id>?", newer.getSelection());
		assertEquals("_id asc", newer.getOrder());

		assertEquals(null, new HistoryQuery(0, true).getSelectionArgs());
	}
}
