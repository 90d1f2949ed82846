/*
 * Exercises the job-route screens reached from a seeker's nearby-job list. publishJob posts a
 * jobPublish command for a new employer account, nearbyJobs starts the app and waits for the
 * nearby tab to fill, openRoute taps a row's route button, and showMap flips to the map fragment.
 * Tests then poll the list fragment's route models while switching between bus, drive and walk,
 * step through the map's info windows, start navigation and check the error texts. The
 * package-visible helpers are also called by RoutePlanElsewhereTest, which runs them with another
 * device location.
 */
package com.solrevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.domain.model.BaiduRoutPlanModel;
import com.solrevik.fragment.NearbyJobFragment;
import com.solrevik.fragment.RoutePlanFragment;
import com.solrevik.fragment.RoutePlanFragment2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J20 route to a job (list and map) and J21 navigation, from the nearby jobs of a seeker. */
public class RoutePlanTest extends AppTestCase {

	/** Device position of stubs/location.properties. */
	private static final String HERE = "广东省广州市天河区天河路208号";

	@Test
	public void routeFromJobRowListsBusDriveWalkAndStepsOnTheMap() throws Exception {
		publishJob("售票员", "广州火车站", 23.14903, 113.2575);
		MainTableActivity main = nearbyJobs();
		RoutePlanActivity route = openRoute(main, 0);
		Bundle start = route.getIntent().getExtras();
		assertEquals(HERE, start.getString("startAddress"));
		assertEquals("广州市", start.getString("startCity"));
		// The start coordinates travel as strings taken from the device position, not from the job
		// at 23.14903.
		assertEquals("23.13219", start.getString("startLat"));

		RoutePlanFragment2 list = (RoutePlanFragment2) route.getSupportFragmentManager().getFragments().get(0);
		waitFor(() -> firstLine(list).contains("乘坐公交车"));
		assertEquals(HERE, list.getViewHolder().startInput.getText().toString());
		assertEquals("广州火车站", list.getViewHolder().endInput.getText().toString());
		// Builds row 0 directly from the adapter, with no parent, so its fields can be read
		// without laying out the list.
		View row = list.getAdapter().getView(0, null, null);
		assertEquals("方案1:", text(row, R.id.route_name));
		assertEquals("票价2元", text(row, R.id.route_priceRoutplan));
		assertEquals("距离约7公里", text(row, R.id.route_distance));
		assertEquals("用时约30分", text(row, R.id.route_timeRoutplan));

		list.getView().findViewById(R.id.driver_button).performClick();
		waitFor(() -> firstLine(list).contains("行驶"));
		assertEquals("约14分", list.getRouteModels().get(0).getTimeRoutline());
		// Driving rows hide the fare field that the bus row above filled with a price.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, null).findViewById(R.id.route_priceRoutplan).getVisibility());
		list.getView().findViewById(R.id.walk_button).performClick();
		waitFor(() -> firstLine(list).contains("步行"));
		assertEquals("约1时37分", list.getRouteModels().get(0).getTimeRoutline());
		assertTrue(list.getView().findViewById(R.id.walk_button).isSelected());

		// The map runs its own bus search even though walking was chosen last in the list, as the
		// overlay count below shows.
		RoutePlanFragment map = showMap(route);
		assertEquals("列表", text(route, R.id.rouPlan_change_text));
		BaiduMap baiduMap = map.getBaiduMap();
		// start, the three steps of the bus line, end
		waitFor(() -> baiduMap.getOverlays().size() == 5);
		assertFalse(map.getProgressDialog().isShowing());
		View pre = map.getView().findViewById(R.id.map_pre_layout), next = map.getView().findViewById(R.id.map_next_layout);
		// Stepping back before any step is chosen shows no info window.
		pre.performClick();
		assertNull(infoWindow(map));
		next.performClick();
		assertEquals("步行300米到达天河体育中心站", infoWindow(map));
		// Each step recentres the map on that step's overlay; index 1 is the first step after the
		// start marker.
		assertEquals(baiduMap.getOverlays().get(1).getPosition(), baiduMap.getMapStatus().target);
		next.performClick();
		assertTrue(infoWindow(map).startsWith("在天河体育中心站乘坐公交车"));
		next.performClick();
		// The second click goes past the last of the three steps and leaves that last step shown;
		// one step back then lands on the bus step again.
		next.performClick();
		assertEquals("步行300米到达终点", infoWindow(map));
		pre.performClick();
		assertTrue(infoWindow(map).startsWith("在天河体育中心站乘坐公交车"));

		map.getView().findViewById(R.id.walking_routPlan).performClick();
		// Walking is searched again and drawn as four overlays; the progress dialog must also be
		// closed, so the step read below comes from the finished route.
		waitFor(() -> !map.getProgressDialog().isShowing() && baiduMap.getOverlays().size() == 4);
		next.performClick();
		assertEquals("从起点向西步行3.5公里", infoWindow(map));

		route.findViewById(R.id.rouPlan_layout).performClick();
		// Idling the looper runs the pending fragment switch before visibility is checked.
		shadowOf(route.getMainLooper()).idle();
		assertTrue(list.isVisible());
		assertTrue(map.isHidden());
		assertEquals("地图", text(route, R.id.rouPlan_change_text));
	}

