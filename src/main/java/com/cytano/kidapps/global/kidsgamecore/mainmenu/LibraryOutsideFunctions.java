package com.cytano.kidapps.global.kidsgamecore.mainmenu;

/** SKELETON */
public class LibraryOutsideFunctions {
	public void showAlert(String text, MainScreenActivity activity, boolean isTrash) {
	}
}
