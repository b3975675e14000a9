package com.cytano.kidapps.global.utils.purchases;

/** SKELETON */
public class IabResult {
	public IabResult(int response, String message) {
	}

	public int getResponse() {
		return 0;
	}

	public boolean isSuccess() {
		return true;
	}

	public boolean isFailure() {
		return false;
	}
}
