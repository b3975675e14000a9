package com.cytano.kidapps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the splash prepares the disk cache and hands on to the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchOpensMainMenuAfterCaching() throws Exception {
		Activity menu = RunApp.run("MainScreenActivity_", 60, new PrintStream(new ByteArrayOutputStream()));
		assertNotNull(menu);
		assertNotNull(menu.getWindow().getDecorView().findViewWithTag("forward"));
		assertTrue(new File(menu.getCacheDir(), "images").list().length > 100);
	}
}
