// Stand-in for the Weibo share SDK: a request to Weibo.
package com.sina.weibo.sdk.api.share;

public class BaseRequest {
	public String transaction;
}
