package com.cytano.kidapps;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void resources() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
				com.cytano.kidapps.global.kidsgamecore.R.drawable.boxes, o);
		assertEquals(1100, o.outWidth);
		assertEquals(800, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels);
	}
}
