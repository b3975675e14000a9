/*
 * Tests the dialogs reached from the main menu's settings panel: the voice recorder with its
 * purchase and delete prompts, the terminal alert, and the settings dialog's switches. setUp
 * records every media data source handed to a player, saves the configuration the dialogs read,
 * builds the main menu and opens its settings panel. Native graphics mode gives the button bitmaps
 * real pixels, so the on and off pictures can be compared by colour.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.activity.MainScreenActivity_;
import com.cytano.kidapps.config.BoxMenuConfigApp;
import com.cytano.kidapps.config.DialogAlertConfigApp;
import com.cytano.kidapps.config.DialogSettingsConfigApp;
import com.cytano.kidapps.config.GlobalConfigAPP;
import com.cytano.kidapps.config.NamesConfig;
import com.cytano.kidapps.config.RatioConfigApp;
import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.RecordingGameHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.dialog.PurchaseDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {
	private final List<DataSource> played = new ArrayList<DataSource>();
	private MainScreenActivity main;

	@Before
	public void setUp() {
		// Each data source given to any MediaPlayer is recorded in played, so a test can see
		// whether a tap started playback. The 500 ms duration is what idle(600) waits out.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
		// the configuration LoadActivity builds
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The configurations are saved before MainScreenActivity_ is built, so its setup reads
		// them.
		new GlobalConfigAPP().save(a);
		new RatioConfigApp(a);
		new DialogSettingsConfigApp(MainScreenActivity.getRatio(a), a).save();
		new DialogAlertConfigApp(MainScreenActivity.getRatio(a), a).save();
		new BoxMenuConfigApp(a).save();
		new NamesConfig(a);
		main = Robolectric.buildActivity(MainScreenActivity_.class).setup().get();
		click("settings_open");
	}

	private void click(String box) {
		main.getWindow().getDecorView().findViewWithTag(box).performClick();
		// Idling for 0 ms runs tasks already due, so dialogs posted by the click are showing
		// before the caller looks for them.
		idle(0);
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Finds the child whose CommandOption tag has the given record number and action, or returns
	 * null; every child must carry such a tag.
	 */
	private static View find(RelativeLayout box, int record, String action) {
		for (int i = 0; i < box.getChildCount(); i++) {
			VoiceRecorderDialog.CommandOption c = (VoiceRecorderDialog.CommandOption) box.getChildAt(i).getTag();
			if (c.record == record && c.action.equals(action)) {
				return box.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * The recording's file lives in the app's files directory under the name that
	 * RecordingGameHelper gives the record number.
	 */
	private File recording(int record) {
		return new File(main.getFilesDir(), RecordingGameHelper.getRecordedFileName(record));
	}

	private static <T extends Dialog> T latest(Class<T> type) {
		return type.cast(ShadowDialog.getLatestDialog());
	}

	@Test
	public void recorderRecordsPlaysRefusesAndDeletes() {
		click("microphone");
		VoiceRecorderDialog dlg = latest(VoiceRecorderDialog.class);
		RelativeLayout box = (RelativeLayout) dlg.findViewById(R.id.voiceDialogContainer);
		// The recorder lays out 36 command views, record 12 included. While recording or playing,
		// a ProgressBar is added at index 36 and later removed.
		assertEquals(36, box.getChildCount());
		assertNotNull(find(box, 12, "picture"));

		View rec = find(box, 1, "rec");
		View play = find(box, 1, "play");
		rec.performClick();
		idle(10);
		assertTrue(recording(1).exists());
		assertTrue(box.getChildAt(36) instanceof ProgressBar);
		assertFalse(play.isEnabled());
		assertFalse(dlg.findViewById(R.id.trash_records).isEnabled());
		// Five seconds of looper time end the recording: the progress bar goes away, play is
		// enabled again and the file remains.
		idle(5000);
		assertEquals(36, box.getChildCount());
		assertTrue(play.isEnabled());
		assertTrue(recording(1).exists());

		played.clear();
		find(box, 2, "play").performClick();
		// Record 2 has no file, so its play button hands no source to a player.
		assertTrue(played.isEmpty());
		play.performClick();
		assertFalse(played.isEmpty());
		assertTrue(box.getChildAt(36) instanceof ProgressBar);
		assertFalse(rec.isEnabled());
		// 600 ms is longer than the 500 ms fake duration, so playback has ended and rec is enabled
		// again.
		idle(600);
		assertTrue(rec.isEnabled());
		assertEquals(36, box.getChildCount());

		// Recording into slot 2 opens the purchase dialog instead and writes no file, while slot
		// 3's rec button stays enabled.
		find(box, 2, "rec").performClick();
		idle(10);
		assertTrue(latest(PurchaseDialog.class).isShowing());
		assertFalse(recording(2).exists());
		assertTrue(find(box, 3, "rec").isEnabled());

		dlg.findViewById(R.id.trash_records).performClick();
		AlertMessageDialog alert = latest(AlertMessageDialog.class);
		// Going back from the delete prompt keeps the recording; only trash_alert deletes it, and
		// the main menu is not finished.
		alert.findViewById(R.id.back_button_alert).performClick();
		assertFalse(alert.isShowing());
		assertTrue(recording(1).exists());
		dlg.findViewById(R.id.trash_records).performClick();
		latest(AlertMessageDialog.class).findViewById(R.id.trash_alert).performClick();
		assertFalse(recording(1).exists());
		assertFalse(main.isFinishing());

		dlg.findViewById(R.id.close_voice_record_btn).performClick();
		assertFalse(dlg.isShowing());
	}

	@Test
	public void terminalAlertOnlyGoesBackAndFinishes() {
		// The terminal alert has no trash button, and going back from it finishes the main menu.
		CacheUtil.getInstance().terminalAlertMsg(main);
		idle(0);
		AlertMessageDialog alert = latest(AlertMessageDialog.class);
		assertNull(alert.findViewById(R.id.trash_alert));
		alert.findViewById(R.id.back_button_alert).performClick();
		idle(0);
		assertTrue(main.isFinishing());
	}

	/**
	 * Samples the pixel at the horizontal centre and a quarter of the way down the button's
	 * bitmap; the button must show a BitmapDrawable.
	 */
	private static int color(View button) {
		Bitmap b = ((BitmapDrawable) ((ImageView) button).getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 4);
	}

	@Test
	public void settingsButtonsSwitchAndKeepTheirSettingAndPicture() {
		click("settings");
		SettingsDialog dlg = latest(SettingsDialog.class);
		int micOn = color(dlg.findViewById(R.id.mic_on));
		int musicOn = color(dlg.findViewById(R.id.music_on));
		dlg.findViewById(R.id.mic_on).performClick();
		dlg.findViewById(R.id.music_on).performClick();
		assertFalse(SettingsHelper.getBoolean("mic_setting", true, main));
		assertFalse(SettingsHelper.getBoolean("music_setting", true, main));
		int micOff = color(dlg.findViewById(R.id.mic_on));
		assertNotEquals(micOn, micOff);
		assertNotEquals(musicOn, color(dlg.findViewById(R.id.music_on)));
		dlg.findViewById(R.id.close_btn).performClick();
		assertFalse(dlg.isShowing());

		click("microphone");
		// With the mic setting off, the microphone box opens no new dialog, so the latest dialog
		// is still the closed settings dialog.
		assertSame(dlg, ShadowDialog.getLatestDialog());
		click("settings");
		dlg = latest(SettingsDialog.class);
		// The reopened dialog shows the saved off picture, and switching the mic on again restores
		// the on picture and the recorder.
		assertEquals(micOff, color(dlg.findViewById(R.id.mic_on)));
		dlg.findViewById(R.id.mic_on).performClick();
		assertEquals(micOn, color(dlg.findViewById(R.id.mic_on)));
		click("microphone");
		assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceRecorderDialog);
	}
}
