/*
 * The stand-in server's forum (司机之家), recommended apps and feedback: tables topic, comment, app and
 * guestbook in stubs/standin.txt. Topics come newest first, 10 (pagesize) a page; posts, comments and
 * feedback are kept, so later lists and counts show them. Pictures named in the records are made here.
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Forum {
	/** A page of the records: pageindex counts from 1. */
	static List<Map<String, String>> page(List<Map<String, String>> all, Map<String, String> q) {
		int size = Integer.parseInt(q.get("pagesize"));
		int from = Math.min((Integer.parseInt(q.get("pageindex")) - 1) * size, all.size());
		return all.subList(from, Math.min(from + size, all.size()));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static Map<String, String> getinfobytype(Map<String, String> q) {
		List<Map<String, String>> topics = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : StandIn.find("topic", "categoryid", q.get("categoryid"))) {
			Map<String, String> r = new LinkedHashMap<String, String>(t);
			r.put("commentcount", String.valueOf(StandIn.find("comment", "infoid", t.get("infoid")).size()));
			topics.add(r);
		}
		topics.sort((a, b) -> b.get("dateline").compareTo(a.get("dateline")));
		return StandIn.answer(StandIn.OK, StandIn.xml("root", "info", page(topics, q), "infoid", "title", "dateline",
				"nickname", "commentcount"));
	}

	static Map<String, String> getinfodetailbyinfoid(Map<String, String> q) {
		List<Map<String, String>> t = StandIn.find("topic", "infoid", q.get("infoid"));
		return t.isEmpty() ? StandIn.answer("无此信息", "<root></root>")
				: StandIn.answer(StandIn.OK, "<root><content>" + t.get(0).get("content") + "</content></root>");
	}

	static Map<String, String> addinfo(Map<String, String> q) {
		if (q.get("title").isEmpty() || q.get("content").isEmpty()) {
			return StandIn.answer("标题和内容不能为空", "");
		}
		int id = 0;
		for (Map<String, String> t : StandIn.find("topic")) {
			id = Math.max(id, Integer.parseInt(t.get("infoid")));
		}
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("table", "topic");
		r.put("infoid", String.valueOf(id + 1));
		r.put("categoryid", q.get("categoryid"));
		r.put("title", q.get("title"));
		r.put("dateline", now());
		r.put("nickname", q.get("username"));
		r.put("content", "<p>" + q.get("content") + "</p>");
		StandIn.add(r);
		return StandIn.answer(StandIn.OK, "");
	}

	static Map<String, String> addcomment(Map<String, String> q) {
		if (StandIn.find("topic", "infoid", q.get("infoid")).isEmpty() || q.get("content").isEmpty()) {
			return StandIn.answer("评论失败", "");
		}
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("table", "comment");
		r.put("infoid", q.get("infoid"));
		r.put("nichen", q.get("username"));
		r.put("pllr", q.get("content"));
		r.put("plsj", now());
		StandIn.add(r);
		return StandIn.answer(StandIn.OK, "");
	}

	static Map<String, String> getcommentbyinfoid(Map<String, String> q) {
		return StandIn.answer(StandIn.OK, StandIn.xml("root", "comment", StandIn.find("comment", "infoid", q.get("infoid")),
				"nichen", "pllr", "plsj"));
	}

	static Map<String, String> getmorecilent(Map<String, String> q) {
		return StandIn.answer(StandIn.OK, StandIn.xml("root", "app", page(StandIn.find("app"), q), "title", "pic",
				"content", "url"));
	}

	static Map<String, String> addguestbook(Map<String, String> q) {
		if (q.get("content").isEmpty() || q.get("contact").isEmpty()) {
			return StandIn.answer(StandIn.OK, "添加失败");
		}
		Map<String, String> r = new LinkedHashMap<String, String>(q);
		r.put("table", "guestbook");
		r.put("dateline", now());
		StandIn.add(r);
		return StandIn.answer(StandIn.OK, "添加成功");
	}

	/** A picture named in a topic or an app (a path under /pic/), as PNG; null for any other path. */
	static byte[] picture(String path) throws Exception {
		for (Map<String, String> r : StandIn.find("picture", "path", path)) {
			BufferedImage img = new BufferedImage(Integer.parseInt(r.get("width")), Integer.parseInt(r.get("height")),
					BufferedImage.TYPE_INT_RGB);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		}
		return null;
	}
}
