package com.valreto.intellegere;

import android.app.Activity;

/** The point where optional start-up parts attach to a screen after onCreate. */
public final class StartupHooks {
	/**
	 * Holds no state, and afterCreate does nothing.
	 */
	private StartupHooks() { }

	// Nothing is configured to start up in this app.
	public static void afterCreate(Activity activity) { }
}
