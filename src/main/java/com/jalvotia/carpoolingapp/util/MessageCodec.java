package com.jalvotia.carpoolingapp.util;

import java.nio.charset.Charset;

/**
 * The form in which moment text travels to and from the server. The text stays as it is, so the
 * server can search it, except for characters outside the Basic Multilingual Plane (emoji), which
 * need four bytes in UTF-8 and are written as numeric character references such as "&#128512;",
 * so the server can keep the text in a column that holds at most three bytes per character. "&"
 * is written as "&amp;", which makes decoding exact. Bytes are read and written in the platform
 * charset, as the callers make and read them.
 */
public class MessageCodec {

	public static byte[] encode(byte[] data) {
		Charset charset = Charset.defaultCharset();
		String text = new String(data, charset);
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); ) {
			int codePoint = text.codePointAt(i);
			if (codePoint == '&') {
				out.append("&amp;");
			} else if (Character.isSupplementaryCodePoint(codePoint)) {
				out.append("&#").append(codePoint).append(';');
			} else {
				out.append((char) codePoint);
			}
			i += Character.charCount(codePoint);
		}
		return out.toString().getBytes(charset);
	}

	/**
	 * Turns encoded text back into the original. An "&" that starts no reference this class
	 * writes is kept as it is.
	 */
	public static byte[] decode(byte[] data) {
		Charset charset = Charset.defaultCharset();
		String text = new String(data, charset);
		StringBuilder out = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '&') {
				if (text.startsWith("&amp;", i)) {
					out.append('&');
					i += 5;
					continue;
				}
				if (text.startsWith("&#", i)) {
					int end = i + 2;
					while (end < text.length() && end - i <= 9 && Character.isDigit(text.charAt(end))) {
						end++;
					}
					if (end > i + 2 && end < text.length() && text.charAt(end) == ';') {
						int codePoint = Integer.parseInt(text.substring(i + 2, end));
						if (Character.isValidCodePoint(codePoint)) {
							out.appendCodePoint(codePoint);
							i = end + 1;
							continue;
						}
					}
				}
			}
			out.append(c);
			i++;
		}
		return out.toString().getBytes(charset);
	}
}
