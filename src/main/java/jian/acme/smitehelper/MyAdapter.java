package jian.acme.smitehelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Latest videos (listitem rows). Pictures come from the cache or show a placeholder; the visible
 * rows' pictures are downloaded once the list is first laid out and whenever scrolling stops.
 * MyAdapter2 to MyAdapter4 reuse this with their own URLS and ImageLoader tag.
 */
public class MyAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	/** Picture URL of each row, in row order; ImageLoader reads it for tag 1. */
	public static String[] URLS;
	List<?> mList;
	LayoutInflater mInflater;
	ImageLoader mImageLoader;
	private int mStart;
	private int mEnd;
	private boolean mFirstIn = true;

	public MyAdapter(Context context, List<DataBean> data, ListView listView) {
		this(context, data, listView, 1);
		URLS = imageUrls(data);
		listView.setOnScrollListener(this);
	}

	/**
	 * For the subclasses: sets neither URLS nor the scroll listener.
	 */
	MyAdapter(Context context, List<?> data, ListView listView, int tag) {
		mList = data;
		mInflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(listView, context, tag);
	}

	static String[] imageUrls(List<DataBean> data) {
		String[] urls = new String[data.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = data.get(i).imageString;
		}
		return urls;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem, parent, false);
		}
		DataBean bean = (DataBean) mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.titleString);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.timeString);
		showImage((ImageView) convertView.findViewById(R.id.imageId), bean.imageString);
		return convertView;
	}

	/**
	 * ImageLoader finds the row again by this tag when its download ends.
	 */
	void showImage(ImageView imageView, String url) {
		imageView.setTag(url);
		mImageLoader.showImageFromCache(imageView, url);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			mImageLoader.loadImages(mStart, mEnd);
		} else {
			mImageLoader.cancelAllTasks();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mStart = firstVisibleItem;
		mEnd = firstVisibleItem + visibleItemCount;
		// setOnScrollListener calls this at once, while the list may still show the rows of an
		// earlier adapter; the first load waits until the list lays out this adapter's rows.
		if (mFirstIn && visibleItemCount > 0 && view.getAdapter() == this) {
			mImageLoader.loadImages(mStart, mEnd);
			mFirstIn = false;
		}
	}
}
