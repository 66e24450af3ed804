package jian.acme.smitehelper;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

/**
 * Match videos: MyAdapter's rows and picture loading with ImageLoader tag 2.
 */
public class MyAdapter2 extends MyAdapter {
	/** Picture URL of each row, in row order; ImageLoader reads it for tag 2. */
	public static String[] URLS;

	public MyAdapter2(Context context, List<DataBean> data, ListView listView) {
		super(context, data, listView, 2);
		URLS = imageUrls(data);
		listView.setOnScrollListener(this);
	}
}
