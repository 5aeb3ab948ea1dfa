package com.valreto.intellegere;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Drives the refresh item's loading spinner of its screen while a page loads. */
public class Website76370WebViewClient extends WebViewClient {
	private final Website76370 activity;

	public Website76370WebViewClient(Website76370 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The flag is set before showing the spinner, so a menu created after this point still
		// shows it.
		activity.progressPending = true;
		activity.showActionProgress();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressPending = false;
		// The flag is cleared before hiding, so a menu created after the page finished shows no
		// spinner.
		activity.hideActionProgress();
	}
}
