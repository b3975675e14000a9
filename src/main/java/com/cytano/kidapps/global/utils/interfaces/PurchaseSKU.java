/*
 * Returns the store product ids as fixed strings, one static method per product.
 */
package com.cytano.kidapps.global.utils.interfaces;

/**
 * Product ids of the store's in-app products.
 */
public class PurchaseSKU {
	public static String getSkuAdRemoval() {
		return "ad_removal";
	}

	public static String getSku40Boards() {
		return "40_boards";
	}

	public static String getSku40BoardsPlus() {
		return "40_boards_plus";
	}

	public static String getSkuFacebook() {
		return "facebook";
	}
}
