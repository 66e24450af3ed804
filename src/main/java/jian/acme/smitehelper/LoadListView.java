/*
 * A ListView that adds a footer row with a loading indicator and asks a listener for more rows
 * when scrolling stops at the bottom. onScroll records the visible range and the total row count.
 * onScrollStateChanged reads them to start a load, and while no load runs it either loads images
 * for the visible rows when idle or cancels image tasks during motion. The caller must register
 * the listener with setInterface before the end can be reached, and must call loadComplete once
 * new rows are in; that hides the footer and allows the next load.
 */
package jian.acme.smitehelper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {

	View footer;
	int lastVisibleItem;
	int totalItemCount;
	boolean isLoading;
	ILoadListener iLoadListener;
	private boolean mFirstIn = true;
	ImageLoader mImageLoader;
	private int mStart;
	private int mEnd;

	public LoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	public LoadListView(Context context) {
		super(context);
		initView(context);

	}

	private void initView(Context context) {
		mImageLoader = new ImageLoader(this, context,3);
		footer = LayoutInflater.from(context).inflate(R.layout.footer_layout,
				null);
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
		// Passing false makes the footer row unselectable. The footer still counts in
		// totalItemCount, so the bottom check matches only once the footer itself is on screen.
		this.addFooterView(footer, null, false);
		this.setOnScrollListener(this);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("myListScrollstatechabged", String.valueOf(scrollState));
		// With first visible 10, visible count 5 and total 15, lastVisibleItem is 15, which equals
		// the total, so the load starts once the list is idle.
		if (totalItemCount == lastVisibleItem
				&& scrollState == SCROLL_STATE_IDLE) {
			// isLoading stops a second onLoad until loadComplete clears it.
			if (!isLoading) {
				isLoading = true;
				footer.findViewById(R.id.load_layout).setVisibility(
						View.VISIBLE);
				iLoadListener.onLoad();
			}
		}
		// While a load runs, image tasks are neither started nor cancelled.
		if (!isLoading) {
			if (scrollState == SCROLL_STATE_IDLE) {
				mImageLoader.loadImages(mStart, mEnd);
			} else {
				mImageLoader.cancelAllTasks();
			}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.i("myListScroll", firstVisibleItem + "hh" + visibleItemCount + "hh"
				+ totalItemCount);
		// One past the last visible position, which is compared with totalItemCount in
		// onScrollStateChanged.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
		mStart = firstVisibleItem;
		mEnd = firstVisibleItem + visibleItemCount;
		// The first rows shown get their pictures at once; the footer row has none.
		if (mFirstIn && visibleItemCount > 0) {
			mImageLoader.loadImages(mStart, Math.min(mEnd, totalItemCount - getFooterViewsCount()));
			mFirstIn = false;
		}

	}

	/**
	 * Must run after new rows are delivered, or the footer stays visible and no further load can
	 * start.
	 */
	public void loadComplete() {
		isLoading = false;
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
		
	}

	public void setInterface(ILoadListener iLoadListener) {
		this.iLoadListener = iLoadListener;
	}

	public interface ILoadListener {
		public void onLoad();
	}

}
