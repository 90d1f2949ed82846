/*
 * Replaces the device location for this class only, then checks that a bus search from it gives
 * the no-result message in both list and map, while walking still plans a route. Class setup
 * points the stubs.dir property at a temporary directory holding a copy of places.txt and a newly
 * written location.properties. Class teardown restores the property and removes the directory.
 */
package com.solrevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.fragment.RoutePlanFragment2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The device stands in 北京市, a city the place list of the search stand-in lacks. */
public class RoutePlanElsewhereTest extends AppTestCase {
	/**
	 * Prior value of stubs.dir, kept so restore() can hand it back to the classes that run later.
	 */
	private static String stubs;
	private static Path dir;

	@BeforeClass
	public static void locateInBeijing() throws Exception {
		stubs = System.getProperty("stubs.dir");
		dir = Files.createTempDirectory("stubs");
		// Only places.txt is copied; the location file is written anew on the next line.
		Files.copy(new File(stubs, "places.txt").toPath(), dir.resolve("places.txt"));
		Files.write(dir.resolve("location.properties"), ("locType=161\nlatitude=39.98320\nlongitude=116.31620\n"
				+ "province=北京市\ncity=北京市\ndistrict=海淀区\nstreet=中关村大街27号\n").getBytes(StandardCharsets.UTF_8));
		// Set only after both files exist, so the directory is complete before anything reads the
		// property.
		System.setProperty("stubs.dir", dir.toString());
	}

	@AfterClass
	public static void restore() throws Exception {
		System.setProperty("stubs.dir", stubs);
		// Both files must go first, since Files.delete fails on a non-empty directory.
		Files.delete(dir.resolve("places.txt"));
		Files.delete(dir.resolve("location.properties"));
		Files.delete(dir);
	}

	@Test
	public void busSearchInACityWithoutPlacesFindsNothing() throws Exception {
		RoutePlanTest.publishJob("前台", "北京市海淀区中关村大街1号", 39.97320, 116.31620);
		RoutePlanActivity route = RoutePlanTest.openRoute(RoutePlanTest.nearbyJobs(), 0);
		// The start city comes from the written location, not from the job address.
		assertEquals("北京市", route.getIntent().getStringExtra("startCity"));
		RoutePlanFragment2 list = (RoutePlanFragment2) route.getSupportFragmentManager().getFragments().get(0);
		waitFor(() -> RoutePlanTest.firstLine(list).equals("没有找到检索结果, 试试其他搜索！"));
		// Switching to walking must replace the no-result row with a walking route, which ties the
		// failure to the bus search.
		list.getView().findViewById(R.id.walk_button).performClick();
		waitFor(() -> RoutePlanTest.firstLine(list).contains("步行"));
		RoutePlanTest.showMap(route);
		waitFor(() -> ShadowToast.showedToast("没有找到检索结果, 试试其他搜索！"));
		assertTrue(ShadowToast.showedToast("路线规划失败"));
	}
}
