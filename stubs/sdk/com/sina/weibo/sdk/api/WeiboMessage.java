// Stand-in for the Weibo share SDK: a message holding one media object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public ImageObject mediaObject;
}
