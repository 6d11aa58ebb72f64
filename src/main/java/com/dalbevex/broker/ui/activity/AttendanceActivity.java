/*
 * Shows the current broker's attendance rule and today's clock-in and clock-out state with their
 * reasons, plus buttons to clock in and to view records. The rule is kept in a per-broker
 * SharedPreferences file. initView fetches it with getConfig only when the cached Pit value is
 * missing or "false"; showRule then renders it from that file and copies the work and off times
 * into BrokerKaoQinConfig. Today's record is requested in initView and again in onRestart, and
 * showToday fills the two status lines and the reason views.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAttendenceConfig;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.SyAttendanceRecord;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.BrokerKaoQinConfig;
import com.dalbevex.broker.util.StringUtils;
import com.google.gson.Gson;
import com.shengyiyun.broker.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 考勤：本人的考勤规则（每个经纪人的 "attendance" 配置，没有时从服务器取来保存，与首页相同）、
 * 今天的上下班打卡和事由（点事由看全文），去打卡、看考勤记录。上下班时间记入 BrokerKaoQinConfig，供提醒使用。
 */
public class AttendanceActivity extends BaseBackActivity implements View.OnClickListener {

	private static final String FILE = "attendance";
	/**
	 * DAY_KEYS and DAY_NAMES share indexes, Monday first, and that order matches the days array
	 * built in getConfig.
	 */
	private static final String[] DAY_KEYS = { "Mo", "Tu", "We", "Th", "Fr", "Sa", "Su" };
	private static final String[] DAY_NAMES = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private SharedPreferences sp;
	private TextView tv_rule, tv_work_days, tv_range, tv_shangban, tv_xiaban, tv_shangban_reason, tv_xiaban_reason;

