package com.solrevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solrevik.AppTestCase;
import com.solrevik.R;
import com.solrevik.fragment.NearbyJobFragment;

import org.junit.Test;

public class StartTest extends AppTestCase {

	@Test
	public void firstRunChoosesSeekerAndOpensSeekerTabs() {
		WelcomeActivity welcome = launch().get();
		View chooser = welcome.findViewById(R.id.app_isFistLayout);
		assertEquals(View.VISIBLE, chooser.getVisibility());
		welcome.findViewById(R.id.app_jobfind_button).performClick();
		assertTrue(welcome.isFinishing());

		MainTableActivity main = next(welcome, MainTableActivity.class);
		waitFor(() -> main.getTabHost().getFragment("nearby") != null);
		assertTrue(main.getTabHost().getFragment("nearby") instanceof NearbyJobFragment);

		WelcomeActivity again = launch().get();
		assertEquals(View.GONE, again.findViewById(R.id.app_isFistLayout).getVisibility());
	}

	@Test
	public void signInOpensTabsForTheUser() throws Exception {
		String id = register("13800000001", "secret1");
		MainTableActivity main = signIn(R.id.app_jobfind_button, "13800000001", "secret1");
		assertEquals(id, com.solrevik.util.AppGlobals.currentUser.getId());
		assertTrue(main.getTabHost().getFragment("nearby") instanceof NearbyJobFragment);
	}
}
