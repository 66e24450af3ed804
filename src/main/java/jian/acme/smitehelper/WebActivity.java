/*
 * Shows a web page passed in the intent inside a WebView, with JavaScript, zoom and overview
 * layout enabled, and keeps followed links in the same view. Tapping the title text hands the
 * starting URL to an external viewer and blanks the page. The back key steps back through page
 * history, but a second press within two seconds leaves the screen.
 */
package jian.acme.smitehelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import jian.acme.smitehelper2.QuanBian;

public class WebActivity extends Activity {
	private WebView web;
	private TextView open;
	private ImageButton iv_button;
	long lastTime = 0;
	String site ="http://newgame.duowan.com/1509/307124917207.html";
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuanBian.setChenjin(this);
		this.setContentView(R.layout.web);
		Toast.makeText(this.getApplicationContext(), "单击返回上个网页，双击返回APP主界面", Toast.LENGTH_SHORT)
				.show();
		web = (WebView) this.findViewById(R.id.fourth_web);
		open = (TextView) this.findViewById(R.id.tv_web_site);
		iv_button = (ImageButton) this.findViewById(R.id.ib_web_back);

		iv_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		// Replaces the default site; if the extra is missing, site becomes null.
		site = intent.getStringExtra("site");
		String title = intent.getStringExtra("title");
		
		if(title != null){
			open.setText(title);
		}
		
		
		web.loadUrl(site);

		WebSettings wSet = web.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.setSupportZoom(true);
		wSet.setBuiltInZoomControls(true);
		wSet.setUseWideViewPort(true);
		wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wSet.setLoadWithOverviewMode(true);
		web.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps link navigation inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		open.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// Uses the URL received at start, not the page currently shown after navigation.
				Uri content_url = Uri.parse(site);
				intent.setData(content_url);
				startActivity(intent);
				web.loadUrl("about:blank");
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Loading a blank page stops the current page's content before the activity goes away.
		web.loadUrl("about:blank");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: presses at 0 and 1.5 seconds go back once and then finish; presses at 0 and
			// 3 seconds go back twice.
			if (System.currentTimeMillis() - lastTime > 2000) {
				// 当按下的时间与第一次按下的时间超过两秒时
				lastTime = System.currentTimeMillis();
				if (web.canGoBack()) {
					web.goBack();

				} else {
					finish();
				}
			} else {
				// 当时间少于两秒的处理代码
				finish();

			}
		}
		return false;
	}
}
