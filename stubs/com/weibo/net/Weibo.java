/*
 * Stand-in for the Sina Weibo Android SDK (com.weibo.net, not served by any registry): a plain sign-in/share
 * holder. No one is signed in (getAccessToken() is null) unless a test sets a token; share2weibo opens the
 * share screen with the text, as the SDK does, and sends nothing anywhere.
 */
package com.weibo.net;

import android.app.Activity;
import android.content.Intent;

public class Weibo {
	private static final Weibo instance = new Weibo();
	private Token accessToken;

	public static Weibo getInstance() {
		return instance;
	}

	public Token getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(Token token) {
		accessToken = token;
	}

	public boolean share2weibo(Activity activity, String token, String secret, String content, String picPath)
			throws WeiboException {
		activity.startActivity(new Intent(activity, ShareActivity.class).putExtra(ShareActivity.EXTRA_WEIBO_CONTENT,
				content));
		return true;
	}

	public static class Token {
		private final String token, secret;

		public Token(String token, String secret) {
			this.token = token;
			this.secret = secret;
		}

		public String getToken() {
			return token;
		}

		public String getSecret() {
			return secret;
		}
	}
}
