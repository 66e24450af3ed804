/*
 * Robolectric tests that drive the gods tab of MainActivity, and the GodActivity it opens, as a
 * user would, through App's taps and looper idles. Each test starts from a fresh install with the
 * gods tab selected. The tests cover the grid's filtering, sorting and name search, the god page's
 * header, tabs and sliding underline, and the level-driven stats. They also cover the skills page
 * before and after recreation, and the static pages of two ViewPagers. The expected names and
 * values are those of the five gods the app lists.
 */
package jian.acme.smitehelper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jian.acme.smitehelper2.QuanBian;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The gods tab, a god's page, its stats, its skills, the static tabs. */
@RunWith(RobolectricTestRunner.class)
public class GodsTest {

	private MainActivity activity;
	private GridView grid;

	/**
	 * Runs before each test, so every test gets a new activity from a fresh install with the gods
	 * grid showing.
	 */
	@Before
	public void godsTab() {
		activity = App.start();
		App.tap(activity, R.id.ll_tab2);
		grid = (GridView) activity.findViewById(R.id.gridView);
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		// Reads the adapter rather than the grid's child views, so cells scrolled off screen are
		// counted too.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add((String) ((Map<?, ?>) grid.getAdapter().getItem(i)).get("text"));
		}
		return names;
	}

	/**
	 * Idling the looper lets the spinner's selection change reach the grid before the next
	 * assertion.
	 */
	private void pick(int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		App.idle();
	}

	private void search(String text) {
		((EditText) activity.findViewById(R.id.search)).setText(text);
		App.tap(activity, R.id.searchButton);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens the god in the grid's first cell (阿格尼 while the grid is sorted by damage). */
	private GodActivity god() throws Exception {
		App.tapRow(grid, 0);
		return App.next(activity);
	}

	@Test
	public void spinnersFilterAndATapOpensTheGod() throws Exception {
		// The starting order is by damage, the same order that sort choice 0 gives in
		// allEntryAndSortChoice.
		assertEquals(asList("阿格尼", "索尔", "阿波罗", "孙悟空", "雅典娜"), names());
		pick(R.id.s2, 3); // 刺客
		pick(R.id.s3, 1); // 近战
		// Both filters apply together: of the five gods, only 索尔 is both an assassin and melee.
		assertEquals(asList("索尔"), names());
		GodActivity god = god();
		assertEquals("索尔", text(god.getWindow().getDecorView(), R.id.tv_god_top));
	}

	@Test
	public void allEntryAndSortChoice() {
		pick(R.id.s1, 1); // 希腊
		assertEquals(asList("阿波罗", "雅典娜"), names());
		pick(R.id.s4, 2); // 防御
		assertEquals(asList("雅典娜", "阿波罗"), names());
		pick(R.id.s1, 0); // 全部
		// Going back to 全部 keeps the 防御 sort, so all five gods are listed in defence order.
		assertEquals(asList("雅典娜", "孙悟空", "索尔", "阿格尼", "阿波罗"), names());
		pick(R.id.s4, 3); // 难度
		assertEquals(asList("索尔", "雅典娜", "阿格尼", "阿波罗", "孙悟空"), names());
		pick(R.id.s4, 0); // 排序: by damage as 伤害
		assertEquals(asList("阿格尼", "索尔", "阿波罗", "孙悟空", "雅典娜"), names());
	}

	@Test
	public void nameSearchMatchesPartOfTheNameAndEmptyTextListsAll() {
		search("阿");
		assertEquals(asList("阿格尼", "阿波罗"), names());
		search("");
		assertEquals(5, names().size());
		pick(R.id.s1, 1); // the spinners filter again after a search
		assertEquals(asList("阿波罗", "雅典娜"), names());
	}

	@Test
	public void godPageShowsItsHeaderTabsSlidingUnderlineAndBack() throws Exception {
		GodActivity god = god();
		View root = god.getWindow().getDecorView();
		assertEquals("火焰之神  阿格尼", text(root, R.id.tv_name));
		assertEquals("印度", text(root, R.id.tv_country));
		assertEquals("法师/远程", text(root, R.id.tv_role));
		assertEquals("法术爆发", text(root, R.id.tv_orientation));
		// Opening the god sets QuanBian.godName, the image name that PifuFragment builds its page
		// and picture URLs from.
		assertEquals("agni", QuanBian.godName);

		App.tap(god, R.id.tv_tab3);
		// The tab tap starts a pager scroll; page waits for it to end before the colours and the
		// underline are read.
		page(god, R.id.viewPagerId, 2);
		assertEquals(god.getResources().getColor(R.color.tab_down),
				((TextView) god.findViewById(R.id.tv_tab3)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) god.findViewById(R.id.tv_tab1)).getCurrentTextColor());
		View line = god.findViewById(R.id.iv_line);
		// The underline moves a quarter of the screen width per tab, so the third tab (index 2)
		// puts it at width / 4 * 2; a width of 480 gives 240.
		assertEquals(QuanBian.width / 4 * 2, ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin);

		App.tap(god, R.id.ib_god_back);
		// isFinishing is true once finish has run, even before the activity is destroyed.
		assertTrue(god.isFinishing());
	}

	@Test
	public void statsFollowTheLevelFromOneToTwenty() throws Exception {
		GodActivity god = god();
		View root = god.getWindow().getDecorView();
		ViewGroup detail = (ViewGroup) god.findViewById(R.id.dl_detial);
		assertTrue(text(root, R.id.tv_introduce_back).startsWith("阿格尼生于"));
		// Rows 0, 7, 8 and 9 are 生命, 攻击速度, 攻击 and 移速 in DetailView's label order, and the bracket
		// holds the gain per level.
		assertEquals(asList("430.0(70.0)", "0.8125(0.0625)", "普通攻击 100%", "360"),
				asList(value(detail, 0), value(detail, 7), value(detail, 8), value(detail, 9)));

		App.tap(god, R.id.minus_button); // already at level 1
		assertEquals("等级：1", text(root, R.id.tv_level));
		((SeekBar) god.findViewById(R.id.seekBar1)).setProgress(20);
		assertEquals("等级：20", text(root, R.id.tv_level));
		// Each stat is its base plus (level - 1) times the gain: 430 + 19 × 70 = 1760 and 0.8125 +
		// 19 × 0.0625 = 2.0.
		assertEquals(asList("1760.0(70.0)", "2.0(0.0625)"), asList(value(detail, 0), value(detail, 7)));
		App.tap(god, R.id.plus_button); // already at level 20
		assertEquals("等级：20", text(root, R.id.tv_level));
		App.tap(god, R.id.minus_button);
		assertEquals("等级：19", text(root, R.id.tv_level));
		// Going down one level removes one gain: 1760 - 70 = 1690.
		assertEquals("1690.0(70.0)", value(detail, 0));
		App.tap(god, R.id.plus_button);
		assertEquals("1760.0(70.0)", value(detail, 0));
	}

	private static String value(ViewGroup detail, int row) {
		return ((TextView) ((ViewGroup) detail.getChildAt(row)).getChildAt(1)).getText().toString();
	}

	@Test
	public void skillsOpenOnTheFifthAndATapShowsThatSkill() throws Exception {
		GodActivity god = god();
		App.tap(god, R.id.tv_tab2);
		View root = god.getWindow().getDecorView();
		assertEquals("余烬之心", text(root, R.id.tv_skill));
		assertEquals("留意余烬层数，满层时再放大招。", text(root, R.id.tv_xinde));

		App.tap(god, R.id.iv_skill3);
		assertEquals("疾火冲刺", text(root, R.id.tv_skill));
		assertEquals("向前冲刺一段距离，身后留下一串燃烧的地面。", text(root, R.id.tv_skill_content));
		assertEquals("冲刺既能追人也能逃生，留好它。", text(root, R.id.tv_xinde));
		// The selected skill's row loses its top padding while the others keep theirs, which is
		// what these two checks tell apart.
		assertEquals(0, god.findViewById(R.id.ll_skill3).getPaddingTop());
		assertTrue(god.findViewById(R.id.ll_skill5).getPaddingTop() > 0);
	}

	@Test
	public void aRecreatedGodPageShowsItsSkillsAgain() throws Exception {
		// The activity is built by hand instead of with App.next, to keep the controller that
		// recreate needs.
		App.tapRow(grid, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ActivityController<GodActivity> god = Robolectric.buildActivity(GodActivity.class, intent).setup();
		App.tap(god.get(), R.id.tv_tab2);
		god.recreate(); // as a rotation does: the system brings the skills page back
		App.idle();
		// Tapping the tab again after recreation checks that the restored skills page still fills
		// in its texts.
		App.tap(god.get(), R.id.tv_tab2);
		assertEquals("余烬之心", text(god.get().getWindow().getDecorView(), R.id.tv_skill));
	}

	@Test
	public void staticTabsShowTheirPages() throws Exception {
		GodActivity god = god();
		App.tap(god, R.id.tv_tab4);
		// tv_tab4 maps to pager position 3, because positions count from 0.
		assertTrue(page(god, R.id.viewPagerId, 3) instanceof ChuzhuangFragment);

		App.tap(activity, R.id.ll_tab4);
		App.tap(activity, R.id.tv_fourth_tab4);
		assertTrue(page(activity, R.id.fourth_viewpager, 3) instanceof Fourth_Zhuanti_Fragment);
	}

	/** The page a ViewPager shows at position, once its scroll has ended. */
	private static Fragment page(FragmentActivity activity, int pager, int position) {
		ViewPager view = (ViewPager) activity.findViewById(pager);
		// One second of looper time lets the pager's smooth scroll and any delayed posts run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.computeScroll(); // as the next frame's draw does: the scroll ends at the page
		assertEquals(position, view.getCurrentItem());
		// Finds the page by the tag form that the support FragmentPagerAdapter gives each page it
		// adds, so the adapter itself is not needed.
		Fragment page = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager + ":" + position);
		// isShown is false if the page's view or any ancestor is hidden, so a page that exists but
		// is not displayed fails here.
		assertTrue(page.getView().isShown());
		return page;
	}
}
