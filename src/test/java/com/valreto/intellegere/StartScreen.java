package com.valreto.intellegere;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/**
 * The start: Robolectric is the app's host here. Run as
 * mvn -q test -Dtest=StartScreen -Dscreen=Website76371 [-Dpage=/index.html]
 * It starts the screen's launcher entry as the launcher does (each entry without -Dscreen) and
 * prints its label, the URL that its web view loaded and its action bar's menu items.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
	@Test
	public void start() throws ClassNotFoundException {
		String screen = System.getProperty("screen");
		for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher(), 0)) {
			String name = entry.activityInfo.name;
			// The leading dot keeps Website76371 from matching a class name such as XWebsite76371.
			if (screen != null && !name.endsWith("." + screen)) { continue; }
			Activity activity = launch(Class.forName(name).asSubclass(Activity.class),
					System.getProperty("page")).setup().get();
			System.out.println(activity.getTitle() + ": " + shadowOf(webView(activity)).getLastLoadedUrl());
			Menu menu = optionsMenu(activity);
			for (int i = 0; i < menu.size(); i++) {
				System.out.println("  menu: " + menu.getItem(i).getTitle());
			}
		}
	}

	static WebView webView(Activity activity) {
		// The cast assumes webView1 is a WebView; the result is null if the screen has no such
		// view.
		return (WebView) activity.findViewById(R.id.webView1);
	}

	/** The options menu that the screen creates, as the platform asks for it. */
	static Menu optionsMenu(Activity activity) {
		// A new menu on each call, so items from earlier calls are never reused.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** The screen's launcher intent, with the NAVIGATION_PAGE extra when a page is given. */
	static <T extends Activity> ActivityController<T> launch(Class<T> screen, String page) {
		// setClass keeps the MAIN action and LAUNCHER category, so the screen gets a launch
		// intent.
		Intent intent = launcher().setClass(RuntimeEnvironment.getApplication(), screen);
		// With no page, no extra is sent and the screen loads its home page.
		if (page != null) { intent.putExtra("com.valreto.intellegere.NAVIGATION_PAGE", page); }
		return Robolectric.buildActivity(screen, intent);
	}
}
