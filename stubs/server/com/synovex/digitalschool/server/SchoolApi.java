/*
 * Stand-in for the school's JSON API, http://info.campus.example/DSApp/ (api/DsApi, api/UserApi,
 * api/ContentApi). Answers {"ret":0,"data":...}; a non-zero ret is a refusal the app handles.
 * GET  <endpoint>/<arg>/.../<sign(args joined)>.json   (the endpoint is two path segments)
 * POST <endpoint>.json, form fields plus code = sign(the other values joined in order);
 *      multipart uploads (user/upload_img, work/upload) carry no sign.
 */
package com.synovex.digitalschool.server;

import static com.synovex.digitalschool.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.synovex.digitalschool.util.SignUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

final class SchoolApi {

	static final int WRONG_OLD_PASS = 1, BAD_SIGN = 2, NO_USER = 3, COLLECTED = 4, PRAISED = 5,
			BAD_REQUEST = 6, NAME_TAKEN = 7;

	static final class Refused extends RuntimeException {
		final int ret;

		Refused(int ret) {
			super("ret " + ret, null, false, false);
			this.ret = ret;
		}
	}

	static final class Req {
		final List<String> args;
		final Map<String, String> form;
		final List<Multipart.Part> files;

		Req(List<String> args, Map<String, String> form, List<Multipart.Part> files) {
			this.args = args;
			this.form = form;
			this.files = files;
		}

		String arg(int i) {
			return args.get(i);
		}

		int num(int i) {
			try {
				return Integer.parseInt(args.get(i));
			} catch (NumberFormatException e) {
				throw new Refused(BAD_REQUEST);
			}
		}

		String f(String key) {
			return form.get(key);
		}
	}

	interface Call {
		JsonElement run(Req r);
	}

	private record Get(int args, Call call) {
	}

	private final StandInServer s;
	private final Map<String, Get> gets = new HashMap<>();
	private final Map<String, Call> posts = new HashMap<>();

