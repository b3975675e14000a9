/*
 * Holds all settings-scene layout in one static instance, so save writes positions, inside points
 * and buttons together under one key. restore swaps in the saved instance whole. Points are looked
 * up by a "row,col" string key.
 */
package com.cytano.kidapps.global.utils.configuration;

import android.content.Context;
import android.graphics.Point;

import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The main menu's settings scene: the position of each box and of the point inside it, by row and
 * column, and the buttons on the boxes. BoxMenuConfigApp fills it; save() persists it.
 */
public class ConfigurationBoxMenuObject {
	private static final String KEY = "CONFIGURATION_BOX_MENU";

	/**
	 * restore replaces this instance whole, and a caller that kept the list from getPosButtons
	 * then still holds the old list.
	 */
	private static ConfigurationBoxMenuObject sBoxes = new ConfigurationBoxMenuObject();

	private HashMap<String, Point> mPos = new HashMap<String, Point>();
	private HashMap<String, Point> mPosInside = new HashMap<String, Point>();
	// A list, since one name may stand on several boxes.
	private ArrayList<PosButton> mButtons = new ArrayList<PosButton>();

	/** One box of the main menu's settings scene: its name (the view tag), place and image. */
	public static class PosButton {
		public String name;
		public int row;
		public int col;
		public String imageName;
	}

	private static String place(int row, int col) {
		// Row 2, column 3 gives the key "2,3", and setting the same place again replaces its
		// point.
		return row + "," + col;
	}

	public static void setPos(int row, int col, Point point) {
		sBoxes.mPos.put(place(row, col), point);
	}

	/**
	 * Null for a box that was never placed.
	 */
	public static Point getPos(int row, int col) {
		return sBoxes.mPos.get(place(row, col));
	}

	public static void setPosInside(int row, int col, Point point) {
		sBoxes.mPosInside.put(place(row, col), point);
	}

	public static Point getPosInside(int row, int col) {
		return sBoxes.mPosInside.get(place(row, col));
	}

	public static void clearPosButtonsCollection() {
		// Clears the buttons only; positions and inside points stay.
		sBoxes.mButtons.clear();
	}

	public static void setPosButton(String name, int row, int col, String imageName) {
		PosButton button = new PosButton();
		button.name = name;
		button.row = row;
		button.col = col;
		button.imageName = imageName;
		// Appends, so adding the same button twice lists it twice; call clearPosButtonsCollection
		// first to rebuild the list.
		sBoxes.mButtons.add(button);
	}

	public static ArrayList<PosButton> getPosButtons() {
		// The live list, not a copy.
		return sBoxes.mButtons;
	}

	public static void save(Context context) {
		SettingsHelper.saveObject(KEY, sBoxes, context, false);
	}

	static void restore(Context context) {
		// Only an empty position map counts as unset. A process that already placed boxes keeps
		// its own, and a null read leaves the empty instance in place.
		if (sBoxes.mPos.isEmpty()) {
			ConfigurationBoxMenuObject saved = (ConfigurationBoxMenuObject) SettingsHelper.getObject(KEY,
					ConfigurationBoxMenuObject.class, context, false);
			if (saved != null) {
				sBoxes = saved;
			}
		}
	}
}
