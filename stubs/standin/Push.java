/* The stand-in server's push messages (getpush, asked by PushService): the messages held for each device. */
package standin;

import java.util.List;
import java.util.Map;

final class Push {
	/** getpush {imei}: the device's held messages, one a line; none held is a failed call. */
	static Map<String, String> getpush(Map<String, String> q) {
		List<Map<String, String>> held = StandIn.find("push", "imei", String.valueOf(q.get("imei")));
		if (held.isEmpty()) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (Map<String, String> r : held) {
			text.append(text.length() == 0 ? "" : "\n").append(r.get("text"));
		}
		return StandIn.answer(StandIn.OK, text.toString());
	}
}
