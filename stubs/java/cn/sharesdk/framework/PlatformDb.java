// Stand-in for ShareSDK (cn.sharesdk.framework); not the real one. The authorised user of one
// platform.
package cn.sharesdk.framework;

/**
 * Values live only in memory here; ShareSDK's PlatformDb persists them.
 */
public class PlatformDb {
	private final String platformName;
	private String userId;
	private String userName;
	private String userIcon;
	private String userGender;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	void set(String userId, String userName, String userIcon, String userGender) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.userGender = userGender;
	}

	public String getPlatformNname() {
		return platformName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserGender() {
		return userGender;
	}
}
