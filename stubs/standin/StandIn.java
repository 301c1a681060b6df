/*
 * The stand-in server: the app's backend (every PHPRPC method under /v2.0/, all the api.*.example hosts
 * being one backend), its update file, the weather service (/g/, /data/) and the ad pages, on loopback.
 * The JVM's HTTP proxy setting sends the app's requests here whatever host they name. Its records come
 * from stubs/standin.txt, a line a record: the table, then tab-separated field=value pairs ("{today}" and
 * "{today+N}" / "{today-N}" stand for dates counted from the day it loads); what the app writes is kept
 * for later answers.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StandIn {
	public static final String OK = "处理成功";
	private static HttpServer server;
	private static List<Map<String, String>> records;

	/** Starts the server once per JVM on the port of the setting standin.port. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		reset();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.port", 18321)), 0);
		} catch (BindException e) {
			return; // another class loader of this JVM runs it already
		}
		server.createContext("/", StandIn::handle);
		server.start();
	}

	/** Loads the records again, dropping what was written. */
	public static synchronized void reset() throws Exception {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Pattern day = Pattern.compile("\\{today([+-]\\d+)?\\}");
		for (String line : Files.readAllLines(Paths.get(System.getProperty("standin.data", "stubs/standin.txt")))) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\t");
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("table", parts[0]);
			for (int i = 1; i < parts.length; i++) {
				Matcher m = day.matcher(parts[i].substring(parts[i].indexOf('=') + 1));
				StringBuffer value = new StringBuffer();
				while (m.find()) {
					m.appendReplacement(value, date(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))));
				}
				m.appendTail(value);
				r.put(parts[i].substring(0, parts[i].indexOf('=')), value.toString());
			}
			list.add(r);
		}
		records = list;
	}

	/** Today plus the given days, as yyyy-MM-dd. */
	public static String date(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The records of a table whose fields hold the given values (pairs of field, value). */
	public static synchronized List<Map<String, String>> find(String table, String... match) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : records) {
			boolean ok = r.get("table").equals(table);
			for (int i = 0; ok && i < match.length; i += 2) {
				ok = match[i + 1].equals(r.get(match[i]));
			}
			if (ok) {
				found.add(r);
			}
		}
		return found;
	}

	public static synchronized void add(Map<String, String> record) {
		records.add(record);
	}

	/** The answer of a call that went through: msg and data. */
	public static Map<String, String> answer(String msg, String data) {
		Map<String, String> a = new LinkedHashMap<String, String>();
		a.put("msg", msg);
		a.put("data", data);
		return a;
	}

	/** Records as XML: root, then each record as an element holding the given fields. */
	public static String xml(String root, String element, List<Map<String, String>> recs, String... fields) {
		StringBuilder sb = new StringBuilder("<").append(root).append('>');
		for (Map<String, String> r : recs) {
			sb.append('<').append(element).append('>').append(fields(r, fields)).append("</").append(element).append('>');
		}
		return sb.append("</").append(root).append('>').toString();
	}

	/** The given fields of a record, each as an element, their values escaped as XML text. */
	public static String fields(Map<String, String> r, String... fields) {
		StringBuilder sb = new StringBuilder();
		for (String f : fields) {
			sb.append('<').append(f).append('>').append(r.getOrDefault(f, "").replace("&", "&amp;").replace("<", "&lt;")
					.replace(">", "&gt;")).append("</").append(f).append('>');
		}
		return sb.toString();
	}

	/** One PHPRPC method: args.get(i) is the i-th argument map; null is a failed call. */
	static Map<String, String> call(String method, List<Map<String, String>> args) {
		Map<String, String> q = args.size() > 1 ? args.get(1) : new LinkedHashMap<String, String>();
		switch (method) {
		case "getwayinfo": return Roads.getwayinfo(q);
		case "userlogin": return Account.userlogin(q);
		case "getuserbyjxt": return Account.getuserbyjxt(q);
		case "getdriver": return Account.getdriver(q);
		case "getveh": return Account.getveh(q);
		case "edituserbyjxt": return Account.edituserbyjxt(q);
		case "uppwd": return Account.uppwd(q);
		case "sendsms": return Account.sendsms(q);
		case "readsuveiltext": return Account.readsuveiltext(q);
		case "getpush": return Push.getpush(q);
		case "getinfobytype": return Forum.getinfobytype(q);
		case "getinfodetailbyinfoid": return Forum.getinfodetailbyinfoid(q);
		case "addinfo": return Forum.addinfo(q);
		case "addcomment": return Forum.addcomment(q);
		case "getcommentbyinfoid": return Forum.getcommentbyinfoid(q);
		case "getmorecilent": return Forum.getmorecilent(q);
		case "addguestbook": return Forum.addguestbook(q);
		case "getulpprice": return Prices.getulpprice(q);
		case "getunlawful": return Violations.getunlawful(q);
		case "writesursvpd": return Violations.writesursvpd(q);
		case "readviolation": return Violations.readviolation(q);
		default:
			return null;
		}
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] out = null;
			String type = "text/plain; charset=utf-8";
			if (path.startsWith("/v2.0")) {
				out = rpc(read(ex.getRequestBody()));
			} else if (path.equals("/mobile/android/1.0/jxt.xml")) {
				type = "text/xml; charset=utf-8";
				out = ("<root>" + fields(find("update").get(0), "downaddress", "version", "ismust", "updatetime",
						"updatecontent") + "</root>").getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/g/")) {
				out = Weather.city(ex.getRemoteAddress().getAddress().getHostAddress());
			} else if (path.startsWith("/data/") && path.endsWith(".html")) {
				type = "text/html; charset=utf-8";
				out = Weather.forecast(path);
			} else if (path.equals("/Index.htm")) {
				type = "text/html; charset=utf-8";
				out = Ads.page(ex.getRequestURI().getQuery());
			} else if (path.startsWith("/pic/")) {
				type = "image/png";
				out = Forum.picture(path);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			if (out == null) {
				ex.sendResponseHeaders(500, -1);
			} else {
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static byte[] rpc(String body) throws Exception {
		String method = null;
		List<Map<String, String>> args = new ArrayList<Map<String, String>>();
		for (String pair : body.split("&")) {
			String k = URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8");
			String v = URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8");
			if (k.equals("phprpc_func")) {
				method = v;
				continue;
			}
			int i = Integer.parseInt(k.substring(0, k.indexOf('.')));
			while (args.size() <= i) {
				args.add(new LinkedHashMap<String, String>());
			}
			args.get(i).put(k.substring(k.indexOf('.') + 1), v);
		}
		Map<String, String> a = call(method, args);
		if (a == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : a.entrySet()) {
			sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return buf.toString("UTF-8");
	}
}
