/*
 * Fills the screen with a WebView and loads the String extra named URL from the starting Intent;
 * whoever starts this activity must supply it.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * 显示 URL 所指的页面。
 */
public class SystemUpdateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
