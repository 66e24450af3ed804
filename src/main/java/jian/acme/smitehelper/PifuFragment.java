/*
 * Shows the open god's skins. A background thread downloads the god's guide page, decodes it as
 * GBK and uses a regex to pull out the text of the hidden SkinTxt span. The main-thread handler
 * then splits that text on "/" into rows, building each picture URL from the god's image name and
 * a 1-based index. godName is read from QuanBian when the view is created, so the god page must
 * have set it first. The worker and the handler share data and tag through fields, and the list is
 * built only when the message count is positive.
 */
package jian.acme.smitehelper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

public class PifuFragment extends Fragment {

	/**
	 * This is created in onCreateView before ThreadStart, so the worker thread has a handler to
	 * post to.
	 */
	private Handler mHandler;
	Context context;
	View view;
	String codeString;
	PiBean bean;
	// 获取到的数据
	List<PiBean> data;
	// 数据来源的网站
	private String site = null;
	String godName = null;
	/**
	 * Holds the text of the last SkinTxt match. It is written on the worker thread and read by
	 * initListview on the main thread, and stays null if the page had no match.
	 */
	String tag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.tab_03, container, false);
		context = this.getActivity();
		godName = QuanBian.godName;
		
		site = "http://sm.qq.com/web201405/guide/hero/" + godName + ".shtml";


		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A page without the skin text gives 0 and no tag, so it toasts as a failure.
				if (msg.what <= 0) {
					Toast.makeText(context, "数据获取失败或者到达尾页",
							Toast.LENGTH_SHORT).show();
				} else {
					initListview();
				}
			}
		};
		// 线程开始
		ThreadStart();

		return view;
	}

	

	/**
	 * Reads the whole response body line by line, joining the lines without separators. It returns
	 * null when the request or the read throws.
	 */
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
					"gbk"));
			String line;
			while ((line = br.readLine()) != null) {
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
		// Both timeouts are in milliseconds: 6 s to connect and 30 s between reads.
		HttpConnectionParams.setSoTimeout(params, 30000);
		return new DefaultHttpClient(params);
	}

	/*
	 * 分析网页数据 主要使用正则表达式
	 */
	private List<PiBean> getPageData() {
		List<PiBean> list = new ArrayList<PiBean>();
		 codeString = httpClientWebData(site);
		 String zhengze =
		 "<span style=\"display:none;\" id=\"SkinTxt\">(.*?)</span>";
		 Pattern p = Pattern.compile(zhengze);
		 // If the download failed, codeString is null and this call throws; ThreadStart's catch
		 // turns that into -1.
		 Matcher m = p.matcher(codeString);
		 while(m.find()){
		 MatchResult mr = m.toMatchResult();
		 bean = new PiBean();
		 bean.titleString = "1";
		 bean.siteString = "1";
		 // Only the last match's text is kept, but one placeholder bean is added per match, so the
		 // list size is the match count that the handler checks.
		 tag = mr.group(1);
		 list.add(bean);
		 }
		return list;
	}
	private void initListview() {
		// For example, a tag of "A/B/C" gives three rows, with pictures _skin_1.jpg to _skin_3.jpg
		// from the i+1 index.
		String[] s = tag.split("/");
		
		 data = new ArrayList<PiBean>();
		 for(int i=0;i<s.length;i++){
		 bean = new PiBean();
		 bean.titleString = s[i];
		 bean.siteString =
		 "http://ossweb-img.qq.com/images/smite/data2014/skin/"+godName+"_skin_"+
				 String.valueOf(i+1)+".jpg";
		 data.add(bean);
		 }
		ListView list = (ListView) view.findViewById(R.id.tab3_pifu_list);
		// MyAdapter4 fills its URLS from the siteString values and takes over the list's scroll
		// listener, so rows load their pictures as the other lists do.
		MyAdapter4 adapter = new MyAdapter4(context, data, list);
		list.setAdapter(adapter);

	}

	// 子线程开始，用来解析网页数据
	private void ThreadStart() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// The size of the placeholder list becomes the message code; initListview
					// later replaces data with the real rows.
					data = getPageData();
					msg.what = data.size();
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a failed download, is sent as -1, which lands in
					// the handler's failure toast.
					msg.what = -1;
				}
				mHandler.sendMessage(msg);
			};
		}.start();
	}

}
