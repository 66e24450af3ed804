/*
 * Lists match videos from one page of a fixed website and lets the user page through them.
 * ThreadStart starts a background thread, which downloads the page with httpClientWebData.
 * getPageData then turns the source into DataBean items with a regular expression, and the result
 * goes through mHandler to the main thread. There it replaces data and a new adapter is set. The
 * previous and next buttons change pageNumber and site together before each new load, and a tap on
 * a row opens WebActivity with that item's link.
 */
package jian.acme.smitehelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Fourth_Saishi_Fragment extends Fragment {
	Context context;
	List<DataBean> data;
	private ImageLoader imageLoader;
	private ListView list;
	/**
	 * Created in onCreateView on the main thread, so handleMessage runs there and may touch views;
	 * the worker thread only sends it messages.
	 */
	private Handler mHandler;
	Button shangye, xiaye;
	TextView tv_page;
	View view;
	/**
	 * Page 1 has no number in its file name; later pages use bisai_N.html, as the button handlers
	 * build it.
	 */
	private String site = "http://v.huya.com/smite/bisai.html";
	int pageNumber = 1;
	String codeString;
	DataBean bean;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view == null){
			view = inflater.inflate(R.layout.tab_fourth_3, container, false);
		
			context = getActivity();
			data = new ArrayList<DataBean>();
			
			list = (ListView) view.findViewById(R.id.fourth_tab3_ls_list);
			shangye = (Button) view.findViewById(R.id.fourth_tab3_shangye_button);
			xiaye = (Button) view.findViewById(R.id.fourth_tab3_xiaye_button);
			tv_page = (TextView) view.findViewById(R.id.fourth_tab3_tv_page);
			imageLoader = new ImageLoader(list, context, 2);
			
			mHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// Only a thrown exception gives a negative code, including a failed download
					// that leaves the source null. A page with no matches still reaches
					// initListview and shows an empty list. arg1 is the page the load was for: a load
					// overtaken by a later page button is dropped.
					if(msg.arg1 != pageNumber)
						return;
					if(msg.what < 0){
						Toast.makeText(context, "数据获取失败或者到达尾页", Toast.LENGTH_SHORT).show();
					}else{
						// The unchecked cast holds because the worker puts only the list from
						// getPageData into obj, and only when what is not negative.
						data = (List<DataBean>) msg.obj;
						initListview();
					}
				}
			};
			ThreadStart();
			
			//继承自AdapterView类的listview的onItemClick响应事件
			list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					Intent intent = new Intent();
					intent.putExtra("site", data.get(position).siteString);
					intent.setClass(context, WebActivity.class);
					startActivity(intent);
				}
				
			});
			
			shangye.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The guard keeps pageNumber at 1 or more. Example: from page 3 one tap gives
					// page 2 and bisai_2.html, and another gives page 1 and plain bisai.html.
					if(pageNumber != 1){
						pageNumber--;
						tv_page.setText("第" + String.valueOf(pageNumber) + "页");
						site = "http://v.huya.com/smite/bisai" + (pageNumber == 1 ? "" : "_" + pageNumber) + ".html";
						ThreadStart();
					}
				}
			});
			xiaye.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No upper bound is checked here. Page N loads bisai_N.html, so going from
					// page 1 to 2 loads bisai_2.html.
					pageNumber ++;
					tv_page.setText("第" + String.valueOf(pageNumber) + "页");
					site = "http://v.huya.com/smite/bisai_" + String.valueOf(pageNumber) + ".html";
					ThreadStart();
				}
			});
	
		}
		return view;
	}
	
	
	/**
	 * Detaches the cached view from its parent so the next onCreateView can return it into a new
	 * container.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

	private void initListview(){
		// A fresh adapter is set for each loaded page instead of the old one being updated.
		MyAdapter2 adapter = new MyAdapter2(getActivity(),data,list);//其中第二个参数必须是实现了List接口的类
		list.setAdapter(adapter);
	}
	
	//创建线程用于更新相应的数据
	private void ThreadStart(){
		// site and pageNumber are copied before the thread starts. A button pressed while it runs
		// then changes neither the page this thread loads nor the page it reports in arg1.
		final String pageSite = site;
		final int page = pageNumber;
		new Thread(){
			public void run(){
				Message msg = new Message();
				msg.arg1 = page;
				try {
					// The page's list goes to the handler, which shows it and makes it data
					// together, so a row tap never reads a list that is not shown.
					List<DataBean> data = getPageData(pageSite);
					// what carries the item count, which is never negative here, so only the catch
					// below marks a failure.
					msg.what = data.size();
					msg.obj = data;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				mHandler.sendMessage(msg);
				
			};
		}.start();
	}
	
	private List<DataBean> getPageData(String site) {
		List<DataBean> result = new ArrayList<>();
		// codeString is also kept in the field. It is null when the download failed, and the
		// matcher call then throws, which ThreadStart catches.
		codeString = httpClientWebData(site);
		//对网页源码进行正则表达式的解析
		Pattern p=Pattern.compile("class=\"video-sm-cont fltL\".*?href=\"(.*?)\" target=\"_blank\" title=\"(.*?)\"" + 
									".*?src=\"(.*?)\" alt=\"(.*?)\".*?" + 
									"class=\"video-info\".*?class=\"video-info-time\">(.*?)</span>");
        Matcher m=p.matcher(codeString);
        //将每个匹配结果封装成databean存到结果集中
   	 	while(m.find()){
   	 		// Groups are 1 link, 2 title, 3 image source, 4 alt text and 5 time; the alt text is
   	 		// not used.
   	 		MatchResult mr = m.toMatchResult();
		 	bean = new DataBean();
		 	bean.siteString = mr.group(1);
		 	// The shown title is the title text followed directly by the time text, with nothing
		 	// between them.
		 	bean.titleString = mr.group(2) + mr.group(5);
		 	bean.imageString = mr.group(3);
		 	bean.timeString = mr.group(5);
	 		result.add(bean);
    	 }
		return result;
	}

	/**
	 * 使用HttpClient获取整个网页的源码
	 */
	protected String httpClientWebData(String url) {
		// Stays null if either caught exception occurs.
		String result = null;
		HttpClient httpClient = null;
		try {
			httpClient = getHttpClient();//调用下面创建好的方法获取httpclient实例
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpresponse = httpClient.execute(httpGet);
			StringBuffer sb = new StringBuffer();
			HttpEntity entity = httpresponse.getEntity();
			InputStream is = entity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			String str;
			// readLine drops line breaks, so the page becomes one line. The pattern in getPageData
			// is compiled without DOTALL, and its .*? can span what were separate lines only
			// because of this.
			while((str=br.readLine()) != null){
				sb.append(str);
			}
			result = sb.toString();//执行上面的while语句后将数据放在了简单的string中如此可以调用正则表达式
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the connection and its stream, whether the read ended or not.
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	private HttpClient getHttpClient() {
		//创建HttpPrams用以创建HttpClient
		HttpParams httpParams = new BasicHttpParams();
		//设置连接超时
		HttpConnectionParams.setConnectionTimeout(httpParams, 6000);//若网络不好等因素，导致连接时间过长则退出
		//设置请求超时
		HttpConnectionParams.setSoTimeout(httpParams, 30000);//建立连接后而又迟迟无数据返回时
		// A new client is made for each download, and httpClientWebData shuts it down when done.
		return new DefaultHttpClient(httpParams);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
