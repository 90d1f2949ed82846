// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare); not the real one.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
