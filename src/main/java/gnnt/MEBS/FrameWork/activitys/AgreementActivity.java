/*
 * Shows the agreement string resource in a ScrollView built in code, with no layout file, so long
 * text can scroll.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork30.R;

/**
 * 协议内容，返回键离开。
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.agreement);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
