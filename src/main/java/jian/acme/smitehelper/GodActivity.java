/*
 * Shows the detail screen for one god, whose key arrives as the intent extra "xingming" and is
 * copied into QuanBian.god so the page fragments query the same row. onCreate opens the database,
 * lets chaxun fill the header fields and image id, then builds the four-page ViewPager before
 * writing those fields into the header views. The highlighted tab is tracked by index: reset
 * whitens the tab that index names, then setItem or Listener colours the new tab and moves index
 * to it. Both tab taps and page scrolls go through this pair, so they keep a single tab coloured.
 */
package jian.acme.smitehelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jian.acme.smitehelper2.QuanBian;

public class GodActivity extends FragmentActivity {

	private String gods;
	private SQLiteDatabase db;
	private ImageView iv_gods;
	private ImageButton iv_button;
	/**
	 * Drawable id looked up by the name in column 2 of the gods row; getIdentifier gives 0 when no
	 * drawable has that name.
	 */
	private int imageResource;
	private TextView tv_god_top;

	private LinearLayout.LayoutParams lp;
	private ImageView iv_line;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private ViewPager viewPager;

	private int screen;
	private int screen_4;
	private int lastPosition = 0;
	private List<Fragment> fragList;
	private FragmentPagerAdapter adapter;

	private int offset;

	private TextView tv_name;
	private TextView tv_country;
	private TextView tv_role;
	private TextView tv_orientation;
	/**
	 * Placeholder text that chaxun overwrites before the header views are filled.
	 */
	private String name = "null";
	private String country = "null";
	private String role = "null";
	private String orientation = "null";

	int color_down;
	/**
	 * One-based number (1 to 4) of the coloured tab, while pages are zero-based; it starts at 1
	 * because initView colours the first tab.
	 */
	int index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuanBian.setChenjin(this);
		setContentView(R.layout.god_layout);
		color_down = getResources().getColor(R.color.tab_down);

		gods = getIntent().getStringExtra("xingming");
		// Fragments read the god key from here rather than from the intent.
		QuanBian.god = gods;

		tv_god_top = (TextView) findViewById(R.id.tv_god_top);
		tv_god_top.setText(gods);

		// chaxun closes this handle, so it serves that one query only.
		db = ImportDatabase.openDatabase(GodActivity.this);
		// Must run before the header views are filled below, since it sets name, country, role,
		// orientation and imageResource.
		chaxun(gods);
		initView();

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_country = (TextView) findViewById(R.id.tv_country);
		tv_role = (TextView) findViewById(R.id.tv_role);
		tv_orientation = (TextView) findViewById(R.id.tv_orientation);
		iv_gods = (ImageView) findViewById(R.id.iv_gods);
		iv_button = (ImageButton) findViewById(R.id.ib_god_back);
		iv_gods.setBackgroundResource(imageResource);
		tv_name.setText(name);
		tv_country.setText(country);
		tv_role.setText(role);
		tv_orientation.setText(orientation);
		
