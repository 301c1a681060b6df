/*
 * Stand-in for the PHPRPC client (org.phprpc, not served by any registry): not the real protocol.
 * invoke() POSTs the method name and each argument map, form-encoded ("phprpc_func=m&1.key=value"),
 * to the url and reads back a form-encoded map; on a network or server failure it returns the
 * exception, which is not an AssocArray, as the app's callers expect.
 */
package org.phprpc;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import util.AssocArray;

public class PHPRPC_Client {
	private final String url;

	public PHPRPC_Client(String url) {
		this.url = url;
	}

	public Object invoke(String function, Object[] args, boolean byRef) {
		try {
			StringBuilder body = new StringBuilder("phprpc_func=").append(encode(function));
			for (int i = 0; i < args.length; i++) {
				if (args[i] instanceof Map) {
					for (Map.Entry<?, ?> e : ((Map<?, ?>) args[i]).entrySet()) {
						body.append('&').append(i).append('.').append(encode(e.getKey()))
								.append('=').append(encode(e.getValue()));
					}
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != 200) {
				return new Exception("PHPRPC " + function + ": HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			HashMap<String, Object> result = new HashMap<String, Object>();
			for (String pair : buf.toString("UTF-8").split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			return new AssocArray(result);
		} catch (Exception e) {
			return e;
		}
	}

	private static String encode(Object o) throws java.io.UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(o), "UTF-8");
	}
}
