/*
 * Shows an about page in a WebView below a header whose back button is wired through
 * BackClickListener, with a progress bar that follows page loading. onCreate sets the layout and
 * then calls restartApp, which looks up the header, web view and progress bar, queues the URL load
 * and configures the web view. Any exception thrown during that setup is swallowed, so the screen
 * stays open with whatever was wired before the failure. onResume and onPause report the page to
 * PageTracker under the class's simple name.
 */
package com.solrevik.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.listener.BackClickListener;
import com.tracking.analytics.PageTracker;


public class MeAboutActivity extends BaseActivity {

	/**
	 * Simple class name, used as the matching key for the PageTracker start and end calls.
	 */
	private String tag = this.getClass().getSimpleName();
	WebView webView;
	private ProgressBar progressBar;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.me_about);

		try {

			restartApp();

		} catch (Exception e) {
		}
	}


	@SuppressLint("SetJavaScriptEnabled")
	private void restartApp() {
		RelativeLayout header = (RelativeLayout) this
				.findViewById(R.id.me_about_header);
		TextView backButton = (TextView) header
				.findViewById(R.id.jobfind_text);
		backButton.setText(R.string.me_about_header);
		backButton.setOnClickListener(new BackClickListener(
				MeAboutActivity.this, backButton));




		webView = (WebView)this.findViewById(R.id.webView1);

		progressBar = (ProgressBar)this.findViewById(R.id.myProgressBar);
		// runOnUiThread runs the runnable at once when called on the UI thread, as it is here from
		// onCreate.
		runOnUiThread(new LoadAboutUrlRunnable(this));
		webView.setWebViewClient(new UrlLoadClient());
		webView.setWebChromeClient(new WebProgressClient());
		// Pages may need scripts, hence the lint suppression on the method; caching is switched
		// off so each visit fetches the page again.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存



	}


	/**
	 * Receives load progress from the WebView and mirrors it on progressBar, which the WebView
	 * never touches itself.
	 */
	class WebProgressClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is set to GONE. Below 100 it is re-shown if it is GONE, so
			// a bar hidden by an earlier finished load appears again on later loads.
			if(newProgress == 100){
				progressBar.setVisibility(View.GONE);
			}else{
				if(View.GONE == progressBar.getVisibility()){
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
			Log.i("H5请求变化", newProgress+"");
		}
	}


	/**
	 * Keeps link navigation inside this WebView instead of handing URLs to another app.
	 */
	class UrlLoadClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 在当前WebView中打开链接
			view.loadUrl(url);
			// Returning true tells the WebView the app has handled the URL, since loadUrl was
			// already called on it.
			return true;
		}
	}




	@Override
	public void onResume() {
		// Page start is reported before super.onResume; onPause reports the end, so each visible
		// period is one start/end pair.
		PageTracker.onPageStart(tag);
		super.onResume();
	}

	@Override
	public void onPause() {
		PageTracker.onPageEnd(tag);
		super.onPause();
	}


}
