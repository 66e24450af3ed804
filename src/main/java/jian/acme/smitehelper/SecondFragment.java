/*
 * Shows a grid of rows from the gods table in a SQLite database, filtered and sorted through four
 * spinners or searched by name. Each spinner stores its choice in a static field and reruns search
 * with all four values. The button sets nameSearch so the next search matches on the xingming
 * column instead. Tapping a cell opens GodActivity with that cell's name. The view is inflated
 * once and reused by later onCreateView calls, and onDestroyView detaches it from its old parent.
 */
package jian.acme.smitehelper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class SecondFragment extends Fragment {
	private Spinner s1;
	private Spinner s2;
	private Spinner s3;
	private Spinner s4;
	private EditText edit;
	private Button button;
	private GridView gview;
	private SQLiteDatabase db;
	private boolean nameSearch=false;
	private Context mContext;
    private   View view;
	/**
	 * The filters are static, so they persist across fragment instances. They stay null until the
	 * matching spinner reports a selection.
	 */
	private static String country;
	private static String role;

	private static String types;
	private static String sort;
	public SecondFragment(Context context){
		this.mContext=context;
	}
	/**
	 * For the system, which restores the fragment after the activity is recreated. The context
	 * then comes from the activity in onCreateView.
	 */
	public SecondFragment(){
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// After the first call the same view, with its widgets and listeners, is returned as is.
		if(view==null){
			// Covers the no-argument constructor, where no context was passed in.
			if(mContext==null)
				mContext=getActivity();
			view = inflater.inflate(R.layout.second_layout, container, false);
		edit = (EditText) view.findViewById(R.id.search);

		button = (Button) view.findViewById(R.id.searchButton);
		gview = (GridView) view.findViewById(R.id.gridView);
		db = ImportDatabase.openDatabase(mContext);

		s1 = (Spinner) view.findViewById(R.id.s1);
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter
				.createFromResource(mContext, R.array.country,
						android.R.layout.simple_spinner_dropdown_item);
		s1.setAdapter(adapter1);
		s2 = (Spinner) view.findViewById(R.id.s2);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter
				.createFromResource(mContext, R.array.role,
						android.R.layout.simple_spinner_dropdown_item);
		s2.setAdapter(adapter2);
		s3 = (Spinner) view.findViewById(R.id.s3);
		ArrayAdapter<CharSequence> adapter3 = ArrayAdapter
				.createFromResource(mContext, R.array.types,
						android.R.layout.simple_spinner_dropdown_item);
		s3.setAdapter(adapter3);
		s4 = (Spinner) view.findViewById(R.id.s4);
		ArrayAdapter<CharSequence> adapter4 = ArrayAdapter
				.createFromResource(mContext, R.array.sort,
						android.R.layout.simple_spinner_dropdown_item);
		s4.setAdapter(adapter4);

		s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {

				// Position 0 maps to "%", so LIKE accepts any value. Any other position uses the
				// array text itself as the pattern.
				if(pos==0){
					country="%";
				}else {
					country=mContext.getResources().getStringArray(R.array.country)[pos];	
				}
				search(country,role,types,sort);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		s2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				if(pos==0){
					role="%";
				}else {
					role=mContext.getResources().getStringArray(R.array.role)[pos];	
				}
				search(country,role,types,sort);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}


		});
		s3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				if(pos==0){
					types="%";
				}else {
					types=mContext.getResources().getStringArray(R.array.types)[pos];	
				}
				search(country,role,types,sort);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		s4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Positions 0 and 1 both sort by damage. Any position above 3 leaves sort
				// unchanged.
				switch(pos){
				case 0:sort="damage";break;
				case 1:sort="damage";break;
				case 2:sort="defense";break;
				case 3:sort="degree";break;
				}
				
				search(country,role,types,sort);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches the next search to name mode. search clears it again.
				nameSearch=true;
				String xingming = edit.getText().toString();

				// Since nameSearch is now true, search uses only the first argument, and the three
				// "%" values are ignored. The static filters are untouched.
				search(xingming,"%","%","%");
				}
		});

		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The name comes from the tapped cell's label, so it must match what GodActivity
				// looks up under "xingming".
				TextView text= (TextView) view.findViewById(R.id.tv_gird_name);
			String xingming =text.getText()
						.toString();
				Intent intent=new Intent();
        intent.putExtra("xingming", xingming);
		intent.setClass(mContext, GodActivity.class);
			startActivity(intent);
			}
		});
}
		return view;
}
	/**
	 * Removes the cached view from its old container, so that returning it from the next
	 * onCreateView can attach it again without a parent conflict.
	 */
	@Override
	public void onDestroyView()   {    
		super.onDestroyView();
		
		((ViewGroup)view.getParent()).removeView(view);
		}
	/**
	 * The parameters hide the static fields of the same names. In name mode the first one holds
	 * the typed text.
	 */
	public void search(String country, String role, String types, String sort) {
		String sql;
		String[] args;
		
		if(nameSearch){
			// name search: the first argument holds the typed text
			sql="select * from gods where xingming like ?";
			// Typed text ab becomes %ab%, which matches any name containing ab.
			args = new String[] { "%"+country+"%" };
			nameSearch=false;
		}else {
			// sort is joined into the SQL text because a placeholder can bind only a value, not a
			// column name. Its values come from the s4 switch.
			sql = "select * from gods where country like ? and role like ? and types like ? ORDER BY "+sort+" DESC";
			args = new String[] { String.valueOf(country), String.valueOf(role), String.valueOf(types) };
		}
		Cursor cursor = db.rawQuery(sql, args);
	
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			HashMap<String, Object> item = new HashMap<String, Object>();
			// Column 1 is the label and column 2 is a drawable name. getIdentifier turns that name
			// into a resource id, or 0 when no drawable has the name.
			String text = cursor.getString(1);
			String imageName = cursor.getString(2);
			int imageId = mContext.getResources().getIdentifier(imageName,
					"drawable", mContext.getPackageName());
			item.put("image", imageId);
			item.put("text", text);
			items.add(item);
		}
		cursor.close();
		// The keys image and text feed iv_gird_image and tv_gird_name in each griditem cell.
		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, items,
				R.layout.griditem, new String[] { "image", "text" },
				new int[] { R.id.iv_gird_image, R.id.tv_gird_name });
		gview.setAdapter(simpleAdapter);
		gview.postInvalidate();
	}

}
