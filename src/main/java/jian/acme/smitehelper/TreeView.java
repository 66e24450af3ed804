/*
 * Draws a three-level tree of tappable item images: the first row holds one image, the second and
 * third rows hold images added by the caller, and two line views link the rows. Each image carries
 * a database row id as its tag. A shared click listener looks that row up in the zhuangbei table,
 * opens ZhuangbeiActivity with its fields and finishes the hosting activity. Callers add the
 * images first and then call setFirstLine, because line positions come from the second and third
 * rows' child counts and the current width.
 */
package jian.acme.smitehelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TreeView extends FrameLayout {
	/**
	 * One listener instance is shared by every image, so all taps go through the same row lookup.
	 */
	public ImageListener listener;
	private LineView lv2, lv3;
	private ViewAdd va1, va2, va3;
	private SQLiteDatabase db;
	private Context con;

	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		con = context;
		LayoutInflater.from(context).inflate(R.layout.treeitem, this);
		lv2 = (LineView) findViewById(R.id.lv2);
		lv3 = (LineView) findViewById(R.id.lv3);

		va1 = (ViewAdd) findViewById(R.id.va1);
		va2 = (ViewAdd) findViewById(R.id.va2);
		va3 = (ViewAdd) findViewById(R.id.va3);
		listener = new ImageListener();
		// The database stays open for the view's lifetime, and every click queries it.
		db = ImportDatabase.openDatabase(con);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public void addFirstView(int id, int data) {
		ImageView image = new ImageView(con);
		image.setImageResource(id);
		image.setTag(data);
		image.setOnClickListener(listener);
		va1.addView(image);
		invalidate();

	}

	/**
	 * imageIds and data are parallel lists: image i is tagged with data entry i, so data must be
	 * at least as long as imageIds.
	 */
	public void addSecondView(List<Integer> imageIds, List<Integer> data) {
		for (int i = 0; i < imageIds.size(); i++) {
			ImageView image = new ImageView(con);
			image.setImageResource(imageIds.get(i));
			image.setTag(data.get(i));
			image.setOnClickListener(listener);
			va2.addView(image);
		}
		invalidate();

	}

	public void addThirdView(List<Integer> imageIds, List<Integer> data) {
		for (int i = 0; i < imageIds.size(); i++) {
			ImageView image = new ImageView(con);
			image.setTag(data.get(i));
			image.setImageResource(imageIds.get(i));
			image.setOnClickListener(listener);
			va3.addView(image);
		}
		invalidate();
	}

	/**
	 * Removes the images from all three rows but leaves the lines already given to lv2 and lv3
	 * unchanged.
	 */
	public void clearView() {
		va1.removeAllViews();
		va2.removeAllViews();
		va3.removeAllViews();
		invalidate();
	}

	/**
	 * Each line is four floats: start x, start y, end x, end y. Row centers come from integer
	 * division of half the width, so with width 720 and three second-row items, 360 / 3 = 120
	 * gives centers 120, 360 and 600. If this is called before layout, getWidth() is 0 and every x
	 * is 0.
	 */
	public void setFirstLine(List<Map<String, Object>> list) {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		float sd = dm.scaledDensity;

		float y = sd * 60;
		float lx = 0;
		int halfWidth = getWidth() / 2;
		int c2 = va2.getChildCount();
		int c3 = va3.getChildCount();
		float lx2 = 0;

		List<Float> list2 = new ArrayList<Float>();

		// lines from each second-level item up to the center of the top item
		for (int n = 0; n < c2; n++) {

			float x = halfWidth / c2 * (n * 2 + 1);
			lx2 = halfWidth;
			list2.add(x);

			// The line runs from (x, 0) to (halfWidth, y), which is the middle of the view at 60
			// scaled pixels down.
			list2.add(lx);
			list2.add(lx2);
			list2.add(y);
		}
		float[] points2 = new float[list2.size()];
		for (int n = 0; n < list2.size(); n++) {
			points2[n] = list2.get(n);
		}
		lv2.setLine(points2);

		// lines from each second-level item to its third-level children
		List<Float> list3 = new ArrayList<Float>();
		int addc3 = 0;
		// list needs one entry per second-row item, and its duan values must add up to the
		// third-row child count, because addc3 counts the slots used by earlier entries. With duan
		// values 2 and 1, three third-row items and halfWidth 360, entry 0 reaches x 120 and 360,
		// and entry 1 starts with addc3 = 4 and reaches 120 * 5 = 600. A positive duan with no
		// third-row children divides by zero.
		for (int n = 0; n < list.size(); n++) {
			addc3 = 0;
			if (n != 0) {
				for (int k = 0; k < n; k++) {
					addc3 += Integer.parseInt(list.get(k).get("duan")
							.toString()) * 2;
				}
			}
			for (int j = 0; j < Integer.parseInt(list.get(n).get("duan")
					.toString()); j++) {
				float x1 = halfWidth / c2 * (n * 2 + 1);
				float y1 = y;
				float x2 = halfWidth / c3 * (j * 2 + 1 + addc3);
				float y2 = 0;
				list3.add(x1);
				list3.add(y1);
				list3.add(x2);
				list3.add(y2);
			}

		}
		float[] points3 = new float[list3.size()];
		for (int n = 0; n < list3.size(); n++) {
			points3[n] = list3.get(n);
		}
		lv3.setLine(points3);

		invalidate();

	}

	public class ImageListener implements OnClickListener {

		public void onClick(View v) {
			// The tag must be an Integer set by one of the add methods. The id must match an
			// existing row, because columns are read right after moveToFirst.
			int data = (Integer) v.getTag();
			String selectString = "select * from zhuangbei where _id = " + data;
			Cursor cursor = db.rawQuery(selectString, null);
			cursor.moveToFirst();

			// Columns are read by position: 0 id, 1 name, 2 content, 3 price, 7 jiegou.
			int jiegou = cursor.getInt(7);
			int mId = cursor.getInt(0);
			String name = cursor.getString(1);
			String content = cursor.getString(2);
			String price = "价格：" + cursor.getString(3);
			cursor.close();
			Intent intent = new Intent();
			intent.setClass(con, ZhuangbeiActivity.class);

			intent.putExtra("jiegou", jiegou);
			intent.putExtra("mId", mId);
			intent.putExtra("name", name);
			intent.putExtra("content", content);
			intent.putExtra("price", price);

			((Activity) con).finish();
			// The context must be an Activity. It is finished so the detail screen replaces it
			// instead of stacking above it.
			con.startActivity(intent);

		}

	}
}
