/*
 * Shows a crash apology screen: it starts uploading the crash log, then shows a modal dialog and
 * finishes when the dialog is dismissed. show() passes the log File as a serializable extra, and
 * onCreate reads it before the upload starts. The upload result is only logged.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.ui.dialog.SyCustomDialog;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.io.File;

public class CrashReportActivity extends Activity
{
	private static final String TAG = "CrashReport";

	private SyCustomDialog mDlg;
	
	private File mLogFile;
	
	public static void show(Context context, File crashLogFile)
	{
		final Intent intent = new Intent(context, CrashReportActivity.class);
		// NEW_TASK lets this start from a context that is not an activity; CLEAR_TOP lets an
		// instance already in the task take the new launch instead of stacking a second one above
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("LogFile", crashLogFile);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		mLogFile = (File)getIntent().getSerializableExtra("LogFile");
		super.onCreate(savedInstanceState);
		
		showDlg();
	}
	
	private  void showDlg()
	{
		// The upload starts before the dialog, so it runs however the dialog ends.
		uploadCrashLog(mLogFile);
		
		mDlg = new SyMessageDialog(this, 4)
			.setTitleText("经纪助理")
			.setMessageText("很抱歉！程序出了点小意外，即将退出！给您带来不便深表歉意，我们将尽快解决问题！")
			.setPositiveButton("确定", null);
		mDlg.setWidthRatio(0.85f);
		mDlg.show();
		// The dialog cannot be cancelled, so the back key cannot skip it.
		mDlg.setCancelable(false);
		mDlg.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				finish();
			}
		});
	}
	
	/**
	 * Does nothing when the file is null or missing; otherwise sends it with type 1, the last
	 * broker's account if one is known, the app version code and name, and the device model.
	 */
	private static void uploadCrashLog(final File logFile)
	{
		if(logFile != null && logFile.exists())
		{
			ApiInputParams params = new ApiInputParams("Type", 1);
			if(BrokerConfig.getInstance().getLastBroker() != null)
				params.put("Account", BrokerConfig.getInstance().getLastBroker().getAccount());
			
			params.put("Ver", BrokerApplication.getVersionCode());
			params.put("Vern", BrokerApplication.getVersionName());
			params.put("Mp", Build.MODEL);
			
			
			ApiResponseBase resp = new ApiResponseBase(false){
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) 
				{
					if(ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
					{
						Log.d(TAG, "异常日志上传成功:" + logFile.toString());
					}
					else
					{
						Log.e(TAG, "异常日志上传失败:" + logFile.toString());
					}
				}};
			OpenApi.uploadAppLog(params, logFile, resp);
		}
	}
}
