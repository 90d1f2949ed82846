/*
 * Handles navigation messages for RoutePlanFragment. Message 1 builds GCJ02 start and end points
 * from the fragment's string start coordinates and from its job, then asks the planner to launch a
 * route. Message 2 starts the navigator activity.
 */
package com.solrevik.fragment;

import android.os.Message;

import com.baidu.navisdk.BNaviPoint;
import com.solrevik.handler.BaseHandler;

class NaviRouteHandler extends BaseHandler {
    final RoutePlanFragment holder;

    NaviRouteHandler( RoutePlanFragment routePlanFragment ) {
        holder = routePlanFragment;
    }

    @Override
    public void handleMessage( Message msg ) {
        int what = msg.what;
        if ( 1 == what ) {
            try {
                //calRoute
                Double startLng = Double.parseDouble( holder.startLng );
                Double startLat = Double.parseDouble( holder.startLat );
                String startName = holder.startAddress;

                // Both points pass longitude before latitude, in the same argument order.
                BNaviPoint startNode = new BNaviPoint( startLng, startLat, startName, BNaviPoint.CoordinateType.GCJ02 );
                BNaviPoint endNode = new BNaviPoint( holder.job.getLongitude(), holder.job.getLatitude(), holder.job
                        .getAddress(), BNaviPoint.CoordinateType.GCJ02 );
                holder.planner.launchNavigator2( startNode, endNode );
            } catch ( Exception e ) {
                // unusable start coordinates are ignored
            }
        } else if ( 2 == what ) {
            //launchNavi
            holder.planner.startNavigatorActivity();
        }
    }
}
