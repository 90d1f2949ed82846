// Stand-in for an obfuscated analytics agent (com.c.a.b_2); not the real one. Does nothing.
package com.c.a;

import android.content.Context;

public class b_2 {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void a(String page) {
	}

	public static void b(String page) {
	}
}
