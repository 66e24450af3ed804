package jian.acme.smitehelper2;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Values shared between screens: the screen size (set by MainActivity) and the god that is open
 * (set by GodActivity).
 */
public class QuanBian {
	public static int width;
	public static int height;
	/** Chinese name (xingming) of the open god. */
	public static String god;
	/** Image name (mingzi) of the open god. */
	public static String godName;

	/**
	 * Makes the status bar translucent (沉浸式) on API 19 and later.
	 */
	public static void setChenjin(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
