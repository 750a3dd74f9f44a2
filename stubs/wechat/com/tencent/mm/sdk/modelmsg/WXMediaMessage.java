// Stand-in for the WeChat SDK, which no registry serves: only the members the app calls.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public String description;
	public String messageExt;
	public WXWebpageObject mediaObject;
}