	SchoolApi(StandInServer s) {
		this.s = s;
		// GET endpoint, its path arguments, and the data
		get("nav/navs", 0, r -> out(s.all("navs")));
		get("nav/nav-data", 3, r -> page(items(needObj("navs", r.arg(2))), r)); // size/page/navId
		get("course/main", 0, r -> out(s.all("banners").map(b -> {
			JsonObject o = b.deepCopy();
			o.add("course", course(item(str(b, "course"))));
			return o;
		})));
		get("mmodule/titles", 0, r -> out(s.all("columns")));
		get("mmodule/page", 4, r -> page(items(needObj("columns", r.arg(2))), r)); // size/page/columnId/type
		get("grade/list", 0, r -> {
			JsonArray a = new JsonArray();
			for (String k : new String[] {"gradeList", "subjectList", "teacherList"}) {
				JsonObject o = new JsonObject();
				o.add(k, s.data().get(k).deepCopy());
				a.add(o);
			}
			return a;
		});
		get("course/fuzzy", 3, r -> { // size/page/keyword (URL-encoded)
			String kw = StandInServer.decode(r.arg(2));
			return page(s.all("courses").filter(c -> contains(c, "title", kw) || contains(c, "intro", kw)).map(this::course), r);
		});
		get("course/screen", 5, r -> page(s.all("courses").filter(c -> any(c, "gradeId", r.arg(2))
				&& any(c, "subjectId", r.arg(3)) && any(c, "teacherId", r.arg(4))).map(this::course), r));
		get("course/attentions", 3, r -> page(mine("collects", "course", r.arg(2))
				.map(c -> item(str(c, "target"))).filter(x -> x != null).map(x -> wrap("course", course(x))), r));
		get("course/watchs", 2, r -> page(mine("watches", null, r.arg(0)).map(w -> { // userId/page
			JsonObject o = wrap("3".equals(str(w, "type")) ? "work" : "course", course(item(str(w, "target"))));
			o.addProperty("watchTime", str(w, "watchTime"));
			return o;
		}), 10, r.num(1)));
		get("cdiscuss/discussions", 4, r -> page(comments("discuss", r.arg(2), r.arg(3)), r)); // size/page/courseId/type
		get("cdiscuss/replys", 4, r -> page(comments("reply", r.arg(2), r.arg(3)), r)); // size/page/discussId/type
		get("cnote/list", 3, r -> page(comments("note", r.arg(2), null), r)); // size/page/courseId
		get("course/volumes", 3, r -> out(s.all("courses").filter(c -> is(c, "gradeId", r.arg(0)) // gradeId/subjectId/volume
				&& is(c, "subjectId", r.arg(1)) && is(c, "volume", r.arg(2))).map(this::course)));
		get("user/messages", 3, r -> page(newest(s.all("messages").filter(m -> is(m, "userId", "") // size/page/userId
				|| is(m, "userId", r.arg(2)))).map(m -> {
			JsonObject o = m.deepCopy();
			o.add("service", publicUser(s.find("users", "id", str(m, "from"))));
			return o;
		}), r));
		get("activity/page", 2, r -> page(s.all("campaigns").map(this::campaign), r)); // size/page
		get("activity/attentions", 3, r -> page(mine("collects", "activity", r.arg(2)) // size/page/userId
				.map(c -> s.find("campaigns", "id", str(c, "target"))).filter(x -> x != null).map(this::campaign), r));
		get("work/page", 4, r -> { // size/page/activityId/type; a campaign that is gone is refused
			String campaign = need("campaigns", r.arg(2));
			return page(newest(s.all("works").filter(w -> is(w, "activityId", campaign)
					&& (!"1".equals(r.arg(3)) || !blank(str(w, "award"))))).map(this::course), r);
		});
		get("work/my", 3, r -> page(newest(s.all("works").filter(w -> is(w, "userId", r.arg(2)))).map(this::course), r));
		get("adiscuss/discussions", 3, r -> page(comments("adiscuss", r.arg(2), null), r)); // size/page/activityId
		get("adiscuss/replys", 3, r -> page(comments("areply", r.arg(2), null), r)); // size/page/discussId

		// POST endpoint and its work; the fields are read by name
		posts.put("user/login", r -> {
			JsonObject u = s.user(r.f("username"));
			if (u == null || !is(u, "password", r.f("password"))) throw new Refused(NO_USER);
			return publicUser(u);
		});
		posts.put("user/register", r -> {
			if (blank(r.f("username")) || blank(r.f("password"))) throw new Refused(BAD_REQUEST);
			if (s.user(r.f("username")) != null) throw new Refused(NAME_TAKEN);
			JsonObject u = new JsonObject();
			u.addProperty("id", String.valueOf(s.nextId()));
			for (String k : new String[] {"username", "password", "nickName", "question", "answer"}) u.addProperty(k, r.f(k));
			u.addProperty("img", "");
			u.addProperty("type", Integer.parseInt(r.form.getOrDefault("type", "1")));
			s.list("users").add(u);
			return publicUser(u);
		});
		posts.put("user/update_nick", r -> {
			user(r).addProperty("nickName", r.f("nickName"));
			return null;
		});
		posts.put("user/update_pass", r -> {
			JsonObject u = user(r);
			if (!is(u, "password", r.f("oldPass"))) throw new Refused(WRONG_OLD_PASS);
			u.addProperty("password", r.f("newPass"));
			return null;
		});
		posts.put("user/upload_img", r -> { // multipart: userId, file img
			JsonObject u = user(r);
			if (r.files.isEmpty()) throw new Refused(BAD_REQUEST);
			Multipart.Part f = r.files.get(0);
			String path = s.store("/upload/avatar/", f.filename, f.data);
			u.addProperty("img", path);
			return new JsonPrimitive(path);
		});
		posts.put("course/attention", r -> mark(r, "collects", "course", needItem(r.f("courseId")), COLLECTED));
		posts.put("course/cancel_attention", r -> unmark(r, "collects", "course", r.f("courseId")));
		posts.put("cdiscuss/discuss", r -> comment(r, "discuss", needItem(r.f("courseId")), r.f("type")));
		posts.put("cdiscuss/reply", r -> comment(r, "reply", need("comments", r.f("discussId")), r.f("type")));
		posts.put("cnote/write", r -> comment(r, "note", needItem(r.f("courseId")), r.f("type")));
		posts.put("course/save_watch", r -> {
			String target = needItem(r.f("courseId"));
			unmark(r, "watches", null, target);
			JsonObject w = new JsonObject();
			w.addProperty("userId", r.f("userId"));
			w.addProperty("target", target);
			w.addProperty("type", r.f("type"));
			w.addProperty("watchTime", StandInServer.now());
			s.list("watches").add(w);
			return null;
		});
		posts.put("cnote/praise", r -> mark(r, "praises", "comment", need("comments", r.f("id")), PRAISED));
		posts.put("cdiscuss/praise", r -> mark(r, "praises", "course", needItem(r.f("courseId")), PRAISED));
		posts.put("activity/attention", r -> mark(r, "collects", "activity", need("campaigns", r.f("activityId")), COLLECTED));
		posts.put("activity/cancel_attention", r -> unmark(r, "collects", "activity", r.f("activityId")));
		posts.put("adiscuss/discuss", r -> comment(r, "adiscuss", need("campaigns", r.f("activityId")), "2"));
		posts.put("adiscuss/reply", r -> comment(r, "areply", need("comments", r.f("discussId")), "2"));
		posts.put("adiscuss/praise", r -> mark(r, "praises", "comment", need("comments", r.f("discussId")), PRAISED));
		posts.put("work/upload", r -> { // multipart: activityId, userId, name, intro, files img (repeated), video
			JsonObject u = user(r);
			String campaign = need("campaigns", r.f("activityId"));
			if (r.files.isEmpty() || blank(r.f("name"))) throw new Refused(BAD_REQUEST);
			JsonObject w = new JsonObject();
			String id = String.valueOf(s.nextId());
			w.addProperty("id", id);
			w.addProperty("activityId", campaign);
			w.addProperty("userId", str(u, "id"));
			w.addProperty("title", r.f("name"));
			w.addProperty("intro", r.f("intro"));
			w.addProperty("award", "");
			JsonArray imgs = new JsonArray();
			for (Multipart.Part p : r.files) {
				String path = s.store("/upload/work/", p.filename, p.data);
				if ("video".equals(p.name)) w.addProperty("url", path);
				else imgs.add(path);
			}
			w.addProperty("img", imgs.isEmpty() ? null : imgs.get(0).getAsString());
			w.add("imgs", imgs);
			s.list("works").add(w);
			return new JsonPrimitive(id);
		});
	}

