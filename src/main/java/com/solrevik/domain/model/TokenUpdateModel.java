/*
 * Holds a single token string with a plain getter and setter.
 */
package com.solrevik.domain.model;

public class TokenUpdateModel extends BaseModel {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
