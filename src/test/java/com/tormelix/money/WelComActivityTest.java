/*
 * Runs WelComActivity in Robolectric against a local ActivationServer that refuses every device
 * and code, and checks the dialogs, toast, server requests and started activities for four start
 * paths. Each test gets a fresh server on a free port, and the app finds it through the
 * money.server system property. The helpers poll with StartApp.runUntil until the expected dialog
 * or activity appears.
 */
package com.tormelix.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import activation.ActivationServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelComActivityTest {
	private ActivationServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which the next line reads back.
		server = new ActivationServer(0);
		System.setProperty("money.server", "http://127.0.0.1:" + server.server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.server.stop(0);
		// Clearing the property keeps one test's server address from reaching the next test.
		System.clearProperty("money.server");
	}

	/** Runs the start until it shows a dialog other than the one before, with that title. */
	private static AlertDialog shows(String title, AlertDialog before) throws InterruptedException {
		// Compares by identity with the earlier dialog, so a dialog shown again with the same
		// title still counts as new.
		StartApp.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		return dialog;
	}

	private static void quit(AlertDialog dialog, WelComActivity activity) {
		// The activity must be finishing once the queued main-thread work from the click has run.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	private Intent opensMain(WelComActivity activity) throws InterruptedException {
		StartApp.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Neither path that opens MainActivity may contact the server.
		assertTrue(server.requests.isEmpty());
		return intent;
	}

	@Test
	public void chunjingAsksForACodeThatTheServerRefuses() throws Exception {
		WelComActivity activity = StartApp.start();
		AlertDialog dialog = shows("请输入激活码", null);
		((EditText) shadowOf(dialog).getView()).setText(" ABC-123 ");
		// The code is typed with spaces around it, but the expected POST carries cdKey=ABC-123, so
		// the app must trim it.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog again = shows("请输入激活码", dialog);
		assertEquals("激活失败", ShadowToast.getTextOfLatestToast());
		String device = "deviceId=" + StartApp.DEVICE_ID;
		// The server logs parameters sorted, which puts cdKey before deviceId. State "0" leads to
		// the code prompt, and answer "1" means the code was refused.
		assertEquals(Arrays.asList("GET /WeiXinChat/GetDeviceState.php [" + device + "] -> 0",
				"POST /WeiXinChat/ActiveDevice.php [cdKey=ABC-123, " + device + "] -> 1"), server.requests);
		quit(again, activity);
	}

	@Test
	public void unreachableServerShowsTheNetworkError() throws Exception {
		server.server.stop(0);
		WelComActivity activity = StartApp.start();
		AlertDialog dialog = shows("提示信息", null);
		assertEquals("连接服务器失败，请检查网络后再试", shadowOf(dialog).getMessage());
		quit(dialog, activity);
	}

	@Test
	public void activatedDeviceOpensMainWithoutAskingTheServer() throws Exception {
		DataUtil.setActive(RuntimeEnvironment.getApplication(), true);
		Intent intent = opensMain(StartApp.start());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals(1, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void otherChannelOpensMainAfterTheDelay() throws Exception {
		// With the channel metadata set to "other", start opens MainActivity without any server
		// request, as opensMain checks.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.tormelix.money").applicationInfo.metaData.putString("UMENG_CHANNEL", "other");
		WelComActivity activity = StartApp.start();
		// Nothing has started right after setup, so the switch to MainActivity only comes later.
		assertNull(shadowOf(activity).peekNextStartedActivity());
		opensMain(activity);
	}
}
