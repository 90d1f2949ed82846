/*
 * Holds one route-planning result as plain serializable values: the route text, an integer price,
 * and the time and distance, which are kept as strings exactly as they were set.
 */
package com.solrevik.domain.model;

import java.io.Serializable;

/**
 * 路线规划结果封装
 */
public class BaiduRoutPlanModel implements Serializable {
	private String routPlan;// 路线
	/**
	 * Primitive int, so a price that was never set reads as 0 rather than null.
	 */
	private int priceRoutLine;// 价格
	private String timeRoutline;// 时间
	private String distance;// 距离

	public String getRoutPlan() {
		return routPlan;
	}

	public void setRoutPlan(String routPlan) {
		this.routPlan = routPlan;
	}

	public int getPriceRoutLine() {
		return priceRoutLine;
	}

	public void setPriceRoutLine(int priceRoutLine) {
		this.priceRoutLine = priceRoutLine;
	}

	public String getTimeRoutline() {
		return timeRoutline;
	}

	public void setTimeRoutline(String timeRoutline) {
		this.timeRoutline = timeRoutline;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
