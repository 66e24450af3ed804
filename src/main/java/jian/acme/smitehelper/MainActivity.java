/*
 * Hosts five bottom tabs and swaps one fragment at a time into fl_layout. onCreate stores the
 * screen size in QuanBian's static fields, which ProView reads in its constructor. It then gives
 * one Listener to all five tab layouts and shows FirstFragment. On each click the Listener resets
 * the previously chosen label, creates the tab's fragment on first use, swaps it in, and records
 * the new tab in index. The back key needs two presses within two seconds to close the activity.
 */
package jian.acme.smitehelper;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jian.acme.smitehelper2.QuanBian;

public class MainActivity extends FragmentActivity {
    /**
     * Number, 1 to 5, of the highlighted tab. It starts at 1 to match the fragment shown by
     * setDefaultFragment, and setTabDefault reads it to recolor the old label.
     */
    private int index = 1;
	private LinearLayout tab_1, tab_2, tab_3, tab_4, tab_5;

	private TextView text1, text2, text3, text4, text5;
private Fragment tab1Fragment, tab2Fragment, tab3Fragment, tab4Fragment,
			tab5Fragment;
	private FragmentManager mFragmentManager;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuanBian.setChenjin(this);
		setContentView(R.layout.activity_main);
		context=this;

		// The pixel size is saved before any tab is built, so scaled views can read it.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		QuanBian.height = dm.heightPixels;
		QuanBian.width = dm.widthPixels;
		Listener l = new Listener();
		tab_1 = (LinearLayout) findViewById(R.id.ll_tab1);
		tab_2 = (LinearLayout) findViewById(R.id.ll_tab2);
		tab_3 = (LinearLayout) findViewById(R.id.ll_tab3);
		tab_4 = (LinearLayout) findViewById(R.id.ll_tab4);
		tab_5 = (LinearLayout) findViewById(R.id.ll_tab5);
		text1 = (TextView) findViewById(R.id.tv_guanwnag);
		text2 = (TextView) findViewById(R.id.tv_shenming);
		text3 = (TextView) findViewById(R.id.tv_zhuangbei);
		text4 = (TextView) findViewById(R.id.tv_shipin);
		text5 = (TextView) findViewById(R.id.tv_more);


		tab_1.setOnClickListener(l);
		tab_2.setOnClickListener(l);
		tab_3.setOnClickListener(l);
		tab_4.setOnClickListener(l);
		tab_5.setOnClickListener(l);
		mFragmentManager = getSupportFragmentManager();
		setDefaultFragment();
	}

	public void setDefaultFragment() {
		FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
		// Assigning tab1Fragment here lets a later tab 1 click reuse this instance instead of
		// building another.
		tab1Fragment = new FirstFragment();
		mTransaction.replace(R.id.fl_layout, tab1Fragment);
		mTransaction.commit();
	}

	private void replaceFragment(Fragment newFragment) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();

		// A fragment not yet attached replaces whatever fragment is in fl_layout.
		if (!newFragment.isAdded()) {
			transaction.replace(R.id.fl_layout, newFragment);
			transaction.commit();
		} else {
			transaction.show(newFragment);

		}
	}

	/**
	 * Only the label at index gets the plain tab color. The other labels are assumed to be plain
	 * already.
	 */
	public void setTabDefault() {
		if (index == 1) {
			text1.setTextColor(getResources().getColor(R.color.tab));
		} else if (index == 2) {
			text2.setTextColor(getResources().getColor(R.color.tab));
		} else if (index == 3) {
			text3.setTextColor(getResources().getColor(R.color.tab));
		} else if (index == 4) {
			text4.setTextColor(getResources().getColor(R.color.tab));
		} else if (index == 5) {
			text5.setTextColor(getResources().getColor(R.color.tab));
		}
	}

	public class Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// Runs before index changes, so it resets the label of the tab being left.
			setTabDefault();
			switch (v.getId()) {
			case R.id.ll_tab1:
				// Each fragment is created on the first click of its tab and kept in a field. Tabs
				// 2 to 4 get the activity as their context.
				if (tab1Fragment == null)
					tab1Fragment = new FirstFragment();
				replaceFragment(tab1Fragment);
				text1.setTextColor(getResources().getColor(R.color.tab_down));
				index = 1;
				break;
			case R.id.ll_tab2:
				if (tab2Fragment == null)
					tab2Fragment = new SecondFragment(context);
				replaceFragment(tab2Fragment);
				text2.setTextColor(getResources().getColor(R.color.tab_down));
				index = 2;
				break;
			case R.id.ll_tab3:
				if (tab3Fragment == null)
					tab3Fragment = new ThirdFragment(context);
				replaceFragment(tab3Fragment);
				text3.setTextColor(getResources().getColor(R.color.tab_down));
				index = 3;
				break;
			case R.id.ll_tab4:
				if (tab4Fragment == null)
					tab4Fragment = new FourthFragment(context);
				replaceFragment(tab4Fragment);
				text4.setTextColor(getResources().getColor(R.color.tab_down));
				index = 4;
				break;
			case R.id.ll_tab5:
				if (tab5Fragment == null)
					tab5Fragment = new FifthFragment();
				replaceFragment(tab5Fragment);
				text5.setTextColor(getResources().getColor(R.color.tab_down));
				index = 5;
				break;
			default:
				break;
			}
		}
	}




/**
 * Time in milliseconds of the last back press that showed the toast. Because it starts at 0, the
 * first press always shows the toast.
 */
long lastTime=0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // A press at time t shows the toast and consumes the key. A second press before t
                // plus 2000 ms finishes the activity, and a later press starts the cycle again.
                if (System.currentTimeMillis()-lastTime>2000) {
                    lastTime=System.currentTimeMillis();
                    // The toast asks the user to press back again to exit.
                    Toast.makeText(this.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    handled = true;
                } else {
                    this.finish();
                }
                break;
            }
        }
        return handled;
    }

}
