package jian.acme.smitehelper;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

/**
 * A commentator's videos in VideoListActivity: MyAdapter's rows with ImageLoader tag 3. The
 * LoadListView owns the scroll listener and loads the pictures itself.
 */
public class MyAdapter3 extends MyAdapter {
	/** Picture URL of each row, in row order; ImageLoader reads it for tag 3. */
	public static String[] URLS;

	public MyAdapter3(Context context, List<DataBean> data, ListView listView) {
		super(context, data, listView, 3);
		URLS = imageUrls(data);
	}

	/**
	 * Shows the new list, e.g. after load-more added rows.
	 */
	public void onDataChange(List<DataBean> data) {
		mList = data;
		URLS = imageUrls(data);
		notifyDataSetChanged();
	}
}
