package com.valreto.intellegere;

import android.app.Activity;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/** Sets up the screens' action bar and the menu items that all of them share. */
public final class ActionBarHelper {
	private ActionBarHelper() { }

	/**
	 * The activity is not consulted, so every screen gets the standard mode, which ScreensTest
	 * checks for each screen.
	 */
	public static int defaultMode(Activity activity) {
		return ActionBar.NAVIGATION_MODE_STANDARD;
	}

	public static void configure(ActionBar actionBar, boolean homeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
	}

	public static void setupMode(ActionBar actionBar, int mode) {
		actionBar.setNavigationMode(mode);
	}

	/** Applies the mode again on start; the screens hand the bar over unchecked, so it may be null. */
	public static void applyMode(ActionBar actionBar, int mode) {
		if (actionBar != null)
		{ setupMode(actionBar, mode); }
	}

	public static void addMenuItems(MenuInflater inflater, Menu menu) {
		inflater.inflate(R.menu.about_menu, menu);
	}

	/** Shows dialog 0, the About dialog, for the About item; any other item is left unhandled. */
	public static boolean handleMenuItem(Activity activity, MenuItem item) {
		// Returning false lets the item pass on unconsumed. A tapped item that is not About must
		// stay unhandled.
		if (item.getItemId() != R.id.about) { return false; }
		activity.showDialog(0);
		// True marks the About item consumed.
		return true;
	}
}
