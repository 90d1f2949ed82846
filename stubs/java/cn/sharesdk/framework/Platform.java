// Stand-in for ShareSDK (cn.sharesdk.framework); not the real one. No third-party service is
// asked: showUser authorises the user set in <stubs.dir>/sharesdk.properties (keys userId,
// userName, userIcon, userGender; "<platform name>.<key>" overrides a key for one platform) and
// reports it to the listener. Without a userId there it reports an error.
package cn.sharesdk.framework;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Properties;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;
	private boolean valid;

	protected Platform(String name) {
		this.name = name;
		db = new PlatformDb(name);
	}

	public void SSOSetting(boolean disable) {
		// there is no client app to hand the authorisation to
	}

	public boolean isValid() {
		return valid;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount() {
		valid = false;
		db.set(null, null, null, null);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		Properties props = new Properties();
		try {
			Reader in = new InputStreamReader(new FileInputStream(System.getProperty("stubs.dir", "stubs") + "/sharesdk.properties"), "UTF-8");
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onError(this, ACTION_USER_INFOR, e);
			}
			return;
		}
		String id = value(props, "userId");
		if (id == null || id.length() == 0) {
			if (listener != null) {
				listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("sharesdk.properties: no userId"));
			}
			return;
		}
		db.set(id, value(props, "userName"), value(props, "userIcon"), value(props, "userGender"));
		valid = true;
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", id);
		res.put("nickname", db.getUserName());
		res.put("icon", db.getUserIcon());
		res.put("gender", db.getUserGender());
		if (listener != null) {
			listener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}

	private String value(Properties props, String key) {
		String v = props.getProperty(name + "." + key);
		return v != null ? v.trim() : props.getProperty(key, "").trim();
	}
}
