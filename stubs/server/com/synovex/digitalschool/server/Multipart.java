/*
 * Stand-in part: the multipart/form-data reader of the school's upload endpoints (avatar, works,
 * chat pictures and voice clips). It reads what model/UpLoadFile sends: a boundary taken from a
 * Content-Type such as "multipart/form-data;boundary=******", parts that carry only a
 * Content-Disposition, and the closing "--boundary--". Like strict servers, it refuses a body that
 * ends without that closing boundary (the server answers 500).
 * Binary-safe: file bodies are kept as bytes.
 */
package com.synovex.digitalschool.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

	static final class Part {
		final String name;
		final String filename; // null for a text field
		final byte[] data;

		Part(String name, String filename, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.data = data;
		}

		String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

	static boolean is(String contentType) {
		return contentType != null && contentType.toLowerCase().startsWith("multipart/");
	}

	static List<Part> parse(String contentType, byte[] body) {
		List<Part> parts = new ArrayList<>();
		int b = contentType.indexOf("boundary=");
		if (b < 0) return parts;
		String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, first, 0);
		if (pos < 0) return parts;
		pos += first.length;
		while (pos < body.length) {
			if (body[pos] == '-' && pos + 1 < body.length && body[pos + 1] == '-') return parts; // closing boundary
			int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			if (lineEnd < 0) break;
			pos = lineEnd + 2;
			int end = indexOf(body, next, pos);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			if (headEnd >= 0 && (end < 0 || headEnd < end)) {
				String head = new String(body, pos, headEnd - pos, StandardCharsets.ISO_8859_1);
				Matcher n = NAME.matcher(head);
				Matcher f = FILENAME.matcher(head);
				byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, end < 0 ? body.length : end);
				parts.add(new Part(n.find() ? n.group(1) : "", f.find() ? f.group(1) : null, data));
			}
			if (end < 0) break;
			pos = end + next.length;
		}
		throw new IllegalArgumentException("multipart body ends without its closing boundary --" + boundary + "--");
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
