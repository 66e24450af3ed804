package jian.acme.smitehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** J1 the start and its five tabs, J2 the official site tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static Fragment page(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
	}

	private static int colour(MainActivity activity, int label) {
		return ((TextView) activity.findViewById(label)).getCurrentTextColor();
	}

	@Test
	public void eachTabShowsItsPageAndColoursItsLabel() {
		MainActivity activity = App.start();
		assertTrue(page(activity) instanceof FirstFragment);
		int down = activity.getResources().getColor(R.color.tab_down);
		int normal = activity.getResources().getColor(R.color.tab);
		int[] tabs = { R.id.ll_tab2, R.id.ll_tab3, R.id.ll_tab4, R.id.ll_tab5, R.id.ll_tab1 };
		int[] labels = { R.id.tv_shenming, R.id.tv_zhuangbei, R.id.tv_shipin, R.id.tv_more, R.id.tv_guanwnag };
		Class<?>[] pages = { SecondFragment.class, ThirdFragment.class, FourthFragment.class,
				FifthFragment.class, FirstFragment.class };
		int previous = R.id.tv_guanwnag;
		for (int i = 0; i < tabs.length; i++) {
			App.tap(activity, tabs[i]);
			assertEquals(pages[i], page(activity).getClass());
			assertTrue(page(activity).getView().isShown());
			assertEquals(down, colour(activity, labels[i]));
			assertEquals(normal, colour(activity, previous));
			previous = labels[i];
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishes() {
		MainActivity activity = App.start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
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
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://sm.qq.com/news.shtml"));
		assertEquals("http://sm.qq.com/news.shtml", shadow.getLastLoadedUrl());
	}
}
