package com.cytano.kidapps.global.utils.purchases;

/** SKELETON */
public class Base64DecoderException extends Exception {
	public Base64DecoderException(String message) {
		super(message);
	}
}
