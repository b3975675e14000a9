/*
 * Drives the app under Robolectric from its launcher intent, one screen at a time. Each pass of
 * run builds the activity that the current intent names, passing that intent so the activity sees
 * its extras, and brings it to resumed and visible. It then fires the surface callbacks of its
 * SurfaceViews and prints its tagged views. Next it pumps the main looper in 16 ms steps until the
 * app starts another activity, whose intent becomes the next pass. One wall-clock deadline bounds
 * the whole run, not each screen. Other tests reuse run and fireSurfaces.
 */
package com.cytano.kidapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host driver: plays Android's part and no more. It launches the manifest's launcher activity, gives
 * each SurfaceView the surface callbacks Android would, runs the main looper while the app's threads
 * work, signs the package, starts every activity the app asks for with the app's own intent and prints each screen.
 * Run it with: mvn test -Dtest=RunApp [-Dapp.seconds=N]; it ends at the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void start() throws Exception {
		// The limit comes from the app.seconds system property and defaults to 60; run returns
		// null when time runs out before the main menu opens.
		if (run("MainScreenActivity_", Long.getLong("app.seconds", 60), System.out) == null) {
			throw new AssertionError("The main menu did not open");
		}
	}

	/**
	 * Runs the app from its launcher until an activity of the given simple class name opens, or
	 * the time is up (then null).
	 */
	public static Activity run(String until, long seconds, PrintStream out) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// An installed app is signed; the splash logs its signature's hash.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1 }) };
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// A single deadline is shared by both loops, so the whole walk through the screens must
		// fit in it: 60 seconds gives now + 60000 ms.
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end) {
			// asSubclass throws ClassCastException if the started component is not an Activity, so
			// the loop never builds anything else.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
			// Surfaces are fired only after setup, so SurfaceHolder callbacks registered during
			// the activity's lifecycle are already in place.
			fireSurfaces(activity.getWindow().getDecorView());
			printScreen(activity, out);
			// The check comes after printing, so the target screen is printed too before it is
			// returned.
			if (cls.getSimpleName().equals(until)) {
				return activity;
			}
			// Cleared so the inner loop waits for a start made after this screen opened, not for
			// the intent that opened it.
			intent = null;
			while (intent == null && System.currentTimeMillis() < end) {
				// idleFor moves the paused main looper's clock on by 16 ms and runs what falls
				// due, and the real sleep gives the app's background threads time to post back.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				Thread.sleep(16);
				// getNextStartedActivity takes the oldest start off the queue and returns null
				// while nothing has been started.
				intent = shadowOf(app).getNextStartedActivity();
			}
			// A started intent with no component cannot be turned into a class, so the run ends
			// there with null, as it does on timeout.
			if (intent == null || intent.getComponent() == null) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Walks the tree depth first and calls surfaceCreated, then surfaceChanged, on each callback
	 * of every SurfaceView. It passes format 1 and the view's current size, which is 0 if the view
	 * was never laid out. Each call fires the callbacks again, so calling it twice on one screen
	 * delivers them twice.
	 */
	static void fireSurfaces(View view) {
		if (view instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, 1, view.getWidth(), view.getHeight());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				fireSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Prints a SCREEN line with the activity's full class name, then one indented line for each
	 * tagged view beneath it.
	 */
	private static void printScreen(Activity activity, PrintStream out) {
		out.println("SCREEN " + activity.getClass().getName());
		printViews(activity.getWindow().getDecorView(), activity, out);
	}

	private static void printViews(View view, Activity activity, PrintStream out) {
		// A view that is not VISIBLE is skipped along with all its children, so hidden panels
		// never appear in the output.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only views with an id or a tag are printed, for example "  ImageView id=back_button
		// tag=forward". Untagged containers are passed through silently but their children are
		// still visited.
		if (view.getId() != View.NO_ID || view.getTag() != null) {
			String id = view.getId() == View.NO_ID ? "" : " id=" + activity.getResources().getResourceEntryName(view.getId());
			out.println("  " + view.getClass().getSimpleName() + id + (view.getTag() == null ? "" : " tag=" + view.getTag()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printViews(((ViewGroup) view).getChildAt(i), activity, out);
			}
		}
	}
}
