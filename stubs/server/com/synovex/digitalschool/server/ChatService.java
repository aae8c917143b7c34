/*
 * Stand-in for the school's chat service, http://chat-server.example:8081 and
 * http://api.example:8081 /api/service.ashx?method=... (util/ChatApi, ChatWaitActivity,
 * ChatTalkActivity, ChatActivity, InitMessageService). Methods, matched case-insensitively:
 *   SubmitService (GET userid, username, nickname, userhead): opens a chat with the agent, or
 *       refuses with msg, submsg, tel while the service is offline;
 *   chatlist (GET userid, ... [maxid]): the user's chats and messages (after maxid), maxid, isstopmsg;
 *   talk (POST chatid, userid, username, userhead, contents): a text message;
 *   talkimg (multipart userid, username, userhead, chatid, type 2|4, file start_pic): a picture or voice clip;
 *   deletechat (POST chatid); closechat (GET userid);
 *   agenttalk (chatid or userid, contents, [chattype]): the agent's side posts a message.
 * Replies are JSON with "result": 1 for done.
 */
package com.synovex.digitalschool.server;

import static com.synovex.digitalschool.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;

final class ChatService {

	private final StandInServer s;

	ChatService(StandInServer s) {
		this.s = s;
	}

	void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.form(ex.getRequestURI().getRawQuery());
		List<Multipart.Part> files = List.of();
		if (ex.getRequestMethod().equals("POST")) {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = ex.getRequestBody().readAllBytes();
			if (Multipart.is(type)) {
				files = Multipart.parse(type, body);
				for (Multipart.Part part : files) if (part.filename == null) p.put(part.name, part.text());
			} else {
				p.putAll(StandInServer.form(new String(body, StandardCharsets.UTF_8)));
			}
		}
		String method = String.valueOf(p.get("method")).toLowerCase();
		JsonObject reply;
		synchronized (s) {
			switch (method) {
				case "submitservice": reply = submit(p); break;
				case "chatlist": reply = chatList(p); break;
				case "talk": reply = talk(p); break;
				case "talkimg": reply = talkImg(p, files); break;
				case "deletechat": reply = delete(p); break;
				case "closechat": reply = close(p); break;
				case "agenttalk": reply = agentTalk(p); break;
				default:
					StandInServer.send(ex, 404, "text/plain", ("no chat method " + method).getBytes(StandardCharsets.UTF_8));
					return;
			}
		}
		StandInServer.sendJson(ex, reply);
	}

	private JsonObject submit(Map<String, String> p) {
		JsonObject service = s.service();
		String userId = p.get("userid");
		boolean online = service.get("online").getAsBoolean();
		if (!online || userId == null || userId.isEmpty() || userId.equals("null")) {
			JsonObject r = result(0);
			r.addProperty("msg", online ? "请先登录" : str(service, "msg"));
			r.addProperty("submsg", str(service, "submsg"));
			r.addProperty("tel", str(service, "tel"));
			return r;
		}
		if (openChatOf(userId) < 0) {
			JsonObject agent = s.data().getAsJsonObject("agent");
			JsonObject chat = new JsonObject();
			int id = s.nextId();
			chat.addProperty("id", id);
			chat.addProperty("userId", userId);
			chat.addProperty("membername", str(agent, "name"));
			chat.addProperty("memberhead", str(agent, "head"));
			chat.addProperty("open", true);
			chat.addProperty("time", StandInServer.now());
			s.list("chats").add(chat);
			agentPost(id, 1, str(agent, "greeting"));
		}
		return result(1);
	}

	private JsonObject chatList(Map<String, String> p) {
		String userId = p.get("userid");
		int after = p.containsKey("maxid") ? Integer.parseInt(p.get("maxid")) : 0;
		JsonArray chats = new JsonArray();
		JsonArray messages = new JsonArray();
		int maxId = 0;
		boolean open = false;
		for (JsonObject chat : s.all("chats").filter(c -> SchoolApi.is(c, "userId", userId)).toList()) {
			int chatId = chat.get("id").getAsInt();
			open |= chat.get("open").getAsBoolean();
			JsonObject last = null;
			for (JsonObject m : messagesOf(chatId)) {
				last = m;
				maxId = Math.max(maxId, m.get("id").getAsInt());
				if (m.get("id").getAsInt() > after) messages.add(m.deepCopy());
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", chatId);
			c.addProperty("membername", str(chat, "membername"));
			c.addProperty("memberhead", str(chat, "memberhead"));
			c.addProperty("userid", userId);
			c.addProperty("contents", last == null ? "" : preview(last));
			c.addProperty("time", last == null ? str(chat, "time") : str(last, "time"));
			chats.add(c);
		}
		JsonObject r = new JsonObject();
		r.add("chat", chats);
		r.add("message", messages);
		r.addProperty("maxid", maxId);
		r.addProperty("isstopmsg", !open);
		return r;
	}

	private JsonObject talk(Map<String, String> p) {
		JsonObject chat = usersOpenChat(p);
		String text = p.get("contents");
		if (chat == null || text == null || text.isEmpty()) return result(0);
		JsonObject r = result(1);
		r.addProperty("messageid", userPost(chat, p, 1, text));
		return r;
	}

	private JsonObject talkImg(Map<String, String> p, List<Multipart.Part> parts) {
		JsonObject chat = usersOpenChat(p);
		String type = p.get("type");
		Optional<Multipart.Part> file = parts.stream().filter(f -> f.filename != null && f.data.length > 0).findFirst();
		if (chat == null || file.isEmpty() || !("2".equals(type) || "4".equals(type))) {
			JsonObject r = result(0);
			r.addProperty("msg", chat == null ? "会话不存在或已结束" : "文件无效");
			return r;
		}
		String path = s.store("/upload/chat/", file.get().filename, file.get().data);
		JsonObject r = result(1);
		r.addProperty("mid", userPost(chat, p, Integer.parseInt(type), path));
		return r;
	}

	private JsonObject delete(Map<String, String> p) {
		JsonObject chat = s.find("chats", "id", p.get("chatid"));
		if (chat == null) return result(0);
		s.list("chats").remove(chat);
		JsonArray all = s.list("chatMessages");
		for (int i = all.size() - 1; i >= 0; i--) {
			if (str(all.get(i).getAsJsonObject(), "chatid").equals(str(chat, "id"))) all.remove(i);
		}
		return result(1);
	}

	private JsonObject close(Map<String, String> p) {
		s.all("chats").filter(c -> SchoolApi.is(c, "userId", p.get("userid"))).forEach(c -> c.addProperty("open", false));
		return result(1);
	}

	private JsonObject agentTalk(Map<String, String> p) {
		int chatId = p.containsKey("chatid") ? Integer.parseInt(p.get("chatid")) : openChatOf(p.get("userid"));
		int id = agentPost(chatId, Integer.parseInt(p.getOrDefault("chattype", "1")), p.get("contents"));
		JsonObject r = result(id < 0 ? 0 : 1);
		r.addProperty("messageid", id);
		return r;
	}

	/** The id of the user's newest open chat, or -1. */
	int openChatOf(String userId) {
		return s.all("chats").filter(c -> SchoolApi.is(c, "userId", userId) && c.get("open").getAsBoolean())
				.mapToInt(c -> c.get("id").getAsInt()).max().orElse(-1);
	}

	int agentPost(int chatId, int type, String contents) {
		synchronized (s) {
			if (s.find("chats", "id", String.valueOf(chatId)) == null) return -1;
			JsonObject agent = s.data().getAsJsonObject("agent");
			return post(chatId, agent.get("memberid").getAsInt(), str(agent, "userid"), str(agent, "name"), str(agent, "head"), type, contents);
		}
	}

	private JsonObject usersOpenChat(Map<String, String> p) {
		JsonObject chat = s.find("chats", "id", p.get("chatid"));
		boolean ok = chat != null && chat.get("open").getAsBoolean() && SchoolApi.is(chat, "userId", p.get("userid"));
		return ok ? chat : null;
	}

	private int userPost(JsonObject chat, Map<String, String> p, int type, String contents) {
		return post(chat.get("id").getAsInt(), 0, p.get("userid"), p.get("username"), p.getOrDefault("userhead", ""), type, contents);
	}

	private int post(int chatId, int memberId, String userId, String name, String head, int type, String contents) {
		JsonObject m = new JsonObject();
		int id = s.nextId();
		m.addProperty("id", id);
		m.addProperty("chatid", chatId);
		m.addProperty("memberid", memberId);
		m.addProperty("userid", String.valueOf(userId));
		m.addProperty("membername", name == null ? "" : name);
		m.addProperty("memberhead", head == null ? "" : head);
		m.addProperty("contents", contents == null ? "" : contents);
		m.addProperty("chattype", type);
		m.addProperty("time", StandInServer.now());
		s.list("chatMessages").add(m);
		return id;
	}

	private List<JsonObject> messagesOf(int chatId) {
		return s.all("chatMessages").filter(m -> m.get("chatid").getAsInt() == chatId).toList();
	}

	private static String preview(JsonObject m) {
		int type = m.get("chattype").getAsInt();
		return type == 2 ? "图片" : type == 4 ? "语音" : str(m, "contents");
	}

	private static JsonObject result(int result) {
		JsonObject r = new JsonObject();
		r.addProperty("result", result);
		return r;
	}
}
