/*
 * Shares a web link to WeChat through its SDK. Each share method creates an IWXAPI instance,
 * registers the app id, wraps the shared url and the given text in a webpage message, and sends a
 * request. shareToWX targets a single chat, while shareToCircle targets the timeline and also sets
 * title and messageExt. Because url is a public mutable static, changing it affects every later
 * share.
 */
package com.tormelix.money.util;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinShareUtil {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	//分享到微信后点进信息的链接
	public static String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.tormelix.money";
	
	public static void shareToWX(Context context, String sendinfo) {
		//然后通过WXAPIFactory工厂，获取IWXAPI的实例
		IWXAPI wxapi = WXAPIFactory.createWXAPI(context, APP_ID, true);

		//将应用的appId注册到微信
		wxapi.registerApp(APP_ID);

		// 初始化一个WXWebpageObject对象，填写分享的网页链接和内容
		WXWebpageObject mediaObject = new WXWebpageObject();

		mediaObject.webpageUrl = url;
		// The same text is used as both extInfo and the message description.
		mediaObject.extInfo = sendinfo;

		//用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg  = new WXMediaMessage();
		msg.description = sendinfo;

		msg.mediaObject = mediaObject;

		// 构造一个Req
		SendMessageToWX.Req req  = new SendMessageToWX.Req();
		// The transaction tag is "money" followed by the current time in milliseconds.
		req.transaction = buildTransaction("money");
		req.message = msg;
		// WXSceneSession sends the message to one chat rather than the timeline.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// 调用api接口发送数据到微信
		wxapi.sendReq(req);
	}

	public static void shareToCircle(Context context, String sendinfo) {
		//然后通过WXAPIFactory工厂，获取IWXAPI的实例
		IWXAPI wxapi = WXAPIFactory.createWXAPI(context, APP_ID, true);

		//将应用的appId注册到微信
		wxapi.registerApp(APP_ID);

		// 初始化一个WXWebpageObject对象，填写分享的网页链接和内容
		WXWebpageObject mediaObject = new WXWebpageObject();

		mediaObject.webpageUrl = url;
		mediaObject.extInfo = sendinfo;

		//用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg  = new WXMediaMessage();
		msg.description = sendinfo;

		msg.mediaObject = mediaObject;

		// Unlike the session share, the timeline share also fills messageExt and title with the
		// same text.
		msg.messageExt = sendinfo;
		msg.title = sendinfo;
		// 构造一个Req
		SendMessageToWX.Req req  = new SendMessageToWX.Req();
		req.transaction = buildTransaction("money");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		// 调用api接口发送数据到微信
		wxapi.sendReq(req);
	}
	
	private static String buildTransaction(final String type) {	
		// A null type gives just the millisecond timestamp as a string.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
