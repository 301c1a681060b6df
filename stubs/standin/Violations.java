/*
 * The stand-in server's violations area: the violation-code table (getunlawful), the online acceptance of a
 * camera violation's penalty (writesursvpd) with the traffic police's rules, and the penalty decisions it
 * makes (readviolation, by decision number or by licence).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Violations {
	static final String[] UNLAWFUL = { "wfxw", "wfnr", "fltw", "wfgd", "fkje", "wfjf" };
	static final String[] DECISION = { "jdsbh", "wsjyw", "wfsj", "wfdz", "wfxw", "jkbj", "hphm", "hpzl", "dabh", "jszh",
			"dsr", "cljgmc", "clsj", "zjcx" };

	static Map<String, String> getunlawful(Map<String, String> q) {
		return StandIn.answer(StandIn.OK, StandIn.xml("root", "unlawful",
				StandIn.find("unlawful", "wfxw", q.getOrDefault("ucode", "")), UNLAWFUL));
	}

	/** The decision whose number (15 characters, without the check digit wsjyw) is asked, or those of a licence. */
	static Map<String, String> readviolation(Map<String, String> q) {
		return StandIn.answer(StandIn.OK, StandIn.xml("root", "violation", q.containsKey("jdsbh")
				? StandIn.find("decision", "jdsbh", q.get("jdsbh"))
				: StandIn.find("decision", "jszh", q.getOrDefault("jszh", "").toUpperCase()), DECISION));
	}

	/**
	 * Accepts the penalty of the unprocessed violation xh of the vehicle hphm/hpzl for the driver jszh, or
	 * refuses it with the code of the first rule broken. On success the violation is processed, its points
	 * go to the driver and a decision is made.
	 */
	static Map<String, String> writesursvpd(Map<String, String> q) {
		List<Map<String, String>> drv = StandIn.find("driver", "sfzmhm", q.getOrDefault("jszh", "").toUpperCase());
		List<Map<String, String>> veh = StandIn.find("vehicle", "hphm", q.getOrDefault("hphm", "").toUpperCase(), "hpzl",
				q.getOrDefault("hpzl", ""));
		if (drv.isEmpty() || veh.isEmpty()) {
			return code("-1002", "驾驶人或车辆不存在");
		}
		Map<String, String> d = drv.get(0), v = veh.get(0);
		List<Map<String, String>> vio = StandIn.find("violation", "xh", q.getOrDefault("xh", ""), "hphm", v.get("hphm"),
				"clbj", "0");
		if (vio.isEmpty()) {
			return code("-1000", "违法记录不存在或已处理");
		}
		Map<String, String> w = vio.get(0), u = StandIn.find("unlawful", "wfxw", w.get("wfxw")).get(0);
		int ljjf = Integer.parseInt(d.get("ljjf")), wfjf = Integer.parseInt(u.get("wfjf"));
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		int today = 0, month = 0;
		for (Map<String, String> r : StandIn.find("decision", "jszh", d.get("sfzmhm"))) {
			today += r.get("clsj").startsWith(now.substring(0, 10)) ? 1 : 0;
			month += r.get("clsj").startsWith(now.substring(0, 7)) ? 1 : 0;
		}
		if (!v.get("sfzmhm").equals(d.get("sfzmhm"))) {
			return code("-1001", "车辆所有人与驾驶人不一致");
		}
		if (Integer.parseInt(u.get("fkje")) > 200 || !w.get("cjjg").startsWith("51")) {
			return code("-1003", "不适用简易程序或非四川省内违法");
		}
		if (!w.get("cjjg").startsWith(v.get("xzqh").substring(0, 4))) {
			return code("-1009", "非车辆户籍所在地的违法");
		}
		if (!d.get("zjcx").matches(v.get("hpzl").equals("01") ? "[AB][12].*" : "[ABC].*")) {
			return code(v.get("hpzl").equals("01") ? "-1004" : "-1005", "准驾车型不符");
		}
		if (!d.get("zt").equals("A")) {
			return code("-1006", "驾驶证状态不正常");
		}
		if (ljjf + wfjf > 9) {
			return code("-1007", "处理后记分超过9分");
		}
		if (month >= 10) {
			return code("-10008", "本月已处理10条");
		}
		if (today >= 2) {
			return code("-1008", "今日已处理2条");
		}
		String jdsbh = q.getOrDefault("cjjg", "").substring(0, 6) + now.substring(0, 4)
				+ String.format("%05d", StandIn.find("decision").size() + 1);
		int sum = 0;
		for (char c : jdsbh.toCharArray()) {
			sum += c - '0';
		}
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("table", "decision");
		r.put("jdsbh", jdsbh);
		r.put("wsjyw", "" + sum % 10);
		r.put("jszh", d.get("sfzmhm"));
		r.put("dsr", d.get("xm"));
		r.put("dabh", d.get("dabh"));
		r.put("zjcx", d.get("zjcx"));
		r.put("cljgmc", w.get("cjjgmc"));
		r.put("clsj", now);
		r.put("jkbj", "0");
		for (String f : new String[] { "wfsj", "wfdz", "wfxw", "hphm", "hpzl" }) {
			r.put(f, w.get(f));
		}
		StandIn.add(r);
		w.put("clbj", "1");
		w.put("jdsbh", jdsbh);
		d.put("ljjf", "" + (ljjf + wfjf));
		Map<String, String> a = StandIn.answer(StandIn.OK, "<body><jdsbh>" + jdsbh + "</jdsbh></body>");
		a.put("code", "1");
		return a;
	}

	private static Map<String, String> code(String code, String msg) {
		Map<String, String> a = StandIn.answer(msg, "");
		a.put("code", code);
		return a;
	}
}
