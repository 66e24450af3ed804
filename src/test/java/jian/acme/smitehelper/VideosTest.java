/*
 * Tests the fourth tab's videos against SiteServer: switching its four sub-tabs, paging the latest
 * and match lists, opening a row in WebActivity, errors from the site, and the list pictures. The
 * helpers tap a tab or button, then poll through App.waitFor until the list has rows or a new
 * adapter, because fetches come back off the main thread. The picture tests replace Robolectric's
 * AsyncTask executor with a list, so downloads only run when the test runs them. FileCache is
 * checked or filled beforehand to show which pictures come from disk.
 */
package jian.acme.smitehelper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import sites.SiteServer;

/** The videos tab, latest videos, match videos, the web page, list pictures; on the site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	/**
	 * The picture URL of the first row on page 1, and the key the cache tests look up in
	 * FileCache.
	 */
	private static final String PICTURE = "http://v.huya.com/img/1.png";

	@BeforeClass
	public static void sites() {
		SiteServer.start();
	}

	/** Opens the videos tab, then a sub-tab, and waits for its list's first page. */
	static ListView videos(MainActivity activity, int subTab, int list) throws InterruptedException {
		// Opening the sub-tab starts the fetch. The wait ends once the list has at least one child
		// view laid out.
		App.tap(activity, R.id.ll_tab4);
		App.tap(activity, subTab);
		ListView view = (ListView) activity.findViewById(list);
		App.waitFor(() -> view.getChildCount() > 0);
		return view;
	}

	/** Taps a page button and waits for the list's new page. */
	private static void page(Activity activity, int button, ListView list) throws InterruptedException {
		// Each new page installs a new adapter, so the wait ends when the adapter differs from the
		// one shown before the tap.
		ListAdapter shown = list.getAdapter();
		App.tap(activity, button);
		App.waitFor(() -> list.getAdapter() != shown);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The rows on screen as "title time picture", the footer left out. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Child views without tv_title are skipped; for example, the footer has none. So the
		// result holds only the video rows on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = (TextView) row.findViewById(R.id.tv_title);
			if (title != null)
				rows.add(title.getText() + " " + ((TextView) row.findViewById(R.id.tv_time)).getText() + " "
						+ row.findViewById(R.id.imageId).getTag());
		}
		return rows;
	}

	private static ImageView firstPicture(ListView list) {
		return (ImageView) list.getChildAt(0).findViewById(R.id.imageId);
	}

	/** Taps a row and gives the page that the WebActivity it starts loads. */
	static String open(ListView list, int row) throws ClassNotFoundException {
		App.tapRow(list, row);
		// The list's context is the activity that starts WebActivity, and the URL is read from
		// that WebView's shadow.
		WebActivity web = App.next((Activity) list.getContext());
		return shadowOf((WebView) web.findViewById(R.id.fourth_web)).getLastLoadedUrl();
	}

	/** Holds the pictures' downloads (ImageLoader's AsyncTasks) until the test runs them. */
	private static List<Runnable> holdDownloads() {
		List<Runnable> downloads = new ArrayList<Runnable>();
		// Each AsyncTask is added to the list instead of running, so the test decides when the
		// downloads happen.
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		return downloads;
	}

	@Test
	public void theVideosTabShowsEachOfItsFourSubTabs() throws Exception {
		MainActivity activity = App.start();
		App.tap(activity, R.id.ll_tab4);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.fourth_viewpager);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		int[] tabs = { R.id.tv_fourth_tab1, R.id.tv_fourth_tab2, R.id.tv_fourth_tab3, R.id.tv_fourth_tab4 };
		Class<?>[] types = { Fourth_All_Fragment.class, Fourth_Jieshuo_Fragment.class, Fourth_Saishi_Fragment.class,
				Fourth_Zhuanti_Fragment.class };
		// The selected sub-tab label takes the lineview colour, and every other label is white.
		int lit = activity.getResources().getColor(R.color.lineview);
		assertEquals(4, pages.getCount());
		ListView latest = (ListView) activity.findViewById(R.id.fourth_tab1_ls_list);
		for (int i = 0; i < tabs.length; i++) {
			App.tap(activity, tabs[i]);
			assertEquals(i, pager.getCurrentItem());
			Fragment page = pages.getItem(i);
			assertEquals(types[i], page.getClass());
			// Each page's view is a direct child of the pager, which shows the fragment really is
			// placed there.
			assertSame(pager, page.getView().getParent());
			for (int j = 0; j < tabs.length; j++)
				assertEquals(i == j ? lit : Color.WHITE, ((TextView) activity.findViewById(tabs[j])).getCurrentTextColor());
		}
		// the pages the fourth tab keeps hold the match list: no fetch outlives the test
		ListView matches = (ListView) activity.findViewById(R.id.fourth_tab3_ls_list);
		App.waitFor(() -> latest.getAdapter() != null && matches.getAdapter() != null);
	}

	@Test
	public void latestVideosPageOnAndBackAndOpenARow() throws Exception {
		MainActivity activity = App.start();
		ListView list = videos(activity, R.id.tv_fourth_tab1, R.id.fourth_tab1_ls_list);
		List<String> first = asList("最新视频1 12:01 http://v.huya.com/img/1.png", "最新视频2 12:02 http://v.huya.com/img/2.png",
				"最新视频3 12:03 http://v.huya.com/img/3.png");
		assertEquals(first, rows(list));
		page(activity, R.id.fourth_tab1_xiaye_button, list);
		assertEquals("第2页", text(activity, R.id.fourth_tab1_tv_page));
		assertEquals(asList("最新视频4 12:04 http://v.huya.com/img/1.png", "最新视频5 12:05 http://v.huya.com/img/2.png"),
				rows(list));
		page(activity, R.id.fourth_tab1_shangye_button, list);
		assertEquals("第1页", text(activity, R.id.fourth_tab1_tv_page));
		assertEquals(first, rows(list));
		// Row 2 on page 1 opens play/3.html.
		assertEquals("http://v.huya.com/play/3.html", open(list, 2));
	}

	@Test
	public void aRowTappedWhileTheNextPageLoadsOpensTheRowShown() throws Exception {
		MainActivity activity = App.start();
		ListView list = videos(activity, R.id.tv_fourth_tab1, R.id.fourth_tab1_ls_list);
		// The click is made without waiting, and the sleep lets page 2 arrive before the main
		// thread has run its update.
		activity.findViewById(R.id.fourth_tab1_xiaye_button).performClick();
		Thread.sleep(1000); // page 2 has come in; the main thread has not shown it yet
		// The row opened is still page 1's row 2, and page 2's rows only appear after the main
		// thread has run.
		assertEquals("http://v.huya.com/play/3.html", open(list, 2));
		assertEquals(asList("最新视频4 12:04 http://v.huya.com/img/1.png", "最新视频5 12:05 http://v.huya.com/img/2.png"),
				rows(list));
	}

	@Test
	public void matchVideosPageOnAndBackAndOpenARow() throws Exception {
		MainActivity activity = App.start();
		ListView list = videos(activity, R.id.tv_fourth_tab3, R.id.fourth_tab3_ls_list);
		// the match list shows each title with its time appended
		List<String> first = asList("比赛一45:01 45:01 http://v.huya.com/img/1.png", "比赛二45:02 45:02 http://v.huya.com/img/2.png");
		assertEquals(first, rows(list));
		page(activity, R.id.fourth_tab3_xiaye_button, list);
		assertEquals("第2页", text(activity, R.id.fourth_tab3_tv_page));
		assertEquals(asList("比赛三45:03 45:03 http://v.huya.com/img/1.png", "比赛四45:04 45:04 http://v.huya.com/img/2.png"),
				rows(list));
		// Row 1 on page 2 of the match list opens play/14.html.
		assertEquals("http://v.huya.com/play/14.html", open(list, 1));
		page(activity, R.id.fourth_tab3_shangye_button, list);
		assertEquals(first, rows(list));
	}

	@Test
	public void aPagePastTheLastShowsAnEmptyListWithoutAToast() throws Exception {
		MainActivity activity = App.start();
		ListView list = videos(activity, R.id.tv_fourth_tab1, R.id.fourth_tab1_ls_list);
		// Two steps forward reach page 3, which lies past the last page. It shows an empty list,
		// and unlike a failed fetch it shows no toast.
		page(activity, R.id.fourth_tab1_xiaye_button, list);
		page(activity, R.id.fourth_tab1_xiaye_button, list);
		assertEquals("第3页", text(activity, R.id.fourth_tab1_tv_page));
		assertEquals(0, list.getCount());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void aFailedFetchToasts() throws Exception {
		MainActivity activity = App.start();
		videos(activity, R.id.tv_fourth_tab1, R.id.fourth_tab1_ls_list);
		// With the site stopped, the next page's fetch fails. The finally block restarts the
		// server, because it is shared by every test in the class.
		SiteServer.stop();
		try {
			App.tap(activity, R.id.fourth_tab1_xiaye_button);
			App.waitFor(() -> ShadowToast.shownToastCount() == 1);
		} finally {
			SiteServer.start();
		}
		assertEquals("数据获取失败或者到达尾页", App.toast());
	}

	@Test
	public void theWebPageOpensInTheBrowserAndGoesBack() throws Exception {
		MainActivity activity = App.start();
		App.tapRow(videos(activity, R.id.tv_fourth_tab1, R.id.fourth_tab1_ls_list), 0);
		WebActivity web = App.next(activity);
		WebView page = (WebView) web.findViewById(R.id.fourth_web);
		assertEquals("http://v.huya.com/play/1.html", shadowOf(page).getLastLoadedUrl());
		// tv_web_site hands the loaded page to another app through an ACTION_VIEW intent carrying
		// the same URL.
		App.tap(web, R.id.tv_web_site);
		Intent browser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://v.huya.com/play/1.html"), browser.getData());
		App.tap(web, R.id.ib_web_back);
		assertTrue(web.isFinishing());
	}

	@Test
	public void aPictureShowsThePlaceholderThenDownloadsIntoTheCacheAndShows() throws Exception {
		List<Runnable> downloads = holdDownloads();
		MainActivity activity = App.start();
		ImageView picture = firstPicture(videos(activity, R.id.tv_fourth_tab1, R.id.fourth_tab1_ls_list));
		// Until its download runs, the picture shows the ic_launcher drawable.
		assertEquals(R.drawable.ic_launcher, shadowOf(picture.getDrawable()).getCreatedFromResId());
		// the first layout asks for the three rows' pictures
		assertEquals(3, downloads.size());
		// Running the held downloads and letting the main thread catch up writes the file for
		// PICTURE into FileCache and shows the 32-pixel bitmap.
		downloads.forEach(Runnable::run);
		App.idle();
		assertTrue(new FileCache(activity).getFile(PICTURE).isFile());
		assertEquals(32, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aCachedPictureShowsAtOnceWithoutADownload() throws Exception {
		List<Runnable> downloads = holdDownloads();
		MainActivity activity = App.start();
		// An 8 by 8 picture is written into the cache for PICTURE before the list appears.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new FileCache(activity).getFile(PICTURE));
		ImageView picture = firstPicture(videos(activity, R.id.tv_fourth_tab1, R.id.fourth_tab1_ls_list));
		// A width of 8 shows the cached file was used. Only 2 downloads were held, for the other
		// two rows.
		assertEquals(8, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		assertEquals(2, downloads.size());
	}
}
