/*
 * Shows, under the reason title, a text passed in the "content" extra of the launching intent.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shengyiyun.broker.R;

public class AttendanceReasonActivity extends BaseBackActivity {
	private TextView tv_attendance_reason;
	private String content;
	
	/**
	 * Puts the text in the "content" extra that initView reads.
	 */
	public static void show(Context context,String content){
		Intent intent = new Intent(context,AttendanceReasonActivity.class);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getTitleResId() {
		return R.string.reason;
	}

	@Override
	protected void initView() {
		tv_attendance_reason = (TextView) findViewById(R.id.tv_attendance_reason);
		// getExtras is expected to be non-null here, as show always adds the extra.
		content = getIntent().getExtras().getString("content");
		tv_attendance_reason.setText(content);
	}

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(R.layout.activity_attendance_reason, null);
	}
}
