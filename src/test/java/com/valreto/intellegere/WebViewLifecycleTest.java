/*
 * Checks how the screens tie their web view to the activity: back walks the history before
 * closing, downloads go out as ACTION_VIEW intents, geolocation answers follow the screen's flag,
 * each start counts a session, and pause and resume reach the web view.
 */
package com.valreto.intellegere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewLifecycleTest {
	/**
	 * Sends a full press, down then up, the way a real back key arrives.
	 */
	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backWalksTheHistoryThenClosesTheScreen() {
		Website76370 activity = StartScreen.launch(Website76370.class, null).setup().get();
		shadowOf(activity.webView).setCanGoBack(true);
		pressBack(activity);
		assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(activity.webView).setCanGoBack(false);
		pressBack(activity);
		// With no history left, back finishes the screen without another goBack, so the count
		// stays at 1.
		assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadsAreHandedToActionViewAndOneThatNoAppViewsKeepsTheScreen() {
		Website76370 activity = StartScreen.launch(Website76370.class, null).setup().get();
		shadowOf(activity.webView).getDownloadListener()
				.onDownloadStart("http://localhost/file.zip", "agent", "attachment", "application/zip", 10);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("http://localhost/file.zip"), started.getData());
		// From here on, startActivity throws when no app resolves the intent, and none does in the
		// test; every screen must handle that and stay open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (Class<? extends Activity> screen : ScreensTest.SCREENS) {
			Activity other = StartScreen.launch(screen, null).setup().get();
			shadowOf(StartScreen.webView(other)).getDownloadListener()
					.onDownloadStart("http://localhost/file.zip", "agent", "attachment", "application/zip", 10);
			assertFalse(other.isFinishing());
		}
	}

	@Test
	public void geolocationPromptFollowsTheScreensFlag() {
		for (Class<? extends Activity> screen : ScreensTest.SCREENS) {
			Activity activity = StartScreen.launch(screen, null).setup().get();
			WebView webView = StartScreen.webView(activity);
			// Each answer is recorded as origin, allow and retain joined by spaces, so the whole
			// exchange can be compared as one string.
			final List<Object> answers = new ArrayList<Object>();
			GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
				@Override
				public void invoke(String origin, boolean allow, boolean retain) {
					answers.add(origin + " " + allow + " " + retain);
				}
			};
			shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost", callback);
			try {
				// The field starts false and is changed by reflection, so the second prompt must
				// read its current value rather than one fixed when the client was built.
				activity.getClass().getDeclaredField("geolocationEnabled").setBoolean(activity, true);
			}
			catch (ReflectiveOperationException e) { throw new AssertionError(e); }
			shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost", callback);
			// The expected result: the first prompt denies, the second allows, and retain is false
			// both times.
			assertEquals("[http://localhost false false, http://localhost true false]", answers.toString());
		}
	}

	@Test
	public void eachStartCountsASessionAndStopLogsItsEnd() {
		// The first launch runs through stop, so its session ends; the second only starts. Both
		// count under the name "Website", which gives 2.
		StartScreen.launch(Website76373.class, null).setup().pause().stop();
		StartScreen.launch(Website76373.class, null).setup();
		assertEquals(2, RuntimeEnvironment.getApplication()
				.getSharedPreferences("sessions", Context.MODE_PRIVATE).getInt("Website", 0));
		// Logs under the tag arrive as start, end, start, so the entry at index 1 is the end line
		// with its length in ms.
		assertTrue(ShadowLog.getLogsForTag("SessionTracker").get(1).msg.matches(".*ended.* after \\d+ ms"));
	}

	@Test
	public void pauseAndResumeReachTheWebView() {
		ActivityController<Website76371> controller = StartScreen.launch(Website76371.class, null).setup();
		WebView webView = controller.get().webView;
		LinearLayout layout = (LinearLayout) controller.get().findViewById(R.id.contentLayout);
		// contentLayout must hold the web view as its only child.
		assertEquals(1, layout.getChildCount());
		assertSame(webView, layout.getChildAt(0));
		controller.pause();
		assertTrue(shadowOf(webView).wasOnPauseCalled());
		controller.resume();
		assertTrue(shadowOf(webView).wasOnResumeCalled());
	}
}
