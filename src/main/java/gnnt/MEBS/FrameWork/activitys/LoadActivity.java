/*
 * Splash screen that loads remote startup configuration, starts the framework services and decides
 * whether to update the app or open the main screen. After a connectivity check and a 2000 ms
 * delay, requestYunURL fetches configuration on a worker thread; parseJsonString turns it into a
 * ParseJSON_VO held in vo and AppConfig, and posts SUCCESS, FAIL or YUNFAIL to handler. SUCCESS
 * runs initData, which starts the services and binds MainService; once it connects, checkUpdate
 * compares versions and either opens OneMarketMainActivity or offers a download through
 * UpdateTask. UpdateCallback shows progress and launches the package installer. Every later step
 * reads vo, so it must be set before handler receives SUCCESS.
 */
package gnnt.MEBS.FrameWork.activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork.VO.ParseJSON_VO;
import gnnt.MEBS.FrameWork.VO.SystemInfoVO;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.response.TradeModelInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.FrameWork.update.UpdateTask;
import gnnt.MEBS.FrameWork.utils.ActivityStack;
import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * App启动界面
 * 
 */
public class LoadActivity extends BaseActivity {
	/**
	 * APK download directory; set in initData, which always runs before checkUpdate, so it is
	 * non-null by the time sendUpdateTask uses it.
	 */
	private String downLoadPath;
	private ProgressDialog updateProgressDialog;// 下载对话框
	private static final int SUCCESS = 0;
	private static final int FAIL = 1;
	protected static final int YUNFAIL = 2;
	/**
	 * Parsed startup configuration; written on the worker thread in parseJsonString and read
	 * afterwards on the main thread by the update and install steps.
	 */
	private ParseJSON_VO vo;
	/**
	 * The bind only signals that MainService is running: the binder is never used, and the
	 * connection is dropped as soon as the update check has run.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {
			GnntLog.d(tag, "onServiceConnected");
		}

		// Runs the update check and then unbinds, so the check runs once per bind made in
		// initData.
		public void onServiceConnected(ComponentName name, IBinder service) {
			GnntLog.d(tag, "onServiceConnected");
			checkUpdate();
			unbindService(this);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Lowers logging to ERROR before anything else, so the debug messages below are filtered
		// out unless the level is changed.
		GnntLog.setLogLevel(ELogLevel.ERROR);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		ImageView imgBackground=(ImageView) findViewById(R.id.img_background);
		ImageView imgSingleMarketBackground=(ImageView) findViewById(R.id.img_singlemarket_background);
		// A positive single market ID swaps the default background for the single-market one; zero
		// or less keeps the default.
		if ( AppConfig.getInstance().getSingleMarketId()>0){
			imgBackground.setVisibility(View.GONE);
			imgSingleMarketBackground.setVisibility(View.VISIBLE);
		}


		// Without any connected network the user can only close the activity; no request is made.
		if (!isConnectingToInternet()) {
			GnntLog.d(tag, "没有连接网络");
			DialogTool.createMessageDialog(this, getString(R.string.confirmDialogTitle),
					getString(R.string.noLan), getString(R.string.confirmDialogPositiveBtnName),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}, -1).show();
		} else {
			// The configuration request starts 2000 ms after creation, which keeps the splash
			// image on screen for at least that long.
			new Handler().postDelayed(new Runnable() {

				public void run() {
			requestYunURL();
				}
			}, 2000);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Builds the APK folder under external storage, for example "<external>/apks/".
		downLoadPath = Path.getExternalStorageDirectory() + "/apks/";
		Intent serviceIntent = new Intent();
		String mainServiceAction="gnnt.MEBS.FrameWork.services.MainService";
		// Service actions get the single market ID appended, e.g. ID 5 gives
		// "gnnt.MEBS.FrameWork.services.MainService5"; with an ID of 0 or less the plain action is
		// used.
		if ( AppConfig.getInstance().getSingleMarketId()>0){
			mainServiceAction +=AppConfig.getInstance().getSingleMarketId();
		}
		serviceIntent.setAction(mainServiceAction);
		serviceIntent.setPackage(getPackageName());
		startService(serviceIntent);
		// Started and then bound: startService keeps the service running after unbindService, and
		// the bind supplies the callback that triggers checkUpdate.
		bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);


		// FrameWorkService is only started, never bound, so it plays no part in the update flow.
		Intent frameWorkServiceIntent = new Intent();
		String frameWorkAction="gnnt.MEBS.FrameWork.services.FrameWorkService";
		if ( AppConfig.getInstance().getSingleMarketId()>0){
			frameWorkAction +=AppConfig.getInstance().getSingleMarketId();
		}
		frameWorkServiceIntent.setAction(frameWorkAction);
		frameWorkServiceIntent.setPackage(getPackageName());
		startService(frameWorkServiceIntent);
	}

	/**
	 * Called from onCreate and again from the YUNFAIL retry button; each call starts a new thread,
	 * and results reach the UI only through handler.
	 */
	private void requestYunURL() {
		new Thread(new Runnable() {

			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				ByteArrayOutputStream baos = null;
				String str = null;
				int code = 0;

				try {
					String urlStr="http://config.example:13927/filestore/index.html";
					URL url = new URL(urlStr);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestProperty("Content-Type", "text/json");
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					// Any status other than 200 throws, is caught below, and leaves code at 0, so
					// the user gets the YUNFAIL dialog.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {//如果响应码不为200
						throw new Exception("通讯错误返回码不正确，错误码：" + conn.getResponseCode());
					}
					byte[] buffer = new byte[1024];
					int len = 0;
					is = new BufferedInputStream(conn.getInputStream());
					baos = new ByteArrayOutputStream();

					// Reads the whole body into memory in 1024-byte chunks until end of stream.
					while ((len = is.read(buffer)) != -1) {
						baos.write(buffer, 0, len);//读取返回的数据
					}
					// Marks success only after the full body was read; any earlier exception
					// leaves code at 0.
					code = 1;
					// The body is decoded as GBK, not UTF-8, before JSON parsing.
					str = new String(baos.toByteArray(), "GBK");// 按GBK编码解析返回数据
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Resources are closed before dispatching the result; close failures are
					// ignored and do not change the outcome.
					try {
						if (conn != null) {

							conn.disconnect();
						}
						if (baos != null) {
							baos.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
					}
					// Parsing runs on this worker thread; only the resulting messages go to the
					// main thread.
					if (code == 0) {
						handler.sendEmptyMessage(YUNFAIL);
					} else {
						parseJsonString(str);
					}
				}
			}
		}).start();
	}

	/**
	 * Any exception while parsing or filling memory data, including from initMemoryData, ends in
	 * YUNFAIL, as does an empty result.
	 */
	private void parseJsonString(String str) {
		try {
			Gson gson = new Gson();

			vo = gson.fromJson(str, new TypeToken<ParseJSON_VO>() {
			}.getType());

			if (vo == null) {
				handler.sendEmptyMessage(YUNFAIL);
			} else {
				// The configuration is stored in AppConfig and copied into memory tables before
				// the status is checked, so this happens even when the status leads to FAIL.
				AppConfig.getInstance().setParseJsonVO(vo);
				initMemoryData();
				// Status 0 continues startup; any other status sends the configuration's URL with
				// FAIL, which opens SystemUpdateActivity instead.
				if (vo.getStatus() == 0) {// 状态为0时继续初始化
					handler.sendEmptyMessage(SUCCESS);
				} else {
					Message msg = new Message();//生成Message对象
					msg.what = FAIL;
					msg.obj = vo.getURL();
					handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(YUNFAIL);
		}
	}

	/**
	 * 初始化内存中的数据
	 */
	private void initMemoryData() {
		// Fills the shared AppConfig tables from vo; existing entries with the same keys are
		// overwritten.
		AppConfig memoryData = AppConfig.getInstance();
		memoryData.setFileServer(vo.getFileServer());

		List<ParseJSON_VO.TradeModel> tradeModelList = vo.getTradeModel();
		for (int i = 0; i < tradeModelList.size(); i++) {
			memoryData.getTradeModels().put(tradeModelList.get(i).getTradeModelID(),
					tradeModelList.get(i));
		}

		// 初始化交易服务器连接地址
		Map<String, ArrayList<TradeServerInfoResponseVO.TradeServerInfo>> map = AppConfig.getInstance().getTradeServerMap();
		List<ParseJSON_VO.IssueQZ> issueQZ = vo.getIssueQZ();
		ArrayList<TradeServerInfoResponseVO.TradeServerInfo> mList = new ArrayList<TradeServerInfoResponseVO.TradeServerInfo>();
		for (int i = 0; i < issueQZ.size(); i++) {
			TradeServerInfoResponseVO.TradeServerInfo info = new TradeServerInfoResponseVO.TradeServerInfo(issueQZ.get(i).getTradeName(), issueQZ.get(i)
					.getTradeUrl());
			mList.add(info);
		}
		// Trade server list is stored under "1" plus the single market ID, e.g. ID 5 gives key
		// "15", and ID 0 gives "10".
		map.put("1" + AppConfig.getInstance().getSingleMarketId(), mList);

		// 初始化结算服务器连接地址
		List<ParseJSON_VO.MoneyQZ> moneyQZ = vo.getMoneyQZ();
		ArrayList<TradeServerInfoResponseVO.TradeServerInfo> mList2 = new ArrayList<TradeServerInfoResponseVO.TradeServerInfo>();
		for (int i = 0; i < moneyQZ.size(); i++) {
			TradeServerInfoResponseVO.TradeServerInfo info = new TradeServerInfoResponseVO.TradeServerInfo(moneyQZ.get(i).getTradeName(), moneyQZ.get(i)
					.getTradeUrl());
			mList2.add(info);
		}
		// Settlement servers use "6" plus the single market ID, e.g. "65" for ID 5.
		map.put("6" + AppConfig.getInstance().getSingleMarketId(), mList2);


		// One TradeModelVO per trade model, keyed by its ID; a later model with the same ID
		// replaces the earlier one in this Hashtable.
		Hashtable<Integer, TradeModelVO> tradeModelMap = memoryData.getTradeModelVOMap();
		List<ParseJSON_VO.TradeModel> tradeModellist = vo.getTradeModel();
		for (int i = 0; i < tradeModellist.size(); i++) {
			ParseJSON_VO.TradeModel model = tradeModellist.get(i);
			TradeModelVO tradeModelVO = new TradeModelVO();
			TradeModelInfoResponseVO.TradeModelInfo info = new TradeModelInfoResponseVO.TradeModelInfo(model.getTradeModelID() + "", model.getName(),
					model.getIcoUrl());
			// Version 0 and an empty version name are set for every entry, since the configuration
			// carries no per-model version.
			tradeModelVO.setVersionCode(0);
			tradeModelVO.setVersionName("");
			tradeModelVO.setTradeModelInfo(info);
			tradeModelMap.put(model.getTradeModelID(), tradeModelVO);
		}
	}

	/**
	 * 
	 * 检查更新
	 */
	private void checkUpdate() {
		// Records the installed version in AppConfig, then compares vo's latest version with the
		// installed version name.
		SystemInfoVO systemInfoVO = new SystemInfoVO();

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			systemInfoVO.setVersionCode(packageInfo.versionCode);
			systemInfoVO.setVersionName(packageInfo.versionName);
			AppConfig.getInstance().setSystemInfo(systemInfoVO);

			// 如果有更新
			if (compareVersion(vo.getLastVersion(), packageInfo.versionName) > 0) {
				update();
			} else {// 无更新
				startMain();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package info cannot be read, only a warning is logged and neither the main
			// screen nor the update dialog is shown.
			GnntLog.w(tag, "获取版本号发生异常，异常信息：" + e.getMessage());
		}
	}

	/**
	 * 按点分隔的各段数字比较版本号，如1.10大于1.9
	 */
	private static int compareVersion(String version1, String version2) {
		// Missing segments count as 0: "2" against "2.0" compares 2=2, then 0=0, and returns 0.
		// "1.10" against "1.9" finds 10 greater than 9 at index 1 and returns a positive value.
		String[] parts1 = version1.split("\\.");
		String[] parts2 = version2.split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			int part1 = i < parts1.length ? StrConvertTool.strToInt(parts1[i]) : 0;
			int part2 = i < parts2.length ? StrConvertTool.strToInt(parts2[i]) : 0;
			if (part1 != part2) {
				return Integer.compare(part1, part2);
			}
		}
		return 0;
	}

	/**
	 * 打开系统
	 */
	private void startMain() {

		// Opens the main screen and finishes this activity so Back does not return to the splash.
		Intent intent = new Intent(this, OneMarketMainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 更新
	 * 
	 */
	private void update() {
		// 如果强制更新

		if (vo.getForcedUpdate()) {
			// Forced update: the first listener exits the whole app and the second starts the
			// download, so no path reaches the main screen without updating.
			DialogTool.createConfirmDialog(
					this,
					getString(R.string.confirmDialogTitle),
					String.format(getString(R.string.updateForce), vo.getLastVersion(),
							getString(R.string.update_btnnext)),
					getString(R.string.update_btnnext), getString(R.string.update_btnupdate),
					new DialogInterface.OnClickListener() {// 确认按钮

						public void onClick(DialogInterface dialog, int which) {
							ActivityStack.getInstance().exitApp(false);
						}
					}, new DialogInterface.OnClickListener() {// 取消按钮

						public void onClick(DialogInterface dialog, int which) {
							// 发送下载任务
							sendUpdateTask();
						}
					}, -1).show();
		} else {
			// Optional update: the first listener skips the update and opens the main screen; the
			// second starts the download.
			DialogTool.createConfirmDialog(this, getString(R.string.confirmDialogTitle),
					String.format(getString(R.string.updateInfo), vo.getLastVersion()),
					getString(R.string.update_btnnext), getString(R.string.update_btnupdate),
					new DialogInterface.OnClickListener() {// 确认按钮

						public void onClick(DialogInterface dialog, int which) {
							// 不更新，进入下一页面
							startMain();
						}
					}, new DialogInterface.OnClickListener() {// 取消按钮

						public void onClick(DialogInterface dialog, int which) {
							// 更新
							sendUpdateTask();
						}
					}, -1).show();
		}
	}

	/**
	 * 发送下载任务
	 * 
	 */
	private void sendUpdateTask() {
		// Every call creates a new task, so the retry buttons in UpdateCallback start a fresh
		// download each time.
		UpdateTask task = new UpdateTask(downLoadPath,
				new UpdateCallback());
		// Download URL is the file server plus the converted APK path; onPostExecute rebuilds the
		// same string to find the file name.
		task.execute(new String[] { vo.getFileServer() + StrConvertTool.strToPath(vo.getDownLoadAPKURL()) });
	}

	/**
	 * Created as a field of the activity, so its messages are handled on the main thread even when
	 * sent from the request thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				initData();
				break;
			// msg.obj is always set by parseJsonString for FAIL, so toString() has a value here.
			case FAIL:
				Intent intent = new Intent(LoadActivity.this, SystemUpdateActivity.class);
				intent.putExtra("URL", msg.obj.toString());
				startActivity(intent);
				finish();
				break;
			// Retry calls requestYunURL again; Cancel finishes the activity.
			case YUNFAIL:
				DialogTool.createConfirmDialog(LoadActivity.this, "提示", "加载数据失败!", "重新加载",
						"取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								requestYunURL();

							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();

							}
						}, -1).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 下载过程监听器
	 * 
	 * 
	 */
	private class UpdateCallback implements UpdateTask.OnUpdateListener {

		/**
		 * Progress is ignored until onPreExecute has created and shown the dialog.
		 */
		public void onProgressUpdate(int progress) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.setProgress(progress);
			}
		}

		/**
		 * Non-cancelable horizontal dialog from 0 to 100, so the user cannot dismiss it while
		 * downloading.
		 */
		public void onPreExecute() {
			// 显示进度条，默认0%
			updateProgressDialog = new ProgressDialog(LoadActivity.this);
			updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));// 提示信息为下载中...
			updateProgressDialog.setIndeterminate(false);
			updateProgressDialog.setCancelable(false);
			updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			updateProgressDialog.setMax(100);
			updateProgressDialog.setProgress(0);
			updateProgressDialog.show();// 显示下载进度
		}

		public void onPostExecute(Boolean result) {
			// 下载完成启动安装
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.dismiss();
			}
			// The installer gets downLoadPath plus the last path segment of the download URL; for
			// example ".../files/app.apk" gives "app.apk".
			if (result) {// 如果下载完成
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String updateUrl=vo.getFileServer() + StrConvertTool.strToPath(vo.getDownLoadAPKURL());
				String apkName=updateUrl.substring(updateUrl.lastIndexOf("/")+1);
				intent.setDataAndType(Uri.fromFile(new File(downLoadPath, apkName)),
						"application/vnd.android.package-archive");
				startActivity(intent);
				finish();
			} else {// 如果下载失败
				// After a failed forced download the user can only exit or retry; after a failed
				// optional one they may also go on to the main screen.
				if (vo.getForcedUpdate()) { // 提示是否重新下载
					DialogTool.createConfirmDialog(
							LoadActivity.this,
							getString(R.string.dialog_error_title),
							getString(R.string.dialog_downfailed_msg),
							getString(R.string.exit),
							getString(R.string.dialog_downfailed_btndown),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									ActivityStack.getInstance().exitApp(false);
								}
							}, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									// 发送下载任务
									sendUpdateTask();
								}
							}, -1).show();
				} else {
					DialogTool.createConfirmDialog(
							LoadActivity.this,
							getString(R.string.dialog_error_title),
							getString(R.string.dialog_downfailed_msg),
							getString(R.string.dialog_downfailed_btnnext),
							getString(R.string.dialog_downfailed_btndown),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									// 不更新，进入下一页面
									startMain();
								}
							}, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									// 更新
									sendUpdateTask();
								}
							}, -1).show();
				}
			}
		}
	}

	/**
	 * 判断是否连接网络
	 * 
	 * @return
	 */
	private boolean isConnectingToInternet() {
		// Returns true if any network reports CONNECTED; a missing manager or network list counts
		// as no network.
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