	@Test
	public void navigationFromTheMapOpensGuidanceFromStartToJob() throws Exception {
		publishJob("讲解员", "广州塔", 23.10664, 113.32453);
		RoutePlanActivity route = openRoute(nearbyJobs(), 0);
		RoutePlanFragment map = showMap(route);
		map.getView().findViewById(R.id.map_navi_layout).performClick();
		// Navigation starts asynchronously, so the test waits until an intent is queued before
		// next() takes it.
		waitFor(() -> shadowOf(route).peekNextStartedActivity() != null);
		BNavigatorActivity navi = next(route, BNavigatorActivity.class);
		Bundle b = navi.getIntent().getExtras();
		assertEquals(HERE, b.getString("start_name"));
		assertEquals("广州塔", b.getString("end_name"));
		// Coordinates reach guidance as integers in millionths of a degree: the job latitude
		// 23.10664 becomes end_y 23106640, and start_x scales the device longitude the same way.
		assertEquals(113322870, b.getInt("start_x"));
		assertEquals(23106640, b.getInt("end_y"));
		navi.onBackPressed();
		assertTrue(navi.isFinishing());
	}

	@Test
	public void routeFromJobDetailStartsAtTheSearchedAddress() throws Exception {
		publishJob("讲解员", "广州塔", 23.10664, 113.32453);
		MainTableActivity main = nearbyJobs();
		NearbyJobFragment nearby = (NearbyJobFragment) main.getTabHost().getFragment("nearby");
		nearby.getView().findViewById(R.id.search_imageButton).performClick();
		// Idling lets the search dialog show before it is fetched as the latest dialog.
		shadowOf(main.getMainLooper()).idle();
		Dialog search = ShadowDialog.getLatestDialog();
		((TextView) search.findViewById(R.id.job_serchAddress_detail)).setText("广州市广州火车站");
		search.findViewById(R.id.job_serch_button).findViewById(R.id.comm_button).performClick();
		// All three must hold: the searched place is applied, the dialog is closed and the jobs
		// are reloaded around that place.
		waitFor(() -> nearby.isLocationApplied() && !search.isShowing() && nearby.getAdapter().getCount() > 0);

		nearby.getAdapter().getView(0, null, nearby.getListView()).findViewById(R.id.nearby_job_title_content).performClick();
		JobDetailActivity detail = next(main, JobDetailActivity.class);
		detail.findViewById(R.id.detail_locationLayout).performClick();
		RoutePlanActivity route = next(detail, RoutePlanActivity.class);
		Bundle start = route.getIntent().getExtras();
		// Opened from the job detail, the route starts at the address searched in the nearby tab
		// and at that place's coordinates, not at the device position.
		assertEquals("广州市广州火车站", start.getString("startAddress"));
		assertEquals("23.14903", start.getString("startLat"));
		assertEquals("113.2575", start.getString("startLng"));
		RoutePlanFragment2 list = (RoutePlanFragment2) route.getSupportFragmentManager().getFragments().get(0);
		waitFor(() -> firstLine(list).contains("乘坐公交车"));
		assertEquals("广州市广州火车站", list.getViewHolder().startInput.getText().toString());
		assertEquals("约8.3公里", list.getRouteModels().get(0).getDistance());
	}

