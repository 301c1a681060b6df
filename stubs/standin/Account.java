/*
 * The stand-in server's account area: 驾讯通 accounts (log in, password, binding of plate and licence),
 * the traffic police records of drivers (<DrvPerson>), vehicles (<veh>) and camera violations
 * (<viosurveil>), and the SMS gateway's outbox.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Account {
	static final String[] DRIVER = { "xm", "sfzmhm", "zjcx", "zt", "cclzrq", "syrq", "yxqs", "fzjg", "yxqz", "ljjf", "dabh" };
	static final String[] VEHICLE = { "clsbdh", "syr", "zsxxdz", "yzbm1", "hpzl", "clpp1", "xh", "clxh", "csys", "ccdjrq",
			"djrq", "yxqz", "qzbfqz", "bxzzrq" };
	static final String[] VIOLATION = { "xh", "wfsj", "wfdz", "wfxw", "clbj", "jkbj", "jdsbh", "clsbdh", "cjjg", "cjjgmc",
			"Count" };

	static Map<String, String> userlogin(Map<String, String> q) {
		List<Map<String, String>> a = StandIn.find("account", "mobile", q.getOrDefault("username", ""));
		if (a.isEmpty()) {
			return StandIn.answer("用户名不存在", "");
		}
		return StandIn.answer(a.get(0).get("password").equals(q.get("password")) ? StandIn.OK : "密码错误", "");
	}

	/** The binding of a mobile; a mobile with no account has no binding and is not barred (status 0). */
	static Map<String, String> getuserbyjxt(Map<String, String> q) {
		List<Map<String, String>> a = StandIn.find("account", "mobile", q.getOrDefault("mobile", ""));
		if (a.isEmpty()) {
			a.add(new LinkedHashMap<String, String>(Map.of("status", "0")));
		}
		return StandIn.answer(StandIn.OK, StandIn.xml("items", "item", a, "driverliscense", "carnumber",
				"driverliscense_1", "cartype", "ordertime", "status"));
	}

	static Map<String, String> getdriver(Map<String, String> q) {
		return StandIn.answer(StandIn.OK, StandIn.xml("root", "DrvPerson",
				StandIn.find("driver", "sfzmhm", q.getOrDefault("sfzmhm", "").toUpperCase()), DRIVER));
	}

	/** hphm comes without the province character. */
	static Map<String, String> getveh(Map<String, String> q) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> v : StandIn.find("vehicle", "hpzl", q.getOrDefault("hpzl", ""))) {
			if (v.get("hphm").substring(1).equals(q.get("hphm"))) {
				found.add(v);
			}
		}
		return StandIn.answer(StandIn.OK, StandIn.xml("root", "veh", found, VEHICLE));
	}

	/** Changes the binding: the licence, or the plate and its type. */
	static Map<String, String> edituserbyjxt(Map<String, String> q) {
		List<Map<String, String>> a = StandIn.find("account", "mobile", q.getOrDefault("mobile", ""));
		if (a.isEmpty()) {
			return StandIn.answer("错误", "");
		}
		for (String f : new String[] { "driverliscense", "carnumber", "cartype" }) {
			if (q.containsKey(f)) {
				a.get(0).put(f, f.equals("carnumber") ? q.get(f).toUpperCase() : q.get(f));
			}
		}
		return StandIn.answer(StandIn.OK, "");
	}

	static Map<String, String> uppwd(Map<String, String> q) {
		List<Map<String, String>> a = StandIn.find("account", "mobile", q.getOrDefault("username", ""));
		for (Map<String, String> r : a) {
			r.put("password", q.get("newpwd"));
		}
		return StandIn.answer("更新成功" + a.size() + "条记录", "");
	}

	/** The gateway cannot send: the message is kept in the outbox (table sms). */
	static Map<String, String> sendsms(Map<String, String> q) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("table", "sms");
		r.put("mobile", q.getOrDefault("mobile", ""));
		r.put("content", q.getOrDefault("content", ""));
		r.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		StandIn.add(r);
		return StandIn.answer(StandIn.OK, "");
	}

	/**
	 * The camera violations of a plate (with its province character) and type, processed (clbj 1) or not (0).
	 * The data begins with a comment of 14 characters, which the callers that cut them off skip.
	 */
	static Map<String, String> readsuveiltext(Map<String, String> q) {
		List<Map<String, String>> found = StandIn.find("violation", "hphm", q.getOrDefault("hphm", "").toUpperCase(),
				"hpzl", q.getOrDefault("hpzl", ""), "clbj", q.getOrDefault("clbj", "0"));
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> v : found) {
			Map<String, String> r = new LinkedHashMap<String, String>(v);
			r.put("Count", String.valueOf(found.size()));
			out.add(r);
		}
		return StandIn.answer(StandIn.OK, "<!--surveil-->" + StandIn.xml("root", "viosurveil", out, VIOLATION));
	}
}
