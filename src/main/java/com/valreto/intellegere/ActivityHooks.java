package com.valreto.intellegere;

import android.app.Activity;
import android.widget.LinearLayout;

/** The lifecycle points where optional parts attach to a screen. */
public final class ActivityHooks {
	private ActivityHooks() { }

	// Nothing is attached to a screen in this app: LayoutMode.NONE leaves contentLayout as its
	// layout file gives it, and the other points have nothing to act on.
	public static void attach(Activity activity, LinearLayout contentLayout, LayoutMode mode) { }

	/**
	 * Every hook here is empty, so calling any of them in any order, or more than once, has no
	 * effect.
	 */
	public static void onBackPressed(Activity activity) { }

	public static void beforePause() { }

	public static void onPause(Activity activity) { }

	public static void onResume(Activity activity) { }

	public static void onStart(Activity activity) { }

	public static void onStop() { }

	public static void onDestroy(Activity activity) { }
}
