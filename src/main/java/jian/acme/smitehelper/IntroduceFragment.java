/*
 * Builds the first page, showing the god named in QuanBian.god: three bar texts and a background
 * text from the gods row, and eight stats from the detail row. The stats are recomputed for the
 * chosen level 1 to 20, set by the seek bar or the plus and minus buttons. The inflated view is
 * cached in a field and built only once. onDestroyView detaches it so the next onCreateView can
 * return the same view.
 */
package jian.acme.smitehelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import jian.acme.smitehelper2.DetailView;
import jian.acme.smitehelper2.QuanBian;

public class IntroduceFragment extends Fragment {
	private View view;
	private ProView pv_damage;
	private ProView pv_defense;
	private ProView pv_degree;
	private SeekBar bar;
	private ImageButton plus_button;
	private ImageButton minus_button;
	/**
	 * Kept between 1 and 20 by the buttons; seek bar progress 0 is ignored.
	 */
	private int level = 1;
	private TextView tv_introduce_back;
	String backStr = null;
	private DetailView detailView;
	private float[] start;// 起始值
	private float[] middle;// 相差值
	private float[] end;// 最终值
	private String[] add;// 每级增加值的显示文本
	private String gongju;
	private String move;

	private TextView tv_level;

	private String damage;
	private String defense;
	private String degree;
	private SQLiteDatabase db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and queries; later calls reuse the cached view and its
		// listeners.
		if (view == null) {
			db = ImportDatabase.openDatabase(getActivity());
			view = inflater.inflate(R.layout.tab_01, container, false);

			pv_damage = (ProView) view.findViewById(R.id.pv_damage);
			pv_defense = (ProView) view.findViewById(R.id.pv_defense);
			pv_degree = (ProView) view.findViewById(R.id.pv_degree);
			tv_introduce_back = (TextView) view
					.findViewById(R.id.tv_introduce_back);
			bar = (SeekBar) view.findViewById(R.id.seekBar1);
			plus_button = (ImageButton) view.findViewById(R.id.plus_button);
			minus_button = (ImageButton) view.findViewById(R.id.minus_button);
			tv_level = (TextView) view.findViewById(R.id.tv_level);
			detailView = (DetailView) view.findViewById(R.id.dl_detial);

			start = new float[8];
			middle = new float[8];
			end = new float[8];
			add = new String[8];

			// Must come before chaxunDetail, which closes db; chaxun leaves it open.
			chaxun(QuanBian.god);// 连接数据库获取相应英雄的数据
			pv_damage.setText(damage);
			pv_defense.setText(defense);
			pv_degree.setText(degree);

			tv_introduce_back.setText(backStr);

			chaxunDetail(QuanBian.god);// 连接数据库获取相应英雄的属性
			// Float plus String concatenates, so start 12.0 with add "(1.5)" shows "12.0(1.5)".
			detailView.setData(start[0] + add[0], start[1] + add[1], start[2]
					+ add[2], start[3] + add[3], start[4] + add[4], start[5]
					+ add[5], start[6] + add[6], start[7] + add[7], gongju, move);

			// /////////////点击事件///////////////////////////////
			minus_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Setting the bar's progress fires onProgressChanged, which recomputes the
					// stats.
					if (level != 1) {
						level = level - 1;
						bar.setProgress(level);
					}
				}
			});

			plus_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (level != 20) {
						level = level + 1;
						bar.setProgress(level);
					}
				}
			});

			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Progress 0 would mean level 0, so it leaves the level and stats unchanged.
					if (progress != 0) {
						tv_level.setText("等级：" + progress);
						level = progress;

						for (int j = 0; j < 8; j++) {
							// Stats grow linearly: start 12, middle 1.5 at level 5 gives 12 + 4 *
							// 1.5 = 18.
							end[j] = start[j] + (level - 1) * middle[j];
						}
						detailView.setData(end[0] + add[0], end[1] + add[1], end[2]
								+ add[2], end[3] + add[3], end[4] + add[4],
								end[5] + add[5], end[6] + add[6], end[7]
										+ add[7], gongju, move);
					}
				}
			});
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

	/**
	 * Columns 3 to 10 hold base stats and columns 13 to 20 the per-level gains. Level 1 is base
	 * plus one gain, so a base of 10 with a gain of 1.5 starts at 11.5. Columns 11 and 12 give
	 * gongju and move, and the database is closed afterwards.
	 */
	public void chaxunDetail(String god) {
		String sql = "select * from detail where xingming = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(god) });
		cursor.moveToFirst();
		for (int j = 0; j < 8; j++) {
			middle[j] = cursor.getFloat(j + 13);
			start[j] = middle[j] + cursor.getFloat(j + 3);
			add[j] = "(" + String.valueOf(middle[j]) + ")";
		}
		gongju = cursor.getString(11);
		move = cursor.getString(12);

		cursor.close();
		db.close();
	}

	/**
	 * Columns 6 to 8 give the three bar texts and column 11 the background text; db stays open for
	 * chaxunDetail.
	 */
	public void chaxun(String god) {
		String sql = "select * from gods where xingming = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(god) });
		cursor.moveToFirst();
		damage = cursor.getString(6);
		defense = cursor.getString(7);
		degree = cursor.getString(8);
		backStr = cursor.getString(11);

		cursor.close();
	}
}
