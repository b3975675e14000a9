/*
 * Tests the app's start. One test runs the full launch through RunApp and checks that the main
 * menu is reached and the image cache is filled. The other builds the splash directly, switches
 * its configuration to the paid build, and pumps the looper until the splash starts the main menu.
 */
package com.cytano.kidapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.cytano.kidapps.activity.LoadActivity;
import com.cytano.kidapps.activity.MainScreenActivity_;
import com.cytano.kidapps.config.GlobalConfigAPP;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the splash prepares the disk cache and hands on to the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchOpensMainMenuAfterCaching() throws Exception {
		// The printed screens go into a byte buffer that is never read, so the test log stays
		// quiet.
		Activity menu = RunApp.run("MainScreenActivity_", 60, new PrintStream(new ByteArrayOutputStream()));
		assertNotNull(menu);
		assertNotNull(menu.getWindow().getDecorView().findViewWithTag("forward"));
		// The images folder of the cache directory must hold more than 100 entries; if the folder
		// is missing, list() returns null and the test fails with an exception.
		assertTrue(new File(menu.getCacheDir(), "images").list().length > 100);
	}

	@Test
	public void paidBuildLeavesTheSplashForTheMainMenu() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Signed the same way as in RunApp, because the splash reads the package signature.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1 }) };
		ActivityController<LoadActivity> splash = Robolectric.buildActivity(LoadActivity.class);
		// The paid build: its GlobalConfigAPP says IS_FREE_APP false.
		Field config = LoadActivity.class.getDeclaredField("mConfig");
		config.setAccessible(true);
		((GlobalConfigAPP) config.get(splash.get())).getConfig().IS_FREE_APP = false;
		// setup() comes only after the flag is changed, so the lifecycle methods that run here see
		// the paid setting.
		splash.setup().visible();
		RunApp.fireSurfaces(splash.get().getWindow().getDecorView());
		Intent next = null;
		// Up to 3000 steps, each 16 ms of looper time plus a 16 ms real sleep, which allows about
		// 48 s of each before next stays null and the assertion fails.
		for (int i = 0; i < 3000 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(16);
			next = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(MainScreenActivity_.class.getName(), next.getComponent().getClassName());
	}
}
