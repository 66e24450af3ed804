/*
 * Lists rows of the zhuangbei table in a grid and filters them by the sort column, using two
 * shared fields: strTag, the LIKE pattern, and exact, which picks the query form. The radio group
 * sets a single category code, while each checked box merges a stat code into strTag through
 * setStrTag. Both paths end in setGridViewData, which runs the query and rebuilds the adapter.
 * reset clears the boxes and puts strTag and exact back to all. Tapping a grid cell looks its name
 * up again and opens ZhuangbeiActivity with that row's fields.
 */
package jian.acme.smitehelper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class ThirdFragment extends Fragment {

	private View view;
	private SQLiteDatabase db;
	private GridView gridView;
	private RadioGroup radioGroup;

	private CheckBox ck_wushang;
	private CheckBox ck_moshang;
	private CheckBox ck_gongsu;
	private CheckBox ck_xixue;
	private CheckBox ck_chuantou;
	private CheckBox ck_wukang;
	private CheckBox ck_mokang;
	private CheckBox ck_shengming;
	private CheckBox ck_shenghui;
	private CheckBox ck_guanghuan;
	private CheckBox ck_move;
	private CheckBox ck_cd;
	private CheckBox ck_fali;
	private CheckBox ck_fahui;
	private CheckBox ck_baoji;
	private CheckBox ck_diejia;

	/**
	 * Chooses the query form in setGridViewData: true matches sort against the whole pattern,
	 * while false matches it anywhere and also requires jieduan=3.
	 */
	boolean exact = true;
	/**
	 * Starts empty, so a box checked before any reset gives a pattern with no leading '%', such as
	 * "3%"; reset and each radio change set it to '%'.
	 */
	String strTag = "";
	private Context mContext;

	public ThirdFragment(Context context) {
		super();
		mContext = context;
	}

	/**
	 * For the system, which restores the fragment after the activity is recreated. The context
	 * then comes from the activity in onCreateView.
	 */
	public ThirdFragment() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Built once per fragment instance; later calls return the cached view with its current
		// filter and grid.
		if (view == null) {
			if (mContext == null)
				mContext = getActivity();
			view = inflater.inflate(R.layout.third_layout, container, false);
			db = ImportDatabase.openDatabase(mContext);
			gridView = (GridView) view.findViewById(R.id.gv_zhuangbei);

			// findCheckId must come first, because it assigns radioGroup and the boxes, which
			// setGridViewData can reach through reset and which the listener below needs.
			findCheckId();
			// '%' in exact mode matches every row whose sort is not null, so the grid opens with
			// all items.
			setGridViewData("%", exact);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The view parameter here is the tapped grid cell, not the fragment's view, so
					// the name comes from that cell's text.
					TextView text = (TextView) view
							.findViewById(R.id.tv_gird_name);
					String mingzi = text.getText().toString();
					String sql = "select * from zhuangbei where mingzi = ?";
					// Rows are found by name, so if two rows share a name the first one wins;
					// columns 0 to 3 and 7 are passed on as extras, with a fixed label in front of
					// the price.
					Cursor cursor = db.rawQuery(sql, new String[] { mingzi });
					cursor.moveToFirst();

					int jiegou = cursor.getInt(7);
					int mId = cursor.getInt(0);
					String name = cursor.getString(1);
					String content = cursor.getString(2);
					String price = "价格：" + cursor.getString(3);
					cursor.close();

					Intent intent = new Intent();
					intent.setClass(mContext, ZhuangbeiActivity.class);
					intent.putExtra("jiegou", jiegou);
					intent.putExtra("mId", mId);
					intent.putExtra("name", name);
					intent.putExtra("content", content);
					intent.putExtra("price", price);
					startActivity(intent);
				}
			});

			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// reset unchecks the boxes first, so a category never combines with stat
					// filters; unchecking a checked box also runs the box listener and its own
					// query before this one.
					reset();
					if (checkedId == R.id.rb_suoyou) {
						exact = true;
						strTag = "%";
					} else if (checkedId == R.id.rb_xiezi) {
						exact = false;
						strTag = "x";
					} else if (checkedId == R.id.rb_xiaohaopin) {
						exact = true;
						strTag = "y";
					} else if (checkedId == R.id.rb_zhudong) {
						exact = false;
						strTag = "z";
					} else if (checkedId == R.id.rb_chumen) {
						exact = true;
						strTag = "w";
					}
					// For "x" the query becomes sort like '%x%' and jieduan=3, while for "y" it is
					// sort like 'y', so sort must match that code as a whole.
					setGridViewData(strTag, exact);
					// Set back to '%' after the query, so a box checked next builds on '%' rather
					// than on the category code.
					strTag = "%";
				}
			});
		}
		return view;
	}

	/**
	 * Each code goes in at its rank's place, followed by '%'; the codes' character order is their
	 * rank order. For example, checking 3, then 1, then 2 ends strTag in "1%2%3%" ('%' wrapped
	 * around it in the query), as any other order does.
	 */
	public void setStrTag(String tag, CheckBox checkBox) {
		int i = 0;
		// Skips entries that sort before the new code; '%' is below every digit and letter, so a
		// leading '%' stays first, and digit codes come before letter codes. From "%3%", adding
		// "1" stops at i=1 and gives "%1%3%".
		while (i < strTag.length() && strTag.charAt(i) < tag.charAt(0)) {
			i++;
		}
		strTag = strTag.substring(0, i) + tag + "%" + strTag.substring(i);
	}

	public void setGridViewData(String tag, boolean exact) {
		String sql = "";
		// In the loose form the pattern is wrapped in '%', so "%1%3%" becomes '%%1%3%%' and
		// matches a sort holding 1 and later 3, with anything in between.
		if (exact) {
			sql = "select * from zhuangbei where sort like '" + tag + "'";
		} else {
			sql = "select * from zhuangbei where sort like '%" + tag
					+ "%' and jieduan=3";
		}
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			int id = cursor.getInt(0);
			String name = cursor.getString(1);
			// Each cell's image is the drawable named "a" plus the row id, such as a12 for id 12,
			// or 0 when no such drawable exists.
			map.put("image",
					mContext.getResources().getIdentifier("a" + String.valueOf(id),
							"drawable", mContext.getPackageName()));
			map.put("text", name);
			items.add(map);
		}
		cursor.close();
		// With no rows, reset clears the boxes and the filter and a toast asks for a new choice;
		// the empty list is still set as the adapter below.
		if(items.size()==0){
			reset();
			Toast.makeText(mContext, "查询为空 请重新选择", 2000).show();
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, items,
				R.layout.griditem, new String[] { "image", "text" }, new int[] {
						R.id.iv_gird_image, R.id.tv_gird_name });
		gridView.setAdapter(simpleAdapter);
		gridView.postInvalidate();

	}

	public class Listener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// Unchecking any box clears every box and returns to the full list, rather than
			// removing just that box's code.
			if (isChecked == false) {
				reset();
			} else {
				// Any checked box switches to the loose query form, whatever a radio button set
				// before.
				exact = false;
				switch (buttonView.getId()) {
				case R.id.ck_wushang:
					setStrTag("1", ck_wushang);
					break;
				case R.id.ck_moshang:
					setStrTag("2", ck_moshang);
					break;
				case R.id.ck_gongsu:
					setStrTag("3", ck_gongsu);
					break;
				case R.id.ck_xixue:
					setStrTag("4", ck_xixue);
					break;
				case R.id.ck_chuantou:
					setStrTag("5", ck_chuantou);
					break;
				case R.id.ck_wukang:
					setStrTag("6", ck_wukang);
					break;
				case R.id.ck_mokang:
					setStrTag("7", ck_mokang);
					break;
				case R.id.ck_shengming:
					setStrTag("8", ck_shengming);
					break;
				case R.id.ck_shenghui:
					setStrTag("9", ck_shenghui);
					break;
				case R.id.ck_guanghuan:
					setStrTag("a", ck_guanghuan);
					break;
				case R.id.ck_move:
					setStrTag("b", ck_move);
					break;
				case R.id.ck_cd:
					setStrTag("c", ck_cd);
					break;
				case R.id.ck_fali:
					setStrTag("d", ck_fali);
					break;
				case R.id.ck_fahui:
					setStrTag("e", ck_fahui);
					break;
				case R.id.ck_diejia:
					setStrTag("i", ck_diejia);
					break;
				case R.id.ck_baoji:
					setStrTag("j", ck_baoji);
					break;
				}
			}
			// Runs on both paths; after an uncheck, strTag is '%' and the mode is exact.
			setGridViewData(strTag, exact);
		}
	}

	/**
	 * Puts the filter back to "all": no boxes checked, exact mode and '%'.
	 */
	public void reset() {
		// setChecked(false) on a box that is checked fires Listener, which calls reset and queries
		// again, so each checked box adds a nested query before this method returns.
		ck_wushang.setChecked(false);
		ck_moshang.setChecked(false);
		ck_gongsu.setChecked(false);
		ck_xixue.setChecked(false);
		ck_chuantou.setChecked(false);
		ck_wukang.setChecked(false);
		ck_mokang.setChecked(false);
		ck_shengming.setChecked(false);
		ck_shenghui.setChecked(false);
		ck_guanghuan.setChecked(false);
		ck_move.setChecked(false);
		ck_cd.setChecked(false);
		ck_fali.setChecked(false);
		ck_fahui.setChecked(false);
		ck_baoji.setChecked(false);
		ck_diejia.setChecked(false);
		exact = true;
		strTag = "%";
	}

	/**
	 * Must run before any reset or setGridViewData call, since both use the box fields it assigns;
	 * one Listener serves all sixteen boxes.
	 */
	public void findCheckId() {
		Listener listener = new Listener();

		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);

		ck_wushang = (CheckBox) view.findViewById(R.id.ck_wushang);
		ck_moshang = (CheckBox) view.findViewById(R.id.ck_moshang);
		ck_gongsu = (CheckBox) view.findViewById(R.id.ck_gongsu);
		ck_xixue = (CheckBox) view.findViewById(R.id.ck_xixue);
		ck_chuantou = (CheckBox) view.findViewById(R.id.ck_chuantou);
		ck_wukang = (CheckBox) view.findViewById(R.id.ck_wukang);
		ck_mokang = (CheckBox) view.findViewById(R.id.ck_mokang);
		ck_shengming = (CheckBox) view.findViewById(R.id.ck_shengming);
		ck_shenghui = (CheckBox) view.findViewById(R.id.ck_shenghui);
		ck_guanghuan = (CheckBox) view.findViewById(R.id.ck_guanghuan);
		ck_move = (CheckBox) view.findViewById(R.id.ck_move);
		ck_cd = (CheckBox) view.findViewById(R.id.ck_cd);
		ck_fali = (CheckBox) view.findViewById(R.id.ck_fali);
		ck_fahui = (CheckBox) view.findViewById(R.id.ck_fahui);
		ck_baoji = (CheckBox) view.findViewById(R.id.ck_baoji);
		ck_diejia = (CheckBox) view.findViewById(R.id.ck_diejia);

		ck_wushang.setOnCheckedChangeListener(listener);
		ck_moshang.setOnCheckedChangeListener(listener);
		ck_gongsu.setOnCheckedChangeListener(listener);
		ck_xixue.setOnCheckedChangeListener(listener);
		ck_chuantou.setOnCheckedChangeListener(listener);
		ck_wukang.setOnCheckedChangeListener(listener);
		ck_mokang.setOnCheckedChangeListener(listener);
		ck_shengming.setOnCheckedChangeListener(listener);
		ck_shenghui.setOnCheckedChangeListener(listener);
		ck_guanghuan.setOnCheckedChangeListener(listener);
		ck_move.setOnCheckedChangeListener(listener);
		ck_cd.setOnCheckedChangeListener(listener);
		ck_fali.setOnCheckedChangeListener(listener);
		ck_fahui.setOnCheckedChangeListener(listener);
		ck_baoji.setOnCheckedChangeListener(listener);
		ck_diejia.setOnCheckedChangeListener(listener);

	}
}
