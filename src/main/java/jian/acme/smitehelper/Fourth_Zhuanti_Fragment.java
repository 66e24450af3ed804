package jian.acme.smitehelper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A static tab that only shows tab_fourth_4 (topics). A new view is inflated on each call.
 */
public class Fourth_Zhuanti_Fragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.tab_fourth_4, container, false);
	}
}
