/*
 * Fragment that only inflates the tab_04 layout, without attaching it to the container.
 */
package jian.acme.smitehelper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ChuzhuangFragment extends Fragment
{
	@Override  
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState)
	{  
        return inflater.inflate(R.layout.tab_04, container, false);
    }
}
