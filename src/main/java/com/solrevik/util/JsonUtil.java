/*
 * Converts objects to and from JSON text with fastjson's static JSONObject helpers.
 */
package com.solrevik.util;

import com.alibaba.fastjson.JSONObject;

public class JsonUtil {
	public static String toJson(Object object) {
		return JSONObject.toJSONString(object);
	}
	public static <T> T fromJson(String json,Class<T> c) {
		return JSONObject.parseObject(json, c);
	}
}
