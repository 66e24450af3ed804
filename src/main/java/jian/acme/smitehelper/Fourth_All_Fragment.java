/*
 * Lists videos from a paged web listing. A background thread downloads the page HTML, pulls out
 * entries with one regular expression and posts them to a main-thread Handler, which rebuilds the
 * list adapter. The previous and next buttons change pageNumber and the page address together,
 * then start a new load. Each message carries its page number, so the Handler drops a load that
 * belongs to an older page. Tapping an entry opens WebActivity with that entry's link. The view
 * and its state are built once and reused when the view is rebuilt.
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

public class Fourth_All_Fragment extends Fragment 
{
	private Handler mHandler;
	private ListView list;
	private ImageLoader imageLoader;
	List<DataBean> data;
	Context context;
	View view;
	/**
	 * The page 1 address; the page buttons rewrite it, and any page n above 1 ends in _n.html.
	 */
	private String site = "http://v.huya.com/smite/new.html";
	DataBean bean;
	/**
	 * Starts at 1 and changes only on the main thread, through the page buttons; the Handler
	 * compares each message against it.
	 */
	int pageNumber = 1;
	String codeString;                                    //网页源代码
	TextView tv_page; 
	Button shangye,xiaye;
	
	
	
	@Override  
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) 
	{
		if(view == null)
		{
			view = inflater.inflate(R.layout.tab_fourth_1, container, false);  
			context = getActivity();
			data = new ArrayList<DataBean>();          //创建数据实体类集合
			list = (ListView)view.findViewById(R.id.fourth_tab1_ls_list);
			shangye = (Button)view.findViewById(R.id.fourth_tab1_shangye_button);
			xiaye = (Button)view.findViewById(R.id.fourth_tab1_xiaye_button);
			tv_page = (TextView)view.findViewById(R.id.fourth_tab1_tv_page);
			imageLoader = new ImageLoader(list, context, 1);
			
			
			mHandler = new Handler() 
			{
				@Override
				public void handleMessage(Message msg) 
				{
					// what holds the item count, or -1 on error. A page with no matches gives 0,
					// which shows an empty list, not the toast. arg1 is the page the load was for:
					// a load overtaken by a later page button is dropped.
					if(msg.arg1 != pageNumber)
						return;
					if(msg.what < 0)
					{
						Toast.makeText(context, "数据获取失败或者到达尾页", Toast.LENGTH_SHORT).show();
					}
					else
					{
						data = (List<DataBean>) msg.obj;
						initListview();
					}
				}
			};
			// The first load starts only after mHandler exists, because the thread posts its
			// result there.
			ThreadStart();
						
			list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id)
				{
					Intent intent = new Intent();
					// position indexes data, which each shown load replaces as a whole.
					intent.putExtra("site", data.get(position).siteString);
					intent.setClass(context, WebActivity.class);
					startActivity(intent);
				}		
			});
						
			shangye.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Page 1 has no previous page, so the tap does nothing.
					if(pageNumber == 1)
					{
						
					}
					else
					{
						pageNumber = pageNumber - 1;
						tv_page.setText("第" + String.valueOf(pageNumber) + "页");
						// Going back to page 1 uses the base address with no suffix; going back
						// from page 3 gives _2.html.
						site = "http://v.huya.com/smite/new" + (pageNumber == 1 ? "" : "_" + pageNumber) + ".html";
						ThreadStart();
					}
				}
			});
			
			xiaye.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// There is no upper limit here; a page past the end shows whatever its
					// download and match produce.
					pageNumber = pageNumber + 1;
					tv_page.setText("第" + String.valueOf(pageNumber) + "页");
					site = "http://v.huya.com/smite/new_" + String.valueOf(pageNumber) + ".html";
					ThreadStart();
				}
			});
		}        		
        return view;  
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override 
	public void onDestroyView() 
	{
		super.onDestroyView();
		((ViewGroup)view.getParent()).removeView(view);
	}
	
	private void initListview()
	{
		// A new adapter for each load, built from the list just received, so the list positions
		// match data.
		MyAdapter adapter = new MyAdapter(getActivity(), data, list);
		list.setAdapter(adapter);
	}
	
	private void ThreadStart() 
	{
		// Copied into finals so a later button tap cannot change which page this thread loads or
		// which page its message reports.
		final String pageSite = site;
		final int page = pageNumber;
		new Thread() 
		{
			@Override
			public void run() 
			{
						Message msg = new Message();
						msg.arg1 = page;
						try 
						{	
							// When the download fails, httpClientWebData returns null and the
							// matcher throws, and the catch below turns that into -1.
							List<DataBean> data = getPageData(pageSite);										
							msg.what = data.size();
							msg.obj = data;
						}
						catch (Exception e) 
						{
							e.printStackTrace();
							msg.what = -1;
						}
						// Hands the result to the main thread, where the Handler replaces the
						// list.
						mHandler.sendMessage(msg);	
			};
		}.start();
		
	}
	
	
	/*
	 * 获取页面数据
	 * */
	private List<DataBean> getPageData(String site)   
	{	
		List<DataBean> data = new ArrayList<DataBean>() ;
		
		codeString = httpClientWebData(site);
		
		// Groups: 1 link, 2 title, 3 image, 4 alt text, 5 time; group 4 is not read below. The
		// lazy .*? parts keep each match to one entry, even though the whole page arrives as one
		// line.
		Pattern p = Pattern.compile("class=\"video-sm-cont fltL\".*?href=\"(.*?)\" target=\"_blank\" title=\"(.*?)\".*?src=\"(.*?)\" alt=\"(.*?)\".*?class=\"video-info\".*?class=\"video-info-time\">(.*?)</span>");
		
		Matcher m = p.matcher(codeString);
    		
		//查询匹配
        while (m.find()) 
        {
        	 MatchResult mr = m.toMatchResult();
        	 // A new bean for each match; the field is left holding only the last one.
        	 bean= new DataBean();
        	 bean.siteString = mr.group(1);
        	 bean.titleString = mr.group(2);
        	 bean.imageString = mr.group(3);
        	 bean.timeString = mr.group(5);
        	 data.add(bean);
        }
        
        return data;
	}
	
	 protected String httpClientWebData(final String site)
	 {
 		String result = null;
 		HttpClient httpClient = getHttpClient();
 		try 
 		{
 			HttpGet httpGet = new HttpGet(site);
 			HttpResponse response = httpClient.execute(httpGet);
 			StringBuffer sb = new StringBuffer();
 			
 			HttpEntity entity = response.getEntity();
 			InputStream is = entity.getContent();
 			
 			// The body is read as UTF-8 whatever the response declares, and readLine drops the
 			// line breaks, so the HTML comes back as one line.
 			BufferedReader br = new BufferedReader(new InputStreamReader(is,"utf-8"));
            String str="";
            while ((str=br.readLine()) != null) 
            {
            	sb.append(str);
            }
			
 			result = sb.toString();
 		} 
 		catch (ClientProtocolException e) 
 		{
 			e.printStackTrace();
 		}
 		catch (IOException e) 
 		{
 			e.printStackTrace();
 		}
 		finally 
 		{
 			// Closes the connection and its stream, whether the read ended or not.
 			httpClient.getConnectionManager().shutdown();
 		}

 		return result;
 	}
	
	private HttpClient getHttpClient()
	{
		HttpParams httpParams = new BasicHttpParams();
		// Up to 6 seconds to connect and 30 seconds of silence while reading, both given in
		// milliseconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		// A new client for each download, shut down in the finally block of httpClientWebData.
		return new DefaultHttpClient(httpParams);
	}
	 
}
