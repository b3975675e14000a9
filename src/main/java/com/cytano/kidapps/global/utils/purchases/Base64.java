/*
 * Padding is counted off the end first and the lengths are checked. Each remaining character then
 * adds six bits to an int, and a byte is written whenever eight or more bits are waiting.
 */
package com.cytano.kidapps.global.utils.purchases;

/**
 * Decoder of standard Base64 (RFC 4648 alphabet, '=' padding) for the store's keys and signatures
 * that Security checks.
 */
public class Base64 {
	private static final String ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public static byte[] decode(String s) throws Base64DecoderException {
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) == '=') {
			end--;
		}
		if (s.length() % 4 != 0 || s.length() - end > 2) {
			throw new Base64DecoderException("Bad Base64 length or padding");
		}
		// Every 4 characters carry 3 bytes: 8 characters ending in "==" leave end at 6, so 6 * 3 /
		// 4 = 4 bytes; an empty string gives an empty array.
		byte[] out = new byte[end * 3 / 4];
		int bits = 0;
		int count = 0;
		int o = 0;
		for (int i = 0; i < end; i++) {
			int value = ALPHABET.indexOf(s.charAt(i));
			if (value < 0) {
				throw new Base64DecoderException("Bad Base64 character at " + i);
			}
			// Old bits shift off the top of the int, but only the low count + 8 bits are read, so
			// they never reach the output; bits left over after the last character come from
			// padding and are dropped.
			bits = (bits << 6) | value;
			count += 6;
			if (count >= 8) {
				count -= 8;
				out[o++] = (byte) (bits >> count);
			}
		}
		return out;
	}
}
