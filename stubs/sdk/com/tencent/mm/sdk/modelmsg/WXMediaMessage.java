// Stand-in for the WeChat SDK: a shared message with its media object and thumbnail bytes.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public IMediaObject mediaObject;
	public byte[] thumbData;

	public interface IMediaObject {
	}
}
