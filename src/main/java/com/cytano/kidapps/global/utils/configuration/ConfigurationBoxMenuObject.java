package com.cytano.kidapps.global.utils.configuration;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;

/** SKELETON */
public class ConfigurationBoxMenuObject {
	/** One box of the main menu's settings scene: its name (the view tag), place and image. */
	public static class PosButton {
		public String name;
		public int row;
		public int col;
		public String imageName;
	}

	public static void setPos(int row, int col, Point point) {
	}

	public static Point getPos(int row, int col) {
		return null;
	}

	public static void setPosInside(int row, int col, Point point) {
	}

	public static Point getPosInside(int row, int col) {
		return null;
	}

	public static void clearPosButtonsCollection() {
	}

	public static void setPosButton(String name, int row, int col, String imageName) {
	}

	public static ArrayList<PosButton> getPosButtons() {
		return null;
	}

	public static void save(Context context) {
	}
}
