/*
 * Displays bundled HTML pages in a WebView. It loads the page a navigation extra names, else the
 * saved WebView history, else a default page from resources. onCreate sets up the action bar and
 * the WebView first, and onSaveInstanceState keeps the history for a later onCreate to restore.
 * The remaining lifecycle callbacks forward to ActivityHooks and SessionTracker, and they pause or
 * resume the WebView and cookie syncing. The refresh item is held so a progress spinner can appear
 * on it.
 */
package com.valreto.intellegere;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website76371 extends SherlockActivity {
	private MenuItem refreshItem;
	WebView webView;
	/**
	 * A value of -1 marks the mode as unset, so onCreate fills it from
	 * ActionBarHelper.defaultMode, and onStart applies it again on each start.
	 */
	int actionBarMode = -1;
	private int selectedPage = -1; 
	boolean registerForUpdates = false;
	boolean progressPending = false;
	boolean geolocationEnabled = false;
	private boolean zoomButtonsEnabled = true;

	private static boolean isInsideAssetFolder(String url, String basePath) {
		String path = Uri.parse(url).getPath();
		if (path == null || !path.startsWith(basePath)) { return false; }
		for (String segment : path.split("[/\\\\]")) {
			if (segment.equals("..")) { return false; }
		}
		return true;
	}

	/**
	 * Invokes a public no-argument WebView method by name through reflection. It skips the call
	 * while webView is null, and it ignores a missing method, an access failure or an exception
	 * raised by the method.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView == null) { return; }
		try {
			Method method = WebView.class.getMethod(methodName);
			method.invoke(webView);
		}
		catch (NoSuchMethodException e) { }
		catch (IllegalAccessException e) { }
		catch (InvocationTargetException e) { }
	}

	/**
	 * Shows the indeterminate progress spinner on the
	 * refresh item of the ActionBar.
	 */
	protected final void showActionProgress() {
		// refreshItem is null until onCreateOptionsMenu runs, so an earlier call here or in
		// hideActionProgress has no effect.
		if (refreshItem != null)
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
	}

	/**
	 * Hides the indeterminate progress spinner on the
	 * refresh item of the ActionBar.
	 * Must be called from the main/UI thread.
	 */
	protected final void hideActionProgress() {
		if (refreshItem != null)
			refreshItem.setActionView(null);
	}

	@Override
	public void onBackPressed() {
		ActivityHooks.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.website76371);
		//STARTUP
		SessionTracker.init(this);

		//ActionBar
		if (actionBarMode == -1) 
		{ actionBarMode = ActionBarHelper.defaultMode(this); }
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			ActionBarHelper.configure(actionBar, false);
			ActionBarHelper.setupMode(actionBar, actionBarMode);
		}
		// Creating the instance here lets onResume and onPause use CookieSyncManager.getInstance,
		// which throws IllegalStateException if no instance exists.
		CookieSyncManager.createInstance(this);
		// webView1 must exist in the layout, because onKeyDown and onSaveInstanceState use webView
		// unchecked.
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new Website76371ChromeClient(this));
		if (true == geolocationEnabled)
		{ webView.getSettings().setGeolocationEnabled(true); }
		webView.setWebViewClient(new Website76371WebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The database path is built from the package name, e.g.
		// "/data/data/com.valreto.intellegere/databases/" for that package.
		String databasePath = "/data/data/" + getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(databasePath);
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{ webView.getSettings().setPluginState(WebSettings.PluginState.ON); }
		// The one flag zoomButtonsEnabled drives zoom controls, zoom support, overview mode and
		// wide viewport at once.
		webView.getSettings().setBuiltInZoomControls(zoomButtonsEnabled);
		webView.getSettings().setSupportZoom(zoomButtonsEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomButtonsEnabled);
		webView.getSettings().setUseWideViewPort(zoomButtonsEnabled);

		// Add a Download Listener
		webView.setDownloadListener(new DownloadListener(){
			@Override
			public void onDownloadStart(String url, 
					String userAgent, 
					String contentDisposition, 
					String mimeType, 
					long contentLength) {
				// Downloads are not handled here; the URL is handed to whatever activity handles
				// ACTION_VIEW for it, and dropped where none does.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				try { startActivity(i); }
				catch (ActivityNotFoundException e) { }
			}});
		String item = "";
		Intent intent = getIntent();
		if (intent != null)
		{
			item = intent.getStringExtra("com.valreto.intellegere.NAVIGATION_PAGE");
		}
		// A non-empty extra takes priority over saved state, and saved state over the default
		// page; an absent extra arrives as null.
		if (null == item || item.equals(""))
		{
			if (null != savedInstanceState)
			{
				//Load the last page visited
				webView.restoreState(savedInstanceState);
			}
			else
			{ 
		webView.loadUrl(getString(R.string.Website76371_webview_content)); 
			}
		}
		else
		{
			item = "file:///android_asset/Website76371" + item;
			// A path that leaves the folder, or that contains a ".." segment, falls back to the
			// default page instead of loading.
			if (isInsideAssetFolder(item, "/android_asset/Website76371"))
			{ webView.loadUrl(item); }
			else
			{ webView.loadUrl(getString(R.string.Website76371_webview_content)); }
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		ActivityHooks.attach(this, layout,
				LayoutMode.NONE);
		StartupHooks.afterCreate(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch(id) {

		case 0:
			dialog = DialogFactory.create(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;

		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.addMenuItems(inflater, menu);
		
		// Kept for showActionProgress and hideActionProgress; without an R.id.refresh item it is
		// null and both do nothing.
		refreshItem = menu.findItem(R.id.refresh);
		if (progressPending) { 
			showActionProgress(); 
		} 
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		ActivityHooks.onDestroy(this);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first. Returning true consumes the key, so the activity's
		// default back handling runs only when no earlier page remains.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);    
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh reloads the page. Any other item is offered to ActionBarHelper and then to the
		// superclass, and false is returned only if both decline it.
		switch(item.getItemId()) {
		case R.id.refresh:
			if (webView != null)
			{ webView.reload(); }
			break;
		default:
			if (!ActionBarHelper.handleMenuItem(this, item) && 
				!super.onOptionsItemSelected(item))
			{ return false; }
			break;
		}

		return true;
	}

	@Override
	protected void onPause() {
		// The hooks run ahead of super.onPause. The WebView is then paused by name through
		// invokeWebViewMethod, and cookie syncing halts until onResume.
		ActivityHooks.beforePause();
		ActivityHooks.onPause(this);
		super.onPause();

		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch(id) {

		case 0:
			DialogFactory.prepare(dialog);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();
		ActivityHooks.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Puts the WebView back/forward list into the bundle that onCreate later passes to
		// restoreState.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityHooks.onStart(this);
		ActionBarHelper.applyMode(getSupportActionBar(), actionBarMode);
		SessionTracker.start(this, "Website");
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityHooks.onStop();
		SessionTracker.stop(this);
	}
}
