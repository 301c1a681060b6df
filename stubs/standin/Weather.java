/*
 * The stand-in server's weather service (WeatherWidget). /g/ gives the caller the id of its city
 * (records "weathercity": cityid, city, ip of the callers it serves), in the JavaScript form of the real service;
 * /data/<id>.html gives that city's forecast for today and the next two days from the records "weather"
 * (cityid, date, weather, temp, index_xc) as {"weatherinfo":{...}}, its Chinese in \\u escapes, so the reply
 * reads the same whatever the caller's default charset. A city or a day without records fails.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

final class Weather {
	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	static byte[] city(String ip) {
		List<Map<String, String>> c = StandIn.find("weathercity", "ip", ip);
		return c.isEmpty() ? null : ("var ip=\"" + ip + "\";var id=" + c.get(0).get("cityid")
				+ ";if(typeof(id_callback)!=\"undefined\"){id_callback();}").getBytes(StandardCharsets.UTF_8);
	}

	static byte[] forecast(String path) {
		String id = path.substring("/data/".length(), path.length() - ".html".length());
		List<Map<String, String>> c = StandIn.find("weathercity", "cityid", id);
		if (c.isEmpty()) {
			return null;
		}
		LocalDate today = LocalDate.now();
		StringBuilder sb = new StringBuilder("{\"weatherinfo\":{\"city\":\"").append(c.get(0).get("city"))
				.append("\",\"date_y\":\"").append(today.getYear()).append('年')
				.append(today.getMonthValue()).append('月').append(today.getDayOfMonth()).append("日\",\"week\":\"")
				.append(WEEK[today.getDayOfWeek().getValue() - 1]).append('"');
		for (int day = 0; day < 3; day++) {
			List<Map<String, String>> d = StandIn.find("weather", "cityid", id, "date", StandIn.date(day));
			if (d.isEmpty()) {
				return null;
			}
			sb.append(",\"weather").append(day + 1).append("\":\"").append(d.get(0).get("weather")).append("\",\"temp")
					.append(day + 1).append("\":\"").append(d.get(0).get("temp")).append('"');
			if (day == 0) {
				sb.append(",\"index_xc\":\"").append(d.get(0).get("index_xc")).append('"');
			}
		}
		StringBuilder ascii = new StringBuilder();
		for (char ch : sb.append("}}").toString().toCharArray()) {
			ascii.append(ch < 128 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
		}
		return ascii.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
