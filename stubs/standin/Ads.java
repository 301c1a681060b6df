/*
 * The stand-in server's ad pages (/Index.htm?id=..&type=.., shown in the screens' ad WebViews and AdvWidget):
 * the text of the record "ad" of that id and type, as a page; an ad not in the records fails.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Ads {
	static byte[] page(String query) {
		String q = "&" + query + "&";
		for (Map<String, String> a : StandIn.find("ad")) {
			if (q.contains("&id=" + a.get("id") + "&") && q.contains("&type=" + a.get("type") + "&")) {
				return ("<html><body>" + a.get("text") + "</body></html>").getBytes(StandardCharsets.UTF_8);
			}
		}
		return null;
	}
}
