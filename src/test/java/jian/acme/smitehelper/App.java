package jian.acme.smitehelper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: a fresh install, the app's start, taps, and waits for the app's worker threads. */
final class App {

	/** As a fresh install: the system's data folder exists, the app's database copy does not. */
	static void freshInstall() {
		new File(ImportDatabase.DATABASE_PATH).getParentFile().mkdirs();
		new File(ImportDatabase.DATABASE_PATH, ImportDatabase.DATABASE_FILENAME).delete();
	}

	static MainActivity start() {
		freshInstall();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	static void tap(View view) {
		view.performClick();
		idle();
	}

	/** Taps row position of a list or grid as a user does: its click listener gets the row's view. */
	static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds: worker threads post their results to it. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Starts the activity that from asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		android.content.Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
