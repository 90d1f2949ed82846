/*
 * Plain holder for a province's id, name and list of cities; the id is write-only here and the
 * city list reference is kept as passed.
 */
package com.solrevik.provice.select;

import java.util.List;

/**
 * 省份（province_data.xml 的 province 节点）。
 */
public class Province {
	private String id;
	private String name;
	private List<City> cityList;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<City> getCityList() {
		return cityList;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}
}
