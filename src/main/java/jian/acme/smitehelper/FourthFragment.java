/*
 * Four-tab screen: four text labels above a ViewPager, with an underline image that slides under
 * the labels as the pages scroll. Each page is one of four fixed child fragments. The view is
 * built once and kept, so coming back to this fragment reuses it. Tab taps and page scrolls both
 * reset every label to white and then colour the current one. The scroll listener also moves the
 * underline by rewriting its left margin. initView wires all of this and needs the inflated view
 * first.
 */
package jian.acme.smitehelper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jian.acme.smitehelper2.QuanBian;

public class FourthFragment extends Fragment
{
	private Context mContext;
	private int color_down;
	private TextView text1 , text2 , text3 ,text4;
	private int screen_4;
	private int screen;
	private int lastPosition = 0;
	private ImageView iv_line;
	private LinearLayout.LayoutParams lp;
	private int leftMargin;
	private int offset;
	private List<Fragment> fragList;
	private ViewPager viewPager;
	private  FragmentPagerAdapter adapter;
	/**
	 * Kept across view rebuilds; onCreateView returns it instead of inflating again.
	 */
	View view;
		
	/**
	 * A context passed here is used in place of the activity in onCreateView.
	 */
	public FourthFragment(Context context)
	{
		mContext = context;
	}
	
	/**
	 * For the system, which restores the fragment after the activity is recreated. The context
	 * then comes from the activity in onCreateView.
	 */
	public FourthFragment()
	{
	}
	
	@Override  
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) 
	{
		// After the first call the saved view comes back as is, with its pager and listeners
		// already set.
		if(view == null)
		{
			if(mContext == null)
			{
				mContext = getActivity();
			}
			// Highlight colour for the selected tab; the others are white.
			color_down = mContext.getResources().getColor(R.color.lineview);
			view = inflater.inflate(R.layout.fourth_layout, container, false);  
		    initView();
		}        
        return view;  
    }
	
	@Override
	public void onDestroyView() 
	{
		// The saved view is taken out of its parent so the next onCreateView can return it into a
		// new container; a view still attached to one parent cannot be added to another.
		super.onDestroyView();
		((ViewGroup)view.getParent()).removeView(view);
	}
	
	private void initView()
	{
		screen = QuanBian.width;
        // Each tab owns a quarter of this width, so 1080 px gives 270 px per slot.
        screen_4 = screen / 4;			
		text1 = (TextView) view.findViewById(R.id.tv_fourth_tab1);
		text2 = (TextView) view.findViewById(R.id.tv_fourth_tab2);
		text3 = (TextView) view.findViewById(R.id.tv_fourth_tab3);
		text4 = (TextView) view.findViewById(R.id.tv_fourth_tab4);
		iv_line = (ImageView) view.findViewById(R.id.iv_fourth_line);
		viewPager = (ViewPager) view.findViewById(R.id.fourth_viewpager);			
		lp = (LinearLayout.LayoutParams)iv_line.getLayoutParams();
		leftMargin = lp.leftMargin;
		
		Fragment fragment1 = new Fourth_All_Fragment();
        Fragment fragment2 = new Fourth_Jieshuo_Fragment();
        Fragment fragment3 = new Fourth_Saishi_Fragment();
        Fragment fragment4 = new Fourth_Zhuanti_Fragment();
        fragList = new ArrayList<Fragment>();
        fragList.add(fragment1);
        fragList.add(fragment2);
        fragList.add(fragment3);
        fragList.add(fragment4);
        FragmentManager fm=getFragmentManager();
        // The adapter returns the same four instances by list index each time it is asked.
        adapter = new FragmentPagerAdapter(fm) {

            @Override
            public int getCount() {
                return fragList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragList.get(position);
            }
        };
        
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires all through a drag, so the colours change only when the
                // left visible page index changes, not on every frame.
                if (lastPosition != position) {
                    reset();
                    setItem(position);
                }
                lastPosition = position;
                // The offset is the current page's slot: page 2 on a 1080 px width gives 540.
                if (position == 0) {
                    offset = 0;
                }else if (position == 1) {
                    offset = screen_4;
                }else if (position == 2) {
                    offset = screen_4*2;
                }else if (position == 3) {
                    offset = screen_4*3;
                } 
                // positionOffsetPixels is the drag in pixels. Page 1 on a 1080 px screen with a
                // 400 px drag gives 270 + 100 = 370.
                lp.leftMargin = offset + positionOffsetPixels / 4;
                iv_line.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        
        text1.setTextColor(color_down);
		Listener listener = new Listener();
		text1.setOnClickListener(listener);
        text2.setOnClickListener(listener);
        text3.setOnClickListener(listener);
        text4.setOnClickListener(listener);
	}
	
	
	 /**
	  * One click listener for all four labels, keyed on view id; setCurrentItem then scrolls the
	  * pager, and the scroll callbacks move the underline.
	  */
	 public class Listener implements View.OnClickListener {

         @Override
         public void onClick(View v) {
             reset();
     
             switch (v.getId()) {
             case R.id.tv_fourth_tab1:
            	 text1.setTextColor(color_down);
                 viewPager.setCurrentItem(0);
                 break;

             case R.id.tv_fourth_tab2:
                 text2.setTextColor(color_down);
                 viewPager.setCurrentItem(1);
                 break;
                 
             case R.id.tv_fourth_tab3:
            	 text3.setTextColor(color_down);
                 viewPager.setCurrentItem(2);
                 break;
                 
             case R.id.tv_fourth_tab4:
            	 text4.setTextColor(color_down);
                 viewPager.setCurrentItem(3);
                 break;
                 
             default:
                 break;
             }
         }
     }
     
     // 重置颜色
     void reset() {
     	// Every tab goes back to white before one is highlighted.
     	text1.setTextColor(Color.WHITE);
         text2.setTextColor(Color.WHITE);
         text3.setTextColor(Color.WHITE);
         text4.setTextColor(Color.WHITE);
     }
     
     /**
      * An index outside 0 to 3 colours nothing, so after reset every label stays white.
      */
     void setItem( int i) {

         switch (i) {
         case 0:
        	 text1.setTextColor(color_down);
             break;
         case 1:
        	 text2.setTextColor(color_down);
             break;
         case 2:
        	 text3.setTextColor(color_down);
             break;
         case 3:
        	 text4.setTextColor(color_down);
             break;

         default:
             break;
         }
     }
}
