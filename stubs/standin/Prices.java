/*
 * The stand-in server's fuel prices (getulpprice): the price changes of each fuel (records "price": typename,
 * the day it took effect, jg0 yuan a litre). Diesel is named "0#柴油" by the home tab and "0号柴油" by the fuel log.
 */
package standin;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Prices {
	/** getulpprice {typename, dateline yyyy-MM-dd}: the price in force that day, jgrq its first day in Unix seconds. */
	static Map<String, String> getulpprice(Map<String, String> q) {
		Map<String, String> inForce = null;
		for (Map<String, String> r : StandIn.find("price", "typename", q.getOrDefault("typename", "").replace("号", "#"))) {
			if (r.get("jgrq").compareTo(q.getOrDefault("dateline", "")) <= 0
					&& (inForce == null || r.get("jgrq").compareTo(inForce.get("jgrq")) > 0)) {
				inForce = r;
			}
		}
		List<Map<String, String>> items = Collections.emptyList();
		if (inForce != null) {
			long seconds = LocalDate.parse(inForce.get("jgrq")).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
			items = List.of(Map.of("jg0", inForce.get("jg0"), "jgrq", String.valueOf(seconds)));
		}
		return StandIn.answer(StandIn.OK, StandIn.xml("root", "item", items, "jg0", "jgrq"));
	}
}