	private void get(String endpoint, int args, Call call) {
		gets.put(endpoint, new Get(args, call));
	}

	void handle(HttpExchange ex, String path) throws IOException {
		JsonObject reply = new JsonObject();
		try {
			JsonElement data;
			if (ex.getRequestMethod().equals("GET")) {
				String[] seg = path.split("/", -1);
				Get g = seg.length < 3 ? null : gets.get(seg[0] + "/" + seg[1]);
				List<String> args = seg.length < 3 ? List.of() : Arrays.asList(seg).subList(2, seg.length - 1);
				String last = seg[seg.length - 1];
				if (g == null || args.size() != g.args || !last.endsWith(".json")) {
					notFound(ex, "GET " + path + " (endpoint unknown or not " + (g == null ? "?" : g.args) + " arguments)");
					return;
				}
				if (!last.substring(0, last.length() - 5).equals(SignUtils.sign(String.join("", args)))) throw new Refused(BAD_SIGN);
				synchronized (s) {
					data = g.call.run(new Req(args, Map.of(), List.of()));
				}
			} else {
				String name = path.endsWith(".json") ? path.substring(0, path.length() - 5) : path;
				Call call = posts.get(name);
				if (call == null || !ex.getRequestMethod().equals("POST")) {
					notFound(ex, ex.getRequestMethod() + " " + path);
					return;
				}
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				byte[] body = ex.getRequestBody().readAllBytes();
				Map<String, String> form = new LinkedHashMap<>();
				List<Multipart.Part> files = new ArrayList<>();
				if (Multipart.is(type)) {
					for (Multipart.Part p : Multipart.parse(type, body)) {
						if (p.filename == null) form.put(p.name, p.text());
						else files.add(p);
					}
				} else {
					form = StandInServer.form(new String(body, StandardCharsets.UTF_8));
					String code = form.remove("code");
					if (code == null || !code.equals(SignUtils.sign(String.join("", form.values())))) throw new Refused(BAD_SIGN);
				}
				synchronized (s) {
					data = call.run(new Req(List.of(), form, files));
				}
			}
			reply.addProperty("ret", 0);
			if (data != null) reply.add("data", data);
		} catch (Refused e) {
			reply.addProperty("ret", e.ret);
		}
		StandInServer.sendJson(ex, reply);
	}

