package com.solrevik.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

	@Test
	public void savedCredentialsAreReadBackAndRemoved() {
		PreferenceHelper prefs = new PreferenceHelper("user", RuntimeEnvironment.getApplication());
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("account", "13800000000");
		data.put("password", Md5Util.md5("secret"));
		prefs.saveAll(data);

		PreferenceHelper again = new PreferenceHelper("user", RuntimeEnvironment.getApplication());
		assertEquals("13800000000", again.getString("account"));
		assertEquals("5EBE2294ECD0E0F08EAB7690D2A6EE69", again.getString("password"));
		again.remove("password");
		assertEquals("", new PreferenceHelper("user", RuntimeEnvironment.getApplication()).getString("password"));
	}
}
