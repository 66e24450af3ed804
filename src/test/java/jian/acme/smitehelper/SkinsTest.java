/*
 * Tests the skins tab of GodActivity, which fetches a god's page from the SiteServer started once
 * for the class. The first test goes from the gods grid into a god, opens the third tab, and waits
 * until the row on screen holds its downloaded 32-pixel picture. It then checks each PiBean's
 * title and picture URL in page order. The second test sets QuanBian.godName to a name the site
 * has no page for, and expects a toast and a list with no adapter.
 */
package jian.acme.smitehelper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jian.acme.smitehelper2.QuanBian;

import sites.SiteServer;

/** A god's skins, read from the game site's god page on the site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SkinsTest {

	/**
	 * Started once for the whole class, because every test here fetches pages from it.
	 */
	@BeforeClass
	public static void sites() {
		SiteServer.start();
	}

	@Test
	public void aGodsSkinsTabListsItsSkinsWithTheirPictures() throws Exception {
		MainActivity main = App.start();
		App.tap(main, R.id.ll_tab2);
		GridView gods = (GridView) main.findViewById(R.id.gridView);
		// Clicks grid item 0, the god named 阿格尼 as asserted below.
		gods.performItemClick(gods.getChildAt(0), 0, gods.getItemIdAtPosition(0));
		GodActivity god = App.next(main);
		assertEquals("阿格尼", ((TextView) god.findViewById(R.id.tv_god_top)).getText().toString());
		App.tap(god, R.id.tv_tab3);
		ListView list = (ListView) god.findViewById(R.id.tab3_pifu_list);
		// the row on screen gets its downloaded picture
		App.waitFor(() -> list.getChildCount() > 0 && picture(list).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture(list).getDrawable()).getBitmap().getWidth() == 32);
		// the skins' names and pictures, in the page's order
		List<String> skins = new ArrayList<String>();
		// Reads the adapter's PiBean items instead of the rows, so skins that are off screen are
		// checked too.
		for (int i = 0; i < list.getCount(); i++) {
			PiBean skin = (PiBean) list.getItemAtPosition(i);
			skins.add(skin.titleString + " " + skin.siteString);
		}
		String url = "http://ossweb-img.qq.com/images/smite/data2014/skin/agni_skin_";
		assertEquals(asList("经典 " + url + "1.jpg", "烈焰领主 " + url + "2.jpg", "暗夜火焰 " + url + "3.jpg"), skins);
		assertEquals("经典", ((TextView) list.getChildAt(0).findViewById(R.id.pifu_text)).getText().toString());
		// The image view's tag holds the URL of the picture it shows.
		assertEquals(url + "1.jpg", picture(list).getTag());
	}

	@Test
	public void aGodPageWithoutSkinsToasts() throws Exception {
		MainActivity main = App.start();
		App.tap(main, R.id.ll_tab2);
		App.tapRow((GridView) main.findViewById(R.id.gridView), 0);
		GodActivity god = App.next(main);
		// Set after the god page has opened but before its skins tab is tapped, so only the skins
		// fetch uses the unknown name.
		QuanBian.godName = "nosuchgod"; // the site has no page for it: the 404 page has no skins
		App.tap(god, R.id.tv_tab3);
		App.waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("数据获取失败或者到达尾页", App.toast());
		// When no skins are found, the list is given no adapter at all, not an empty one.
		assertEquals(null, ((ListView) god.findViewById(R.id.tab3_pifu_list)).getAdapter());
	}

	private static ImageView picture(ListView list) {
		return (ImageView) list.getChildAt(0).findViewById(R.id.pifu_image);
	}
}
