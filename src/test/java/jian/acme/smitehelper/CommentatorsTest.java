package jian.acme.smitehelper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import sites.SiteServer;

/** The commentators and their video lists (a Youku and a Tencent page) on the site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentatorsTest {

	@BeforeClass
	public static void sites() {
		SiteServer.start();
	}

	@Before
	public void touchScreen() {
		// as a finger works the phone: a list keeps no selection that pulls it back to its top
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	/** Opens a row of the commentators list and waits for the commentator's videos. */
	private static ListView commentator(int row, String name) throws Exception {
		MainActivity main = App.start();
		App.tap(main, R.id.ll_tab4);
		App.tap(main, R.id.tv_fourth_tab2);
		ListView commentators = (ListView) main.findViewById(R.id.ls_jieshuo);
		assertEquals(10, commentators.getCount());
		App.tapRow(commentators, row);
		VideoListActivity videos = App.next(main);
		assertEquals(name, ((TextView) videos.findViewById(R.id.tv_video_title)).getText().toString());
		ListView list = (ListView) videos.findViewById(R.id.ls_video_list);
		App.waitFor(() -> list.getChildCount() > 0);
		return list;
	}

	/** The list's video titles, all of them. */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++)
			titles.add(((DataBean) list.getItemAtPosition(i)).titleString);
		return titles;
	}

	private static List<String> videos(int last) {
		List<String> titles = new ArrayList<String>();
		for (int i = 1; i <= last; i++)
			titles.add("视频" + i);
		return titles;
	}

	/** Flings the list to its end and runs the load-more that the end posts 2 s later. */
	private static void flingToEnd(ListView list) {
		list.fling(10000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void aYoukuListShows24VideosThenTheRestAtItsEndAndOpensOne() throws Exception {
		ListView list = commentator(0, "八酱");
		assertEquals(videos(24), titles(list));
		assertEquals("视频1 10:01 http://i.youku.com/img/1.png", VideosTest.rows(list).get(0));
		flingToEnd(list);
		assertEquals(videos(30), titles(list));
		assertEquals("没有更多的数据了", App.toast());
		flingToEnd(list);
		assertEquals(videos(30), titles(list));
		List<String> shown = VideosTest.rows(list);
		assertEquals("视频30 10:30 http://i.youku.com/img/3.png", shown.get(shown.size() - 1));
		assertEquals("http://v.youku.com/v_show/id_30.html", VideosTest.open(list, 29));
	}

	@Test
	public void aTencentListPutsTitleTimePictureAndLinkInPlace() throws Exception {
		ListView list = commentator(4, "迢迢小仙 ");
		assertEquals(asList("小仙视频1 08:01 http://v.qq.com/img/1.png", "小仙视频2 08:02 http://v.qq.com/img/2.png",
				"小仙视频3 08:03 http://v.qq.com/img/3.png"), VideosTest.rows(list));
		// the rows shown get their downloaded pictures without a scroll
		ImageView picture = (ImageView) list.getChildAt(2).findViewById(R.id.imageId);
		App.waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 32);
		assertEquals("http://v.qq.com/x/page/2.html", VideosTest.open(list, 1));
	}
}
