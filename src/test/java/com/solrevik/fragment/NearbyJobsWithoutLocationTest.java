/*
 * Runs the nearby-jobs flow with no location fix. A class hook copies each plain file of the stubs
 * directory into a temporary one, writes location.properties there with locType=62, and points
 * stubs.dir at it until the class ends. The single test seeds one job, sees the error state, finds
 * the job by searching an address, starts the app again to see the saved list before the refresh
 * fails, and follows the row's route button to screens that report that routing failed.
 */
package com.solrevik.fragment;

import static com.solrevik.fragment.SeekerJobsTest.TIANHE_CITY;
import static com.solrevik.fragment.SeekerJobsTest.employer;
import static com.solrevik.fragment.SeekerJobsTest.job;
import static com.solrevik.fragment.SeekerJobsTest.nearby;
import static com.solrevik.fragment.SeekerJobsTest.open;
import static com.solrevik.fragment.SeekerJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.activity.MainTableActivity;
import com.solrevik.activity.RoutePlanActivity;
import com.solrevik.activity.WelcomeActivity;
import com.solrevik.custom.view.SerchDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The device gets no location fix from the app's start (the location stand-in answers locType 62). */
public class NearbyJobsWithoutLocationTest extends AppTestCase {
	/**
	 * The stubs.dir value as it was before this class, put back afterwards.
	 */
	private static String stubs;

	@BeforeClass
	public static void noFix() throws Exception {
		stubs = System.getProperty("stubs.dir");
		File dir = Files.createTempDirectory("stubs").toFile();
		// Only plain files are copied; the original directory is left unchanged.
		for (File f : new File(stubs).listFiles()) if (f.isFile()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		// Written after the copy, so it replaces any copied location.properties.
		Files.write(new File(dir, "location.properties").toPath(), Arrays.asList("locType=62"));
		System.setProperty("stubs.dir", dir.getPath());
	}

	@AfterClass
	public static void restore() {
		System.setProperty("stubs.dir", stubs);
	}

	@Test
	public void locationErrorThenSearchByAddressThenTheSavedListFirst() throws Exception {
		// One employer job at the TIANHE_CITY place, built with SeekerJobsTest's helpers.
		employer(job("服务员", 3000, "M", TIANHE_CITY));
		WelcomeActivity welcome = launch().get();
		welcome.findViewById(R.id.app_jobfind_button).performClick();
		NearbyJobFragment f = nearby(open(MainTableActivity.class));
		waitFor(() -> f.getErrLayout().getVisibility() == View.VISIBLE);
		assertEquals("定位失败，请下拉刷新重试", f.getErrMsg().getText().toString());
		// With no fix the list stays empty.
		assertTrue(f.getJobs().isEmpty());

		// a search from an address needs no fix of the device
		f.getView().findViewById(R.id.search_imageButton).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SerchDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.job_serchAddress_detail)).setText("广州市天河区天河城");
		// The click goes to the inner comm_button view of the search button.
		d.findViewById(R.id.job_serch_button).findViewById(R.id.comm_button).performClick();
		waitFor(() -> f.getJobs().size() == 1);
		// The job is found from the typed address alone, and its distance is measured from there.
		assertEquals("约50米", f.getJobs().get(0).getFormatDistance());
		assertEquals(View.GONE, f.getErrLayout().getVisibility());

		// next start: the saved list shows at once, and the refresh fails on the location again
		WelcomeActivity again = launch().get();
		// Waits for the welcome screen to finish by itself before the main screen is opened.
		waitFor(again::isFinishing);
		NearbyJobFragment g = nearby(open(MainTableActivity.class));
		// Checked before the error wait: the saved job shows before the refresh fails.
		assertEquals("服务员", g.getJobs().get(0).getTitle());
		waitFor(() -> g.getErrLayout().getVisibility() == View.VISIBLE);
		// The failed refresh keeps the saved row.
		assertEquals(1, g.getJobs().size());

		// the route from the saved row has no start point: the list and the map say so
		waitFor(() -> row(g, 0) != null);
		row(g, 0).findViewById(R.id.n_line_button).performClick();
		RoutePlanActivity route = open(RoutePlanActivity.class);
		// Fragment 0 is the route list; fragment 1, cast below, is the map.
		RoutePlanFragment2 list = (RoutePlanFragment2) route.getSupportFragmentManager().getFragments().get(0);
		waitFor(() -> !list.getRefreshListView().isRefreshing());
		assertEquals(1, list.getAdapter().getCount());
		// The single route model carries the error text in place of a plan.
		assertEquals("对不起搜索出错, 再刷新试试！", list.getRouteModels().get(0).getRoutPlan());
		route.findViewById(R.id.rouPlan_layout).performClick();
		waitFor(() -> ShadowToast.showedToast("对不起，路径规划出错！"));
		// The map's route button shows the error toast and leaves no progress dialog up.
		assertFalse(((RoutePlanFragment) route.getSupportFragmentManager().getFragments().get(1)).getProgressDialog().isShowing());
	}
}
