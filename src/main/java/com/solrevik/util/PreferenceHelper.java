/*
 * Wraps one private, named SharedPreferences file with string-only save, read and remove
 * operations. Every write goes through an editor and a synchronous commit.
 */
package com.solrevik.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

// shared preferences 文件都存在/data/data/包名/shared_prefs/<name>.xml
public class PreferenceHelper {

	private SharedPreferences prefs;

	public PreferenceHelper(String name, Context context) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean saveAll(HashMap<String, String> data) {
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : data.keySet()) {
			// All entries in the map are written in one commit; existing keys are overwritten.
			editor.putString(key, data.get(key));
		}
		editor.commit();
		return true;
	}

	public String getString(String key) {
		// A missing key yields an empty string, never null.
		return prefs.getString(key, "");
	}

	public boolean remove(String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
		return true;
	}
}
