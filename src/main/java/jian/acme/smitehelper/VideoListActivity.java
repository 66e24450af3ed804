/*
 * Shows a paged list of videos scraped from a web page. The intent supplies a title, the page URL,
 * a regular expression and four group indices. A background thread downloads the page, turns up to
 * 24 matches into DataBean items and posts the count, or -1 on any exception, to a main-thread
 * handler that builds the adapter. The page text, compiled pattern and matcher stay in fields, so
 * each pull-up load resumes matching where the previous batch stopped instead of downloading
 * again. Tapping an item opens its link in WebActivity.
 */
package jian.acme.smitehelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jian.acme.smitehelper2.QuanBian;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class VideoListActivity extends Activity implements LoadListView.ILoadListener {
	private ImageLoader imageLoader;
	private TextView tvTitle;
	MyAdapter3 adapter;
	private LoadListView list;
	// 数据来源的网站
	private String site = null;
	private ImageButton iv_button;
	private Handler mHandler;
	List<DataBean> data;
	String zhengStr = null;
	/**
	 * Group numbers for site, title, image and time, in that order; the regex must define each of
	 * them.
	 */
	int[] groupArray;
	// 页面的数据
	DataBean bean;
	String codeString;
	Pattern p;
	int dataNum = 0;
	Matcher m;

   
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		QuanBian.setChenjin(this);
		setContentView(R.layout.video_list_layout);
		data = new ArrayList<DataBean>();
		
		tvTitle = (TextView) findViewById(R.id.tv_video_title);
		list = (LoadListView) findViewById(R.id.ls_video_list);
		iv_button = (ImageButton) findViewById(R.id.ib_list_back);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		 site = intent.getStringExtra("site");
		 zhengStr = intent.getStringExtra("zhengze");
		 
		tvTitle.setText(title);
		groupArray= intent.getIntArrayExtra("group");
		iv_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		imageLoader = new ImageLoader(list, VideoListActivity.this, 3);

		// The handler is created on the main thread before ThreadStart, so the worker's message is
		// handled there. A negative what means failure; zero or more is the item count, so an
		// empty page still builds an empty list.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what < 0) {
					Toast.makeText(VideoListActivity.this, "数据获取失败",
							Toast.LENGTH_SHORT).show();
				} else {
					initListview();
				}
			}
		};
		// 线程开始
		ThreadStart();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("site", data.get(position).siteString);
				intent.setClass(VideoListActivity.this, WebActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initListview() {

		list.setInterface(this);
		adapter = new MyAdapter3(VideoListActivity.this, data, list);
		list.setAdapter(adapter);

	}

	// 子线程开始，用来解析网页数据
	private void ThreadStart() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// data is replaced on the worker thread, and the handler reads it only after
					// this message arrives.
					data = getPageData(zhengStr);
					msg.what = data.size();

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				mHandler.sendMessage(msg);
			};
		}.start();

	}

	/*
	 * 分析网页数据 主要使用正则表达式
	 */
	private List<DataBean> getPageData(String zhengStr) {
		List<DataBean> result = new ArrayList<DataBean>();
		// A failed download returns null. Matching null throws a NullPointerException, which the
		// thread turns into the -1 failure message.
		codeString = httpClientWebData(site);
		p = Pattern.compile(zhengStr);
		m = p.matcher(codeString);
		dataNum = 0;
		// The count is tested before find() so that a 25th match is not consumed and lost; the
		// next getLoadData picks it up.
		while (dataNum <= 23 && m.find()) {
			MatchResult mr = m.toMatchResult();
			bean = new DataBean();
			bean.siteString = mr.group(groupArray[0]);
			bean.titleString = mr.group(groupArray[1]);
			bean.imageString = mr.group(groupArray[2]);
			bean.timeString = mr.group(groupArray[3]);
			result.add(bean);
			dataNum++;
		}
		return result;
	}

	protected String httpClientWebData(String url) {
		String str = null;
		HttpClient httpClient = getHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			StringBuffer sb = new StringBuffer();
			HttpEntity httpEntity = response.getEntity();
			InputStream in = httpEntity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"utf-8"));
			String line;
			while ((line = br.readLine()) != null) {
				// Lines are joined without separators, so patterns must not expect line breaks
				// between them.
				sb.append(line);
			}
			str = sb.toString();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the connection and its stream, whether the read ended or not.
			httpClient.getConnectionManager().shutdown();
		}
		return str;
	}

	private HttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(params, 6000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		return new DefaultHttpClient(params);
	}

	/**
	 * 上拉加载的回调方法
	 */

	public void onLoad() {
		Log.i("onLoad", "huidiao");
		Handler handler = new Handler();
		// Runs after a 2-second delay. loadComplete ends the list's loading state once the new
		// items are shown.
		handler.postDelayed(new Runnable() {
			public void run() {
				getLoadData();
				showListView(data);
				list.loadComplete();
			}
		}, 2000);
	}

	private void showListView(List<DataBean> beans) {
		adapter.onDataChange(beans);

		// dataNum is 24 only when getLoadData filled a whole batch. Fewer means the matcher ran
		// out, so the other toast is shown.
		if (dataNum == 24) {
			Toast.makeText(this, "数据加载完毕", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
		}

	}

	private void getLoadData() {
		// Continues with the same matcher as getPageData and appends to data, which the adapter
		// already holds. The 24-per-batch limit works the same way as in getPageData.
		dataNum = 0;
		while (dataNum <= 23 && m.find()) {
			MatchResult mr = m.toMatchResult();
			bean = new DataBean();
			bean.siteString = mr.group(groupArray[0]);
			bean.titleString = mr.group(groupArray[1]);
			bean.imageString = mr.group(groupArray[2]);
			bean.timeString = mr.group(groupArray[3]);
			data.add(bean);
			dataNum++;
		}

	}

}
