/*
 * Checks the server for a newer app version and, if the user agrees, downloads the package and
 * hands it over for installation. checkRemote posts the current version code, and compareVer
 * offers an update only if the returned version number exceeds the local one. Accepting leads
 * through updateApp to a background thread that streams the file into the download folder. That
 * thread reports back through the weak handler with codes 5 (progress), 6 (finished) and 7
 * (failed), which onHandlerListener turns into progress updates, installApk or an error dialog.
 * One dialog instance is reused for every stage and switched with changeAlertType.
 */
package com.dalbevex.broker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAppVersionVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.activity.MainActivity;
import com.dalbevex.broker.util.SystemUtils;
import com.dalbevex.broker.util.WeakRefHandler;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class UpgradeManager implements WeakRefHandler.HandlerListener {
	private SyMessageDialog mDialog;
	private Context mContext;
	private SyAppVersionVm mRemoteVer;
    private ApiResponseBase mLastResponse;
    private boolean mSilent;
	private WeakRefHandler mHandler = new WeakRefHandler(this);
	private String mSavePath;
	/**
	 * Fraction of the file written so far, set by the download thread and read by the handler on
	 * message 5; for example 512000 of 1024000 bytes gives 0.5.
	 */
	private float progress;
	/**
	 * Set by the cancel button; the download loop checks it after each chunk and stops without
	 * sending the completion message 6.
	 */
	private boolean cancelUpdate = false;// 是否取消更新
	public UpgradeManager(Context context) {
		mContext = context;
	}

	public static void checkUpdate(Context context, boolean silent) {
		// Each call builds a new manager, so the cancellation of mLastResponse in checkRemote only
		// affects repeated calls on the same instance.
		UpgradeManager um = new UpgradeManager(context);
		um.checkRemote(silent);
	}

	public void checkRemote(boolean silent) {
        mSilent = silent;
        // The network precheck and checking dialog apply only to a foreground, non-silent check; a
        // silent or background check goes straight to the request.
        if (!BrokerApplication.isBackground() && !silent) {
            if (!BrokerApplication.checkNetwork())
                return;
            showCheckingDlg();
        }
		ApiInputParams params = new ApiInputParams("V",
				BrokerApplication.getVersionCode());
        // Marks a still pending request canceled so that ApiResponseBase.onApiResult ignores its
        // late reply.
        if (mLastResponse != null) {
            mLastResponse.cancel();
        }
        // Passing false turns off the base class error toast, so problems are reported only
        // through the dialogs here.
        mLastResponse = new ApiResponseBase(false) {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                mLastResponse = null;
                SyAppVersionVm remoteVer = null;
                if (ret != null) {
                    remoteVer = ret.fromExtend(
                            SyAppVersionVm.class);
                    // In silent mode errors are not shown and the flow continues to compareVer
                    // with whatever version was parsed, possibly null.
                    if (ret.getStatusCode() == ApiBaseReturn.SC_NETWORK_ERROR && !mSilent) {
                        showErrorDlg("当前网络不稳定，请稍后重试！");
                        return;
                    }
                } else if (!mSilent) {
                    showErrorDlg("当前网络不稳定，请稍后重试！");
                    return;
                }
                compareVer(remoteVer);
            }
        };
        OpenApi.getAppUpgrade(params, mLastResponse);
	}

	private void compareVer(SyAppVersionVm ver) {
		// Starts from the local code so that a null version compares equal and never offers an
		// update; e.g. local 12 with remote 13 shows the update dialog, while remote 12 only
		// reports up to date when not silent.
		int vc = BrokerApplication.getVersionCode();
		if (ver != null) {
			mRemoteVer = ver;
			vc = ver.getVer();
		}
		if (vc > BrokerApplication.getVersionCode()) {
			showUpdateDlg();
		} else if (!mSilent) {
			showSuccessDlg("当前已经是最新版本!");
		}
	}

	private void showCheckingDlg() {
		// Shown only while MainActivity is running, so a check started elsewhere proceeds without
		// a checking dialog.
		if (mContext != null && SystemUtils.isActivityRunning(mContext, MainActivity.class.getName())) {
			if (mDialog == null)
				mDialog = new SyMessageDialog(mContext, 6);
			mDialog.setTitleText("正在检查新版本...").setMessageText(null)
					.show();
			mDialog.changeAlertType(6);
		}
	}

	private void showSuccessDlg(String msg) {
		if (mDialog == null)
			mDialog = new SyMessageDialog(mContext, 3);
		mDialog.setTitleText(msg).setMessageText(null)
				.setPositiveButton("确定", null).setNegativeButton(0, null)
				.show();
		mDialog.changeAlertType(3);
	}

	private void showErrorDlg(String error) {
		if (mDialog == null)
			mDialog = new SyMessageDialog(mContext, 4);
		mDialog.setTitleText(error).setMessageText(null)
				.setPositiveButton("确定", null).setNegativeButton(0, null)
				.show();
		mDialog.changeAlertType(4);
	}

	private void showUpdateDlg() {
		if (mDialog == null)
			mDialog = new SyMessageDialog(mContext, 0);
		mDialog.setTitleText("发现新版本 " + mRemoteVer.getVna())
				.setMessageText("更新内容:\r\n" + mRemoteVer.getCon())
				.setPositiveButton("点我更新", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
                        // Keeps the dialog from being closed while the download runs; the cancel
                        // button and the failure message make it closable again.
                        mDialog.setColseable(false);
                        updateApp();
					}

				}).setNegativeButton("暂不更新", null).show();
		mDialog.changeAlertType(0);
	}

	private void updateApp() {
		if (mDialog == null)
			mDialog = new SyMessageDialog(mContext, 7);
		mDialog.setTitleText("正在更新")
		.setMessageText(null)
		.setPositiveButton(0, null)
		.setNegativeButton("取消", new SyMessageDialog.OnClickListener() {
			@Override
			public void onClick(SyMessageDialog dialog) {
				mDialog.setColseable(true);
				cancelUpdate = true;// 取消更新
			}

		}).show();
		mDialog.changeAlertType(7);
		downloadApk();// 下载新版本
	}

	/**
	 * 下载新版本
	 */
	private void downloadApk() {
		new downloadApkThread().start();
	}
	/**
	 * 安装apk
	 */
	private void installApk() {
		// Must match the name the download thread writes, built from the same remote version
		// number.
		File apkfile = new File(mSavePath, String.format("SyBroker_%d.apk", mRemoteVer.getVer()));
		if (!apkfile.exists()) {
			return;
		}
		// A package whose name or signatures differ from the installed app is deleted instead of
		// installed.
		if (!hasSameSigner(apkfile)) {
			apkfile.delete();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	private boolean hasSameSigner(File apk) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the Signature objects pairwise in order, so both the count
			// and the order must match.
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			boolean failed = false;
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					// installApk reads this field to find the file, and it is only set once
					// external storage is found mounted.
					mSavePath = sdpath + "download";
					URL url = new URL(mRemoteVer.getUrl());
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					InputStream is = null;
					FileOutputStream fos = null;
					try {
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						// Only mkdir, so the parent directory on external storage must already
						// exist.
						file.mkdir();
					}
					File apkFile = new File(mSavePath, String.format("SyBroker_%d.apk", mRemoteVer.getVer()));
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						// read returns -1 at end of stream; that ends the loop and sends
						// completion message 6.
						int numread = is.read(buf);
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(6);
							break;
						}
						count += numread;
						// 计算进度条位置
						progress = (float) count * 1.0f / length;
						// 更新进度
						mHandler.sendEmptyMessage(5);
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					} finally {
						if (fos != null)
							fos.close();
						if (is != null)
							is.close();
						conn.disconnect();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				failed = true;
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			}
			// 取消下载对话框显示
			mDialog.dismiss();
			if (failed)
				mHandler.sendEmptyMessage(7);
		}
	};

	@Override
	public void onHandlerListener(Message msg) {
		if (msg.what == 5) {
			if(mDialog != null)
				mDialog.setProgress(progress);
		} else if (msg.what == 6) {
			// 下载完成，安装新的apk
			installApk();
		} else if (msg.what == 7) {
			// Undoes the lock set when the user chose to update, so the error dialog can be
			// closed.
			mDialog.setColseable(true);
			showErrorDlg("下载失败，请稍后重试！");
		}
	}

}
