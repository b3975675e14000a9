/*
 * The exception is checked, so every caller of decode must catch or declare it; the message says
 * what was wrong.
 */
package com.cytano.kidapps.global.utils.purchases;

/**
 * Thrown by Base64.decode on text that is not Base64.
 */
public class Base64DecoderException extends Exception {
	public Base64DecoderException(String message) {
		super(message);
	}
}
