package jian.acme.smitehelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A god's skins (pifuitem rows): the name in titleString, the picture URL in siteString. Picture
 * loading as in MyAdapter, with ImageLoader tag 4.
 */
public class MyAdapter4 extends MyAdapter {
	/** Picture URL of each row, in row order; ImageLoader reads it for tag 4. */
	public static String[] URLS;

	public MyAdapter4(Context context, List<PiBean> data, ListView listView) {
		super(context, data, listView, 4);
		URLS = new String[data.size()];
		for (int i = 0; i < URLS.length; i++) {
			URLS[i] = data.get(i).siteString;
		}
		listView.setOnScrollListener(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pifuitem, parent, false);
		}
		PiBean bean = (PiBean) mList.get(position);
		((TextView) convertView.findViewById(R.id.pifu_text)).setText(bean.titleString);
		showImage((ImageView) convertView.findViewById(R.id.pifu_image), bean.siteString);
		return convertView;
	}
}