	private static void notFound(HttpExchange ex, String what) throws IOException {
		StandInServer.send(ex, 404, "text/plain; charset=UTF-8", ("no such endpoint: " + what).getBytes(StandardCharsets.UTF_8));
	}

	// ---- output shapes ----

	/** A course or a work as model.Course: counts worked out from the records; a work adds admin (its author) and dictionary (its award). */
	private JsonObject course(JsonObject c) {
		if (c == null) return null;
		JsonObject o = c.deepCopy();
		String id = str(c, "id");
		o.addProperty("praise", s.all("praises").filter(p -> is(p, "kind", "course") && is(p, "target", id)).count());
		o.addProperty("watchNum", String.valueOf(s.all("watches").filter(w -> is(w, "target", id)).count()));
		o.addProperty("discussCount", String.valueOf(s.all("comments").filter(m -> is(m, "kind", "discuss") && is(m, "target", id)).count()));
		if (c.has("userId")) {
			o.add("admin", publicUser(s.find("users", "id", str(c, "userId"))));
			if (!blank(str(c, "award"))) o.add("dictionary", wrap("keyValue", new JsonPrimitive(str(c, "award"))));
		}
		return o;
	}

	private JsonObject campaign(JsonObject c) {
		JsonObject o = c.deepCopy();
		String id = str(c, "id");
		o.addProperty("collectNum", s.all("collects").filter(x -> is(x, "kind", "activity") && is(x, "target", id)).count());
		o.addProperty("joinNum", s.all("works").filter(w -> is(w, "activityId", id)).count());
		return o;
	}

	private JsonObject comment(JsonObject c) {
		JsonObject o = c.deepCopy();
		JsonObject u = publicUser(s.find("users", "id", str(c, "userId")));
		o.add("user", u);
		o.add("admin", u);
		o.addProperty("praise", s.all("praises").filter(p -> is(p, "kind", "comment") && is(p, "target", str(c, "id"))).count());
		return o;
	}

	private static JsonObject publicUser(JsonObject u) {
		if (u == null) return null;
		JsonObject o = u.deepCopy();
		o.remove("password");
		o.remove("question");
		o.remove("answer");
		return o;
	}

