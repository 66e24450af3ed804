/*
 * Fills list-row images, looking first in a file cache keyed by URL and otherwise downloading on
 * an AsyncTask that saves a PNG copy to that cache. Rows are found by asking the ListView for the
 * view whose tag equals the URL, so adapters must tag each ImageView with its URL. The constructor
 * tag picks which adapter's URLS array loadImages reads. Started tasks are kept in mTask so
 * cancelAllTasks can reach them, and each task removes itself once its result is shown.
 */
package jian.acme.smitehelper;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

//下载图片类
@TargetApi(12)
public class ImageLoader {
	private Set<ImageAsyncTask> mTask;// 所有正在执行的下载图片的任务list
	private FileCache fileCache;
	/**
	 * 1 to 4 pick MyAdapter to MyAdapter4; any other value leaves the url null.
	 */
	int intTag = 0;
	private ListView mListView;

	public ImageLoader(ListView listView, Context context, int tag) {
		mListView = listView;
		mTask = new HashSet<ImageAsyncTask>();
		fileCache = new FileCache(context);
		intTag = tag;
	}

	/**
	 * 显示图片
	 * 
	 * @param imageUrl
	 *            图片地址
	 */
	public void showImageFromCache(ImageView imageView, final String imageUrl) {
		Log.i("showImageFromCache", "showImageFromCache");
		Bitmap bitmap = getBitmapFromCache(imageUrl);

		if (bitmap == null) {
			// A cache miss shows the launcher icon instead.
			imageView.setImageResource(R.drawable.ic_launcher);
		} else {
			imageView.setImageBitmap(bitmap);
		}

	}

	/**
	 * 从缓存文件中找图片
	 */

	public Bitmap getBitmapFromCache(String imageUrl) {
		Bitmap bit = null;
		// Missing files, undecodable files and any exception all give null, which callers treat as
		// a miss.
		try {
			File f = this.fileCache.getFile(imageUrl);
			if (f.exists()) {
				bit = BitmapFactory.decodeFile(f.getPath());
			}
		} catch (Exception ex) {
		}
		return bit;
	}

	/**
	 * 加载图片
	 * 
	 * @param start
	 * @param end
	 */
	public void loadImages(int start, int end) {
		Log.i("loadImages", "loadImages");
		// Covers indexes start up to end - 1 of the chosen URLS array.
		for (int i = start; i < end; i++) {
			String url = null;
			if (intTag == 1)
				url = MyAdapter.URLS[i];
			else if (intTag == 2)
				url = MyAdapter2.URLS[i];
			else if (intTag == 3)
				url = MyAdapter3.URLS[i];
			else if(intTag == 4)
				url = MyAdapter4.URLS[i];
			Bitmap bitmap = getBitmapFromCache(url);// 缓存,得先判断有无缓存文件
			if (bitmap == null) {
				ImageAsyncTask task = new ImageAsyncTask(url);
				task.execute(url);
				mTask.add(task);
			} else {
				// A cache hit is shown at once through the row tagged with this URL.
				ImageView imageView = (ImageView) mListView.findViewWithTag(url);
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * 去下载图片bitmap
	 * 
	 * @param imageUrl
	 *            访问网络的路径 【传过来的参数】
	 * @return 返回图片的bitmap对象
	 */
	public Bitmap getBitmapFromUrl(String imageUrl) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		// Any URL or network failure returns null; the stream is closed and the connection dropped
		// either way.
		try {
			URL url = new URL(imageUrl);
			conn = (HttpURLConnection) url.openConnection();
			is = new BufferedInputStream(conn.getInputStream());// 下载到流里面
			bitmap = BitmapFactory.decodeStream(is);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();// disconnect之后无法进行链接
			}
		}
		return bitmap;
	}

	/**
	 * 取消所有正在下载或等待下载的任务
	 */
	public void cancelAllTasks() {
		if (mTask != null) {
			for (ImageAsyncTask task : mTask) {
				// false lets a running download finish; a cancelled task gets no onPostExecute
				// call.
				task.cancel(false);
			}
		}
	}

	private class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Same URL as the one passed to execute, kept to find the row again after the download.
		 */
		private String mUrl;

		public ImageAsyncTask(String url) {
			mUrl = url;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap bitmap = getBitmapFromUrl(url);
			// 写入缓存文件
			if (bitmap != null) {
				File f = fileCache.getFile(url);
				// An existing cache file is kept, not overwritten.
				if (!f.exists()) {
					try {
						FileOutputStream out = new FileOutputStream(f);
						try {
							// PNG is lossless, so the quality value 90 has no effect.
							bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
							out.flush();
						} finally {
							out.close();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return bitmap;

		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// 根据Tag找到相应的ImageView控件，将下载好的图片显示出来
			ImageView imageView = (ImageView) mListView.findViewWithTag(mUrl);
			// The row may have left the screen or been retagged, so a missing view just skips
			// display.
			if (imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
			mTask.remove(this);
		}
	}
}