	@Test
	public void routeErrorsShowTheirMessageInListAndMap() throws Exception {
		publishJob("店员", "天河城", 23.13219, 113.32287);
		publishJob("快递员", "华强北", 22.54402, 114.08503);
		MainTableActivity main = nearbyJobs();
		// Rows 0 and 1 below are expected to be the near job and the far job.
		waitFor(() -> ((NearbyJobFragment) main.getTabHost().getFragment("nearby")).getAdapter().getCount() == 2);

		RoutePlanActivity near = openRoute(main, 0);
		RoutePlanFragment2 list = (RoutePlanFragment2) near.getSupportFragmentManager().getFragments().get(0);
		waitFor(() -> firstLine(list).equals("起终点太近，试试其他搜索！"));
		// The error message is shown as the only row, with its bottom block hidden.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, null);
		assertEquals(View.GONE, row.findViewById(R.id.routPlan_bottom).getVisibility());
		RoutePlanFragment map = showMap(near);
		// The map reports the failure as two toasts and draws no overlay, so the next button then
		// has no step to show.
		waitFor(() -> ShadowToast.showedToast("路线规划失败"));
		assertTrue(ShadowToast.showedToast("起终点太近，试试其他搜索！"));
		assertFalse(map.getProgressDialog().isShowing());
		assertTrue(map.getBaiduMap().getOverlays().isEmpty());
		map.getView().findViewById(R.id.map_next_layout).performClick();
		assertNull(infoWindow(map));

		RoutePlanActivity far = openRoute(main, 1);
		RoutePlanFragment2 farList = (RoutePlanFragment2) far.getSupportFragmentManager().getFragments().get(0);
		// A job in another city gives the cross-city bus error, yet driving between the two cities
		// still succeeds.
		waitFor(() -> firstLine(farList).equals("不支持跨城市公交, 试试其他搜索！"));
		farList.getView().findViewById(R.id.driver_button).performClick();
		waitFor(() -> firstLine(farList).contains("行驶"));
		showMap(far);
		waitFor(() -> ShadowToast.showedToast("不支持跨城市公交, 试试其他搜索！"));
	}

	/**
	 * Static and shared by every caller in the JVM, so each publishJob call registers a distinct
	 * account.
	 */
	private static int employers;

	/** An employer (new account) publishes a job at the given place. */
	static void publishJob(String title, String address, double lat, double lng) throws Exception {
		// The first call gives 1000 + 1 appended to the prefix, 13900001001; the second gives
		// 13900001002, and so on.
		String account = "1390000" + (1000 + ++employers);
		register(account, "secret9");
		String session = session(account, "secret9");
		Map<String, Object> job = new HashMap<String, Object>();
		job.put("title", title);
		job.put("address", address);
		job.put("latitude", lat);
		job.put("longitude", lng);
		Map<String, Object> q = new HashMap<String, Object>();
		q.put("cmdCode", "jobPublish");
		q.put("sessionId", session);
		q.put("job", job);
		assertEquals("ok", post(q).getString("status"));
	}

	/** First run as a job seeker; the nearby tab has loaded its jobs. */
	static MainTableActivity nearbyJobs() {
		WelcomeActivity welcome = launch().get();
		welcome.findViewById(R.id.app_jobfind_button).performClick();
		MainTableActivity main = next(welcome, MainTableActivity.class);
		// The nearby fragment may not exist right away, so it is checked for null before its
		// adapter is read.
		waitFor(() -> main.getTabHost().getFragment("nearby") != null
				&& ((NearbyJobFragment) main.getTabHost().getFragment("nearby")).getAdapter().getCount() > 0);
		return main;
	}

	/** The route button of the nearby job row at that position. */
	static RoutePlanActivity openRoute(MainTableActivity main, int position) {
		NearbyJobFragment nearby = (NearbyJobFragment) main.getTabHost().getFragment("nearby");
		// The row is built from the adapter with the real list as parent, and its route button
		// starts RoutePlanActivity.
		nearby.getAdapter().getView(position, null, nearby.getListView()).findViewById(R.id.n_line_button).performClick();
		return next(main, RoutePlanActivity.class);
	}

	static RoutePlanFragment showMap(RoutePlanActivity route) {
		route.findViewById(R.id.rouPlan_layout).performClick();
		// Idling runs the fragment switch, after which the map fragment is the second fragment in
		// the manager.
		shadowOf(route.getMainLooper()).idle();
		return (RoutePlanFragment) route.getSupportFragmentManager().getFragments().get(1);
	}

	static String firstLine(RoutePlanFragment2 list) {
		List<BaiduRoutPlanModel> lines = list.getRouteModels();
		// Returning an empty string while the routes are unset or empty lets callers poll with
		// equals or contains without null checks.
		return lines == null || lines.isEmpty() ? "" : lines.get(0).getRoutPlan();
	}

	/** The text of the step window shown on the map, or null. */
	private static String infoWindow(RoutePlanFragment map) {
		ViewGroup mapView = (ViewGroup) map.getView().findViewById(R.id.map_routPlan);
		// The step window is taken to be the map view's last child; any other kind of last child
		// means no window is shown.
		View last = mapView.getChildAt(mapView.getChildCount() - 1);
		return last instanceof TextView ? ((TextView) last).getText().toString() : null;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
