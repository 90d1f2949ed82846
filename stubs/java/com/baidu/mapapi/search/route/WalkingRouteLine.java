// Stand-in for the Baidu search SDK; not the real one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	public static class WalkingStep extends RouteStep {
		WalkingStep(RouteNode entrance, String instructions) {
			super(entrance, instructions);
		}
	}

	WalkingRouteLine(RouteNode starting, RouteNode terminal, List<WalkingStep> steps, int distance, int duration) {
		super(starting, terminal, steps, distance, duration);
	}
}
