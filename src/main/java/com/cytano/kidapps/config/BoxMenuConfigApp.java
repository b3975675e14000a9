/*
 * Computes the main-menu box layout at a fixed design scale and stores it in the static
 * ConfigurationBoxMenuObject. The constructor reads the scale from SceneSettings. For each of
 * eight (row, col) slots it then registers the box position, a point inside the box, and a named
 * button with its box image. save persists the result with the stored context. Every coordinate is
 * design pixels multiplied by mRatio and truncated to int.
 */
package com.cytano.kidapps.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

import com.cytano.kidapps.global.kidsgamecore.mainmenu.SceneSettings;
import com.cytano.kidapps.global.utils.configuration.ConfigurationBoxMenuObject;

public class BoxMenuConfigApp {
	private float mRatio;
	private Context mContext;

	public BoxMenuConfigApp(Activity context) {
		mContext = context;
		// mRatio must be set before the first getPositionBox call, because every point is
		// multiplied by it; a ratio of zero would put every box at the origin.
		mRatio = SceneSettings.getBoxPositionRatio(context);
		ConfigurationBoxMenuObject.setPos(0, 0, getPositionBox(0, 0));
		ConfigurationBoxMenuObject.setPos(1, 1, getPositionBox(1, 1));
		ConfigurationBoxMenuObject.setPos(1, 2, getPositionBox(1, 2));
		ConfigurationBoxMenuObject.setPos(2, 1, getPositionBox(2, 1));
		ConfigurationBoxMenuObject.setPos(2, 2, getPositionBox(2, 2));
		ConfigurationBoxMenuObject.setPos(2, 3, getPositionBox(2, 3));
		ConfigurationBoxMenuObject.setPos(3, 1, getPositionBox(3, 1));
		ConfigurationBoxMenuObject.setPos(3, 2, getPositionBox(3, 2));
		ConfigurationBoxMenuObject.setPosInside(0, 0,
				getPositionBoxInside(0, 0));
		ConfigurationBoxMenuObject.setPosInside(1, 1,
				getPositionBoxInside(1, 1));
		ConfigurationBoxMenuObject.setPosInside(1, 2,
				getPositionBoxInside(1, 2));
		ConfigurationBoxMenuObject.setPosInside(2, 1,
				getPositionBoxInside(2, 1));
		ConfigurationBoxMenuObject.setPosInside(2, 2,
				getPositionBoxInside(2, 2));
		ConfigurationBoxMenuObject.setPosInside(2, 3,
				getPositionBoxInside(2, 3));
		ConfigurationBoxMenuObject.setPosInside(3, 1,
				getPositionBoxInside(3, 1));
		ConfigurationBoxMenuObject.setPosInside(3, 2,
				getPositionBoxInside(3, 2));
		// The button collection is cleared before the eight setPosButton calls, so building this
		// again starts from an empty list.
		ConfigurationBoxMenuObject.clearPosButtonsCollection();
		ConfigurationBoxMenuObject.setPosButton("settings", 0, 0,
				getBoxImg(0, 0));
		ConfigurationBoxMenuObject
				.setPosButton("sharing", 1, 1, getBoxImg(1, 1));
		ConfigurationBoxMenuObject.setPosButton("plus", 1, 2, getBoxImg(1, 2));
		ConfigurationBoxMenuObject.setPosButton("settings", 2, 1,
				getBoxImg(2, 1));
		ConfigurationBoxMenuObject.setPosButton("hand", 2, 2, getBoxImg(2, 2));
		ConfigurationBoxMenuObject.setPosButton("microphone", 2, 3,
				getBoxImg(2, 3));
		ConfigurationBoxMenuObject
				.setPosButton("rating", 3, 1, getBoxImg(3, 1));
		ConfigurationBoxMenuObject.setPosButton("heart", 3, 2, getBoxImg(3, 2));
	}

	/**
	 * Maps a slot to a drawable name. Each if is checked on its own, and any slot not listed
	 * returns the empty string. The slots (0,0), (1,1), (2,1) and (2,3) all use settings_box_1.
	 */
	public String getBoxImg(int row, int col) {
		String name = "";
		if (row == 0 && col == 0) {
			name = "settings_box_1";
		}

		if (row == 1) {
			if (col == 1) {
				name = "settings_box_1";
			}
			if (col == 2) {
				name = "settings_box_5";
			}
		}

		if (row == 2) {
			if (col == 1) {
				name = "settings_box_1";
			}
			if (col == 2) {
				name = "settings_box_2";
			}
			if (col == 3) {
				name = "settings_box_1";
			}
		}

		if (row == 3) {
			if (col == 1) {
				name = "settings_box_3";
			}
			if (col == 2) {
				name = "settings_box_4";
			}
		}
		return name;
	}

	private Point getPoint(int x, int y) {
		// Example: with mRatio 1.5, the point (350, 75) becomes (525, 112), because 112.5 is
		// truncated.
		return new Point((int) (x * mRatio), (int) (y * mRatio));
	}

	private Point getPointInside(int x, int y, int offsetX, int offsetY) {
		// An inside point is the box's own scaled position plus a scaled offset. The x and y given
		// here are passed on as the row and col of getPositionBox.
		Point point = getPositionBox(x, y);
		// Example: slot (1,2) with offset (45, 48) and mRatio 1.0 gives box (350, 75), so the
		// inside point is (395, 123).
		return new Point((int) (point.x + (offsetX * mRatio)),
				(int) (point.y + (offsetY * mRatio)));
	}

	// positions
	private Point getPositionBox(int row, int col) {
		Point point = null;
		// (0,0) is handled first, and each matched row/col pair returns at once. Any slot that
		// matches nothing falls through to (0, 0).
		if (row == 0 && col == 0) {
			point = getPoint(20, 20);
		} else {
			if (row == 1) {
				if (col == 1) {
					return getPoint(50, 335);
				}
				if (col == 2) {
					return getPoint(350, 75);
				}
			}

			if (row == 2) {
				if (col == 1) {
					return getPoint(575, 65);
				}
				if (col == 2) {
					return getPoint(335, 325);
				}
				if (col == 3) {
					return getPoint(850, 200);
				}
			}

			if (row == 3) {
				if (col == 1) {
					return getPoint(600, 340);
				}
				if (col == 2) {
					return getPoint(25, 50);
				}
			}
			point = new Point(0, 0);
		}
		return point;
	}

	// positions
	private Point getPositionBoxInside(int row, int col) {
		// Same scheme as getPositionBox. A slot that matches nothing gets a plain (0, 0), not an
		// offset from a box.
		Point point = null;
		if (row == 0 && col == 0) {
			point = getPointInside(row, col, 48, 33);
		} else {
			if (row == 1) {
				if (col == 1) {
					return getPointInside(row, col, 35, 30);
				}
				if (col == 2) {
					return getPointInside(row, col, 45, 48);
				}
			}

			if (row == 2) {
				if (col == 1) {
					return getPointInside(row, col, 48, 32);
				}
				if (col == 2) {
					return getPointInside(row, col, 47, 26);
				}
				if (col == 3) {
					return getPointInside(row, col, 62, 48);
				}
			}

			if (row == 3) {
				if (col == 1) {
					return getPointInside(row, col, 25, 28);
				}
				if (col == 2) {
					return getPointInside(row, col, 113, 21);
				}
			}
			point = new Point(0, 0);
		}
		return point;
	}

	public void save() {
		// Persisting is separate from building the layout; LoadActivity calls this right after
		// construction.
		ConfigurationBoxMenuObject.save(mContext);
	}

}
