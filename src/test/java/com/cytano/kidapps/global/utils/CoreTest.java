/*
 * Robolectric tests for the shared utility layer. They cover configuration that is saved at launch
 * and read back after the in-memory copy is wiped, and settings stored by the settings dialog.
 * They also cover resource ids found by name, image views built from the disk and memory caches,
 * views found by tag and raised in drawing order, and the disk-cache checks the splash relies on.
 * Each test starts from a new activity made in setUp and uses it as the context for storage,
 * resources and the cache folder. The configuration classes and CacheUtil keep static state, so
 * the first test wipes it by reflection and the image test empties the memory cache it filled.
 */
package com.cytano.kidapps.global.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.config.BoxMenuConfigApp;
import com.cytano.kidapps.config.DialogAlertConfigApp;
import com.cytano.kidapps.config.DialogSettingsConfigApp;
import com.cytano.kidapps.config.GlobalConfigAPP;
import com.cytano.kidapps.config.NamesConfig;
import com.cytano.kidapps.config.RatioConfigApp;
import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.dialog.AlertMessageDialog;
import com.cytano.kidapps.global.kidsgamecore.dialog.SettingsDialog;
import com.cytano.kidapps.global.kidsgamecore.game.utils.CustomImageView;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationBoxMenuObject;
import com.cytano.kidapps.global.utils.configuration.ConfigurationDiffRatio;
import com.cytano.kidapps.global.utils.configuration.ConfigurationNamesObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	private Activity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start, post-create, resume and visible, so
		// dialogs can be shown on it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** What LoadActivity.onCreate builds and saves, in its order. */
	private void launchConfiguration() {
		// RatioConfigApp and NamesConfig are built here and on the last line but never kept or
		// saved, so whatever they leave behind comes from their constructors alone.
		new RatioConfigApp(activity);
		new GlobalConfigAPP().save(activity);
		// Both dialog configurations are sized with the ratio MainScreenActivity.getRatio works
		// out for this activity, and they write themselves out through save().
		new DialogSettingsConfigApp(MainScreenActivity.getRatio(activity), activity).save();
		new DialogAlertConfigApp(MainScreenActivity.getRatio(activity), activity).save();
		new BoxMenuConfigApp(activity).save();
		new NamesConfig(activity);
	}

	/**
	 * Opens a private field of c for reflection. getDeclaredField sees only fields declared on c
	 * itself, and a wrong name throws NoSuchFieldException, which fails the calling test.
	 */
	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void screenStartedInNewProcessReadsLaunchConfiguration() throws Exception {
		// Saving first and reading the settings positions and a box position now gives the
		// reference values that the reload below must reproduce.
		launchConfiguration();
		HashMap<String, Point> settings = ConfigurationAPP.getDialogSettings().SETTINGS_POSITIONS;
		Point box = ConfigurationBoxMenuObject.getPos(2, 1);
		// A new process: nothing but what was saved.
		field(ConfigurationAPP.class, "sConfig").set(null, null);
		// The two ConfigurationAPP fields go to null and the other three get empty objects, so any
		// value seen after this can only come from what was saved.
		field(ConfigurationAPP.class, "sDialogSettings").set(null, null);
		field(ConfigurationBoxMenuObject.class, "sBoxes").set(null, new ConfigurationBoxMenuObject());
		field(ConfigurationDiffRatio.class, "sDiffs").set(null, new HashMap<String, Float>());
		field(ConfigurationNamesObject.class, "sNames").set(null, new HashMap<String, String>());
		// With no config held, IS_FREE_APP reads false, which shows the wipe took effect before
		// the reload.
		assertFalse(ConfigurationAPP.IS_FREE_APP());

		// Rebuilds every configuration from what launchConfiguration saved for this activity.
		SettingsHelper.initConfig(activity);
		assertTrue(ConfigurationAPP.IS_FREE_APP() && ConfigurationAPP.SUB_SPLASH() && ConfigurationAPP.IS_HAVE_RECORDER());
		assertFalse(ConfigurationAPP.IS_CHINA_MODE());
		assertEquals("YOUR_LICENCE_KEY", ConfigurationAPP.LICENCE_KEY());
		// HashMap and Point equality compare contents, so rebuilt objects pass as long as every
		// entry matches.
		assertEquals(settings, ConfigurationAPP.getDialogSettings().SETTINGS_POSITIONS);
		assertEquals(20, ConfigurationAPP.getDialogSettings().SIZE_TEXT);
		assertEquals(box, ConfigurationBoxMenuObject.getPos(2, 1));
		// Each box button is flattened to name, row, column and image name. The settings button in
		// row 0, column 0 with image settings_box_1 reads settings00settings_box_1, and the
		// expected list also fixes the order getPosButtons returns.
		List<String> names = new ArrayList<String>();
		for (ConfigurationBoxMenuObject.PosButton button : ConfigurationBoxMenuObject.getPosButtons()) {
			names.add(button.name + button.row + button.col + button.imageName);
		}
		assertEquals(Arrays.asList("settings00settings_box_1", "sharing11settings_box_1", "plus12settings_box_5",
				"settings21settings_box_1", "hand22settings_box_2", "microphone23settings_box_1",
				"rating31settings_box_3", "heart32settings_box_4"), names);
		// A delta of 0 demands exactly .4f and 1f back from the saved ratios.
		assertEquals(.4f, ConfigurationDiffRatio.getDiff(ConfigurationDiffRatio.VOICE_RECORDER_ICONS_SCREEN, activity), 0);
		assertEquals(1f, ConfigurationDiffRatio.getDiff(ConfigurationDiffRatio.SLIDER_MENU_SCREEN, activity), 0);
		assertEquals("o", ConfigurationNamesObject.getSoundTemplateName(ConfigurationNamesObject.PICTURE_CHAR_VOICE));

		// What the process holds is kept.
		Object held = field(ConfigurationAPP.class, "sConfig").get(null);
		// A second call while sConfig is set must not replace it; assertSame checks identity, not
		// equal contents.
		SettingsHelper.initConfig(activity);
		assertSame(held, field(ConfigurationAPP.class, "sConfig").get(null));
	}

	/**
	 * Samples the bitmap that a dialog's ImageView shows, through bitmapOf.
	 */
	private int colour(SettingsDialog dialog, int viewId) {
		return colour(bitmapOf((ImageView) dialog.findViewById(viewId)));
	}

	private int colour(int drawableId) {
		return colour(BitmapFactory.decodeResource(activity.getResources(), drawableId));
	}

	/**
	 * The pixel sits at half the width and an eighth of the height, so a 100 by 80 bitmap is read
	 * at (50, 10). The tests use it as a fingerprint to tell two drawables apart.
	 */
	private static int colour(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 8);
	}

	private SettingsDialog showSettings() {
		// The dialog theme is looked up by its name string through SettingsHelper.getId.
		SettingsDialog dialog = new SettingsDialog(activity, SettingsHelper.getId("R.style.DialogSlideAnim", activity));
		dialog.show();
		// Runs the work that show() posted to the main looper, so the dialog's views are set
		// before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void settingSavedByTheDialogIsShownNextTime() {
		launchConfiguration();
		// Views map to the names of the settings they store; a view that is no setting, such as
		// the close button, maps to null.
		assertEquals("music_setting", SettingsHelper.getSettingNameById(R.id.music_on, activity));
		assertEquals("mic_setting", SettingsHelper.getSettingNameById(R.id.mic_on, activity));
		assertNull(SettingsHelper.getSettingNameById(R.id.close_btn, activity));
		SettingsDialog dialog = showSettings();
		// One click on the sound view switches sound off. getBoolean below is given true as its
		// default, so reading false proves the click stored a value.
		dialog.findViewById(R.id.sound_on).performClick();
		dialog.dismiss();
		assertFalse(SettingsHelper.getBoolean("sound_setting", true, activity));

		// Without this check, the two sampled pixels could match and the check on the reopened
		// dialog would prove nothing.
		assertTrue(colour(R.drawable.sound_off) != colour(R.drawable.sound_on));
		// A new dialog instance shares nothing with the first one, so its pictures can only come
		// from the stored settings; music was not touched and still shows on.
		dialog = showSettings();
		assertEquals(colour(R.drawable.sound_off), colour(dialog, R.id.sound_on));
		assertEquals(colour(R.drawable.music_on), colour(dialog, R.id.music_on));
	}

	@Test
	public void idsByName() {
		// getId takes the whole R-style string, or a bare name with a resource type; getIdByString
		// takes a bare drawable name.
		assertEquals(R.drawable.close_btn, SettingsHelper.getId("R.drawable.close_btn", activity));
		assertEquals(R.id.back_button, SettingsHelper.getId("back_button", "id", activity));
		assertEquals(R.drawable.level20i2, BitmapHelper.getIdByString("level20i2", activity));
		assertTrue(SettingsHelper.isExistId("R.layout.dialog_settings", activity));
		// A name that matches no resource gives false instead of throwing.
		assertFalse(SettingsHelper.isExistId("R.drawable.no_such_picture", activity));
		assertEquals(new Point(550, 250), BitmapHelper.getImageNewSize(activity, R.drawable.boxes, .5f));
		assertEquals(new Point(800, 480), BitmapHelper.getScreenSize(activity));
	}

	private static Bitmap bitmapOf(ImageView view) {
		// Throws ClassCastException if the view's drawable is not a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void imageViewsTakeTheCachedSizeAndThePlace() {
		// init reports true once the disk cache folder is ready. The picture is then written there
		// under the key size2 at 60 by 50 and loaded into memory.
		assertTrue(CacheUtil.getInstance().init(activity));
		Point size = new Point(60, 50);
		BitmapHelper.addImageToDiskCache(activity, R.drawable.lock, "size2", size, Bitmap.CompressFormat.PNG, false);
		CacheUtil.setImageToMemCache(R.drawable.lock, "size2");
		RelativeLayout layout = new RelativeLayout(activity);
		List<BitmapHelper.Rule> extended = new ArrayList<BitmapHelper.Rule>();
		// Rule is an inner class of BitmapHelper, so it needs an enclosing instance.
		// setExtendParams keeps these rules for the next addImageViewToLayout call.
		extended.add(new BitmapHelper().new Rule(RelativeLayout.RIGHT_OF, 7));
		BitmapHelper.setExtendParams(extended);
		// The verb list asks for ALIGN_PARENT_TOP and RIGHT_OF. 60 and 50 are the width and
		// height, and 1, 2, 3, 4 are the left, top, right and bottom margins, as the asserts below
		// read them.
		ImageView first = BitmapHelper.addImageViewToLayout(activity, layout, R.drawable.lock, "size2", 0, size,
				ImageView.ScaleType.FIT_CENTER, Arrays.asList(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.RIGHT_OF),
				60, 50, 1, 2, 3, 4);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) first.getLayoutParams();
		// ALIGN_PARENT_TOP holds RelativeLayout.TRUE, while RIGHT_OF holds 7, the anchor given by
		// the extended rule.
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(7, params.getRules()[RelativeLayout.RIGHT_OF]);
		assertEquals(Arrays.asList(1, 2, 3, 4),
				Arrays.asList(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
		assertEquals(ImageView.ScaleType.FIT_CENTER, first.getScaleType());

		// The cell form, with the cached bitmap again; the extended rules went with the first view.
		ImageView cell = BitmapHelper.addImageViewToLayout(activity, layout, R.drawable.lock, "size2", 0, size, null,
				null, -1, -1, 0, 0, 0, 0, Color.RED, 1f);
		// The same bitmap object means the view took the cached bitmap instead of decoding the
		// picture again.
		assertSame(bitmapOf(first), bitmapOf(cell));
		assertEquals(Color.RED, ((CustomImageView) cell).myColor);
		// RIGHT_OF reads 0, so the extended rules were used up by the first view and not applied
		// again.
		assertEquals(0, ((RelativeLayout.LayoutParams) cell.getLayoutParams()).getRules()[RelativeLayout.RIGHT_OF]);
		assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, cell.getLayoutParams().width);
		// New views go after those already in the layout: first at index 0, cell at 1.
		assertSame(cell, layout.getChildAt(1));

		// Another size is not the cached one.
		Bitmap other = bitmapOf(BitmapHelper.addImageViewToLayout(activity, layout, R.drawable.lock, "size2", 0,
				new Point(30, 20), null, null, 30, 20, 0, 0, 0, 0));
		assertEquals(Arrays.asList(30, 20), Arrays.asList(other.getWidth(), other.getHeight()));
		// CacheUtil is one shared instance, so the memory cache is emptied to leave no bitmap
		// behind for later tests.
		CacheUtil.getInstance().clearMemCache();
	}

	@Test
	public void taggedViewsFoundAndBroughtOverTheCells() {
		RelativeLayout layout = new RelativeLayout(activity);
		View[] views = new View[5];
		// The tags mix strings, an object, null and a string that only starts with masked, so the
		// search must compare whole tags and pass over null.
		Object[] tags = { "arrow", new Point(), "masked", null, "masked_fb" };
		for (int i = 0; i < views.length; i++) {
			views[i] = new View(activity);
			views[i].setTag(tags[i]);
			layout.addView(views[i]);
		}
		// Only the exact tag matches: masked_fb is not found, and the null tag does not stop the
		// search.
		assertEquals(Arrays.asList(views[2]), BitmapHelper.findViewsByTag("masked", layout));
		// Lookup by type finds the view whose tag is a Point, whatever its coordinates.
		assertEquals(Arrays.asList(views[1]), BitmapHelper.findViewsByObjectType(Point.class, layout));
		// Afterwards the arrow view and the Point-tagged view are the last two children, arrow
		// first, so they are drawn over the other three, which move down to indices 0 to 2.
		BitmapHelper.setToBring("arrow", new Point(1, 1), layout);
		assertSame(views[0], layout.getChildAt(3));
		assertSame(views[1], layout.getChildAt(4));
	}

	/**
	 * Empties dir but keeps dir itself. Folders are emptied before their own delete, since
	 * File.delete does nothing on a folder that still holds files.
	 */
	private static void deleteFiles(File dir) {
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				deleteFiles(file);
			}
			file.delete();
		}
	}

	@Test
	public void splashGoesOnOnlyWithEveryImageCached() throws Exception {
		CacheUtil cache = CacheUtil.getInstance();
		assertTrue(cache.init(activity));
		ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		bar.setMax(10);
		BitmapHelper.addImageToDiskCache(activity, R.drawable.lock, new Point(40, 40), Bitmap.CompressFormat.PNG, false);
		// Each call moves the bar one step. A null bar is passed over, so progress stays at 1
		// after two calls.
		cache.increaseProgressBar(bar);
		BitmapHelper.addImageToDiskCache(activity, R.drawable.arrow_2, new Point(40, 40), Bitmap.CompressFormat.JPEG, false);
		cache.increaseProgressBar(null);
		assertEquals(1, bar.getProgress());
		assertEquals(2, cache.getImageCount());
		// With the files in place the current cache size is saved and the call returns true.
		assertTrue(cache.saveCurrentCacheSize(activity));

		// Files gone from under the cache: the splash must not go on.
		deleteFiles(activity.getCacheDir());
		assertFalse(cache.saveCurrentCacheSize(activity));

		// After clear() the next load starts from an empty cache.
		BitmapHelper.addImageToDiskCache(activity, R.drawable.lock, new Point(40, 40), Bitmap.CompressFormat.PNG, false);
		// clear() empties the cache. The next init then leaves one empty folder under the cache
		// dir and a count of 0.
		CacheUtil.clear();
		assertTrue(cache.init(activity));
		assertEquals(0, cache.getImageCount());
		File[] folders = activity.getCacheDir().listFiles();
		assertEquals(1, folders.length);
		assertEquals(0, folders[0].list().length);

		// No cache folder can be made: the splash stops with the alert.
		File cacheDir = activity.getCacheDir();
		deleteFiles(cacheDir);
		// The cache dir is replaced by a plain file of the same name, so init cannot make its
		// folder and returns false.
		assertTrue(cacheDir.delete() && cacheDir.createNewFile());
		assertFalse(cache.init(activity));
		// Without an activity the call returns without throwing. With one, the alert dialog
		// appears once the main looper runs.
		cache.terminalAlertMsg(null);
		cache.terminalAlertMsg(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertMessageDialog);
	}
}
