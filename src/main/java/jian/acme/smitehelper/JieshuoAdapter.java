package jian.acme.smitehelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Commentators list: each map holds "name", "introduce" and "image" (a file name such as
 * "yunfan.png", whose name without extension is the avatar drawable).
 */
public class JieshuoAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, Object>> mList;

	public JieshuoAdapter(Context context, List<Map<String, Object>> list) {
		mContext = context;
		mList = list;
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.jieshuoitem, parent, false);
		}
		Map<String, Object> map = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_jieshuo_name))
				.setText((String) map.get("name"));
		((TextView) convertView.findViewById(R.id.tv_jieshuo_introduce))
				.setText((String) map.get("introduce"));
		// "yunfan.png" gives the drawable yunfan; a missing drawable gives 0, which shows nothing.
		String image = ((String) map.get("image")).split("\\.")[0];
		int id = mContext.getResources().getIdentifier(image, "drawable",
				mContext.getPackageName());
		((ImageView) convertView.findViewById(R.id.iv_jieshuo_touxiang))
				.setImageResource(id);
		return convertView;
	}
}
