package com.qualelio.taoshare;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the app under Robolectric: starts the launcher activity (the Application is created first by
 * Robolectric), runs the activities and services that the app starts, lets looper threads and timers run as time passes,
 * and shows the user's view of it: visible texts and a PNG of each screen.
 */
public class AppHost {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Intent> startIntents = new ArrayList<Intent>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private int shots;
	private int toasts;
	private Object lastScreen;
	/** Where screen shots go; null for none. */
	public File shotDir;
	/** Intents the app started for other apps (a viewer, the messaging app, ...), in order. */
	public final List<Intent> outside = new ArrayList<Intent>();
	/** Prints each new screen's visible texts and each toast. */
	public boolean verbose;

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Launches the manifest's launcher activity, as the home screen does. */
	public AppHost launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		start(intent);
		pump();
		return this;
	}

	/** Closes the app's screens, as backing out of them all does, and launches it again in the same process: a later run, with the data that the app saved. */
	public AppHost restart() {
		if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop(); // the others are stopped already
		for (int i = stack.size() - 1; i >= 0; i--) {
			stack.get(i).get().finish();
			stack.remove(i).destroy();
		}
		startIntents.clear();
		pump();
		return launch();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void start(Intent intent) {
		try {
			Class cls = Class.forName(intent.getComponent().getClassName());
			if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
			ActivityController c = Robolectric.buildActivity(cls, intent).setup();
			if (!stack.isEmpty()) stack.get(stack.size() - 1).stop();
			stack.add(c);
			startIntents.add(intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs what is due: activity and service starts and stops, finished activities, the main looper's ready work. */
	public void pump() {
		ShadowApplication sa = shadowOf(app());
		for (int round = 0; round < 50; round++) {
			boolean any = false;
			shadowOf(Looper.getMainLooper()).idle();
			Intent s;
			while ((s = sa.getNextStartedService()) != null) {
				any = true;
				startService(s);
			}
			while ((s = sa.getNextStoppedService()) != null) {
				any = true;
				ServiceController<? extends Service> sc = services.remove(s.getComponent().getClassName());
				if (sc != null) sc.destroy();
			}
			Intent a;
			while ((a = sa.getNextStartedActivity()) != null) {
				any = true;
				ComponentName cn = a.getComponent();
				if (cn != null && cn.getPackageName().equals(app().getPackageName())) start(a);
				else {
					outside.add(a);
					if (verbose) System.out.println("[outside intent] " + a);
				}
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity act = stack.get(i).get();
				if (act.isFinishing() || act.isDestroyed()) {
					any = true;
					finish(i);
				}
			}
			if (!any) break;
		}
		report();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void startService(Intent intent) {
		String name = intent.getComponent().getClassName();
		ServiceController sc = services.get(name);
		try {
			if (sc == null) {
				sc = Robolectric.buildService((Class) Class.forName(name), intent).create();
				services.put(name, sc);
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		sc.withIntent(intent).startCommand(0, services.size());
	}

	private void finish(int i) {
		ActivityController<? extends Activity> c = stack.remove(i);
		startIntents.remove(i);
		Activity act = c.get();
		boolean wasTop = i == stack.size();
		if (!act.isDestroyed()) c.pause().stop().destroy();
		if (wasTop && !stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			ShadowActivity sa = shadowOf(act);
			ShadowActivity.IntentForResult req = null;
			ShadowActivity sb = shadowOf(below.get());
			Intent started = null;
			while ((req = sb.getNextStartedActivityForResult()) != null) {
				if (req.intent.getComponent() != null && req.intent.getComponent().getClassName().equals(act.getClass().getName())) {
					started = req.intent;
					break;
				}
			}
			below.restart().resume();
			if (started != null) sb.receiveResult(started, sa.getResultCode(), sa.getResultIntent());
		}
	}

	/** Lets {@code millis} of app time pass, in steps, while the app's own threads run in real time. */
	public void waitFor(long millis) {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			pump();
		}
	}

	/** The window the user sees on top: a showing dialog, else a popup, else the top activity. */
	public View screen() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) return d.getWindow().getDecorView();
		PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		if (p != null && p.isShowing()) return p.getContentView().getRootView();
		Activity a = top();
		return a == null ? null : a.getWindow().getDecorView();
	}

	/** The view with that id that the user sees, else the first one with it, shown or not. */
	public View find(String idName) {
		int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
		View v = id == 0 ? null : shown(screen(), id);
		if (v == null && id != 0) v = screen().findViewById(id);
		if (v == null) throw new AssertionError("no view '" + idName + "' on " + describe());
		return v;
	}

	private static View shown(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v.getId() == id) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) return found;
		}
		return null;
	}

	/** The shown view with that id, for a user's tap. */
	private View tapped(String idName) {
		View v = find(idName);
		if (!v.isShown()) throw new AssertionError("view '" + idName + "' is not shown on " + describe());
		return v;
	}

	public AppHost click(String idName) {
		View v = tapped(idName);
		// A disabled view ignores a user's tap.
		if (v.isEnabled() && !v.performClick()) v.callOnClick();
		pump();
		return this;
	}

	public AppHost type(String idName, String text) {
		((EditText) find(idName)).setText(text);
		pump();
		return this;
	}

	public AppHost item(String idName, int position) {
		AdapterView<?> list = (AdapterView<?>) tapped(idName);
		shadowOf(Looper.getMainLooper()).idle();
		if (list.getWidth() == 0) {
			android.util.DisplayMetrics dm = app().getResources().getDisplayMetrics();
			list.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, dm.widthPixels, dm.heightPixels);
		}
		int first = list.getFirstVisiblePosition();
		View child = list.getChildAt(position - first);
		list.performItemClick(child, position, list.getItemIdAtPosition(position));
		pump();
		return this;
	}

	/** Swipes a pager to {@code page}. */
	public AppHost swipe(String idName, int page) {
		((android.support.v4.view.ViewPager) find(idName)).setCurrentItem(page);
		pump();
		return this;
	}

	public AppHost back() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) d.onBackPressed();
		else top().onBackPressed();
		pump();
		return this;
	}

	/** Visible texts of the screen on top, in layout order. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		View root = screen();
		if (root != null) collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) out.add(t.toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	/** Waits up to {@code millis} until {@code text} is part of a visible text or the latest toast. */
	public boolean see(String text, long millis) {
		for (long t = 0; ; t += 100) {
			for (String s : texts()) if (s.contains(text)) return true;
			String toast = ShadowToast.getTextOfLatestToast();
			if (toast != null && toast.contains(text)) return true;
			if (t >= millis) return false;
			waitFor(100);
		}
	}

	public String describe() {
		Activity a = top();
		return (a == null ? "nothing" : a.getClass().getSimpleName()) + " " + texts();
	}

	private void report() {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			if (verbose) System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
		View root = screen();
		if (root == null || root == lastScreen) return;
		lastScreen = root;
		shadowOf(Looper.getMainLooper()).idle();
		if (verbose) System.out.println("[screen] " + describe());
		if (shotDir != null) shot(root);
	}

	private void shot(View root) {
		if (root.getWidth() == 0 || root.getHeight() == 0) return;
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		shotDir.mkdirs();
		File f = new File(shotDir, String.format("screen-%02d-%s.png", ++shots, top() == null ? "none" : top().getClass().getSimpleName()));
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		if (verbose) System.out.println("[shot] " + f);
	}
}
