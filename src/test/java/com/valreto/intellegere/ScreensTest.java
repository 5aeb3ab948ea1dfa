/*
 * Checks each screen's first load and action bar, how the NAVIGATION_PAGE extra picks a page
 * inside the screen's own asset folder, and that a recreated screen returns to its page.
 */
package com.valreto.intellegere;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The four screens; other tests loop over this list to check every screen alike.
	 */
	static final List<Class<? extends Activity>> SCREENS = Arrays.<Class<? extends Activity>>asList(
			Website76370.class, Website76371.class, Website76372.class, Website76373.class);

	/**
	 * Launches with the given page extra (null adds none) and returns the URL that the web view
	 * last loaded.
	 */
	private static String loaded(Class<? extends Activity> screen, String page) {
		return shadowOf(StartScreen.webView(StartScreen.launch(screen, page).setup().get())).getLastLoadedUrl();
	}

	@Test
	public void eachScreenLoadsItsOwnPageInAStandardBar() {
		for (Class<? extends Activity> screen : SCREENS) {
			SherlockActivity activity = (SherlockActivity) StartScreen.launch(screen, null).setup().get();
			assertEquals("file:///android_asset/" + screen.getSimpleName() + "/index.html",
					shadowOf(StartScreen.webView(activity)).getLastLoadedUrl());
			ActionBar bar = activity.getSupportActionBar();
			assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, bar.getNavigationMode());
			// Masking with DISPLAY_HOME_AS_UP gives 0 only when the up arrow is off.
			assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		}
	}

	@Test
	public void navigationPageStaysInsideTheScreensFolder() {
		String home = "file:///android_asset/Website76371/index.html";
		assertEquals(home, loaded(Website76371.class, "/index.html"));
		// A page that climbs out of the folder with "..", or an empty page, falls back to the
		// folder's index.html; "/more.html" maps to Website76371/more.html.
		assertEquals(home, loaded(Website76371.class, "/../x.html"));
		assertEquals(home, loaded(Website76371.class, ""));
		assertEquals("file:///android_asset/Website76371/more.html", loaded(Website76371.class, "/more.html"));
	}

	@Test
	public void recreatedScreenRestoresItsPage() {
		ActivityController<Website76372> controller = StartScreen.launch(Website76372.class, null).setup();
		shadowOf(controller.get().webView).pushEntryToHistory("file:///android_asset/Website76372/more.html");
		assertEquals("file:///android_asset/Website76372/more.html",
				StartScreen.webView(controller.recreate().get()).getUrl());
	}
}
