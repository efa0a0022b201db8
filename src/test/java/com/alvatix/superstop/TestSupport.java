package com.alvatix.superstop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alvatix.myviewlib.listview.WaterDropListView;
import com.alvatix.superstop.config.AppConfig;
import com.alvatix.superstop.login.GoLoginActivity;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.SuperStopServer;

/** The one shared test helper: runs the main looper until a condition holds, and starts screens. */
public final class TestSupport {

	/** Starts the server replacement once per test JVM on a free port, before AppConfig is read. */
	public static void startServer() {
		// The property doubles as the started flag, so one server serves every test in the JVM. If
		// a run sets superstop.server itself, no local server is started.
		if (System.getProperty("superstop.server") == null) {
			System.setProperty("superstop.review", "0"); // listings go live at once unless a test wants them under review
			try {
				// Port 0 lets the OS pick a free port. The value start returns becomes the port in
				// the address.
				System.setProperty("superstop.server", "http://localhost:" + SuperStopServer.start(0));
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Calls an op of the server replacement over HTTP (name, then param pairs) and returns its answer. */
	public static JSONObject op(String name, String... kv) throws Exception {
		// The server must be up before AppConfig.NORMAL_URL is read here, since that address is
		// built from superstop.server.
		startServer();
		StringBuilder q = new StringBuilder(AppConfig.NORMAL_URL + "?op=" + name);
		// kv is read in name, value pairs. An odd count throws on kv[i + 1]. Only values are
		// URL-encoded: ("phone", "138 0") becomes &phone=138+0.
		for (int i = 0; i < kv.length; i += 2) q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		try (InputStream in = new URL(q.toString()).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Logs in through the app's log in screen (a new phone gets an account with password 123456). */
	public static void login(String phone) {
		GoLoginActivity screen = start(GoLoginActivity.class, new Intent());
		((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
		((EditText) screen.findViewById(R.id.et_pass)).setText("123456");
		click(screen, R.id.btn_login);
		// The wait ends only when the log in screen finishes. If it never does, waitFor throws
		// after 10 s.
		waitFor(screen::isFinishing);
	}

	/** Runs what the HTTP threads post to the paused main looper until done holds (10 s at most). */
	public static void waitFor(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// The main looper is paused, so what the HTTP threads post runs only here. Each round
			// drains everything posted since the last one.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			// The deadline is checked after the condition, so a condition met in the last round
			// still passes.
			if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met in 10 s");
			try {
				// The short sleep lets background requests answer before the next drain.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets a frame pass: the screen lays out what changed. */
	public static void frame() {
		// This advances the fake clock by 20 ms, so delayed posts due in that time (animations,
		// scroll steps) run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Pulls the list down past its refresh height and lets go, as a finger does. */
	public static void pull(ListView list) {
		// Each pair is an action and a y: down at 0, then move and up at 400, a 400 px pull. A
		// frame between events lets the list react to each one.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 0, e[1], 0));
			frame();
		}
	}

	/** Lays the list out in a short window, runs the action (a refresh, say) and, before any reply, scrolls as a finger does. */
	public static void scrollDuring(ListView list, Runnable action) {
		// At 60 px high only a little of the list fits. Later scrolling makes the list bind rows
		// it has not shown yet.
		list.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 60);
		action.run();
		// 10 × 40 = 400 px, enough to reach rows well below the window.
		for (int i = 0; i < 10; i++) list.scrollListBy(40); // draws the rows below from what the adapter last told the list
	}

	/** Taps the list's footer, which loads the next page. */
	public static void more(ListView list) {
		// The last position of the header-wrapped adapter is the footer.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
	}

	/** Runs the action while the API's addresses (NORMAL_URL, and LOGIN_URL for uploads) answer only 404 (its requests fail, as with no network); returns the toast it leads to. */
	public static String offline(Runnable action) {
		String normal = AppConfig.NORMAL_URL, login = AppConfig.LOGIN_URL;
		// Both addresses point at the same path on the server replacement.
		AppConfig.NORMAL_URL = AppConfig.LOGIN_URL = AppConfig.SERVER + "/offline";
		try {
			// The toast is awaited inside try, so the failing request has finished before the
			// addresses are restored.
			return toastAfter(action);
		} finally {
			// The finally restores the addresses even when the action throws, so later tests reach
			// the real ops.
			AppConfig.NORMAL_URL = normal;
			AppConfig.LOGIN_URL = login;
		}
	}

	/** On a list screen (R.id.list) showing count rows: a pull while offline is let go, the next pull brings the rows back, and a refresh tells the list at once that it emptied (and refills it). */
	public static void refreshAfterAFailure(Activity screen, int count) {
		ListView list = screen.findViewById(R.id.list);
		// Only the wrapped adapter is counted, so header and footer views are left out.
		BooleanSupplier shown = () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count;
		assertEquals("服务器繁忙，请稍后再试！", offline(() -> pull(list)));
		pull(list);
		waitFor(shown);
		// The screen must implement the refresh listener, or this cast throws.
		scrollDuring(list, ((WaterDropListView.IWaterDropListViewListener) screen)::onRefresh);
		waitFor(shown);
	}

	/** Runs the action, waits for the toast it leads to and returns its text. */
	public static String toastAfter(Runnable action) {
		// The reset keeps a toast from an earlier step from ending the wait at once.
		ShadowToast.reset();
		action.run();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view with this id on the screen. */
	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Starts a screen as the app does, with this Intent (and the server replacement if it isn't running). */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		startServer();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that from asked for last (its startActivity Intent). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity removes the Intent it returns. A second call with no new start
		// returns null, and getComponent then throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}
}
