// Stand-in for the WeChat SDK (no registry serves it): called members only.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public String description;
	public String messageExt;
	public WXWebpageObject mediaObject;
}
