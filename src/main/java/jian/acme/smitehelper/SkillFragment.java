/*
 * Shows the skill page for the god whose name is in QuanBian.god. onCreateView builds the view
 * once. chaxun reads that god's row from the skill table into the 16-entry str array and into
 * godName, and godName then picks five drawables named godName_skill_1 to _5. initView binds the
 * views and shows the fifth skill with the summary. Each icon click goes through Listener, which
 * calls reset to pad every icon container, then clears the clicked one's padding and shows its
 * texts. The inflated view is kept for the fragment's life, so onDestroyView detaches it for
 * reuse.
 */
package jian.acme.smitehelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jian.acme.smitehelper2.QuanBian;

public class SkillFragment extends Fragment {

	private LinearLayout linear;
	private TextView tv_gaiyao;

	private TextView tv_skill;
	private TextView tv_skill_content;
	private TextView tv_xinde;
	private ImageView iv_skill1;
	private ImageView iv_skill2;
	private ImageView iv_skill3;
	private ImageView iv_skill4;
	private ImageView iv_skill5;
	private LinearLayout ll_skill1;
	private LinearLayout ll_skill2;
	private LinearLayout ll_skill3;
	private LinearLayout ll_skill4;
	private LinearLayout ll_skill5;

	/**
	 * Padding in pixels for unselected icon containers, set once as 8 times scaledDensity, which
	 * also follows the user's font scale; at a scaledDensity of 2.0 it is 16.
	 */
	private int padding;

	private View view;
	private SQLiteDatabase db;
	private Handler mHandler;
	private int skill_1;
	private int skill_2;
	private int skill_3;
	private int skill_4;
	private int skill_5;
	/**
	 * Row text from chaxun: str[0] is the summary, and for icon k (1 to 5) the tv_skill text is
	 * str[2k-1], the content is str[2k] and the tv_xinde text is str[10+k]; icon 3 uses entries 5,
	 * 6 and 13.
	 */
	private String[] str;
	private String godXingming;
	private String godName = null;

	private Context mContext;

	/**
	 * Keeps the given context; the no-argument constructor leaves it null for onCreateView to
	 * fill.
	 */
	public SkillFragment(Context context) {
		super();
		mContext = context;
	}

