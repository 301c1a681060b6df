/* Stand-in for the Sina Weibo Android SDK's WeiboException (see Weibo.java). */
package com.weibo.net;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
