/*
 * Runnable that, when run, loads the about-page address read from string resources into the about
 * activity's web view.
 */
package com.solrevik.activity;

import com.solrevik.R;

class LoadAboutUrlRunnable implements Runnable{
	final MeAboutActivity activity;
	
	LoadAboutUrlRunnable(MeAboutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		String url = activity.getResources().getString(R.string.me_about_url);
		activity.webView.loadUrl(url);
	}
}
