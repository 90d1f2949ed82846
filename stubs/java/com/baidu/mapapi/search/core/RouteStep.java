// Stand-in for the Baidu search SDK; not the real one. Base of the driving, walking and transit
// steps: where the step starts and what to do.
package com.baidu.mapapi.search.core;

public class RouteStep {
	private final RouteNode entrance;
	private final String instructions;

	protected RouteStep(RouteNode entrance, String instructions) {
		this.entrance = entrance;
		this.instructions = instructions;
	}

	public RouteNode getEntrace() {
		return entrance;
	}

	public String getInstructions() {
		return instructions;
	}
}
