/*
 * Tests MainActivity itself: switching between its five bottom tabs, coming back after being
 * recreated, copying the bundled database, the double back press to exit, and the WebView on the
 * first tab. Each test starts its own activity through App or a Robolectric controller. The
 * database test calls ImportDatabase.openDatabase directly, giving it a context whose raw resource
 * breaks off partway, then gives it the real context.
 */
package jian.acme.smitehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The start and its five tabs, the official site tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The fragment currently placed in fl_layout, which is the page the tabs switch between.
	 */
	private static Fragment page(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
	}

	/**
	 * Label colours are compared as resolved ints against the tab and tab_down colour resources.
	 */
	private static int colour(MainActivity activity, int label) {
		return ((TextView) activity.findViewById(label)).getCurrentTextColor();
	}

	@Test
	public void eachTabShowsItsPageAndColoursItsLabel() {
		MainActivity activity = App.start();
		assertTrue(page(activity) instanceof FirstFragment);
		int down = activity.getResources().getColor(R.color.tab_down);
		int normal = activity.getResources().getColor(R.color.tab);
		// The order starts at tab 2 and ends back on tab 1, so each step leaves a different tab,
		// and the first step leaves the starting tab. That is why previous starts at tv_guanwnag.
		int[] tabs = { R.id.ll_tab2, R.id.ll_tab3, R.id.ll_tab4, R.id.ll_tab5, R.id.ll_tab1 };
		int[] labels = { R.id.tv_shenming, R.id.tv_zhuangbei, R.id.tv_shipin, R.id.tv_more, R.id.tv_guanwnag };
		Class<?>[] pages = { SecondFragment.class, ThirdFragment.class, FourthFragment.class,
				FifthFragment.class, FirstFragment.class };
		int previous = R.id.tv_guanwnag;
		for (int i = 0; i < tabs.length; i++) {
			App.tap(activity, tabs[i]);
			assertEquals(pages[i], page(activity).getClass());
			// Being attached is not enough: the page must also be visible, so a fragment that was
			// added but left hidden would fail here.
			assertTrue(page(activity).getView().isShown());
			assertEquals(down, colour(activity, labels[i]));
			assertEquals(normal, colour(activity, previous));
			previous = labels[i];
		}
	}

	@Test
	public void aRecreatedActivityRestoresAnyTabAndStartsOnTheFirst() {
		App.freshInstall();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		for (int tab : new int[] { R.id.ll_tab2, R.id.ll_tab3, R.id.ll_tab4 }) {
			App.tap(controller.get(), tab);
			// After each recreation the first page is expected, whichever tab was shown before.
			controller.recreate(); // as a rotation does: the system brings the shown page back
			App.idle();
			assertTrue(page(controller.get()) instanceof FirstFragment);
		}
		// After three recreations the tabs still work: tab 2's grid lists the 5 gods in the
		// database.
		App.tap(controller.get(), R.id.ll_tab2);
		assertEquals(5, ((GridView) controller.get().findViewById(R.id.gridView)).getCount());
	}

	@Test
	public void aDatabaseCopyThatBreaksOffIsNotKept() {
		App.freshInstall();
		Context context = RuntimeEnvironment.getApplication();
		// Wraps the real context and changes only getResources, so openRawResource streams that
		// break after their first read go to openDatabase.
		Context failing = new ContextWrapper(context) {
			public Resources getResources() {
				Resources real = context.getResources();
				return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
					public InputStream openRawResource(int id) {
						// the first 8 KB of the database, then a read error
						return new FilterInputStream(real.openRawResource(id)) {
							int read;

							// The first read call passes through and records its count. Every
							// later call throws, as long as that first read returned a positive
							// count.
							public int read(byte[] b, int off, int len) throws IOException {
								if (read > 0)
									throw new IOException("read error");
								return read = super.read(b, off, len);
							}
						};
					}
				};
			}
		};
		// A failed copy yields null. The next call with the real context must then produce a full
		// database with 5 gods, so no partial file was left behind to be reused.
		assertNull(ImportDatabase.openDatabase(failing));
		SQLiteDatabase db = ImportDatabase.openDatabase(context);
		Cursor gods = db.rawQuery("select count(*) from gods", null);
		gods.moveToFirst();
		assertEquals(5, gods.getInt(0));
		gods.close();
		db.close();
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishes() {
		MainActivity activity = App.start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and only shows the toast. The second press, made
		// straight away, finishes the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", App.toast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void officialSiteTabShowsTheSiteAndFollowsLinksInside() {
		MainActivity activity = App.start();
		WebView web = (WebView) activity.findViewById(R.id.wv_guanwang);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://sm.qq.com/", shadow.getLastLoadedUrl());
		// Returning true with the link loaded into the same WebView keeps navigation inside the
		// tab rather than handing the link to another app.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://sm.qq.com/news.shtml"));
		assertEquals("http://sm.qq.com/news.shtml", shadow.getLastLoadedUrl());
	}
}
