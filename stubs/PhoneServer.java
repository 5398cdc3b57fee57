/*
 * Stand-in for the service's API server (api/phone.php), which can't be had here: a small working
 * replacement on the JDK's HTTP server. It answers each "act" that the app posts in the service's
 * XML (<content> in a root element, <state>0</state> on success, else a non-zero state with <error>), and keeps
 * users, head pictures and reports in memory while it runs.
 *
 * Start: java stubs/PhoneServer.java 8080   (serves http://127.0.0.1:8080/api/phone.php)
 * The tests start it in-process with PhoneServer.start(0) on a free loopback port.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class PhoneServer {
	private static final String[][] TIPS = {
			{ "皮肤护理中的常见误区", "皮肤保养越早开始越好，不要等到皮肤粗糙了才开始。" },
			{ "防晒要天天做", "阴天也有紫外线，出门前半小时涂好防晒。" },
			{ "睡眠与皮肤", "熬夜会让皮肤暗沉，每天睡足七八个小时。" } };
	/** brand, name, price, and how many points its use adds to the score */
	private static final String[][] CATALOGUE = {
			{ "清泉", "补水保湿精华 50ml", "￥168", "12" },
			{ "素颜", "温和洁面乳 120ml", "￥79", "6" },
			{ "晨露", "修护面霜 50g", "￥219", "15" },
			{ "蓝岸", "轻薄防晒乳 SPF50 40ml", "￥128", "9" } };
	private static final String[] PROPOSALS = {
			"皮肤状态较差，注意清洁和补水，减少刺激。",
			"皮肤偏干，坚持早晚补水保湿。",
			"皮肤状态一般，规律作息并做好防晒。",
			"皮肤状态良好，保持现在的护理习惯。",
			"皮肤状态很好，注意防晒即可。" };

	static class User {
		String uid, email, nickname, passwd, byear;
		byte[] avatar;
	}

	static class Report {
		String id, uid, part, age, dateline;
		int score;
	}

	private final HttpServer server;
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Report> reports = new LinkedHashMap<String, Report>();
	private int tipIndex = 0;
	private final byte[] defaultHead = png(new Color(158, 158, 158));
	private final byte[][] productPictures = new byte[CATALOGUE.length][];

	private PhoneServer(int port) throws IOException {
		Color[] colors = { new Color(3, 169, 244), new Color(255, 152, 0), new Color(76, 175, 80),
				new Color(233, 30, 99) };
		for (int i = 0; i < productPictures.length; i++)
			productPictures[i] = png(colors[i]);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
	}

	public static PhoneServer start(int port) throws IOException {
		return new PhoneServer(port);
	}

	/** The API's address, to give the app as the system property moodoo.url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/phone.php";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		PhoneServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("API stub serving " + stub.url());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		if (path.startsWith("/avatar/")) {
			User user = users.get(path.substring(8).replace(".png", ""));
			send(exchange, 200, "image/png", user != null && user.avatar != null ? user.avatar : defaultHead);
			return;
		}
		if (path.startsWith("/img/")) {
			int i = Integer.parseInt(path.substring(5).replace(".png", ""));
			send(exchange, 200, "image/png", productPictures[i]);
			return;
		}
		if (path.startsWith("/item/")) {
			String[] p = CATALOGUE[Integer.parseInt(path.substring(6))];
			send(exchange, 200, "text/html; charset=utf-8",
					("<html><body>" + p[0] + " " + p[1] + " " + p[2] + "</body></html>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (!path.equals("/api/phone.php") || !"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		Map<String, String> form = new HashMap<String, String>();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] attach = type != null && type.contains("multipart/form-data")
				? parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), form)
				: parseForm(new String(body, StandardCharsets.UTF_8), form);
		String reply = "<xml>" + answer(form, attach, host) + "</xml>";
		send(exchange, 200, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private String answer(Map<String, String> form, byte[] attach, String host) {
		String act = form.getOrDefault("act", "");
		User user = users.get(form.getOrDefault("uid", ""));
		switch (act) {
		case "tips":
			String[] tip = TIPS[tipIndex++ % TIPS.length];
			return ok("tips_title", tip[0], "tips_content", tip[1]);
		case "register":
			String nickname = form.getOrDefault("nickname", "");
			if (nickname.isEmpty() || findUser(nickname) != null)
				return error("用户名已存在");
			User created = new User();
			created.uid = "" + (1000 + users.size() + 1);
			created.email = form.getOrDefault("email", "");
			created.nickname = nickname;
			created.passwd = form.getOrDefault("passwd", "");
			created.byear = form.getOrDefault("byear", "");
			users.put(created.uid, created);
			return ok("uid", created.uid, "userid", created.uid, "nickname", nickname);
		case "login":
			User found = findUser(form.getOrDefault("inputstr", ""));
			if (found == null)
				return error("用户不存在");
			if (!found.passwd.equals(form.getOrDefault("passwd", "")))
				return error("密码错误");
			return ok("uid", found.uid, "userid", found.uid, "nickname", found.nickname, "byear",
					found.byear.isEmpty() ? "0000-00-00" : found.byear, "avatar", host + "/avatar/" + found.uid + ".png");
		case "s_userinfo":
			if (user == null)
				return error("用户不存在");
			String oldPasswd = form.getOrDefault("oldpasswd", "");
			if (!oldPasswd.isEmpty() && !oldPasswd.equals(user.passwd))
				return error("旧密码错误");
			User other = findUser(form.getOrDefault("nickname", ""));
			if (other != null && other != user)
				return error("用户名已存在");
			user.nickname = form.getOrDefault("nickname", user.nickname);
			user.byear = form.getOrDefault("byear", user.byear);
			if (!form.getOrDefault("passwd", "").isEmpty())
				user.passwd = form.get("passwd");
			return ok();
		case "avatar":
			if (user == null)
				return error("用户不存在");
			if (attach == null)
				return error("没有收到图片");
			user.avatar = attach;
			return ok("avatar", host + "/avatar/" + user.uid + ".png");
		case "upload":
			Integer score = attach == null ? null : score(attach);
			if (score == null)
				return error("没有收到照片");
			Report report = new Report();
			report.id = "" + (reports.size() + 1);
			report.uid = form.getOrDefault("uid", "");
			report.part = form.getOrDefault("part", "");
			report.age = form.getOrDefault("age", "");
			report.score = score;
			report.dateline = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			reports.put(report.id, report);
			return ok("uid", report.uid, "reportid", report.id);
		case "g_report":
			Report r = reports.get(form.getOrDefault("rid", ""));
			if (r == null || !r.uid.equals(form.getOrDefault("uid", "")))
				return error("报告不存在");
			return reportXml(r, host);
		case "g_reportlist":
			return reportList(form.getOrDefault("uid", ""), form.getOrDefault("limit", "1,10"));
		default:
			return error("未知操作: " + act);
		}
	}

	private User findUser(String nameOrMail) {
		for (User u : users.values())
			if (u.nickname.equals(nameOrMail) || u.email.equals(nameOrMail))
				return u;
		return null;
	}

	/** The score, 40 to 99, follows the mean brightness of the photo's pixels; null when it is no picture. */
	static Integer score(byte[] photo) {
		BufferedImage image;
		try {
			image = ImageIO.read(new ByteArrayInputStream(photo));
		} catch (IOException e) {
			return null;
		}
		if (image == null)
			return null;
		long sum = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++) {
				int rgb = image.getRGB(x, y);
				sum += (rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff);
			}
		return 40 + (int) (sum / (3L * image.getWidth() * image.getHeight()) * 59 / 255);
	}

	static int stars(int score) {
		return 1 + (score - 40) / 12;
	}

	private String reportXml(Report r, String host) {
		StringBuilder xml = new StringBuilder("<content><state>0</state><error></error><cosmetics>");
		int first = r.score % CATALOGUE.length;
		for (int k = 0; k < 2; k++) {
			int i = (first + k) % CATALOGUE.length;
			String[] p = CATALOGUE[i];
			xml.append("<cosmetic>").append(tags("brand_name", p[0], "name", p[1], "jlg_price", p[2]))
					.append("<img_path><meta url=\"" + host + "/img/" + i + ".png\" /></img_path>")
					.append(tags("url", host + "/item/" + i));
			xml.append("<contrast_list>");
			xml.append("<contrast>").append(tags("contrast_name", "使用前", "contrast_perc", "" + r.score))
					.append("</contrast>");
			xml.append("<contrast>").append(tags("contrast_name", "使用后", "contrast_perc",
					"" + Math.min(100, r.score + Integer.parseInt(p[3])))).append("</contrast>");
			xml.append("</contrast_list></cosmetic>");
		}
		xml.append("</cosmetics>");
		xml.append(tags("uid", r.uid, "id", r.id, "part", r.part, "general", "" + r.score, "contrast_perc",
				"" + r.score, "star", "" + stars(r.score), "proposal", PROPOSALS[stars(r.score) - 1], "age", r.age,
				"dateline", r.dateline));
		return xml.append("</content>").toString();
	}

	/** limit is "start,count" with start counted from 1; next_page is the next limit, or 0. */
	private String reportList(String uid, String limit) {
		List<Report> mine = new ArrayList<Report>();
		for (Report r : reports.values())
			if (r.uid.equals(uid) && !uid.isEmpty())
				mine.add(0, r);
		String[] parts = limit.split(",");
		int start = Integer.parseInt(parts[0].trim()), count = Integer.parseInt(parts[1].trim());
		int end = Math.min(mine.size(), start - 1 + count);
		StringBuilder xml = new StringBuilder("<content><state>0</state><error></error>");
		xml.append(tags("next_page", end < mine.size() ? (end + 1) + "," + count : "0")).append("<reportlist>");
		for (int i = start - 1; i < end; i++) {
			Report r = mine.get(i);
			xml.append("<report>").append(tags("id", r.id, "part", r.part, "general", "" + r.score, "dateline",
					r.dateline)).append("</report>");
		}
		return xml.append("</reportlist></content>").toString();
	}

	private static String ok(String... pairs) {
		return "<content><state>0</state><error></error>" + tags(pairs) + "</content>";
	}

	private static String error(String message) {
		return "<content><state>1</state>" + tags("error", message) + "</content>";
	}

	private static String tags(String... pairs) {
		StringBuilder xml = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2)
			xml.append('<').append(pairs[i]).append('>').append(pairs[i + 1].replace("&", "&amp;")
					.replace("<", "&lt;").replace(">", "&gt;")).append("</").append(pairs[i]).append('>');
		return xml.toString();
	}

	private static byte[] parseForm(String body, Map<String, String> form) {
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return null;
	}

	/** Puts the text parts into form and returns the file part "attach". */
	private static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> form) {
		// ISO-8859-1 keeps one char per byte, so the parts can be cut as text and turned back into bytes
		String text = new String(body, StandardCharsets.ISO_8859_1);
		byte[] attach = null;
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd)
				continue;
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (name.equals("attach"))
				attach = bytes;
			else
				form.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
		return attach;
	}

	private static byte[] png(Color color) {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 32; x++)
			for (int y = 0; y < 32; y++)
				image.setRGB(x, y, color.getRGB());
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
