package com.solrevik.domain.model;

import java.util.Map;

public class RegisterModel extends BaseModel {
	private Map<String, String> respInfo;

	public Map<String, String> getRespInfo() {
		return respInfo;
	}

	public void setRespInfo(Map<String, String> respInfo) {
		this.respInfo = respInfo;
	}
}
