// Stand-in for the WeChat SDK (no registry serves it): called members only.
// sendReq hands the request to WeChat, another program, in an Intent to its package.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	/**
	 * checkSignature is ignored here; the SDK uses it to verify the WeChat app's signature.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredId = appId;

			@Override
			public boolean registerApp(String id) {
				registeredId = id;
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("appId", registeredId)
						.putExtra("scene", req.scene)
						.putExtra("transaction", req.transaction)
						.putExtra("title", req.message.title)
						.putExtra("description", req.message.description)
						.putExtra("messageExt", req.message.messageExt)
						.putExtra("webpageUrl", req.message.mediaObject.webpageUrl)
						.putExtra("extInfo", req.message.mediaObject.extInfo);
				context.startActivity(intent);
				return true;
			}
		};
	}
}
