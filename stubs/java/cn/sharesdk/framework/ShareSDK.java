// Stand-in for ShareSDK (cn.sharesdk.framework); not the real one.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context, String appKey) {
		// no service to register with
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}

	public static void removeCookieOnAuthorize(boolean remove) {
		// no web authorisation, so no cookies
	}
}
