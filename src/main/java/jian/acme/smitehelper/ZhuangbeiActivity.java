package jian.acme.smitehelper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jian.acme.smitehelper2.QuanBian;

/**
 * One item: name, price, description and picture from the extras, and, when the item belongs to a
 * tree (extra "jiegou" is the root's _id, 0 for none), the whole tree in a TreeView.
 */
public class ZhuangbeiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuanBian.setChenjin(this);
		setContentView(R.layout.zhuangbei_layout);

		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_zhuangbei_name)).setText(intent.getStringExtra("name"));
		((TextView) findViewById(R.id.tv_zhuangbei_price)).setText(intent.getStringExtra("price"));
		((TextView) findViewById(R.id.tv_zhuangbei_content)).setText(intent.getStringExtra("content"));
		((ImageView) findViewById(R.id.iv_zhuangbei)).setImageResource(
				drawable(intent.getIntExtra("mId", 0)));

		findViewById(R.id.ib_zhuangbei_back).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout hide = (LinearLayout) findViewById(R.id.ll_zhuangbei_hide);
		int jiegou = intent.getIntExtra("jiegou", 0);
		if (jiegou == 0) {
			hide.setVisibility(View.GONE);
		} else {
			showTree(hide, jiegou);
		}
	}

	/** Drawable of item id: a1, a2, ... (0 when missing). */
	private int drawable(int id) {
		return getResources().getIdentifier("a" + id, "drawable", getPackageName());
	}

	/**
	 * Tier 1 is the root, tier 2 is built from it, tier 3 from a tier-2 item (shangji). Tier 3 is
	 * grouped under its tier-2 parent in tier-2 order, so TreeView's lines meet the right items.
	 */
	private void showTree(LinearLayout parent, int jiegou) {
		final TreeView treeView = new TreeView(this, null);
		parent.addView(treeView);

		List<Integer> second = new ArrayList<Integer>();
		List<int[]> third = new ArrayList<int[]>(); // {_id, shangji}
		SQLiteDatabase db = ImportDatabase.openDatabase(this);
		Cursor cursor = db.rawQuery("select * from zhuangbei where jiegou = ?",
				new String[] { String.valueOf(jiegou) });
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			int jieduan = cursor.getInt(5);
			if (jieduan == 1) {
				treeView.addFirstView(drawable(id), id);
			} else if (jieduan == 2) {
				second.add(id);
			} else if (jieduan == 3) {
				third.add(new int[] { id, cursor.getInt(6) });
			}
		}
		cursor.close();
		db.close();

		List<Integer> images2 = new ArrayList<Integer>();
		List<Integer> images3 = new ArrayList<Integer>();
		List<Integer> ids3 = new ArrayList<Integer>();
		final List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
		for (int id2 : second) {
			images2.add(drawable(id2));
			int duan = 0;
			for (int[] row : third) {
				if (row[1] == id2) {
					images3.add(drawable(row[0]));
					ids3.add(row[0]);
					duan++;
				}
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("duan", duan);
			lines.add(map);
		}
		treeView.addSecondView(images2, second);
		treeView.addThirdView(images3, ids3);

		// The lines need the tree's width, known once it has been laid out.
		treeView.post(new Runnable() {

			public void run() {
				treeView.setFirstLine(lines);
			}
		});
	}
}
