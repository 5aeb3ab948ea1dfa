/*
 * Counts and times screen sessions. init binds the private "sessions" preferences through the
 * application context. start raises the stored count for a name and remembers when that activity
 * began, and stop logs how long ago that was. init must run before start, and each stop needs an
 * earlier start for the same activity.
 */
package com.valreto.intellegere;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Keeps local session records: a count of sessions a name in SharedPreferences, and a log line each. */
public final class SessionTracker {
	private static final String TAG = "SessionTracker";
	private static SharedPreferences preferences;
	private static final Map<Activity, Long> startTimes = new HashMap<Activity, Long>();

	private SessionTracker() { }

	public static void init(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("sessions", Context.MODE_PRIVATE);
	}

	public static void start(Activity activity, String name) {
		int count = preferences.getInt(name, 0) + 1;
		preferences.edit().putInt(name, count).commit();
		startTimes.put(activity, SystemClock.elapsedRealtime());
		Log.i(TAG, "Session " + count + " of " + name + " started in " + activity.getLocalClassName());
	}

	public static void stop(Activity activity) {
		// Removing the entry leaves startTimes holding only activities whose session is still
		// open.
		long length = SystemClock.elapsedRealtime() - startTimes.remove(activity);
		Log.i(TAG, "Session ended in " + activity.getLocalClassName() + " after " + length + " ms");
	}
}
