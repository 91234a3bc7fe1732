// Stand-in for the app's backend ("ServerForPy"): a small in-memory HTTP server answering as the client parses.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Keeps users, relations, cars, albums, certificates, moments, ratings, routes, route-push
 * subscriptions and uploaded files in memory. SMS codes go to {@link #smsOutbox} and the log
 * instead of a phone. Start alone with {@code main} (port 8080) or in a test with port 0.
 */
public class ServerForPy {
	public static final String SMS_TEXT = "亲爱的P友么么哒，您的验证码是";
	static final int DAILY_CODES = 5;
	static final long ROUTE_INTERVAL = 15 * 60 * 1000L;

	final HttpServer http;
	public final String root;
	public final int currentVersion;
	/** Every SMS the server "sent": "tel:text". */
	public final List<String> smsOutbox = new CopyOnWriteArrayList<String>();

	final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
	final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	final Map<String, Integer> relations = new ConcurrentHashMap<String, Integer>();
	final Map<String, JSONObject> cars = new ConcurrentHashMap<String, JSONObject>();
	final Map<String, List<String>> albums = new ConcurrentHashMap<String, List<String>>();
	final List<JSONObject> moments = new CopyOnWriteArrayList<JSONObject>();
	final List<JSONObject> discusses = new CopyOnWriteArrayList<JSONObject>();
	final Map<String, JSONObject> nears = new ConcurrentHashMap<String, JSONObject>();
	final List<JSONObject> routes = new CopyOnWriteArrayList<JSONObject>();
	final Map<String, JSONObject> pushRequests = new ConcurrentHashMap<String, JSONObject>();
	final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	final Map<String, Integer> codesToday = new ConcurrentHashMap<String, Integer>();
	final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** Session id (the JSESSIONID cookie set at login) -> phone of the logged-in user. */
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** Messages of the older chat kept for users who were offline: from, to, message. */
	public final List<JSONObject> offlineChat = new CopyOnWriteArrayList<JSONObject>();
	/** Notices for users, as the push service would carry them: tel, type ("pyq" or "discuss"), content (JSON). */
	public final List<JSONObject> pushOutbox = new CopyOnWriteArrayList<JSONObject>();
	int nextId = 1;

	public ServerForPy(int port, int currentVersion) throws IOException {
		this.currentVersion = currentVersion;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		root = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", this::handle);
		http.start();
	}

	/** The value of the app's server_url setting for this server. */
	public String baseUrl() {
		return root + "/ServerForPy";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ServerForPy server = new ServerForPy(port, args.length > 1 ? Integer.parseInt(args[1]) : 2);
		System.out.println("ServerForPy at " + server.baseUrl());
		// the relay listens on the port of the app's client_config.properties
		ChatRelay relay = new ChatRelay(args.length > 2 ? Integer.parseInt(args[2]) : -1, server.offlineChat);
		System.out.println("chat relay on port " + relay.port());
	}

	void handle(HttpExchange ex) throws IOException {
		String answer;
		byte[] raw = null;
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/ServerForPy/")) {
				Map<String, String> p = new HashMap<String, String>();
				Map<String, byte[]> up = new LinkedHashMap<String, byte[]>();
				readParams(ex, p, up);
				// the logged-in user of this client's session, for paths that do not name the caller
				String cookie = ex.getRequestHeaders().getFirst("Cookie");
				Matcher session = Pattern.compile("JSESSIONID=(\\w+)").matcher(cookie == null ? "" : cookie);
				if (session.find() && sessions.containsKey(session.group(1)))
					p.put("sessionTel", sessions.get(session.group(1)));
				System.out.println("ServerForPy " + path + " " + p.keySet());
				answer = api(path.substring("/ServerForPy".length()), p, up);
				if (path.equals("/ServerForPy/LoginServlet") && !"null".equals(answer)) {
					String id = Long.toHexString(Double.doubleToLongBits(Math.random()));
					sessions.put(id, p.get("tel"));
					ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/ServerForPy");
				}
			} else {
				raw = files.get(path);
				if (raw == null && path.matches(".*\\.(jpg|png)"))
					raw = placeholderImage(path);
				if (raw == null && path.endsWith(".apk"))
					raw = ("placeholder apk, version " + currentVersion).getBytes(StandardCharsets.UTF_8);
				answer = null;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		byte[] body = raw != null ? raw : answer != null ? answer.getBytes(StandardCharsets.UTF_8) : null;
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			// a typed stream: the client's URL.getContent needs a content type (not an image/* one, which the JVM decodes itself)
			if (raw != null)
				ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
		ex.close();
	}

	public synchronized String api(String path, Map<String, String> p, Map<String, byte[]> up) {
		// a phone number the app took from the address book comes as saved there ("+86 139-6666-0006")
		for (String key : new String[] { "tel", "friendTel", "friendtel", "discussedtel" })
			if (p.get(key) != null)
				p.put(key, phone(p.get(key)));
		String tel = p.get("tel");
		JSONObject user;
		switch (path) {
		// ----- account
		case "/LoginServlet":
			user = users.get(p.get("tel"));
			if (user == null || !String.valueOf(p.get("password")).equals(passwords.get(p.get("tel"))))
				return "null";
			user.put("login_statu", 1);
			return user.toJSONString();
		case "/ReceiveServlet":
		case "/ReceiveServletForResetPwd":
			if (users.containsKey(tel) == path.equals("/ReceiveServlet"))
				return "false";
			String day = tel + new SimpleDateFormat("yyyyMMdd").format(new Date());
			int sent = codesToday.containsKey(day) ? codesToday.get(day) : 0;
			if (sent >= DAILY_CODES)
				return "4082";
			codesToday.put(day, sent + 1);
			String code = String.valueOf(100000 + (int) (Math.random() * 900000));
			codes.put(tel, code);
			smsOutbox.add(tel + ":" + SMS_TEXT + code);
			System.out.println("SMS to " + tel + ": " + SMS_TEXT + code);
			return "1";
		case "/CheckCodeServlet":
			return String.valueOf(p.get("code") != null && p.get("code").equals(codes.get(tel)));
		case "/UserRegeServlet":
			tel = p.get("dh");
			passwords.put(tel, p.get("pwd"));
			if (!users.containsKey(tel))
				users.put(tel, newUser(tel));
			return "true";
		case "/UpdateUserServlet":
			user = users.get(p.get("dh"));
			if (user == null)
				return "false";
			user.put("name", p.get("nc"));
			if (p.containsKey("xb") && !"-1".equals(p.get("xb")))
				user.put("sex", p.get("xb"));
			user.put("sign", p.get("sign"));
			if (up.containsKey("tx"))
				user.put("icon", store(p.get("dh"), "avator" + (nextId++) + ".png", up.get("tx")));
			return user.getString("icon");
		case "/UpdateUserSingleProperty":
			user = users.get(tel);
			for (String key : new String[] { "often_come", "profession", "hometown" })
				if (p.containsKey(key))
					user.put(key, p.get(key));
			for (String key : new String[] { "age_layer", "marriage" })
				if (p.containsKey(key))
					user.put(key, Integer.parseInt(p.get(key)));
			return "true";
		case "/GetUserInf": {
			JSONObject me = users.get(p.get("myTel"));
			if (p.get("friendTel") == null)
				return me == null ? "null" : publicUser(me).toJSONString();
			JSONObject other = users.get(p.get("friendTel"));
			JSONObject group = new JSONObject();
			group.put("user", other == null ? null : publicUser(other));
			group.put("relation", relation(p.get("myTel"), p.get("friendTel")));
			group.put("reRelation", relation(p.get("friendTel"), p.get("myTel")));
			JSONObject answer = new JSONObject();
			List<String> album = album(p.get("friendTel"));
			if (!album.isEmpty())
				answer.put("urls", join(album.subList(0, Math.min(3, album.size())), ";"));
			answer.put("group", group);
			return answer.toJSONString();
		}
		case "/UnLogin":
			if (users.containsKey(tel))
				users.get(tel).put("login_statu", 0);
			return "true";
		case "/CheckNewVersion":
			return Integer.parseInt(p.get("version")) >= currentVersion ? "false" : String.valueOf(currentVersion);
		// ----- relations
		case "/GetMyFriends": {
			JSONArray list = new JSONArray();
			int flag = Integer.parseInt(p.get("flag"));
			for (JSONObject u : users.values())
				if (relation(tel, u.getString("username")) == flag) {
					JSONObject row = publicUser(u);
					row.put("flag", flag);
					list.add(row);
				}
			return list.toJSONString();
		}
		case "/UpdateFriends":
			if ("0".equals(p.get("flag")))
				relations.remove(p.get("mytel") + "|" + p.get("friendtel"));
			else
				relations.put(p.get("mytel") + "|" + p.get("friendtel"), Integer.parseInt(p.get("flag")));
			return "true";
		case "/SearchFriends": {
			JSONArray list = new JSONArray();
			for (JSONObject u : users.values())
				if (u.getString("username").equals(p.get("fTel"))
						|| p.get("fNickname") != null && u.getString("name") != null
								&& u.getString("name").contains(p.get("fNickname")))
					list.add(publicUser(u));
			return list.toJSONString();
		}
		case "/CompareContactList": {
			Map<String, List<String>> kinds = new LinkedHashMap<String, List<String>>();
			for (String k : new String[] { "unreg", "reged_no_relation", "reged_hy_relation",
					"reged_py_relation", "reged_hmd_relation" })
				kinds.put(k, new ArrayList<String>());
			for (String number : p.get("telnumber").split(";")) {
				String digits = phone(number);
				if (digits.isEmpty())
					continue;
				// the numbers go back as the address book holds them: the client looks them up again
				if (!users.containsKey(digits))
					kinds.get("unreg").add(number);
				else
					kinds.get(new String[] { "reged_no_relation", "reged_hy_relation", "reged_py_relation",
							"reged_hmd_relation" }[relation(tel != null ? tel : p.get("sessionTel"), digits)]).add(number);
			}
			JSONObject answer = new JSONObject();
			for (Map.Entry<String, List<String>> e : kinds.entrySet())
				answer.put(e.getKey(), join(e.getValue(), ";"));
			return answer.toJSONString();
		}
		// ----- car and certificates
		case "/GetCarByMasterId": {
			JSONArray list = new JSONArray();
			if (cars.containsKey(phone(p.get("id"))))
				list.add(cars.get(phone(p.get("id"))));
			return list.toJSONString();
		}
		case "/PublishCar": {
			JSONObject car = new JSONObject();
			car.put("car_brand", p.get("car_brand"));
			car.put("car_color", p.get("car_color"));
			car.put("car_num", p.get("car_num"));
			cars.put(p.get("car_master_tel"), car);
			return "true";
		}
		case "/SaveImage": {
			user = users.get(p.get("usertel"));
			String url = store(p.get("usertel"), p.get("name") + ".jpg", up.get("filename"));
			String type = p.get("name").replaceAll("[0-9]", "");
			List<String> certs = new ArrayList<String>();
			for (String old : split(user.getString("authentication"), ";"))
				if (!old.substring(old.lastIndexOf('/')).contains(type))
					certs.add(old);
			certs.add(url);
			user.put("authentication", join(certs, ";"));
			return url;
		}
		case "/PublishQueAndAns":
			user = users.get(tel);
			user.put("question", p.get("question"));
			user.put("answer", p.get("answer"));
			if (p.containsKey("authentication_visibility"))
				user.put("authentication_visibility", Integer.parseInt(p.get("authentication_visibility")));
			return "true";
		case "/CheckAnswer":
			return String.valueOf(p.get("answer") != null && p.get("answer").equals(users.get(tel).getString("answer")));
		// ----- album
		case "/GetPhotoAlbum":
			return JSON.toJSONString(album(tel));
		case "/UploadAlbumImage":
			for (Map.Entry<String, byte[]> e : up.entrySet())
				album(tel).add(store(tel, "album" + (nextId++) + ".jpg", e.getValue()));
			return JSON.toJSONString(album(tel));
		case "/DeleteIcon":
			album(tel).remove(p.get("path"));
			return "success";
		// ----- moments
		case "/PublishPyq": {
			JSONObject m = new JSONObject();
			m.put("id", nextId++);
			for (String key : new String[] { "tel", "nickname", "icon", "address", "cityCode", "message" })
				m.put(key.equals("tel") ? "issuertel" : key, p.get(key));
			m.put("sex", parseInt(p.get("sex"), 0));
			m.put("category", parseInt(p.get("category"), 3));
			m.put("latitude", parseDouble(p.get("latitude")));
			m.put("longtitude", parseDouble(p.get("logitude")));
			m.put("publishtime", new Date());
			m.put("flag", 0);
			m.put("zan", 0);
			m.put("agelayer", users.containsKey(tel) ? users.get(tel).getInteger("age_layer") : null);
			List<String> images = new ArrayList<String>();
			for (Map.Entry<String, byte[]> e : up.entrySet())
				images.add(store(tel, "pyq" + (nextId++) + ".jpg", e.getValue()));
			m.put("images", images.isEmpty() ? null : join(images, ";"));
			m.put("replyList", new JSONArray());
			moments.add(m);
			return String.valueOf(m.getIntValue("id"));
		}
		case "/GetPyq":
			return getPyq(p);
		case "/GetPyqById":
			return find(moments, parseInt(p.get("pyqId"), -1)).toJSONString();
		case "/PublishPyqReply": {
			JSONObject r = reply(p);
			r.put("pyq_id", parseInt(p.get("pyq_id"), -1));
			find(moments, r.getIntValue("pyq_id")).getJSONArray("replyList").add(r);
			pyqNotice(p.get("to_tel"), p.get("from_tel"), 1, p);
			return "true";
		}
		case "/DeletePyqReply": {
			boolean removed = false;
			for (JSONObject m : moments)
				removed |= m.getJSONArray("replyList").remove(find(m.getJSONArray("replyList"), parseInt(p.get("id"), -1)));
			return String.valueOf(removed);
		}
		case "/PyqZan":
		case "/RemoveZan": {
			JSONObject m = find(moments, parseInt(p.get(path.equals("/PyqZan") ? "id" : "pyqId"), -1));
			List<String> fans = new ArrayList<String>(split(m.getString("zan_users"), ","));
			fans.remove(tel);
			if (path.equals("/PyqZan"))
				fans.add(tel);
			m.put("zan_users", fans.isEmpty() ? null : join(fans, ","));
			m.put("zan", fans.size());
			if (path.equals("/PyqZan"))
				pyqNotice(p.get("tel_ed"), tel, 0, p);
			return "true";
		}
		// ----- ratings
		case "/PublishDiscuss": {
			JSONObject d = new JSONObject();
			d.put("id", nextId++);
			for (String key : new String[] { "issuetel", "discussedtel", "content", "nickname", "icon", "sex" })
				d.put(key, p.get(key));
			d.put("evaluate", p.get("avaluate"));
			d.put("time", new Date());
			d.put("flag", 0);
			d.put("subposition", -1);
			d.put("replyList", new JSONArray());
			discusses.add(0, d);
			push(d.getString("discussedtel"), d.getString("issuetel"), "discuss", d.toJSONString());
			return "true";
		}
		case "/GetDiscuss": {
			JSONArray list = new JSONArray();
			boolean good = "1".equals(p.get("avaluate"));
			for (JSONObject d : discusses)
				if (d.getString("discussedtel").equals(tel) && (parseInt(d.getString("evaluate"), 0) > 0) == good)
					list.add(d);
			return list.toJSONString();
		}
		case "/PublishReply": {
			JSONObject r = reply(p);
			r.put("discussid", parseInt(p.get("discussid"), -1));
			// the client reads replies of ratings through the fields of its RouteInfo bean
			r.put("mode", r.get("from_tel"));
			r.put("emptySeats", r.get("from_name"));
			r.put("route", r.get("to_name"));
			r.put("startTime", r.get("to_tel"));
			r.put("remark", r.get("content"));
			r.put("status", r.get("id"));
			JSONObject d = find(discusses, r.getIntValue("discussid"));
			d.getJSONArray("replyList").add(r);
			// a notice of a reply: the rating with a subposition that is not negative
			JSONObject notice = (JSONObject) d.clone();
			notice.put("subposition", parseInt(p.get("subposition"), 0));
			push(r.getString("to_tel"), r.getString("from_tel"), "discuss", notice.toJSONString());
			return "true";
		}
		case "/DeleteReply":
			for (JSONObject d : discusses)
				d.getJSONArray("replyList").remove(find(d.getJSONArray("replyList"), parseInt(p.get("id"), -1)));
			return "true";
		// ----- nearby people
		case "/GetMyNears":
			return getMyNears(p);
		case "/UpdateLocation":
			user = users.get(tel);
			user.put("latitude", parseDouble(p.get("latitude")));
			user.put("longitude", parseDouble(p.get("logitude")));
			user.put("modificationDate", new Date());
			return "true";
		case "/GetMapUsers":
			return getMapUsers(p);
		// ----- routes
		case "/SubmitRoute":
			return submitRoute(p);
		case "/SubmitRoutePushRequest": {
			JSONObject r = new JSONObject();
			r.put("role", parseInt(p.get("role"), 1));
			r.put("distance", parseInt(p.get("distance"), 1000));
			r.put("toAddresses", p.get("toAddresses"));
			r.put("flag", 1);
			Date end = parseDate(p.get("end_time"), "yyyy年M月d日H时m分");
			r.put("endTime", end);
			r.put("expireTime", end);
			r.put("from", p.get("from"));
			r.put("to", p.get("to"));
			r.put("money", p.get("money"));
			pushRequests.put(tel, r);
			return "true";
		}
		case "/UpdateRoutePushFlag":
			if (pushRequests.containsKey(tel))
				pushRequests.get(tel).put("flag", parseInt(p.get("flag"), 0));
			return "true";
		case "/GetMyRoutePushFlag":
			return pushRequests.containsKey(tel) ? pushRequests.get(tel).toJSONString() : "null";
		// ----- older screens
		case "/SearchRoute": {
			JSONArray list = new JSONArray();
			for (JSONObject r : routes)
				// the searcher's role: a passenger (1) is shown the drivers' routes (2), and the reverse
				if (r.getString("flag").equals(String.valueOf(3 - parseInt(p.get("flag"), 0))) || p.get("flag") == null) {
					JSONObject u = users.get(r.getString("issuertel"));
					list.add(Arrays.asList(u == null ? r.get("issuertel") : u.get("name"),
							u == null ? null : u.get("icon"), r.get("routename"),
							r.getDate("departtime").getTime(),
							r.get("issuertel"), r.get("pathpoint"), r.get("remark"), r.get("pay_aa"), r.get("mode"),
							r.get("empty")));
				}
			return list.toJSONString();
		}
		case "/RouteManager": {
			if (p.containsKey("id")) {
				routes.remove(find(routes, parseInt(p.get("id"), -1)));
				return "true";
			}
			JSONArray list = new JSONArray();
			for (JSONObject r : routes)
				if (r.getString("issuertel").equals(tel) && (p.get("flag") == null || r.getString("flag").equals(p.get("flag"))))
					list.add(r);
			return list.isEmpty() ? "null" : list.toJSONString();
		}
		case "/UpdateRoute": {
			JSONObject r = find(routes, parseInt(p.get("id"), -1));
			fillRoute(r, p);
			return "true";
		}
		case "/SearchSimilarityRoute": {
			JSONArray list = new JSONArray();
			for (JSONObject r : routes)
				if (!r.getString("issuertel").equals(p.get("myTel"))
						&& near(r, "from", p.get("from")) && near(r, "to", p.get("to")))
					list.add(r);
			return list.isEmpty() ? "null" : list.toJSONString();
		}
		case "/GetUnreadChatLog": {
			JSONArray list = new JSONArray();
			for (JSONObject m : offlineChat)
				if (m.getString("to").equals(p.get("myTel"))) {
					list.add(m);
					offlineChat.remove(m);
				}
			return list.isEmpty() ? "null" : list.toJSONString();
		}
		case "/GetUserPushMessage":
			return "true";
		case "/GetRelationship":
			return String.valueOf(relation(p.get("myTel"), p.get("friendTel")));
		case "/GetUserInfAndRelationshipWithMe": {
			user = users.get(p.get("myTel"));
			JSONObject answer = new JSONObject();
			answer.put("name", user.get("name"));
			answer.put("icon", user.get("icon"));
			answer.put("device_token", "token_" + p.get("myTel") + "," + relation(p.get("myTel"), p.get("friendTel")));
			return answer.toJSONString();
		}
		default:
			return null;
		}
	}

	JSONObject newUser(String tel) {
		JSONObject u = new JSONObject();
		u.put("username", tel);
		u.put("name", tel);
		u.put("sex", "1");
		u.put("icon", root + "/PyImage/img/default/avator.png");
		u.put("age_layer", -1);
		u.put("marriage", -1);
		u.put("authentication_visibility", -1);
		u.put("login_statu", 0);
		u.put("latitude", 0.0);
		u.put("longitude", 0.0);
		u.put("modificationDate", new Date());
		return u;
	}

	/** A user as others see them: without the answer to the certificate question. */
	static JSONObject publicUser(JSONObject u) {
		JSONObject copy = (JSONObject) u.clone();
		copy.remove("answer");
		return copy;
	}

	int relation(String owner, String other) {
		Integer flag = relations.get(owner + "|" + other);
		return flag == null ? 0 : flag;
	}

	List<String> album(String tel) {
		if (!albums.containsKey(tel))
			albums.put(tel, new CopyOnWriteArrayList<String>());
		return albums.get(tel);
	}

	String store(String tel, String name, byte[] data) {
		String path = "/PyImage/img/" + tel + "/" + name;
		files.put(path, data);
		return root + path;
	}

	/** A notice of a reply (type 1) or a like (type 0) on a moment, for its receiver unless that is the sender. */
	void pyqNotice(String to, String from, int type, Map<String, String> p) {
		JSONObject n = new JSONObject();
		n.put("type", type);
		n.put("message", p.get("content"));
		n.put("nickname", p.get("from_name"));
		n.put("sex", p.get("sex"));
		n.put("icon", p.get("icon"));
		n.put("pyqId", parseInt(type > 0 ? p.get("pyq_id") : p.get("id"), -1));
		n.put("subposition", parseInt(p.get("subposition"), -1));
		n.put("distance", parseInt(p.get("distance"), 0));
		push(to, from, "pyq", n.toJSONString());
	}

	/** Queues a notice of this type for its receiver, unless that is the sender. */
	void push(String to, String from, String type, String content) {
		if (to == null || to.equals(from))
			return;
		JSONObject push = new JSONObject();
		push.put("tel", to);
		push.put("type", type);
		push.put("content", content);
		pushOutbox.add(push);
	}

	/** A phone number by its digits, the last 11 (an address book may add a country code, spaces and dashes). */
	static String phone(String number) {
		String digits = number.replaceAll("[^0-9]", "");
		return digits.length() > 11 ? digits.substring(digits.length() - 11) : digits;
	}

	JSONObject reply(Map<String, String> p) {
		JSONObject r = new JSONObject();
		r.put("id", nextId++);
		for (String key : new String[] { "from_tel", "to_tel", "from_name", "to_name", "content" })
			r.put(key, p.get(key));
		r.put("time", new Date());
		return r;
	}

	static JSONObject find(List<?> list, int id) {
		for (Object o : list)
			if (((JSONObject) o).getIntValue("id") == id)
				return (JSONObject) o;
		return null;
	}

	/** One page of moments: all of a tab, or one user's (without a tel, the logged-in user's). */
	String getPyq(Map<String, String> p) {
		boolean withDistance = "true".equals(p.get("distance"));
		boolean all = "all".equals(p.get("flag"));
		int after = parseInt(p.get("pyqid"), Integer.MAX_VALUE);
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (int i = moments.size() - 1; i >= 0 && page.size() < 10; i--) {
			JSONObject m = moments.get(i);
			if (m.getIntValue("id") >= after)
				continue;
			if (all ? (m.getIntValue("category") == 3) == withDistance
					: !m.getString("issuertel").equals(p.get("tel") != null ? p.get("tel") : p.get("sessionTel")))
				continue;
			if (matches(m, p.get("selectedField")))
				page.add(m);
		}
		if (!withDistance)
			return JSON.toJSONString(page);
		JSONArray list = new JSONArray();
		double lat = parseDouble(p.get("latitude")), lng = parseDouble(p.get("logitude"));
		for (JSONObject m : page)
			list.add(Arrays.asList(m.get("id"), m.get("issuertel"), m.get("sex"), m.get("nickname"), m.get("address"),
					m.getDate("publishtime").getTime(), m.get("images"), m.get("flag"), m.get("message"),
					m.get("latitude"), m.get("longtitude"), m.get("icon"), m.get("zan"), m.get("zan_users"),
					km(lat, lng, m.getDoubleValue("latitude"), m.getDoubleValue("longtitude")) / 1000,
					m.getJSONArray("replyList"), m.get("agelayer")));
		return list.toJSONString();
	}

	String getMyNears(Map<String, String> p) {
		String tel = p.get("tel");
		JSONObject me = new JSONObject();
		me.put("id", nears.containsKey(tel) ? nears.get(tel).get("id") : nextId++);
		me.put("tel", tel);
		me.put("sex", parseInt(p.get("sex"), 0));
		me.put("nickname", p.get("nickname"));
		me.put("time", new Date());
		me.put("latitude", parseDouble(p.get("latitude")));
		me.put("longitude", parseDouble(p.get("longitude")));
		me.put("icon", root + "/PyImage/img/" + tel + "/" + p.get("icon"));
		me.put("tags", p.get("tag"));
		me.put("agelayer", users.containsKey(tel) ? users.get(tel).getInteger("age_layer") : null);
		me.put("sign", users.containsKey(tel) ? users.get(tel).getString("sign") : null);
		nears.put(tel, me);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject n : nears.values())
			if (!n.getString("tel").equals(tel) && sharesTag(n.getString("tags"), p.get("tag"))
					&& matches(n, p.get("selectedField"))) {
				JSONObject row = (JSONObject) n.clone();
				row.put("distance", km(me.getDoubleValue("latitude"), me.getDoubleValue("longitude"),
						n.getDoubleValue("latitude"), n.getDoubleValue("longitude")) / 1000);
				found.add(row);
			}
		Collections.sort(found, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"));
			}
		});
		JSONArray list = new JSONArray();
		for (JSONObject n : found)
			list.add(Arrays.asList(n.get("id"), n.get("tel"), n.get("sex"), n.get("nickname"),
					n.getDate("time").getTime(), relation(tel, n.getString("tel")), n.get("latitude"),
					n.get("longitude"), n.get("icon"), null, n.get("distance"), n.get("tags"), n.get("agelayer"),
					n.get("sign")));
		return list.toJSONString();
	}

	static boolean sharesTag(String theirs, String mine) {
		for (String tag : split(mine, ";"))
			if (split(theirs, ";").contains(tag))
				return true;
		return split(mine, ";").isEmpty();
	}

	/** Users near the point, within the given span in degrees (default 0.5), with the filters. */
	String getMapUsers(Map<String, String> p) {
		double lat = parseDouble(p.get("latitude")), lng = parseDouble(p.get("logitude"));
		double span = p.containsKey("span") ? parseDouble(p.get("span")) : 0.5;
		JSONArray list = new JSONArray();
		for (JSONObject u : users.values()) {
			String tel = u.getString("username");
			if (tel.equals(p.get("tel")) || Math.abs(u.getDoubleValue("latitude") - lat) > span
					|| Math.abs(u.getDoubleValue("longitude") - lng) > span || !matches(u, p.get("selectedField")))
				continue;
			String brands = p.get("carbrand");
			if (brands != null && !"-1".equals(brands)
					&& (!cars.containsKey(tel) || !split(brands, ";").contains(cars.get(tel).getString("car_brand"))))
				continue;
			JSONObject row = publicUser(u);
			row.put("tel", tel);
			row.put("nickname", u.get("name"));
			list.add(row);
		}
		return list.toJSONString();
	}

	String submitRoute(Map<String, String> p) {
		String tel = p.get("userTel");
		long now = System.currentTimeMillis();
		for (JSONObject r : routes)
			if (r.getString("issuertel").equals(tel) && now - r.getDate("issuertime").getTime() < ROUTE_INTERVAL)
				return "cant redistribute";
		JSONObject r = new JSONObject();
		r.put("id", nextId++);
		r.put("issuertel", tel);
		r.put("routename", p.get("routeName"));
		r.put("mode", p.get("mode"));
		r.put("flag", p.get("flag"));
		r.put("issuertime", new Date(now));
		fillRoute(r, p);
		routes.add(r);
		return "true";
	}

	void fillRoute(JSONObject r, Map<String, String> p) {
		if (p.containsKey("startTime")) {
			Date d = parseDate(p.get("startTime"), "yyyy年M月d日H时m分");
			r.put("departtime", d != null ? d : parseDate(p.get("startTime"), "yyyy-MM-dd HH:mm"));
		}
		for (String key : new String[] { "remark", "empty", "pay_aa" })
			if (p.containsKey(key))
				r.put(key, p.get(key));
		if (p.containsKey("pathPoint")) {
			JSONArray points = JSON.parseArray(p.get("pathPoint"));
			JSONObject from = points.getJSONObject(0), to = points.getJSONObject(points.size() - 1);
			r.put("pathpoint", from.getString("name") + "," + to.getString("name"));
			String[] a = from.getString("position").split(","), b = to.getString("position").split(",");
			r.put("from_latitude", parseDouble(a[0]));
			r.put("from_longitude", parseDouble(a[1]));
			r.put("to_latitude", parseDouble(b[0]));
			r.put("to_longitude", parseDouble(b[1]));
		}
		JSONObject u = users.get(r.getString("issuertel"));
		r.put("nickname", u == null ? r.get("issuertel") : u.get("name"));
	}

	static boolean near(JSONObject route, String end, String point) {
		if (point == null)
			return true;
		String[] ll = point.split(",");
		return km(route.getDoubleValue(end + "_latitude"), route.getDoubleValue(end + "_longitude"),
				parseDouble(ll[0]), parseDouble(ll[1])) < 5;
	}

	/** Applies a selectedField filter: {"column op": value}, known columns and operators only. */
	static boolean matches(JSONObject row, String filter) {
		if (filter == null || filter.trim().isEmpty())
			return true;
		Matcher m;
		for (Map.Entry<String, Object> e : JSON.parseObject(filter).entrySet()) {
			m = Pattern.compile("\\s*(sex|publishtime|time|modificationDate|category|message)\\s*(>=|<=|=|>|<| like)\\s*")
					.matcher(e.getKey());
			if (!m.matches())
				continue;
			Object have = row.get(m.group(1));
			String want = String.valueOf(e.getValue()).replaceAll("^'|'$", "").replace("''", "'");
			if (m.group(2).equals(" like")) {
				String regex = ("\\Q" + want.replace("%", "\\E.*\\Q") + "\\E");
				if (have == null || !String.valueOf(have).matches("(?s)" + regex))
					return false;
				continue;
			}
			int c;
			if (have instanceof Date) {
				Date d = parseDate(want, "yyyy-MM-dd HH:mm:ss");
				c = d == null ? 0 : ((Date) have).compareTo(d);
			} else {
				c = Double.compare(parseDouble(String.valueOf(have)), parseDouble(want));
			}
			boolean ok = m.group(2).equals("=") ? c == 0 : m.group(2).equals(">=") ? c >= 0
					: m.group(2).equals("<=") ? c <= 0 : m.group(2).equals(">") ? c > 0 : c < 0;
			if (!ok)
				return false;
		}
		return true;
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
	}

	static int parseInt(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	static double parseDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static Date parseDate(String s, String format) {
		try {
			return new SimpleDateFormat(format).parse(s);
		} catch (Exception e) {
			return null;
		}
	}

	static List<String> split(String s, String sep) {
		List<String> parts = new ArrayList<String>();
		if (s != null)
			for (String part : s.split(Pattern.quote(sep)))
				if (!part.isEmpty())
					parts.add(part);
		return parts;
	}

	static String join(List<String> parts, String sep) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts)
			sb.append(sb.length() == 0 ? "" : sep).append(part);
		return sb.toString();
	}

	/** A solid square in a colour taken from the path, for banners and images nobody uploaded. */
	static byte[] placeholderImage(String path) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(path.hashCode() & 0x7f7f7f | 0x404040));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, path.endsWith(".png") ? "png" : "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** Parameters from the query and the body, urlencoded or multipart; files of a multipart body go to up. */
	static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> up) throws IOException {
		decodeForm(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0;)
			buf.write(chunk, 0, n);
		byte[] body = buf.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
			int start = indexOf(body, boundary, 0);
			while (start >= 0) {
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				int next = indexOf(body, boundary, start + boundary.length);
				if (headEnd < 0 || next < 0)
					break;
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (name.find()) {
					if (head.contains("filename="))
						up.put(name.group(1), value);
					else
						p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
				}
				start = next;
			}
		} else {
			decodeForm(new String(body, StandardCharsets.UTF_8), p);
		}
	}

	static void decodeForm(String form, Map<String, String> p) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} catch (Exception e) {
				// a hand-built query is sent unencoded: keep it as it came
			}
			p.put(key, value);
		}
	}

	static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (data[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
