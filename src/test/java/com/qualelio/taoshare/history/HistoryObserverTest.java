package com.qualelio.taoshare.history;

import android.content.ContentValues;
import android.os.Looper;

import com.qualelio.taoshare.app.model.FileInfo;
import com.qualelio.taoshare.app.model.ShareSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A transfer's progress reaches the row that the list shows, even when it is written as the adapter adds that row. */
@RunWith(RobolectricTestRunner.class)
public class HistoryObserverTest {

	@Test
	public void progressWrittenWhileTheRowIsAddedReachesIt() {
		final ShareSession session = new ShareSession();
		session.setTaskId("t1");
		session.setFileInfo(new FileInfo());
		HistoryAdapter adapter = new HistoryAdapter(RuntimeEnvironment.getApplication());
		adapter.items = new ArrayList() {
			@Override
			public void add(int index, Object row) {
				// The download's thread writes 100 after the adapter's thread read the row at -1, before it adds it.
				HistoryRepository.instance.updateProgress(session, 100, "");
				super.add(index, row);
			}
		};
		adapter.registerObserver();
		ContentValues v = new ContentValues();
		v.put("session", "t1");
		v.put("progress", -1);
		ObserverRegistry.notifyAdded(Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
				.insert(HistoryContract.contentUri, v).getLastPathSegment()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, adapter.getItemAt(0).getProgress());
	}
}
