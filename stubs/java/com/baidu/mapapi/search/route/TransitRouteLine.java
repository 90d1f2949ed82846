// Stand-in for the Baidu search SDK; not the real one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	public static class TransitStep extends RouteStep {
		public enum TransitRouteStepType { BUSLINE, SUBWAY, WAKLING }

		private final TransitRouteStepType type;
		private final VehicleInfo vehicle;

		TransitStep(RouteNode entrance, String instructions, TransitRouteStepType type, VehicleInfo vehicle) {
			super(entrance, instructions);
			this.type = type;
			this.vehicle = vehicle;
		}

		public TransitRouteStepType getStepType() { return type; }
		public VehicleInfo getVehicleInfo() { return vehicle; }
	}

	TransitRouteLine(RouteNode starting, RouteNode terminal, List<TransitStep> steps, int distance, int duration) {
		super(starting, terminal, steps, distance, duration);
	}
}
