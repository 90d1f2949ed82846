/*
 * Plain holder for a city's name, its zip code and the id of its province; the province id can be
 * set but has no getter.
 */
package com.solrevik.provice.select;

/**
 * 城市（province_data.xml 的 city 节点），zipCode 是城市编码。
 */
public class City {
	private String name;
	private String zipCode;
	private String provinceId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
}
