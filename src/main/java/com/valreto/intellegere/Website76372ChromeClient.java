package com.valreto.intellegere;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/** Answers a page's geolocation request with its screen's geolocationEnabled, never retained. */
public class Website76372ChromeClient extends WebChromeClient {
	private final Website76372 activity;

	public Website76372ChromeClient(Website76372 activity) {
		this.activity = activity;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// The flag is read at each prompt, so a later change applies to the next request; retain
		// false means no answer is remembered.
		callback.invoke(origin, activity.geolocationEnabled, false);
	}
}