	/**
	 * For the system, which restores the fragment after GodActivity is recreated. The context
	 * then comes from the activity in onCreateView.
	 */
	public SkillFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Everything below runs once per fragment instance, and later calls return the cached
		// view, so str is not reloaded if QuanBian.god changes afterwards.
		if (view == null) {
			if (mContext == null)
				mContext = getActivity();
			view = inflater.inflate(R.layout.tab_02, container, false);
			// The database is opened here and closed by chaxun, so db serves only that one query.
			db = ImportDatabase.openDatabase(mContext);
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			float density = dm.scaledDensity;
			padding = (int) (8 * density);
			str = new String[16];
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 101:
						initView();
						break;
					default:
						break;
					}
				};
			};

			godXingming = QuanBian.god;
			// chaxun must run before the getIdentifier calls, because they build names from
			// godName, which it sets.
			chaxun(godXingming);

			// getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
			// then leaves the icon without a background.
			skill_1 = getResources().getIdentifier(godName + "_skill_1",
					"drawable", getActivity().getPackageName());
			skill_2 = getResources().getIdentifier(godName + "_skill_2",
					"drawable", mContext.getPackageName());
			skill_3 = getResources().getIdentifier(godName + "_skill_3",
					"drawable", mContext.getPackageName());
			skill_4 = getResources().getIdentifier(godName + "_skill_4",
					"drawable", mContext.getPackageName());
			skill_5 = getResources().getIdentifier(godName + "_skill_5",
					"drawable", mContext.getPackageName());
			
			// initView must run before the listeners are attached, because it is what assigns the
			// iv_skill fields.
			initView();
			Listener listener = new Listener();
			iv_skill1.setOnClickListener(listener);
			iv_skill2.setOnClickListener(listener);
			iv_skill3.setOnClickListener(listener);
			iv_skill4.setOnClickListener(listener);
			iv_skill5.setOnClickListener(listener);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		// The kept view is still attached to the old container; removing it lets the next
		// onCreateView hand it to a new container, which would otherwise reject a view that
		// already has a parent.
		super.onDestroyView();
		((ViewGroup) view.getParent()).removeView(view);
	}

	private void initView() {
		tv_gaiyao = (TextView) view.findViewById(R.id.tv_gaiyao);

		tv_skill = (TextView) view.findViewById(R.id.tv_skill);
		tv_skill_content = (TextView) view.findViewById(R.id.tv_skill_content);
		tv_xinde = (TextView) view.findViewById(R.id.tv_xinde);
		iv_skill1 = (ImageView) view.findViewById(R.id.iv_skill1);
		iv_skill2 = (ImageView) view.findViewById(R.id.iv_skill2);
		iv_skill3 = (ImageView) view.findViewById(R.id.iv_skill3);
		iv_skill4 = (ImageView) view.findViewById(R.id.iv_skill4);
		iv_skill5 = (ImageView) view.findViewById(R.id.iv_skill5);
		ll_skill1 = (LinearLayout) view.findViewById(R.id.ll_skill1);
		ll_skill2 = (LinearLayout) view.findViewById(R.id.ll_skill2);
		ll_skill3 = (LinearLayout) view.findViewById(R.id.ll_skill3);
		ll_skill4 = (LinearLayout) view.findViewById(R.id.ll_skill4);
		ll_skill5 = (LinearLayout) view.findViewById(R.id.ll_skill5);
		linear = (LinearLayout) view.findViewById(R.id.linear);

		iv_skill1.setBackgroundResource(skill_1);
		iv_skill2.setBackgroundResource(skill_2);
		iv_skill3.setBackgroundResource(skill_3);
		iv_skill4.setBackgroundResource(skill_4);
		iv_skill5.setBackgroundResource(skill_5);
		tv_gaiyao.setText(str[0]);
		// Starts with the fifth icon selected: its container loses its padding, while the others
		// keep the layout's own padding until the first click calls reset.
		ll_skill5.setPadding(0, 0, 0, 0);
		tv_skill.setText(str[9]);
		tv_skill_content.setText(str[10]);
		tv_xinde.setText(str[15]);

		linear.postInvalidate();
	}

	/**
	 * One instance is shared by all five icons, and the clicked view's id picks which str entries
	 * to show.
	 */
	public class Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// reset pads every container first, so only the clicked icon's container ends with
			// zero padding.
			reset();
			switch (v.getId()) {

			case R.id.iv_skill1:

				ll_skill1.setPadding(0, 0, 0, 0);
				tv_skill.setText(str[1]);
				tv_skill_content.setText(str[2]);
				tv_xinde.setText(str[11]);
				break;
			case R.id.iv_skill2:

				ll_skill2.setPadding(0, 0, 0, 0);
				tv_skill.setText(str[3]);
				tv_skill_content.setText(str[4]);
				tv_xinde.setText(str[12]);
				break;
			case R.id.iv_skill3:

				ll_skill3.setPadding(0, 0, 0, 0);
				tv_skill.setText(str[5]);
				tv_skill_content.setText(str[6]);
				tv_xinde.setText(str[13]);
				break;
			case R.id.iv_skill4:

				ll_skill4.setPadding(0, 0, 0, 0);
				tv_skill.setText(str[7]);
				tv_skill_content.setText(str[8]);
				tv_xinde.setText(str[14]);
				break;
			case R.id.iv_skill5:

				ll_skill5.setPadding(0, 0, 0, 0);
				tv_skill.setText(str[9]);
				tv_skill_content.setText(str[10]);
				tv_xinde.setText(str[15]);
				break;
			}
			linear.postInvalidate();
		}
	}

	void reset() {
		ll_skill1.setPadding(padding, padding, padding, padding);
		ll_skill2.setPadding(padding, padding, padding, padding);
		ll_skill3.setPadding(padding, padding, padding, padding);
		ll_skill4.setPadding(padding, padding, padding, padding);
		ll_skill5.setPadding(padding, padding, padding, padding);
	}

	void chaxun(String god) {

		String sql = "select * from skill where xingming = ?";
		// Column 2 holds the drawable name prefix and columns 3 to 18 fill str[0] to str[15] in
		// order. Only the first matching row is read, and with no match moveToFirst leaves the
		// cursor before the first row, so the getString calls throw.
		Cursor cursor = db.rawQuery(sql, new String[] { god });
		cursor.moveToFirst();
		for (int i = 0; i < 16; i++) {
			str[i] = cursor.getString(i + 3);
		}
		godName = cursor.getString(2);
		cursor.close();
		// The database is closed right after the only query this fragment makes.
		db.close();

	}

}
