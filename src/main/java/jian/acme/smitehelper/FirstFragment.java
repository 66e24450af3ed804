/*
 * Shows the official game site in a WebView with JavaScript on, and keeps every tapped link inside
 * that view.
 */
package jian.acme.smitehelper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tab 1: the official site in a WebView; links open inside it, as in WebActivity.
 */
public class FirstFragment extends Fragment {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.first_layout, container, false);
		WebView web = (WebView) view.findViewById(R.id.wv_guanwang);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true tells the WebView the navigation is handled,
			// so it stays in this view.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		web.loadUrl("http://sm.qq.com/");
		return view;
	}
}
