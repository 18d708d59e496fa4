/*
 * Shows an about screen whose contact details come from a JSON document on the network. onCreate
 * binds the views, shows the installed version name, wires the back and agreement buttons,
 * registers a reply listener, creates the handler and then starts the request. The request runs on
 * its own thread: it downloads the body, decodes it as GBK, parses it with Gson into the shared
 * aboutVO field and posts SUCCESS or FAIL to the handler. On the main thread the handler calls
 * success(), which fills in or hides each row, or fail(), which offers a retry or closes the
 * screen.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.VO.AboutVO;
import gnnt.MEBS.FrameWork.VO.response.GetAboutUsInfoResponseVO;
import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AboutActivity extends BaseActivity {

	private ImageButton btnBack;

	protected static final int SUCCESS = 0;

	protected static final int FAIL = 1;

	private String tag = AboutActivity.class.getName();

	private MyHandler mHandler;

	private Button btnAgreement;

	private TableRow trEmail, trPhone, trWeb, trZS, trPublic;

	private TextView txtTitle, txtVesion, txtEmail, txtWeb, txtPhone,
			txtZSPhone, txtDate, txtCopyRight, txtPublic;
	private TextView tvEmail, tvWeb, tvZS;
	/**
	 * Written by the request thread before it posts SUCCESS, then read by success() on the main
	 * thread; replaced only when a body arrives, and set to null when that body fails to parse.
	 */
	private AboutVO aboutVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);

		txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText(getString(R.string.title_about));

		txtVesion = (TextView) findViewById(R.id.txtVesion);
		txtVesion.setText("Version " + getVersionName());

		txtEmail = (TextView) findViewById(R.id.txtEmail);
		txtWeb = (TextView) findViewById(R.id.txtWebAddress);
		txtPhone = (TextView) findViewById(R.id.txtAboutPhone);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtZSPhone = (TextView) findViewById(R.id.txtAboutZSPhone);

		tvEmail = (TextView) findViewById(R.id.tvEmail);
		tvWeb = (TextView) findViewById(R.id.tvWeb);
		tvZS = (TextView) findViewById(R.id.tvZSPhone);
		txtPublic = (TextView) findViewById(R.id.txtPublic);

		trPhone = (TableRow) findViewById(R.id.trPhone);
		trWeb = (TableRow) findViewById(R.id.trWeb);
		trEmail = (TableRow) findViewById(R.id.trEmail);
		trZS = (TableRow) findViewById(R.id.trZSPhone);
		trPublic = (TableRow) findViewById(R.id.trPublic);

		txtCopyRight = (TextView) findViewById(R.id.txtCopyRight);

		btnAgreement = (Button) findViewById(R.id.btnAgreement);

		// A customer type of zero or below swaps the agreement button text; above zero keeps the
		// layout text, and success() also hides the ZS row.
		if (AppConfig.getInstance().getCustomerType() <= 0) {
			btnAgreement.setText(R.string.txtAgreementZongyihui);
		}

		btnBack = (ImageButton) findViewById(R.id.imgBtn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});

		btnAgreement.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,
						AgreementActivity.class);
				startActivity(intent);
			}
		});
		setOnReceiveRepVOListener(onReceiveRepVOListener);

		// Must be assigned before requestYunURL() runs, because the request thread's finally block
		// posts to mHandler; it is built here on the main thread so messages are handled there.
		mHandler = new MyHandler(this);

		requestYunURL();
	}

	/**
	 * Each call starts a new thread, including each retry from fail(); the result goes back only
	 * through mHandler, never by touching views directly.
	 */
	private void requestYunURL() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream inputStream = null;
				ByteArrayOutputStream outputStream = null;
				String aboutData = null;
				try {
					URL realUrl = new URL(AppConfig.getInstance()
							.getSystemConfig().getAboutMarketURL());
					conn = (HttpURLConnection) realUrl.openConnection();
					conn.setRequestProperty("Content-Type", "text/json");
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					// Any reply other than 200 throws, is caught below and leaves aboutData null,
					// so FAIL is posted.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						byte[] bRecv = new byte[1024];
						inputStream = new BufferedInputStream(
								conn.getInputStream());
						outputStream = new ByteArrayOutputStream();
						int received;
						// Copies only the received count from each 1024-byte read, so a short last
						// chunk adds no stale bytes from the previous pass.
						while ((received = inputStream.read(bRecv)) != -1) {
							outputStream.write(bRecv, 0, received);
						}
						// The body is decoded as GBK, not as the platform default charset.
						aboutData = new String(outputStream.toByteArray(), "GBK");
					} else {
						String message = "通讯错误返回码不正确，错误码："
								+ conn.getResponseCode();
						throw new Exception(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (conn != null) {
							conn.disconnect();
						}
						if (outputStream != null) {
							outputStream.close();
						}
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
						// close failures are ignored
					}
					// Posting from finally means exception paths, such as a bad URL or a connect
					// timeout after 5000 ms, also report FAIL.
					if (aboutData == null) {
						mHandler.sendEmptyMessage(FAIL);
					} else {
						Gson gson = new Gson();
						try {
							aboutVO = gson.fromJson(aboutData,
									new TypeToken<AboutVO>() {
									}.getType());
						} catch (JsonParseException e) {
							aboutVO = null;
						}
						// Gson returns null for an empty body and a body that is not JSON is
						// caught above, so both 200 replies are also treated as FAIL.
						if (aboutVO == null) {
							mHandler.sendEmptyMessage(FAIL);
						} else {
							mHandler.sendEmptyMessage(SUCCESS);
						}
					}
				}
			}
		}).start();
	}

	private void success() {
		String web = aboutVO.getWebsite();
		String email = aboutVO.getMail();
		String phone = aboutVO.getCustPhone();
		// adPhone is always empty, so the branch below always takes its first arm and hides trZS
		// and tvZS.
		String adPhone = "";
		String publishDate = aboutVO.getPublishDate();
		String copyRight = aboutVO.getCopyright();

		// An empty date hides the row, but the text is still set below.
		if (TextUtils.isEmpty(publishDate)) {
			txtPublic.setVisibility(View.GONE);
			trPublic.setVisibility(View.GONE);
		}
		txtDate.setText(publishDate);

		if (TextUtils.isEmpty(web)) {
			trWeb.setVisibility(View.GONE);
			tvWeb.setVisibility(View.GONE);
			// tvEmail is hidden when both web and phone are empty, but the email block further
			// down can show it again. For example, with web "", phone "" and email "a@b", it is
			// hidden here, then made visible again with the email.
			if (TextUtils.isEmpty(phone)) {
				tvEmail.setVisibility(View.GONE);
			}
		} else {
			trWeb.setVisibility(View.VISIBLE);
			tvWeb.setVisibility(View.VISIBLE);
			txtWeb.setText(web);
		}

		if (TextUtils.isEmpty(adPhone)
				|| AppConfig.getInstance().getCustomerType() > 0) {
			trZS.setVisibility(View.GONE);
			tvZS.setVisibility(View.GONE);
		} else {
			trZS.setVisibility(View.VISIBLE);
			tvZS.setVisibility(View.VISIBLE);
			txtZSPhone.setText(adPhone);
			if (TextUtils.isEmpty(phone)) {
				tvZS.setVisibility(View.GONE);

			}
		}

		if (TextUtils.isEmpty(email)) {
			trEmail.setVisibility(View.GONE);
			tvEmail.setVisibility(View.GONE);
		} else {
			trEmail.setVisibility(View.VISIBLE);
			tvEmail.setVisibility(View.VISIBLE);
			txtEmail.setText(email);
		}

		// An empty phone also hides tvWeb, even when a website was shown above.
		if (TextUtils.isEmpty(phone)) {
			trPhone.setVisibility(View.GONE);
			tvWeb.setVisibility(View.GONE);
		} else {
			trPhone.setVisibility(View.VISIBLE);
			txtPhone.setText(phone);
		}
		if (TextUtils.isEmpty(copyRight)) {
			txtCopyRight.setVisibility(View.GONE);
		} else {
			txtCopyRight.setVisibility(View.VISIBLE);
			txtCopyRight.setText(getString(R.string.txtCopyRight) + copyRight);
		}
	}

	/**
	 * Retry starts a fresh request; cancel closes the screen. A dialog is shown for each FAIL
	 * message, so repeated failures stack up dialogs.
	 */
	public void fail() {
		DialogTool.createConfirmDialog(this, null, "获取信息失败!", "重新获取", "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						requestYunURL();
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AboutActivity.this.finish();
					}

				}, -1).show();
	}

	/**
	 * Reacts only to GetAboutUsInfoResponseVO. A return code of 0 does nothing. A missing result
	 * or a nonzero code shows a dialog with the server message, or with no message when the result
	 * is null.
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof GetAboutUsInfoResponseVO) {
				GetAboutUsInfoResponseVO response = (GetAboutUsInfoResponseVO) repVO;
				if (response.getResult() != null
						&& response.getResult().getRetCode() == 0) {

				} else {
					DialogTool.createMessageDialog(AboutActivity.this,
							getString(R.string.confirmDialogTitle),
							response.getResult() == null ? null : response
									.getResult().getRetMessage(),
							getString(R.string.aboutRefresh),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}, -1).show();
				}
			}
		}
	};

	/** 版本号 **/
	private String getVersionName() {
		// Stays empty when the package lookup fails, so the label then reads just "Version ".
		String versionName = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			GnntLog.e(tag, e.getMessage());
		}
		return versionName;
	}

	/**
	 * A static class that holds a direct reference to the activity, passed in from onCreate, and
	 * turns the message code into a call to success() or fail().
	 */
	private static class MyHandler extends Handler {
		AboutActivity activity;

		public MyHandler(AboutActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes other than SUCCESS and FAIL are ignored.
			switch (msg.what) {
			case SUCCESS:
				activity.success();
				break;
			case FAIL:
				activity.fail();
				break;
			default:
				break;
			}
		}
	}

}
