package com.cytano.kidapps.global.utils.purchases;

/** SKELETON */
public class Base64 {
	public static byte[] decode(String s) throws Base64DecoderException {
		return new byte[0];
	}
}
