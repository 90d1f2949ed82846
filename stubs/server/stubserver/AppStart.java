// Start command for the replacement server and the app under Robolectric (README); not part of the app.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.activity.MainTableActivity;
import com.solrevik.activity.WelcomeActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the replacement server with stubs/seed.json, then the app under
 * Robolectric from its launcher; prints what the screens show. -Dapp.role=1 (seeker) or 2
 * (employer) picks the role on the first-run chooser and prints the main tabs as well.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		StubServer.reset();
		StubServer.loadSeed(new File(StubServer.stubsDir(), "seed.json"));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print(welcome);
		String role = System.getProperty("app.role", "");
		if (role.isEmpty()) {
			return;
		}
		welcome.findViewById("2".equals(role) ? R.id.app_employer_button : R.id.app_jobfind_button).performClick();
		Intent intent = shadowOf(welcome).getNextStartedActivity();
		MainTableActivity main = Robolectric.buildActivity(MainTableActivity.class, intent).setup().get();
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		print(main);
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