	public static void show(Activity activity) {
		activity.startActivity(new Intent(activity, AttendanceActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.attendance_title;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_attendance;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		tv_rule = (TextView) findViewById(R.id.tv_attendance_rule);
		tv_work_days = (TextView) findViewById(R.id.tv_attendance_days);
		tv_range = (TextView) findViewById(R.id.tv_attendance_range);
		tv_shangban = (TextView) findViewById(R.id.tv_shangban);
		tv_xiaban = (TextView) findViewById(R.id.tv_xiaban);
		tv_shangban_reason = (TextView) findViewById(R.id.tv_shangban_reason);
		tv_xiaban_reason = (TextView) findViewById(R.id.tv_xiaban_reason);
		tv_shangban_reason.setOnClickListener(this);
		tv_xiaban_reason.setOnClickListener(this);
		findViewById(R.id.btn_daka).setOnClickListener(this);
		findViewById(R.id.btn_jilu).setOnClickListener(this);

		String uid = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		// The file name is the broker id followed by "attendance", so each broker signed in on the
		// device keeps a separate rule.
		sp = getSharedPreferences(uid + FILE, Context.MODE_PRIVATE);
		// A missing Pit reads as "false" and triggers a fetch. Once getConfig has stored a value
		// (the string "null" when the server sent none), later visits render from the cache.
		if (sp.getString("Pit", "false").equals("false")) {
			getConfig();
		} else {
			showRule();
		}
		getToday();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 打卡或写事由回来后刷新今天的记录
		getToday();
	}

	private void getConfig() {
		OpenApi.getBrokerAttendanceConfig(new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					SyAttendenceConfig config = ret.fromExtend(SyAttendenceConfig.class);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("On", config.isOn());
					editor.putString("Pit", config.getPit() != null ? config.getPit() : "null");
					// When the rule is off, only On and Pit are written and the other keys keep
					// whatever they held. showRule checks On first, so those keys are not shown
					// then.
					if (config.isOn()) {
						editor.putString("Ond", config.getOnd());
						editor.putString("Ofd", config.getOfd());
						editor.putString("Cot", config.getCot());
						boolean[] days = { config.isMo(), config.isTu(), config.isWe(), config.isTh(), config.isFr(),
								config.isSa(), config.isSu() };
						for (int i = 0; i < days.length; i++)
							editor.putBoolean(DAY_KEYS[i], days[i]);
						// Latitude and longitude are stored as strings, and the Da list as JSON
						// text.
						editor.putString("La", config.getLa() + "");
						editor.putString("Lo", config.getLo() + "");
						editor.putInt("De", config.getDe());
						editor.putString("Da", new Gson().toJson(config.getDa()));
					}
					// commit writes synchronously, so showRule below reads the new values.
					editor.commit();
					showRule();
				}
			}
		});
	}

	private void showRule() {
		if (!sp.getBoolean("On", false)) {
			tv_rule.setText("未开启考勤");
			tv_work_days.setText("");
			tv_range.setText("");
			return;
		}
		BrokerKaoQinConfig kq = BrokerKaoQinConfig.getInstance();
		// The times are copied into BrokerKaoQinConfig, which then supplies the text shown in
		// tv_rule.
		kq.saveWorkTime(sp.getString("Ond", ""));
		kq.saveOffTime(sp.getString("Ofd", ""));
		tv_rule.setText("上班 " + kq.getWorkTime() + "    下班 " + kq.getOffTime());
		StringBuilder days = new StringBuilder();
		// Example: with Mo, We and Fr set, the line reads "工作日  周一 周三 周五", with a space only
		// between names.
		for (int i = 0; i < DAY_KEYS.length; i++)
			if (sp.getBoolean(DAY_KEYS[i], false))
				days.append(days.length() > 0 ? " " : "").append(DAY_NAMES[i]);
		tv_work_days.setText("工作日  " + days);
		tv_range.setText("打卡范围  " + sp.getInt("De", 0) + "米内");
	}

	private void getToday() {
		// Today's date is formatted as yyyy-MM-dd in the device's default time zone and sent as
		// Date.
		ApiInputParams params = new ApiInputParams("Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		OpenApi.getDateBrokerAttendanceConfig(params, true, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
					showToday(ret.fromExtend(SyAttendanceRecord.class));
			}
		});
	}

	private void showToday(SyAttendanceRecord r) {
		// A missing record falls back to a new one, so the lines and reason views are still reset
		// instead of keeping old text.
		if (r == null)
			r = new SyAttendanceRecord();
		// Example: a clock-in time with Il set and Iosi clear shows "上班 <time> 迟到". An empty time
		// shows the not-clocked-in text and ignores the flags.
		tv_shangban.setText(StringUtils.isEmpty(r.getSit()) ? "上班未打卡" : "上班 " + r.getSit() + (r.isIl() ? " 迟到" : "") + (r.isIosi() ? " 外出" : ""));
		tv_xiaban.setText(StringUtils.isEmpty(r.getSot()) ? "下班未打卡" : "下班 " + r.getSot() + (r.isIle() ? " 早退" : "") + (r.isIoso() ? " 外出" : ""));
		showReason(tv_shangban_reason, r.isIl() ? "迟到事由：" + r.getBlr() : null, r.isIosi() ? "外出事由：" + r.getOir() : null);
		showReason(tv_xiaban_reason, r.isIle() ? "早退事由：" + r.getLer() : null, r.isIoso() ? "外出事由：" + r.getOor() : null);
	}

	private static void showReason(TextView tv, String reason, String outside) {
		// Joins the two lines with a newline when both are present, otherwise uses whichever one
		// is non-null, and hides the view when both are null.
		String text = reason == null ? outside : outside == null ? reason : reason + "\n" + outside;
		tv.setText(text);
		tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shangban_reason:
		case R.id.tv_xiaban_reason:
			// The reason view's own text, both lines when there are two, is opened in
			// AttendanceReasonActivity.
			AttendanceReasonActivity.show(this, ((TextView) v).getText().toString());
			break;
		case R.id.btn_daka:
			KaoQinActivity.show(this);
			break;
		case R.id.btn_jilu:
			KaoQinJiLuActivity.show(this);
			break;
		}
	}
}
