// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare); not the real one. Nothing is
// sent to QQ, WeChat, Qzone or Weibo: show() keeps what was to be shared in lastShared and logs it.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OnekeyShare {
	/** What the last show() shared: platform -> the values given to its setter, in order. */
	public static volatile Map<String, List<String>> lastShared;

	private final Map<String, List<String>> content = new LinkedHashMap<String, List<String>>();

	public void setqqChat(String title, String text, String url, String imageUrl) {
		content.put("QQ", Arrays.asList(title, text, url, imageUrl));
	}

	public void setWeiChat(String title, String text, String url, String imageUrl) {
		content.put("Wechat", Arrays.asList(title, text, url, imageUrl));
	}

	public void setQuzenChat(String title, String text, String url, String siteName, String siteUrl, String imageUrl) {
		content.put("QZone", Arrays.asList(title, text, url, siteName, siteUrl, imageUrl));
	}

	public void setSinalang(String title, String text, String url, String siteName, String siteUrl, String imageUrl) {
		content.put("SinaWeibo", Arrays.asList(title, text, url, siteName, siteUrl, imageUrl));
	}

	public void setSilent(boolean silent) {
	}

	public void setShareFromQQAuthSupport(boolean support) {
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setDialogMode() {
	}

	public void show(Context context) {
		lastShared = new LinkedHashMap<String, List<String>>(content);
		for (Map.Entry<String, List<String>> e : content.entrySet()) {
			Log.i("OnekeyShare", "分享到 " + e.getKey() + ": " + e.getValue());
		}
	}
}
