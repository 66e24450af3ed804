/*
 * Shows a fixed list of ten video commentators and opens each one's video listing on tap.
 * onCreateView builds the rows from the parallel arrays image, name and introduce, fills siteArray
 * and zhengzeList in the same order, and gives the ListView an adapter and a click listener. A tap
 * uses the row position to pick the matching URL, name and pattern. It starts VideoListActivity
 * with these and a group order. The view is built once and kept in a field, and onDestroyView
 * detaches it so a later onCreateView can return it again.
 */
package jian.acme.smitehelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fourth_Jieshuo_Fragment extends Fragment {
	
	Context context;
	private ListView mList;
	private List<Map<String, Object>> mListMap;
	private Map<String, Object> map;
	/**
	 * image, name and introduce are read by the same index, so all three must keep the same length
	 * and order. The loop runs over image.length, so a shorter name or introduce array would
	 * throw.
	 */
	private String[] image = {"bajiang.jpg","xiaomao.jpg","yunfan.png","leishao.jpg","xiaoxian.png",
			"muyu.jpg","zhixia.jpg","douzi.jpg","jianjian.jpg","zzeross.jpg"};
	private String[] name = {"八酱","小猫","云帆","磊少","迢迢小仙 ","沐雨","枳夏","豆子","渐渐的渐渐","Zzeross"};
	private String[] introduce = {"2015神之浩劫世界总决赛中文官方解说，TGA大奖赛神之浩劫解说","风骚的天眼龙猫","云帆，神之浩劫金牌解说，以热血与激情著称。",
			"原创游戏视频解说 ","神之浩劫职业女解说，游戏视频达人，幽默与技术萌声解说。","SM逗比妹子沐雨的爆笑日常","神之浩劫游戏原创解说视频。","神之浩劫游戏解说，神之浩劫国服美服资深玩家，神之浩劫系列新手教学视频作者。",
			"神之浩劫三流解说，神之浩劫不入流主播。| 腾讯视频官网是这么描述的。。","现炉石传说众神争霸双料游戏解说，技术与搞笑的完美结合。"};
	View view;
	List<String> siteArray;
	List<String> zhengzeList;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view and its listeners are made only on the first call. Later calls return
		// the same view, which onDestroyView has already taken off its old parent.
		if(view == null){
			view = inflater.inflate(R.layout.tab_fourth_2, container, false);
		
			context = getActivity();
			
			mList = (ListView) view.findViewById(R.id.ls_jieshuo);
			mListMap = new ArrayList<Map<String,Object>>();
			siteArray = new ArrayList<String>();
			zhengzeList = new ArrayList<String>();
			for(int i=0; i<image.length; i++){
				// A new map is made for each row even though the field is reused, so each list
				// entry keeps its own values.
				map = new HashMap<String, Object>();
				map.put("image", image[i]);
				map.put("name", name[i]);
				map.put("introduce", introduce[i]);
				mListMap.add(map);
			}
			// The row position indexes siteArray, zhengzeList and name together, so these entries
			// follow the same order as the arrays above: entry 0 belongs to the first name and
			// entry 9 to the last.
			siteArray.add("http://i.youku.com/u/UMTYyMDY3MjY2MA==/videos");
			siteArray.add("http://i.youku.com/u/UMTMxMzg4NzIyOA==/videos");
			siteArray.add("http://i.youku.com/u/UMjI5NzIwNjc2/videos");
			siteArray.add("http://i.youku.com/u/UMTY4NzA5MDQ0/videos");
			siteArray.add("http://v.qq.com/vplus/tiaotiaoxiaoxian/videos");
			siteArray.add("http://v.qq.com/vplus/ebed04f054a6c2d76f356522325b0902");
			siteArray.add("http://v.qq.com/vplus/ADCarry/videos");
			siteArray.add("http://v.qq.com/vplus/douzi/videos");
			siteArray.add("http://v.qq.com/vplus/jianjian/videos");
			siteArray.add("http://v.qq.com/vplus/zzeross/videos");
			// The first four patterns are identical and capture, in order, the image source, alt
			// text, title, time text and link.
			zhengzeList.add("</div>\\s+</div>\\s+<img\\s+src=\"(.*?)\"\\s+replace=.*?alt=\"(.*?)\"\\s+title=\"(.*?)\"/>\\s+"
							+"<div\\s+class=\"v-thumb-tagrb.*?v-time\">(.*?)</span></div>\\s+</div>\\s+.*?class=\"v-link\">\\s+"
							+"<a.*?target=\"video\"\\s+href=\"(.*?)\"></a>");
			zhengzeList.add("</div>\\s+</div>\\s+<img\\s+src=\"(.*?)\"\\s+replace=.*?alt=\"(.*?)\"\\s+title=\"(.*?)\"/>\\s+"
							+"<div\\s+class=\"v-thumb-tagrb.*?v-time\">(.*?)</span></div>\\s+</div>\\s+.*?class=\"v-link\">\\s+"
							+"<a.*?target=\"video\"\\s+href=\"(.*?)\"></a>");
			zhengzeList.add("</div>\\s+</div>\\s+<img\\s+src=\"(.*?)\"\\s+replace=.*?alt=\"(.*?)\"\\s+title=\"(.*?)\"/>\\s+"
							+"<div\\s+class=\"v-thumb-tagrb.*?v-time\">(.*?)</span></div>\\s+</div>\\s+.*?class=\"v-link\">\\s+"
							+"<a.*?target=\"video\"\\s+href=\"(.*?)\"></a>");
			zhengzeList.add("</div>\\s+</div>\\s+<img\\s+src=\"(.*?)\"\\s+replace=.*?alt=\"(.*?)\"\\s+title=\"(.*?)\"/>\\s+"
							+"<div\\s+class=\"v-thumb-tagrb.*?v-time\">(.*?)</span></div>\\s+</div>\\s+.*?class=\"v-link\">\\s+"
							+"<a.*?target=\"video\"\\s+href=\"(.*?)\"></a>");
			// The last six patterns are identical and capture, in order, the link, title, image
			// source and mask text.
			zhengzeList.add("class=\"list_item\">\\s+<a\\s*href=\"(h{1}t{2}.*?)\""
							+".*?title=\"(.*?)\" class=\"figure\" tabindex=\"-1\" target=\"_blank\".*?src=\"(.*?)\""
							+".*?class=\"mask_txt\">(.*?)</em></span>");
			zhengzeList.add("class=\"list_item\">\\s+<a\\s*href=\"(h{1}t{2}.*?)\""
							+".*?title=\"(.*?)\" class=\"figure\" tabindex=\"-1\" target=\"_blank\".*?src=\"(.*?)\""			
							+".*?class=\"mask_txt\">(.*?)</em></span>");
			zhengzeList.add("class=\"list_item\">\\s+<a\\s*href=\"(h{1}t{2}.*?)\""
							+".*?title=\"(.*?)\" class=\"figure\" tabindex=\"-1\" target=\"_blank\".*?src=\"(.*?)\""			
							+".*?class=\"mask_txt\">(.*?)</em></span>");
			zhengzeList.add("class=\"list_item\">\\s+<a\\s*href=\"(h{1}t{2}.*?)\""
							+".*?title=\"(.*?)\" class=\"figure\" tabindex=\"-1\" target=\"_blank\".*?src=\"(.*?)\""			
							+".*?class=\"mask_txt\">(.*?)</em></span>");
			zhengzeList.add("class=\"list_item\">\\s+<a\\s*href=\"(h{1}t{2}.*?)\""
							+".*?title=\"(.*?)\" class=\"figure\" tabindex=\"-1\" target=\"_blank\".*?src=\"(.*?)\""
							+".*?class=\"mask_txt\">(.*?)</em></span>");
			zhengzeList.add("class=\"list_item\">\\s+<a\\s*href=\"(h{1}t{2}.*?)\""
							+".*?title=\"(.*?)\" class=\"figure\" tabindex=\"-1\" target=\"_blank\".*?src=\"(.*?)\""
							+".*?class=\"mask_txt\">(.*?)</em></span>");
			JieshuoAdapter mAdapter = new JieshuoAdapter(context, mListMap);//其中第二个参数必须是实现了List接口的类
			mList.setAdapter(mAdapter);
			
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){//注意在每个item中出现的点都被认为是item的点击事件
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					String site = siteArray.get(position);
					String title = name[position];
					Intent intent = new Intent();
					intent.putExtra("site", site);
					intent.putExtra("title", title);
					intent.putExtra("zhengze", zhengzeList.get(position));
					// group lists which capture groups of the pattern sent with it hold the link,
					// text, image and time, in that order. The first four rows get {5,2,1,4}
					// because their pattern captures the link fifth and the image first. The
					// others get {1,2,3,4}.
					if(position == 0 || position == 1 || position == 2 || position == 3){//优酷
						intent.putExtra("group", new int[]{5,2,1,4});
					}else{//腾讯
						intent.putExtra("group", new int[]{1,2,3,4});
					}
					intent.setClass(context, VideoListActivity.class);
					startActivity(intent);
				}
				
			});
		}
		return view;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Since onCreateView returns the cached view, it is removed from its parent here so it can be
	 * added to a new container later.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

}
