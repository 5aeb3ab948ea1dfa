/*
 * Checks the action bar items that all screens share: refresh reloads the web view, the refresh
 * item turns into a spinner while a page loads, About shows the version, unknown items are not
 * consumed, and start puts the bar back in standard mode.
 */
package com.valreto.intellegere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActionBarTest {
	/**
	 * Builds a fresh options menu on each call, so the item shows the screen's state at that
	 * moment rather than a menu kept from earlier.
	 */
	private static MenuItem refreshItem(Activity activity) {
		return StartScreen.optionsMenu(activity).findItem(R.id.refresh);
	}

	@Test
	public void refreshReloadsThePage() {
		Website76370 activity = StartScreen.launch(Website76370.class, null).setup().get();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
		assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
	}

	@Test
	public void spinnerShowsWhileAPageLoads() {
		for (Class<? extends Activity> screen : ScreensTest.SCREENS) {
			Activity activity = StartScreen.launch(screen, null).setup().get();
			MenuItem refresh = refreshItem(activity);
			WebView webView = StartScreen.webView(activity);
			WebViewClient client = shadowOf(webView).getWebViewClient();
			client.onPageStarted(webView, "file:///android_asset/x.html", null);
			assertTrue(refresh.getActionView() instanceof ProgressBar);
			client.onPageFinished(webView, "file:///android_asset/x.html");
			assertNull(refresh.getActionView());
		}
	}

	@Test
	public void spinnerShowsOnceTheMenuExistsWhenLoadingStartedBefore() {
		// Only create runs here, so loading starts before any options menu exists; the pending
		// flag set by onPageStarted must make the later onCreateOptionsMenu show the spinner.
		Website76371 activity = StartScreen.launch(Website76371.class, null).create().get();
		shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, "file:///x", null);
		assertTrue(refreshItem(activity).getActionView() instanceof ProgressBar);
	}

	@Test
	public void aboutShowsTheVersionName() {
		Website76370 activity = StartScreen.launch(Website76370.class, null).setup().get();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Intellegere", shadowOf(dialog).getTitle().toString());
		// The title comes from app_name, and the message is the package's version name filled in
		// by DialogFactory.prepare.
		assertEquals("1.0", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void itemsThatNobodyHandlesAreNotConsumed() {
		Website76370 activity = StartScreen.launch(Website76370.class, null).setup().get();
		// The copy id is neither refresh nor About, so the screen must report the click as
		// unhandled.
		assertFalse(shadowOf(activity).clickMenuItem(android.R.id.copy));
	}

	@Test
	public void standardModeIsAppliedAgainOnStart() {
		ActivityController<Website76372> controller = StartScreen.launch(Website76372.class, null).setup();
		ActionBar bar = controller.get().getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Tabs are set by hand first, so only the restart and start can bring back standard mode.
		controller.pause().stop().restart().start();
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, bar.getNavigationMode());
		// applyMode must also accept a null bar and then do nothing.
		ActionBarHelper.applyMode(null, ActionBar.NAVIGATION_MODE_STANDARD);
	}
}
