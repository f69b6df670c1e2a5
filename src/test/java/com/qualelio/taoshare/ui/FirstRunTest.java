package com.qualelio.taoshare.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.qualelio.taoshare.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** First run: the guide's four pages with dots; its start button leads on to the main screen, which sends a new user to the profile. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

	@Test
	public void guideLeadsToProfile() {
		AppHost host = new AppHost().launch();
		assertTrue(host.top() instanceof IntroduceActivity);
		assertEquals(4, ((ViewPager) host.find("vp")).getAdapter().getCount());
		assertEquals(4, ((ViewGroup) host.find("dotview")).getChildCount());
		assertEquals(View.GONE, host.find("startBtn").getVisibility());

		host.swipe("vp", 3);
		assertEquals(View.VISIBLE, host.find("startBtn").getVisibility());
		host.click("startBtn");
		assertTrue(host.describe(), host.top() instanceof ProfileActivity);
		assertTrue(host.app().getSharedPreferences("user_info", 0).getBoolean("isFirst", true) == false);
	}
}
