/*
 * Checks that WeiXinShareUtil sends each share as exactly one activity start to the WeChat
 * package. The start carries WeiXinShareUtil.url as the web page and the text in a field that
 * depends on the scene.
 */
package com.tormelix.money.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeiXinShareUtilTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent sentToWeChat() {
		// Reading from the application's shadow works because the share starts its activity on the
		// context passed in.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.tencent.mm", intent.getPackage());
		assertEquals(WeiXinShareUtil.url, intent.getStringExtra("webpageUrl"));
		// A second started activity would mean the share was sent twice.
		assertNull(shadowOf(app).getNextStartedActivity());
		return intent;
	}

	@Test
	public void shareToWXSendsTheTextToAChat() {
		WeiXinShareUtil.shareToWX(app, "记了一笔");
		Intent intent = sentToWeChat();
		// Chat shares put the text in description, while Moments shares put it in title.
		assertEquals(SendMessageToWX.Req.WXSceneSession, intent.getIntExtra("scene", -1));
		assertEquals("记了一笔", intent.getStringExtra("description"));
	}

	@Test
	public void shareToCircleSendsTheTextAsTitleToMoments() {
		WeiXinShareUtil.shareToCircle(app, "记了一笔");
		Intent intent = sentToWeChat();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, intent.getIntExtra("scene", -1));
		assertEquals("记了一笔", intent.getStringExtra("title"));
	}
}
