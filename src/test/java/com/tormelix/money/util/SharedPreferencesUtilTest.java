/*
 * Checks the stored money total, call counter and active flag of SharedPreferencesUtil on a
 * Robolectric application context. Each test starts from empty preferences.
 */
package com.tormelix.money.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void moneyAddsUpRoundedAndIgnoresWhatIsNoNumber() {
		SharedPreferencesUtil.addMoney(context, "10.126");
		SharedPreferencesUtil.addMoney(context, "0.5");
		// The two adds give 10.63 whether rounding to two decimals happens at each add (10.13 +
		// 0.5) or on the sum (10.626). The exact float comparison needs the stored value to equal
		// the literal 10.63f.
		assertEquals(10.63f, SharedPreferencesUtil.getMoney(context), 0f);
		SharedPreferencesUtil.addMoney(context, "abc");
		// A string that is not a number leaves the total unchanged and does not throw.
		assertEquals(10.63f, SharedPreferencesUtil.getMoney(context), 0f);
	}

	@Test
	public void countGoesUpByOneACall() {
		SharedPreferencesUtil.addCount(context);
		SharedPreferencesUtil.addCount(context);
		assertEquals(2, SharedPreferencesUtil.getCount(context));
	}

	@Test
	public void activeFlagIsKept() {
		assertFalse(SharedPreferencesUtil.getActive(context));
		SharedPreferencesUtil.setActive(context, true);
		assertTrue(SharedPreferencesUtil.getActive(context));
	}
}
