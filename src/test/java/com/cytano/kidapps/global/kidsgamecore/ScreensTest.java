/*
 * Tests the menu screens: the main menu, the type menu, the level grid, the slider and the
 * sub-splash, along with how the background music carries across them. setUp fakes media
 * durations, clears the static music player, and builds the configuration and image caches that
 * the screens read from static state. The helpers find views by tag, take the next started intent
 * off Robolectric's queue, and send bare touch events. Most tests check the class and extras of
 * the started intent rather than opening the next screen.
 */
package com.cytano.kidapps.global.kidsgamecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cytano.kidapps.activity.GameActivity_;
import com.cytano.kidapps.activity.MainScreenActivity_;
import com.cytano.kidapps.activity.SecondMenuScreenActivity_;
import com.cytano.kidapps.activity.SliderMenuActivity_;
import com.cytano.kidapps.activity.SmallSliderMenuActivity_;
import com.cytano.kidapps.config.BoxMenuConfigApp;
import com.cytano.kidapps.config.GlobalConfigAPP;
import com.cytano.kidapps.config.NamesConfig;
import com.cytano.kidapps.global.kidsgamecore.game.GameSettings;
import com.cytano.kidapps.global.kidsgamecore.main.SubSplashActivity;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivity;
import com.cytano.kidapps.global.kidsgamecore.smallslider.SmallSliderMenuActivity;
import com.cytano.kidapps.global.utils.configuration.ConfigurationBoxMenuObject;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;
import com.cytano.kidapps.global.utils.purchases.Inventory;
import com.cytano.kidapps.global.utils.purchases.Purchase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Every MediaPlayer data source reports a 500 ms duration with no preparation delay, so
		// players can start without real media.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(500, 0);
			}
		});
		// set(null, null) clears the static background player, so music left playing by an earlier
		// test cannot make playing() true.
		player().set(null, null);
		app = RuntimeEnvironment.getApplication();
		// What LoadActivity and the splash's loader prepare for the screens.
		Activity host = Robolectric.buildActivity(Activity.class).get();
		// The host activity is only constructed, never taken through its lifecycle; it serves as
		// the Context for these loaders.
		new GlobalConfigAPP();
		new BoxMenuConfigApp(host);
		new NamesConfig(host);
		CacheUtil.getInstance().init(host);
		GameSettings.loadSettings(host);
		SmallSliderMenuActivity.setImageToCache(host, null);
		SliderMenuActivity.setImageToCache(host, null);
	}

	/**
	 * Gives reflective access to SoundsManager's private static mBackGround; because the field is
	 * static, get and set ignore their object argument.
	 */
	private static Field player() throws Exception {
		Field field = SoundsManager.class.getDeclaredField("mBackGround");
		field.setAccessible(true);
		return field;
	}

	/**
	 * False both when no player has been created yet and when one exists but is stopped or paused.
	 */
	private static boolean playing() throws Exception {
		MediaPlayer player = (MediaPlayer) player().get(null);
		return player != null && player.isPlaying();
	}

	/**
	 * findViewWithTag compares with equals, so an int such as 1 is autoboxed and matches views
	 * tagged with Integer 1.
	 */
	private static View tagged(Activity activity, Object tag) {
		return activity.getWindow().getDecorView().findViewWithTag(tag);
	}

	/**
	 * Each call takes one intent off the queue, so consecutive calls return consecutive starts and
	 * a second call after a single start returns null.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * A touch at (1, 1) with down and event time 0 and no meta state. It is dispatched directly to
	 * the view, so no parent interception or bounds check from the window takes place.
	 */
	private static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	@Test
	public void mainMenuPlaysAndSwitchesToTheSettingsSceneUnlessAllBoardsAreBought() throws Exception {
		MainScreenActivity_ menu = Robolectric.buildActivity(MainScreenActivity_.class).setup().get();
		ImageView play = (ImageView) tagged(menu, "forward");
		touch(play, MotionEvent.ACTION_DOWN);
		assertNotNull(play.getColorFilter());
		touch(play, MotionEvent.ACTION_UP);
		assertNull(play.getColorFilter());
		// The start is checked only after the main looper is idled, so a start posted by the
		// release is also seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SecondMenuScreenActivity_.class.getName(), next().getComponent().getClassName());

		assertFalse(tagged(menu, "sharing").isShown());
		tagged(menu, "settings_open").performClick();
		// Every box position from ConfigurationBoxMenuObject must be shown once the settings panel
		// is open; the box name serves as the failure message.
		for (ConfigurationBoxMenuObject.PosButton box : ConfigurationBoxMenuObject.getPosButtons()) {
			assertTrue(box.name, tagged(menu, box.name).isShown());
		}
		assertFalse(play.isShown());
		tagged(menu, "close").performClick();
		assertTrue(play.isShown());
		assertFalse(tagged(menu, "sharing").isShown());

		// A purchase of the 40-boards SKU with purchaseState 0 is saved under INVENTORY_LIST. The
		// next opening of the panel then shows the all_boards_open bubble instead of sharing.
		Inventory inventory = new Inventory();
		inventory.addPurchase(new Purchase("inapp", "{\"productId\":\"" + PurchaseSKU.getSku40Boards()
				+ "\",\"purchaseState\":0,\"purchaseToken\":\"t\"}", "signature"));
		SettingsHelper.saveObject("INVENTORY_LIST", inventory, app, true);
		tagged(menu, "settings_open").performClick();
		assertFalse(tagged(menu, "sharing").isShown());
		ArrayList<View> bubbles = new ArrayList<View>();
		menu.getWindow().getDecorView().findViewsWithText(bubbles,
				menu.getString(R.string.all_boards_open), View.FIND_VIEWS_WITH_TEXT);
		// get(0) throws if no view carries the all_boards_open text.
		assertTrue(bubbles.get(0).isShown());
		// Three seconds of looper time let the delayed hide of the bubble run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(bubbles.get(0).isShown());
	}

	@Test
	public void mailGoesToTheMailAppPickedFromTheList() {
		MainScreenActivity_ menu = Robolectric.buildActivity(MainScreenActivity_.class).setup().get();
		// Each fake app is registered for this exact action and MIME type, so the menu's mail
		// query resolves to these three entries.
		Intent mail = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
		for (String label : new String[] { "Drive", "Gmail", "Outlook" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			// The package is built from the lower-cased label, for example com.example.outlook,
			// and the activity name adds ".Send".
			info.activityInfo.packageName = "com.example." + label.toLowerCase();
			info.activityInfo.name = info.activityInfo.packageName + ".Send";
			info.activityInfo.applicationInfo = new ApplicationInfo();
			info.activityInfo.applicationInfo.nonLocalizedLabel = label;
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, info);
			// The shadow marks each app it is given as the default one; here none is.
			info.isDefault = false;
		}
		tagged(menu, "settings_open").performClick();
		tagged(menu, "heart").performClick();
		// The list holds the mail apps only: Gmail, Outlook.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The intent started by picking from the list must target the chosen app's package.
		assertEquals("com.example.outlook", next().getComponent().getPackageName());
	}

	@Test
	public void typeMenuOpensTheLevelGridOfEachTypeAndBackCloses() {
		SecondMenuScreenActivity_ menu = Robolectric.buildActivity(SecondMenuScreenActivity_.class)
				.setup().get();
		// The type buttons are tagged with Integer 1 and 2; each click starts the level grid with
		// that number as the "type" extra.
		for (int type = 1; type <= 2; type++) {
			tagged(menu, type).performClick();
			Intent intent = next();
			assertEquals(SmallSliderMenuActivity_.class.getName(), intent.getComponent().getClassName());
			assertEquals(type, intent.getIntExtra("type", 0));
		}
		menu.findViewById(R.id.back_button).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void levelGridOpensLevelsOneToFiveWhoseArrowsLeadToTheSlider() {
		// Open-level arrows carry the arrow_2 drawable id as a String tag, while locked levels
		// carry a LevelLock that holds their level number.
		String arrowTag = String.valueOf(R.drawable.arrow_2);
		for (int type = 1; type <= 2; type++) {
			SmallSliderMenuActivity_ grid = Robolectric.buildActivity(SmallSliderMenuActivity_.class,
					new Intent(app, SmallSliderMenuActivity_.class).putExtra("type", type)).setup().get();
			ViewGroup container = (ViewGroup) grid.findViewById(R.id.secondMenuContainer);
			List<View> arrows = new ArrayList<View>();
			List<Integer> locked = new ArrayList<Integer>();
			for (int i = 0; i < container.getChildCount(); i++) {
				Object tag = container.getChildAt(i).getTag();
				if (arrowTag.equals(tag)) {
					arrows.add(container.getChildAt(i));
				} else if (tag instanceof SmallSliderMenuActivity.LevelLock) {
					locked.add(((SmallSliderMenuActivity.LevelLock) tag).level);
				}
			}
			// Each type has 20 levels: arrows for levels 1 to 5, then locks in order from 6 to 20.
			assertEquals(5, arrows.size());
			assertEquals(15, locked.size());
			assertEquals(6, (int) locked.get(0));
			assertEquals(20, (int) locked.get(14));

			// The fifth arrow belongs to level 5, so the slider must open with level 5 of the same
			// type.
			arrows.get(4).performClick();
			Intent intent = next();
			assertEquals(SliderMenuActivity_.class.getName(), intent.getComponent().getClassName());
			assertEquals(type, intent.getIntExtra("type", 0));
			assertEquals(5, intent.getIntExtra("level", 0));
		}
	}

	@Test
	public void sliderArrowStartsTheGameOfItsTypeAndLevel() {
		SliderMenuActivity_ slider = Robolectric.buildActivity(SliderMenuActivity_.class,
				new Intent(app, SliderMenuActivity_.class).putExtra("type", 2).putExtra("level", 1))
				.setup().get();
		ViewGroup container = (ViewGroup) slider.findViewById(R.id.secondMenuContainer);
		ViewGroup wrapper = null;
		// Takes the first child of the container that is a ViewGroup and, from it, its first
		// child, which holds one group per level.
		for (int i = 0; wrapper == null; i++) {
			if (container.getChildAt(i) instanceof ViewGroup) {
				wrapper = (ViewGroup) ((ViewGroup) container.getChildAt(i)).getChildAt(0);
			}
		}
		// After the left padding: the first level, whose arrow lies over the rest.
		ViewGroup level = (ViewGroup) wrapper.getChildAt(1);
		level.getChildAt(level.getChildCount() - 1).performClick();
		// The slider was opened with type 2 and level 1, and the game intent must carry both
		// unchanged.
		Intent intent = next();
		assertEquals(GameActivity_.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("type", 0));
		assertEquals(1, intent.getIntExtra("level", 0));
	}

	@Test
	public void musicGoesOnBetweenScreensAndStopsOnLeavingInAGameOrBySetting() throws Exception {
		ActivityController<SecondMenuScreenActivity_> menu = Robolectric
				.buildActivity(SecondMenuScreenActivity_.class).setup();
		// Opening the screen starts the music; a pause caused by moving to another screen of the
		// app keeps it playing.
		assertTrue(playing());
		tagged(menu.get(), 1).performClick();
		menu.pause();
		assertTrue(playing());
		// Leaving the app: nothing asked to keep the music.
		menu.resume().pause();
		assertFalse(playing());
		menu.resume();
		assertTrue(playing());
		// Marking the activity as not the task root makes back return to an earlier screen, so the
		// pause that follows keeps the music.
		shadowOf(menu.get()).setIsTaskRoot(false);
		menu.get().onBackPressed();
		menu.pause();
		assertTrue(playing());

		// Opening a game screen stops the music, and with music_setting saved as false a menu
		// screen no longer starts it.
		Robolectric.buildActivity(GameActivity_.class, new Intent(app, GameActivity_.class)
				.putExtra("type", 1).putExtra("level", 1)).setup();
		assertFalse(playing());
		SettingsHelper.saveBoolean("music_setting", false, app);
		Robolectric.buildActivity(SecondMenuScreenActivity_.class).setup();
		assertFalse(playing());
	}

	@Test
	public void subSplashCachesTheLaterLevelsSavesItsFlagAndOpensTheGame() throws Exception {
		// Static fields read by the sub-splash are set before it is built: the activity to open
		// next and the current state.
		SubSplashActivity.mNextActivity = GameActivity_.class;
		SubSplashActivity.cur_state = SubSplashActivity.proo_app;
		SubSplashActivity sub = Robolectric.buildActivity(SubSplashActivity.class,
				new Intent(app, SubSplashActivity.class).putExtra("type", 2).putExtra("level", 7)
						.putExtra("ratio", 0.5f)).setup().get();
		Intent intent = null;
		// Up to 1000 rounds of a 10 ms real sleep and an idle that runs due tasks without moving
		// the clock, giving the loader thread time to post its result.
		for (int i = 0; i < 1000 && intent == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			intent = next();
		}
		assertEquals(GameActivity_.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("type", 0));
		assertEquals(7, intent.getIntExtra("level", 0));
		assertEquals(0.5f, intent.getFloatExtra("ratio", 0), 0);
		assertTrue(sub.isFinishing());
		assertTrue(((ProgressBar) sub.findViewById(R.id.progressbar)).getProgress() > 0);
		// The saved flag's key joins the next activity's class name, the type (2 here) and the
		// proo_app state; it must be true after the hand-off.
		assertTrue(SettingsHelper.getBoolean(GameActivity_.class.getName() + 2
				+ SubSplashActivity.proo_app, false, app));
	}
}
