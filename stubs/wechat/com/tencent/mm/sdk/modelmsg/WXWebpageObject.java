// Stand-in for the WeChat SDK (no registry serves it): called members only.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
	public String extInfo;
}
