/*
 * Tests the memory game: board layout and colour per type and level, pair matching with its
 * sounds, recorded voices, and what happens after a level is passed. setUp fakes media, saves the
 * configuration, clears the shared game sounds and loads the main sounds. A card is a back view
 * whose tag is its face view, and the face's tag is the picture number as an Integer. The helpers
 * find cards, tap pairs, advance the looper past the game's pause, and read private fields by
 * reflection.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.activity.GameActivity_;
import com.cytano.kidapps.config.GlobalConfigAPP;
import com.cytano.kidapps.config.NamesConfig;
import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.game.utils.CustomImageView;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivity;
import com.cytano.kidapps.global.utils.manager.RecordingGameHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsGameHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private Application app;

	@Before
	public void setUp() {
		// Every media source reports 500 ms with no preparation delay, so players can start
		// without real media.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(500, 0);
			}
		});
		app = RuntimeEnvironment.getApplication();
		// what LoadActivity and the splash prepare
		new GlobalConfigAPP().save(app);
		new NamesConfig(Robolectric.buildActivity(Activity.class).get());
		// The SoundsGameHelper singleton outlives each test, so it is cleared before the main
		// sounds are loaded again; the ProgressBar only receives the load progress.
		SoundsGameHelper.getInstance().clearAll();
		new SoundsManager(app).loadMainSounds(new ProgressBar(app));
	}

	/**
	 * getDeclaredField only sees fields declared on c itself, so the class passed must be the one
	 * that declares the field. GameActivity is used for mGameLogic, not GameActivity_. Passing
	 * null reads a static field.
	 */
	private static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private GameActivity_ start(int type, int level) {
		Intent intent = new Intent(app, GameActivity_.class).putExtra("type", type).putExtra("level", level);
		return Robolectric.buildActivity(GameActivity_.class, intent).setup().get();
	}

	/** The card backs: the views whose tag is their face view. */
	private static List<View> cards(Activity activity) {
		RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.secondMenuContainer);
		List<View> cards = new ArrayList<View>();
		for (int i = 0; i < rl.getChildCount(); i++) {
			if (rl.getChildAt(i).getTag() instanceof View) {
				cards.add(rl.getChildAt(i));
			}
		}
		return cards;
	}

	private static int picture(View card) {
		return (Integer) ((View) card.getTag()).getTag();
	}

	/**
	 * A card counts as open when its back is hidden (INVISIBLE or GONE) and its face is VISIBLE.
	 */
	private static boolean isOpen(View card) {
		return card.getVisibility() != View.VISIBLE && ((View) card.getTag()).getVisibility() == View.VISIBLE;
	}

	/**
	 * 1100 ms of looper time is enough for a wrong pair to turn back and for a passed level to
	 * move on, as the tests below show.
	 */
	private static void pause() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** Taps every pair open, one pair after the other. */
	private static void solve(List<View> cards) {
		// For each card still closed, taps it and then its match. Once the first card is open, the
		// isOpen check stops the inner loop from tapping again, and each pair's second card is
		// skipped in the outer loop.
		for (View first : cards) {
			for (View second : cards) {
				if (first != second && !isOpen(first) && picture(first) == picture(second)) {
					first.performClick();
					second.performClick();
				}
			}
		}
	}

	/** Rows, card counts, pairs and colour of a board of each type; the music pauses in the game. */
	@Test
	public void boards() throws Exception {
		// The music is started first so the test can see that opening a game stops it.
		new SoundsManager(app).playBackGround();
		MediaPlayer music = (MediaPlayer) field(SoundsManager.class, null, "mBackGround");
		assertTrue(music.isPlaying());
		// type 1, level 1: [2, 2] in #F4A300
		Activity game = start(1, 1);
		assertFalse(music.isPlaying());
		assertBoard(cards(game), new int[] {2, 2}, "#F4A300");
		// type 2, level 20: the 40th board, [6, 6, 6, 6] in #27408B
		assertBoard(cards(start(2, 20)), new int[] {6, 6, 6, 6}, "#27408B");

		SettingsHelper.saveBoolean("music_setting", false, app);
		new SoundsManager(app).playBackGround();
		assertFalse(music.isPlaying());
	}

	/**
	 * Groups cards into rows by topMargin, in order of first appearance, and counts each row. For
	 * [2, 2], that means four cards on two distinct margins with two each. It also counts pictures
	 * by number, which must be below 13 and appear exactly twice or not at all, and requires every
	 * card to be face down in the given colour.
	 */
	private static void assertBoard(List<View> cards, int[] rows, String color) {
		List<Integer> tops = new ArrayList<Integer>();
		int[] counts = new int[rows.length];
		int[] pictures = new int[13];
		for (View card : cards) {
			int top = ((RelativeLayout.LayoutParams) card.getLayoutParams()).topMargin;
			if (!tops.contains(top)) {
				tops.add(top);
			}
			counts[tops.indexOf(top)]++;
			pictures[picture(card)]++;
			assertFalse(isOpen(card));
			assertEquals(Color.parseColor(color), ((CustomImageView) card).myColor);
		}
		assertEquals(rows.length, tops.size());
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], counts[i]);
		}
		for (int count : pictures) {
			assertTrue(count == 0 || count == 2);
		}
	}

	/** A matching pair stays open, a wrong one turns back after the pause; sounds follow the setting. */
	@Test
	public void pairs() throws Exception {
		// The shadow of the singleton's SoundPool records which raw resource ids were played.
		SoundPool pool = (SoundPool) field(SoundsGameHelper.class, SoundsGameHelper.getInstance(), "mSoundPool");
		List<View> cards = cards(start(1, 3));
		assertEquals(6, cards.size());
		// a and match share a picture, and other is the first remaining card that is not a's
		// match.
		View a = cards.get(0), match = null, other = null, third = null;
		for (View card : cards) {
			if (card != a && picture(card) == picture(a)) {
				match = card;
			} else if (card != a && other == null) {
				other = card;
			}
		}
		// Level 3 has three pictures, so third is a card of the picture that is neither a's nor
		// other's, and other and third make a wrong pair.
		for (View card : cards) {
			if (card != a && card != match && picture(card) != picture(other)) {
				third = card;
			}
		}

		a.performClick();
		assertTrue(isOpen(a));
		assertTrue(shadowOf(pool).wasResourcePlayed(sound(picture(a))));
		match.performClick();
		pause();
		assertTrue(isOpen(a) && isOpen(match));

		// With sound_setting false, opening a card plays no pool sound, although the card still
		// turns over.
		SettingsHelper.saveBoolean("sound_setting", false, app);
		shadowOf(pool).clearPlayed();
		other.performClick();
		third.performClick();
		assertFalse(shadowOf(pool).wasResourcePlayed(sound(picture(other))));
		assertTrue(isOpen(other) && isOpen(third));
		// no taps count while the wrong pair is shown
		View last = null;
		// The last closed card belongs to the other or third picture; tapping it while the wrong
		// pair is shown must leave it closed.
		for (View card : cards) {
			if (!isOpen(card)) {
				last = card;
			}
		}
		last.performClick();
		assertFalse(isOpen(last));
		pause();
		assertFalse(isOpen(other) || isOpen(third));
		assertTrue(isOpen(a) && isOpen(match));
	}

	/** A recorded voice plays in place of the picture's sound while the mic setting is on. */
	@Test
	public void voice() throws Exception {
		SoundPool pool = (SoundPool) field(SoundsGameHelper.class, SoundsGameHelper.getInstance(), "mSoundPool");
		List<View> cards = cards(start(1, 1));
		View card = cards.get(0), match = null;
		for (View other : cards) {
			if (other != card && picture(other) == picture(card)) {
				match = other;
			}
		}
		// An empty file named for the card's picture is enough to count as a recording, so the
		// voice player plays instead of the pool sound.
		new FileOutputStream(new File(app.getFilesDir(), RecordingGameHelper.getRecordedFileName(picture(card)))).close();
		card.performClick();
		assertFalse(shadowOf(pool).wasResourcePlayed(sound(picture(card))));
		assertTrue(((MediaPlayer) field(SoundsGameHelper.class, SoundsGameHelper.getInstance(), "mVoicePlayer")).isPlaying());

		SettingsHelper.saveBoolean("mic_setting", false, app);
		match.performClick();
		// With mic_setting false, the matching card plays the picture's pool sound again, even
		// though the recording exists.
		assertTrue(shadowOf(pool).wasResourcePlayed(sound(picture(card))));
	}

	/**
	 * Looks up the raw resource named "o" followed by the picture number, for example o3 for
	 * picture 3; getIdentifier returns 0 if there is none.
	 */
	private int sound(int picture) {
		return app.getResources().getIdentifier("o" + picture, "raw", app.getPackageName());
	}

	/** All pairs found: the next open level follows in place; a locked one leads back to the slider. */
	@Test
	public void levelPassed() throws Exception {
		GameActivity_ game = start(1, 1);
		solve(cards(game));
		GameLogic logic = (GameLogic) field(GameActivity.class, game, "mGameLogic");
		assertEquals(1, logic.passedLvls);
		// The static mCurrentLevel moves on from level 1 to 2 once the board is solved.
		assertEquals(2, field(SliderMenuActivity.class, null, "mCurrentLevel"));
		pause();
		// After the pause the same activity stays open and shows a fresh level 2 board.
		assertFalse(game.isFinishing());
		// level 2 in its own colour, face down
		assertBoard(cards(game), new int[] {2, 2}, "#E05A47");

		// level 6 is locked in the free app
		game = start(1, 5);
		solve(cards(game));
		assertEquals(6, field(SliderMenuActivity.class, null, "mCurrentLevel"));
		assertFalse(game.isFinishing());
		pause();
		// Solving level 5 sets mCurrentLevel to 6, but since that level is locked the game
		// finishes once the pause has passed.
		assertTrue(game.isFinishing());
	}
}
