package com.jalvotia.carpoolingapp.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Forms of the user's password that leave the phone instead of the password itself.
 */
public class PasswordUtil {

	/**
	 * What the app server stores and compares for a password: the hex SHA-256 of its UTF-8 bytes.
	 */
	public static String encrypt(String password) {
		return hexDigest("SHA-256", password);
	}

	/**
	 * The chat service's password for the account, made from the login password (its hex MD5),
	 * so the chat service never sees the login password.
	 */
	public static String encode(String password) {
		return hexDigest("MD5", password);
	}

	/**
	 * True when the text holds nothing but blanks (or is null). A route summary adds the
	 * contact number only when this is false.
	 */
	public static boolean isValid(String text) {
		return text == null || text.trim().length() == 0;
	}

	private static String hexDigest(String algorithm, String text) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm)
					.digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
