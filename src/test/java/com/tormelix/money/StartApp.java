package com.tormelix.money;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in Robolectric and prints the dialog or screen it shows (not a test):
 * mvn -q test -Dtest=StartApp -Dmoney.server=http://127.0.0.1:PORT
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * The server log in WelComActivityTest must show this id as the deviceId parameter.
	 */
	static final String DEVICE_ID = "860000000000001";

	/** Gives the device its id and starts WelComActivity as the launcher does. */
	static WelComActivity start() {
		Application app = RuntimeEnvironment.getApplication();
		// The device id can only be read with this permission, so it is granted before the
		// activity starts.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
		return Robolectric.buildActivity(WelComActivity.class).setup().get();
	}

	/** Lets the start's threads and the main looper run until the app shows what is asked for. */
	static void runUntil(BooleanSupplier shown) throws InterruptedException {
		// Gives up after 10 seconds without failing; callers check afterwards what was actually
		// shown.
		for (long end = System.currentTimeMillis() + 10000; !shown.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			// Runs work posted to the main thread, such as background results that open a dialog.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void run() throws Exception {
		WelComActivity activity = start();
		// Ends on whichever comes first: a dialog or a started activity.
		runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null || shadowOf(activity).peekNextStartedActivity() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			CharSequence message = shadowOf(dialog).getMessage();
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + (message == null ? "" : "\n" + message));
		} else
			System.out.println("opened: " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
