/*
 * Sends one NewsModeRequestVO through MainService on create. When the reply arrives on the UI
 * thread, the listener stores any returned modes and then shows NewsFragment. The About button
 * opens AboutActivity.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.news_prodamation.VO.request.NewsModeRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;
import gnnt.MEBS.news_prodamation.db.NewsModeDb;
import gnnt.MEBS.news_prodamation.fragment.NewsFragment;

/**
 * 主界面：向资讯服务器取资讯版块，存入数据库后显示资讯。
 */
public class OneMarketMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btnAbout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(OneMarketMainActivity.this, AboutActivity.class));
			}
		});
		setOnReceiveRepVOListener(new OnReceiveRepVOListener() {
			public void onReceiveRepVO(RepVO repVO) {
				// The cast holds because this screen only starts the task below, whose
				// NewsModeRequestVO pairs with a NewsModeResponseVO reply.
				NewsModeResponseVO rep = (NewsModeResponseVO) repVO;
				// Only a retCode of 0 replaces the stored modes. A null result gives neither a
				// save nor a toast, yet the fragment is still shown.
				if (rep.getResult() != null && rep.getResult().getRetCode() == 0) {
					NewsModeDb.getInstance(OneMarketMainActivity.this).saveNewsModes(rep.getNewsModeList());
				} else if (rep.getResult() != null) {
					Toast.makeText(OneMarketMainActivity.this, rep.getResult().getRetMessage(), Toast.LENGTH_LONG).show();
				}
				// 取不到时显示已存的版块
				getFragmentManager().beginTransaction().replace(R.id.news_container, new NewsFragment())
						.commitAllowingStateLoss();
			}
		});
		// Added after the listener is set, so even a fast reply finds it. addTask also shows the
		// task's progress dialog, which is why it is called here on the UI thread.
		MainService.addTask(new RequestTask(this, new NewsModeRequestVO()));
	}
}
