/*
 * Drives the items tab of MainActivity under Robolectric and checks what the grid shows and what
 * opening an item does. Before each test the app is started, the third bottom tab is tapped and
 * the grid is looked up, so every helper and test uses the activity and grid fields that itemsTab
 * sets. Radio buttons narrow the grid by category, and tick boxes narrow it by code. Tapping a
 * grid row starts ZhuangbeiActivity, whose name, price, text and build-tree rows are read back
 * through its views and their tags.
 */
package jian.acme.smitehelper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The items tab, an item's page and its build tree. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {

	/**
	 * Replaced before every test by itemsTab, so no test sees another test's filter state.
	 */
	private MainActivity activity;
	private GridView grid;

	@Before
	public void itemsTab() {
		activity = App.start();
		App.tap(activity, R.id.ll_tab3);
		grid = (GridView) activity.findViewById(R.id.gv_zhuangbei);
	}

	/**
	 * Reads each adapter item as a Map and takes its "text" entry, keeping adapter order; this
	 * only works while the grid's adapter hands out maps keyed that way.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add((String) ((Map<?, ?>) grid.getAdapter().getItem(i)).get("text"));
		}
		return names;
	}

	/**
	 * Taps the view, then returns the names, so the grid's state after a filter can be asserted in
	 * one expression.
	 */
	private List<String> tap(int id) {
		App.tap(activity, id);
		return names();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void categoriesFilterAndATapOpensTheItem() throws Exception {
		// The unfiltered grid holds 13 items, each category button leaves exactly one, and
		// rb_suoyou brings all 13 back.
		assertEquals(13, names().size());
		assertEquals(asList("疾行战靴"), tap(R.id.rb_xiezi));
		assertEquals(asList("治疗药水"), tap(R.id.rb_xiaohaopin));
		assertEquals(asList("净化护符"), tap(R.id.rb_zhudong));
		assertEquals(asList("出门短刀"), tap(R.id.rb_chumen));
		assertEquals(13, tap(R.id.rb_suoyou).size());

		// With the grid unfiltered again, row 2 is the 轻剑 item whose page fields are asserted
		// below.
		App.tapRow(grid, 2);
		ZhuangbeiActivity item = App.next(activity);
		View root = item.getWindow().getDecorView();
		assertEquals("轻剑", text(root, R.id.tv_zhuangbei_name));
		assertEquals("价格：1300", text(root, R.id.tv_zhuangbei_price));
		assertEquals("提供15点物理攻击力和10%攻击速度。", text(root, R.id.tv_zhuangbei_content));
	}

	@Test
	public void boxesMatchTheirCodesInRankOrderWhateverTheTickOrder() {
		// Ticking ck_wushang alone keeps five items, and the expected list fixes their order.
		assertEquals(asList("破甲巨剑", "嗜血之刃", "疾风之刃", "疾行战靴", "巨人之锤"), tap(R.id.ck_wushang));
		assertEquals(asList("疾风之刃"), tap(R.id.ck_gongsu));
		assertEquals(13, tap(R.id.ck_gongsu).size()); // unticking one clears them all
		assertFalse(((CheckBox) activity.findViewById(R.id.ck_wushang)).isChecked());
		// The boxes are ticked in the reverse order this time, and the result is the same single
		// item, so the result follows the set of ticked codes and not the order of the ticks.
		tap(R.id.ck_gongsu);
		assertEquals(asList("疾风之刃"), tap(R.id.ck_wushang));
	}

	@Test
	public void anEmptyResultToastsAndClearsTheBoxes() {
		tap(R.id.ck_wushang);
		// ck_wushang plus ck_baoji matches nothing, which empties the grid, shows the toast and
		// unticks both boxes.
		assertEquals(0, tap(R.id.ck_baoji).size());
		assertEquals("查询为空 请重新选择", App.toast());
		assertFalse(((CheckBox) activity.findViewById(R.id.ck_wushang)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.ck_baoji)).isChecked());
		// Because both boxes were cleared, ck_moshang now filters on its own.
		assertEquals(asList("秘法法杖"), tap(R.id.ck_moshang));
	}

	@Test
	public void anItemPageShowsItsTreeAndATapInTheTreeOpensThatItem() throws Exception {
		App.tapRow(grid, 0); // 短剑, the tree's root
		ZhuangbeiActivity item = App.next(activity);
		// Each row of the tree holds one child view per item, and each child's tag is the item's
		// number: 1 in va1, then 2 and 3 in va2.
		assertEquals(asList(1), tags(item, R.id.va1));
		assertEquals(asList(2, 3), tags(item, R.id.va2));
		// tier 3 grouped under its tier-2 parent: 4, 5 and 13 come from 2, 6 from 3
		assertEquals(asList(4, 5, 13, 6), tags(item, R.id.va3));
		// Read as four groups of four floats, one group per tier-3 child: groups 0 and 2 (items 4
		// and 13, both under 2) start at the same value, while group 3 (item 6, under 3) starts
		// elsewhere.
		float[] lines = ((LineView) item.findViewById(R.id.lv3)).points;
		assertEquals(16, lines.length);
		assertEquals(lines[0], lines[8], 0);
		assertNotEquals(lines[8], lines[12], 0);

		// Child 3 of va3 is tag 6. Tapping it finishes the current item page and starts a new one
		// for that item, instead of stacking pages.
		App.tap(((ViewGroup) item.findViewById(R.id.va3)).getChildAt(3));
		assertTrue(item.isFinishing());
		ZhuangbeiActivity next = App.next(item);
		assertEquals("疾风之刃", text(next.getWindow().getDecorView(), R.id.tv_zhuangbei_name));
	}

	@Test
	public void anItemOutsideATreeHidesTheTreeAndBackFinishes() throws Exception {
		// The one shoe item is not part of any tree, so its page hides the tree block.
		tap(R.id.rb_xiezi);
		App.tapRow(grid, 0);
		ZhuangbeiActivity item = App.next(activity);
		assertEquals(View.GONE, item.findViewById(R.id.ll_zhuangbei_hide).getVisibility());
		App.tap(item, R.id.ib_zhuangbei_back);
		assertTrue(item.isFinishing());
	}

	/**
	 * Returns the tags of a row's children in layout order; they are compared with Integer lists,
	 * so the tags must be boxed ints.
	 */
	private static List<Object> tags(ZhuangbeiActivity item, int row) {
		ViewGroup group = (ViewGroup) item.findViewById(row);
		List<Object> tags = new ArrayList<Object>();
		for (int i = 0; i < group.getChildCount(); i++) {
			tags.add(group.getChildAt(i).getTag());
		}
		return tags;
	}
}
