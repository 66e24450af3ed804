package jian.acme.smitehelper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sites.SiteServer;

/**
 * Starts the app as a user would: the site stand-in, then MainActivity; taps each bottom tab,
 * prints the texts on screen and saves the screen as target/tab1.png .. tab5.png.
 * Run it with: mvn -q test -Dtest=Launcher (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		SiteServer.start();
		MainActivity activity = App.start();
		int[] tabs = { R.id.ll_tab1, R.id.ll_tab2, R.id.ll_tab3, R.id.ll_tab4, R.id.ll_tab5 };
		for (int i = 0; i < tabs.length; i++) {
			App.tap(activity, tabs[i]);
			Thread.sleep(1500); // the videos tab fetches its first page on a worker thread
			App.idle();
			View screen = activity.getWindow().getDecorView();
			System.out.println("=== tab " + (i + 1) + " ===");
			print(screen);
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/tab" + (i + 1) + ".png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
