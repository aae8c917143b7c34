/*
 * Blocking HTTP helpers for the chat service built on HttpURLConnection: getChatData sends a GET
 * and sendChatRequest a form POST, and both read the whole reply body as UTF-8 through read. They
 * must run off the main thread, since Android rejects network work there.
 */
package com.synovex.digitalschool.util;

import com.synovex.digitalschool.model.RequestVo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 在线客服的 HTTP 请求
 */
public class ChatApi {

	/**
	 * GET; the reply body, or null when the request fails.
	 */
	public static String getChatData(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// A status of 400 or more makes getInputStream throw, so error replies also come
				// back as null.
				return read(conn.getInputStream());
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POSTs vo.requestDataMap form-urlencoded (UTF-8, a null value sent empty) to vo.requestUrl;
	 * the reply body, or "" when the request fails.
	 */
	public static String sendChatRequest(RequestVo vo) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : vo.requestDataMap.entrySet()) {
				// An & goes before every pair but the first; e.g. {a=1, b=x y} gives a=1&b=x+y.
				if (body.length() > 0) {
					body.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(vo.requestUrl).openConnection();
			try {
				// Output must be enabled before getOutputStream is called; writing the body sends
				// the request.
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
				return read(conn.getInputStream());
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			// Bytes are gathered first and decoded once, so a multi-byte character split across
			// two reads is still decoded whole.
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
