/*
 * Fixed at construction. isSuccess and isFailure both derive from the response code alone, and the
 * message appears only in toString.
 */
package com.cytano.kidapps.global.utils.purchases;

/**
 * The outcome of a billing operation: the store's response code (0 is success) and a message.
 */
public class IabResult {
	private int mResponse;
	private String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() {
		return mResponse;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response " + mResponse + ")";
	}
}
