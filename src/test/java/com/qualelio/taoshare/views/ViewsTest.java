/*
 * Tests HorizontalListView and XListView on their own, built directly with a plain Application
 * context instead of the app's own start. adapter() supplies a two-item ArrayAdapter whose every
 * position reports one given view type. The tests cover how HorizontalListView handles a null
 * adapter and ignored view types, how XListView's pull switches govern its header and load
 * callback, and the header hint after stopRefresh and a pull.
 */
package com.qualelio.taoshare.views;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualelio.taoshare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The list views on their own, without the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Every position reports `viewType`, so a single argument puts both rows in one type,
	 * including Adapter.IGNORE_ITEM_VIEW_TYPE.
	 */
	private ArrayAdapter<String> adapter(final int viewType) {
		return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] { "a", "b" }) {
			@Override
			public int getItemViewType(int position) {
				return viewType;
			}
		};
	}

	@Test
	public void horizontalListTakesNoAdapterAndIgnoredViewTypes() {
		HorizontalListView list = new HorizontalListView(context, null);
		// A null adapter must be accepted both before and after a real one, and the last null must
		// leave getAdapter() returning null.
		list.setAdapter(null);
		list.setAdapter(adapter(0));
		list.setAdapter(null);
		assertNull(list.getAdapter());

		list.setAdapter(adapter(Adapter.IGNORE_ITEM_VIEW_TYPE));
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100);
		// Both rows must be laid out even though their view type is IGNORE_ITEM_VIEW_TYPE.
		assertEquals(2, list.getChildCount());
	}

	@Test
	public void xListFollowsItsSwitches() {
		XListView list = new XListView(context);
		list.setAdapter(adapter(0));
		list.setPullRefreshEnable(true);
		assertEquals(View.VISIBLE, list.headerContent.getVisibility());

		final int[] loads = { 0 };
		list.setLoadListener(() -> loads[0]++);
		list.setPullLoadEnable(false);
		// First visible 7 plus 3 visible reaches the total of 10, so the list is at its end. The
		// load callback must run only when pull-load is enabled.
		list.onScroll(list, 7, 3, 10);
		assertEquals(0, loads[0]);
		list.setPullLoadEnable(true);
		list.onScroll(list, 7, 3, 10);
		assertEquals(1, loads[0]);
	}

	@Test
	public void headerFollowsAPullAfterStopRefresh() {
		XListView list = new XListView(context);
		list.stopRefresh();
		// Lets the work that stopRefresh posted to the main looper run before the hint text is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		TextView hint = (TextView) list.header.findViewById(R.id.header_hint_text);
		assertEquals(context.getString(R.string.header_hint_refresh_loading), hint.getText().toString());
		// A down event at y = 100 followed by a move to y = 300 pulls 200 pixels, after which the
		// hint must read the "normal" text.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 300, 0));
		assertEquals(context.getString(R.string.header_hint_refresh_normal), hint.getText().toString());
	}
}
