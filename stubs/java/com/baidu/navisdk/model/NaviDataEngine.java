// Stand-in for the Baidu navigation SDK; not the real one. Models by name.
package com.baidu.navisdk.model;

import java.util.concurrent.ConcurrentHashMap;

public class NaviDataEngine {
	private static final NaviDataEngine INSTANCE = new NaviDataEngine();
	private final ConcurrentHashMap<String, Object> models = new ConcurrentHashMap<String, Object>();

	public static NaviDataEngine getInstance() {
		return INSTANCE;
	}

	public void addModel(String name, Object model) {
		models.put(name, model);
	}

	public Object getModel(String name) {
		return models.get(name);
	}
}
