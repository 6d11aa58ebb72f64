/*
 * Collects a written reason for an on-duty or off-duty punch and uploads it with the location and
 * time passed in by show. show packs the punch details as extras, onCreate unpacks them into
 * fields, and initView labels the form from onDuty and flag. Pressing send calls sendKaoQinPost,
 * which checks the text, uploads it, and on success finishes and broadcasts
 * ACTION_ATTENDANCE_TASK. The cancel button, the system back key and the title-bar back button go
 * through showTip, unless an upload is already under way, which sendPost tracks.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.dialog.CustomDialog;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

public class KaoQinReasonActivity extends BaseBackActivity implements View.OnClickListener{
	
	private boolean onDuty; //上班还是下班
	private float latitude; //纬度 
	private float longitude; //经度
	private String address; //详细地址
	private int flag; //时间状态
	private String time; //打卡时间
	
	private TextView tv_type;
	private TextView tv_time;
	private EditText edt_reason;
	private Button btn_cancle;
	private Button btn_ok;
	
	/**
	 * Set once the upload starts; from then on, back navigation finishes without asking.
	 */
	private boolean sendPost = false;
	
	public static void show(Context context,boolean io,float latitude,float longitude, String address,int flag,String time) {
		Intent intent = new Intent(context, KaoQinReasonActivity.class);
		intent.putExtra("IO", io);
		intent.putExtra("Latitude", latitude);
		intent.putExtra("Longitude", longitude);
		intent.putExtra("Address", address);
		intent.putExtra("Flag", flag);
		intent.putExtra("Time", time);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so the fields already hold them if the base class
		// builds the view during that call. Missing extras default to on duty, coordinates 0 and
		// flag 0.
		Intent intent = getIntent();
		if (intent != null) {
			onDuty = intent.getBooleanExtra("IO", true); //上班
			latitude = intent.getFloatExtra("Latitude", 0f);
			longitude = intent.getFloatExtra("Longitude", 0f);
			address = intent.getStringExtra("Address");
			flag = intent.getIntExtra("Flag", 0);
			time = intent.getStringExtra("Time");
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getTitlebarResId() { 
		return R.layout.titlebar_kaoqin_reason; 
	}
	
	@Override
	protected int getContentResId() { 
		return R.layout.content_kaoqin_reason; 
	}
	
	@Override
	protected void initView() {
		
		tv_type = (TextView) findViewById(R.id.tv_reason_type);
		tv_time = (TextView) findViewById(R.id.tv_time);
		edt_reason = (EditText) findViewById(R.id.edt_content);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_ok = (Button) findViewById(R.id.btn_send);
		
		tv_time.setText("时间  "+ time);
		
		// Flag 2 labels the form as late or leave early depending on onDuty, 3 as outside, and 4
		// as both; any other flag leaves the label as the layout set it.
		if(onDuty){
			if(flag == 2){ //迟到
				tv_type.setText("迟到");
			}else if(flag == 3){ //外出
				tv_type.setText("外出");
			}else if(flag == 4){ //外出加迟到
				tv_type.setText("外出迟到");
			}
		}else{
			if(flag == 2){ //早退
				tv_type.setText("早退");
			}else if(flag == 3){ //外出
				tv_type.setText("外出");
			}else if(flag == 4){ //外出加早退
				tv_type.setText("外出早退");
			}
		}
		
		btn_cancle.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}
	
	/**
	 * 发送打卡请求
	 */
	private void sendKaoQinPost() {
		// Empty text only shows a toast; nothing is sent and sendPost stays false.
		if(StringUtils.isEmpty(edt_reason.getText().toString())){
			UiHelper.showToast(this, "请输入事由...");
		}else{
			ApiInputParams params = new ApiInputParams();
			
			params.put("Pc", StringUtils.getMac());//打卡设备的MAC地址
			
			params.put("Io", onDuty);//上班还是下班
			
			params.put("La", latitude);//纬度
			
			params.put("Lo", longitude);//经度
			
			// Flag 2 sends the text as "Re", flag 3 as "Or", and the combined flag 4 as both.
			if(flag == 2 || flag == 4){ //迟到
				params.put("Re", edt_reason.getText().toString());
			}
			// Any flag other than 2, including the default 0, also sends the text as "Or".
			if(flag != 2){ //外出
				params.put("Or", edt_reason.getText().toString());
			}
			
			params.put("Addr", address);//详细地址
			
			params.put("Ti", time);//时间
			
			UiHelper.showToast(this, "正在后台为您打卡...");
			
			// Both buttons stay disabled while the upload is pending, so it cannot be sent twice
			// or cancelled through the dialog.
			btn_ok.setEnabled(false);
			btn_cancle.setEnabled(false);
			
			sendPost = true;
			
			OpenApi.upLoadAttendance(params, true, new ApiResponseBase() {
				@Override
				public void onResponse(boolean success, ApiBaseReturn data) {
					
					// The buttons are re-enabled on every response, even though both outcomes then
					// finish the screen.
					btn_ok.setEnabled(true);
					btn_cancle.setEnabled(true);
					
					if(data != null && data.getStatusCode() == ApiBaseReturn.SC_SUCCESS){
						
						// On success the screen closes and receivers of ACTION_ATTENDANCE_TASK are
						// notified; on failure a toast is shown and the screen closes without a
						// broadcast.
						finish();
						
						//发送考勤广播
						Intent intent = new Intent(BrokerBroadcast.ACTION_ATTENDANCE_TASK);
						sendBroadcast(intent);
						
					}else{
						UiHelper.showToast(KaoQinReasonActivity.this, "打卡失败!", R.drawable.send_fail);
						finish();
					}
				}
			});
		}
		
	}
	
	/**
	 * Asks before leaving: the positive button closes the screen, and the negative button only
	 * dismisses the dialog.
	 */
	private void showTip(){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("正在为您打卡,确定取消此次打卡?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
					}
				});
		builder.create().show();
	}
	@Override
	public void onBackPressed() {
		// Once an upload has started, back leaves directly; before that, it asks through showTip.
		if(sendPost){
			finish();
		}else{
			showTip();//系统的返回键
		}
	}
	
	@Override
	protected void onLeftButtonClick() {
		if(sendPost){
			finish();
		}else{
			showTip();//自带的返回键
		}
	}
	
	@Override
	public void onClick(View v) {
		// The buttons are told apart by identity against the fields bound in initView.
		if(v == btn_cancle){ //取消
			showTip();
		}else if(v == btn_ok){ //发送
			sendKaoQinPost(); //发送打卡请求
		}
	}
}
