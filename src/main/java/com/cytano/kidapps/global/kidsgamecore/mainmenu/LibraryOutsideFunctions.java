/*
 * Gives dialogs one call that builds and shows a new AlertMessageDialog over the given activity
 * with the slide style. The object holds no state, so one instance serves every call.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.dialog.AlertMessageDialog;

/**
 * What the main screen offers the dialogs it opens.
 */
public class LibraryOutsideFunctions {
	/** Shows text in an AlertMessageDialog; isTrash adds its button that deletes every recording. */
	public void showAlert(String text, MainScreenActivity activity, boolean isTrash) {
		new AlertMessageDialog(activity, R.style.DialogSlideAnim, text, isTrash).show();
	}
}
