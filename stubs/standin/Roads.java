/*
 * The stand-in server's road conditions (getwayinfo): the reports of the records "lukuang" for a way
 * (a city, an expressway section or a road code) and a day. A way that is not in the records "way" fails:
 * the answer has no data, as the backend gave when its query failed.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Roads {
	/** Today's reports for the key asked, each with its type ("0" road conditions, "1" traffic control). */
	static Map<String, String> getwayinfo(Map<String, String> q) {
		if (StandIn.find("way", "key", q.get("key")).isEmpty()) {
			return Collections.singletonMap("msg", "查询失败");
		}
		List<Map<String, String>> today = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : StandIn.find("lukuang", "key", q.get("key"))) {
			if (r.get("time").startsWith(StandIn.date(0))) {
				today.add(r);
			}
		}
		return StandIn.answer(StandIn.OK, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ StandIn.xml("root", "item", today, "type", "content", "time"));
	}
}