		iv_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GodActivity.this.finish();
			}
		});
	}

	private void initView() {
		// One tab is a quarter of the screen width, e.g. 1080 / 4 = 270 pixels; it sets the
		// underline's left margin.
		screen = QuanBian.width;
		screen_4 = screen / 4;

		text1 = (TextView) findViewById(R.id.tv_tab1);
		text2 = (TextView) findViewById(R.id.tv_tab2);
		text3 = (TextView) findViewById(R.id.tv_tab3);
		text4 = (TextView) findViewById(R.id.tv_tab4);

		iv_line = (ImageView) findViewById(R.id.iv_line);
		viewPager = (ViewPager) findViewById(R.id.viewPagerId);
		// The same LayoutParams object is changed and set again on every scroll step.
		lp = (LinearLayout.LayoutParams) iv_line.getLayoutParams();

		Fragment intro = new IntroduceFragment();
		Fragment skill = new SkillFragment(GodActivity.this);
		Fragment pifu = new PifuFragment();
		Fragment chuzhuang = new ChuzhuangFragment();

		// The order of this list is the page index, matching tabs one to four.
		fragList = new ArrayList<Fragment>();
		fragList.add(intro);
		fragList.add(skill);
		fragList.add(pifu);
		fragList.add(chuzhuang);

		adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragList.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragList.get(position);
			}
		};
		viewPager.setAdapter(adapter);
		// ViewPager raises a limit below 1 to its default of 1, so neighbouring pages are still
		// kept.
		viewPager.setOffscreenPageLimit(0);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Colours change only when the page under the left edge changes.
				if (lastPosition != position) {
					reset();
					setItem(position);
				}
				lastPosition = position;

				// Page p starts its underline at p quarter-widths: page 2 on a 1080 screen gives
				// 540.
				if (position == 0) {
					offset = 0;
				} else if (position == 1) {
					offset = screen_4;
				} else if (position == 2) {
					offset = screen_4 * 2;
				} else if (position == 3) {
					offset = screen_4 * 3;
				}
				// positionOffsetPixels is the scroll offset in pixels; a quarter of it moves the line
				// one tab per page. With a width of 1080, page 1 scrolled 540px gives 270 + 135 = 405.
				lp.leftMargin = offset + positionOffsetPixels / 4;
				iv_line.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Matches index = 1, so the first tab is coloured at start.
		text1.setTextColor(color_down);
		Listener listener = new Listener();

		text1.setOnClickListener(listener);
		text2.setOnClickListener(listener);
		text3.setOnClickListener(listener);
		text4.setOnClickListener(listener);
	}

	/**
	 * Handles taps on all four tab labels: it whitens the old tab, colours the tapped one,
	 * switches the page and records the new tab number in index.
	 */
	public class Listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			reset();// 首先将所有的颜色重置，然后将点击到的文本设置成不同的颜色
			switch (v.getId()) {
			case R.id.tv_tab1:
				text1.setTextColor(color_down);
				viewPager.setCurrentItem(0);
				index = 1;
				break;
			case R.id.tv_tab2:
				text2.setTextColor(color_down);
				viewPager.setCurrentItem(1);
				index = 2;
				break;
			case R.id.tv_tab3:
				text3.setTextColor(color_down);
				viewPager.setCurrentItem(2);
				index = 3;
				break;
			case R.id.tv_tab4:
				text4.setTextColor(color_down);
				viewPager.setCurrentItem(3);
				index = 4;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads the first gods row whose xingming matches and expects such a row. Column 2 names the
	 * image and is also kept in QuanBian.godName; name joins column 9, two spaces and column 1,
	 * role joins columns 4 and 5 with "/", and columns 3 and 10 give country and orientation. The
	 * database is closed afterwards.
	 */
	public void chaxun(String god) {
		String sql = "select * from gods where xingming = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(god) });
		cursor.moveToFirst();
		String str = cursor.getString(2);
		QuanBian.godName = str;
		imageResource = getResources().getIdentifier(str, "drawable",
				getPackageName());

		name = cursor.getString(9) + "  " + cursor.getString(1);
		country = cursor.getString(3);
		role = cursor.getString(4) + "/" + cursor.getString(5);
		orientation = cursor.getString(10);

		cursor.close();
		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Only the tab that index names is whitened, since it is the only one coloured.
	 */
	void reset() {
		if (index == 1) {
			text1.setTextColor(Color.WHITE);
		} else if (index == 2) {
			text2.setTextColor(Color.WHITE);
		} else if (index == 3) {
			text3.setTextColor(Color.WHITE);
		} else if (index == 4) {
			text4.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Maps page i to tab i + 1; values outside 0 to 3 change neither colour nor index.
	 */
	void setItem(int i) {
		switch (i) {
		case 0:
			text1.setTextColor(color_down);
			index = 1;
			break;
		case 1:
			text2.setTextColor(color_down);
			index = 2;
			break;
		case 2:
			text3.setTextColor(color_down);
			index = 3;
			break;
		case 3:
			text4.setTextColor(color_down);
			index = 4;
			break;
		}
	}

}
