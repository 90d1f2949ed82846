/*
 * Static format checks that return false for null: whole-string regex matches, plus a search for
 * any whitespace; each Valid-named method only delegates to its matching is check.
 */
package com.solrevik.util;

import java.util.regex.Pattern;

/**
 * 账号、电话、邮箱、身份证号的格式检查
 */
public class AccountUtils {

	/**
	 * Either 11 digits starting with 1 and then 3 to 9, or 0 with 2 or 3 more digits, an optional
	 * dash, then 7 or 8 digits.
	 */
	private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	private static final Pattern ID_CARD = Pattern.compile("\\d{15}|\\d{17}[\\dXx]");

	public static boolean containsSpace(String s) {
		return s != null && Pattern.compile("\\s").matcher(s).find();
	}

	public static boolean isPhoneNumber(String s) {
		return s != null && PHONE.matcher(s).matches();
	}

	public static boolean isPhoneValid(String s) {
		return isPhoneNumber(s);
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	public static boolean isEmailValid(String s) {
		return isEmail(s);
	}

	public static boolean isIdCardNumber(String s) {
		return s != null && ID_CARD.matcher(s).matches();
	}

	public static boolean isValidIdCard(String s) {
		return isIdCardNumber(s);
	}
}
