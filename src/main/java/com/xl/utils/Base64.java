package com.xl.utils;

public class Base64 {

	// Standard Base64 text on one line, with padding and no line breaks.
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