	/** The items of a column or a navigation node: campaigns for type 2, else courses and works. */
	private Stream<JsonObject> items(JsonObject box) {
		boolean campaigns = "2".equals(str(box, "type"));
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement id : box.getAsJsonArray("items")) {
			JsonObject x = campaigns ? s.find("campaigns", "id", id.getAsString()) : item(id.getAsString());
			if (x != null) out.add(campaigns ? campaign(x) : course(x));
		}
		return out.stream();
	}

	private Stream<JsonObject> comments(String kind, String target, String type) {
		return newest(s.all("comments").filter(c -> is(c, "kind", kind) && is(c, "target", target)
				&& (type == null || is(c, "type", type)))).map(this::comment);
	}

	// ---- records ----

	private JsonObject user(Req r) {
		JsonObject u = s.find("users", "id", r.f("userId"));
		if (u == null) throw new Refused(NO_USER);
		return u;
	}

	/** A course or a work by id. */
	private JsonObject item(String id) {
		JsonObject c = s.find("courses", "id", id);
		return c != null ? c : s.find("works", "id", id);
	}

	private String needItem(String id) {
		if (item(id) == null) throw new Refused(BAD_REQUEST);
		return id;
	}

	private String need(String name, String id) {
		return str(needObj(name, id), "id");
	}

	private JsonObject needObj(String name, String id) {
		JsonObject o = s.find(name, "id", id);
		if (o == null) throw new Refused(BAD_REQUEST);
		return o;
	}

	/** Collect or praise once: a second time is refused with the given ret. */
	private JsonElement mark(Req r, String list, String kind, String target, int again) {
		String userId = str(user(r), "id");
		if (s.all(list).anyMatch(x -> is(x, "kind", kind) && is(x, "target", target) && is(x, "userId", userId))) {
			throw new Refused(again);
		}
		JsonObject o = new JsonObject();
		o.addProperty("userId", userId);
		o.addProperty("kind", kind);
		o.addProperty("target", target);
		s.list(list).add(o);
		return null;
	}

	private JsonElement unmark(Req r, String list, String kind, String target) {
		String userId = str(user(r), "id");
		JsonArray a = s.list(list);
		for (int i = a.size() - 1; i >= 0; i--) {
			JsonObject x = a.get(i).getAsJsonObject();
			if ((kind == null || is(x, "kind", kind)) && is(x, "target", target) && is(x, "userId", userId)) a.remove(i);
		}
		return null;
	}

	private JsonElement comment(Req r, String kind, String target, String type) {
		if (blank(r.f("content"))) throw new Refused(BAD_REQUEST);
		JsonObject c = new JsonObject();
		c.addProperty("id", String.valueOf(s.nextId()));
		c.addProperty("kind", kind);
		c.addProperty("target", target);
		c.addProperty("type", type);
		c.addProperty("userId", str(user(r), "id"));
		c.addProperty("content", r.f("content"));
		c.addProperty("createTime", StandInServer.now());
		s.list("comments").add(c);
		return null;
	}

	// ---- helpers ----

	/** The user's records of a list (of a kind), newest first. */
	private Stream<JsonObject> mine(String list, String kind, String userId) {
		return newest(s.all(list).filter(x -> (kind == null || is(x, "kind", kind)) && is(x, "userId", userId)));
	}

	private static Stream<JsonObject> newest(Stream<JsonObject> in) {
		List<JsonObject> l = new ArrayList<>(in.toList());
		Collections.reverse(l);
		return l.stream();
	}

	private static JsonArray page(Stream<JsonObject> in, Req r) {
		return page(in, r.num(0), r.num(1));
	}

	private static JsonArray page(Stream<JsonObject> in, int size, int page) {
		return out(in.skip((long) Math.max(page - 1, 0) * size).limit(Math.max(size, 0)));
	}

	private static JsonArray out(Stream<JsonObject> in) {
		JsonArray a = new JsonArray();
		in.forEach(a::add);
		return a;
	}

	private static JsonObject wrap(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	static boolean is(JsonObject o, String key, String value) {
		String v = str(o, key);
		return v == null ? value == null || value.isEmpty() : v.equals(value);
	}

	/** A filter value: "", "0", "-1" and "null" stand for "all". */
	private static boolean any(JsonObject o, String key, String value) {
		return value.isEmpty() || value.equals("0") || value.equals("-1") || value.equals("null") || is(o, key, value);
	}

	private static boolean contains(JsonObject o, String key, String kw) {
		String v = str(o, key);
		return v != null && !kw.isEmpty() && v.contains(kw);
	}

	private static boolean blank(String v) {
		return v == null || v.trim().isEmpty();
	}
}
