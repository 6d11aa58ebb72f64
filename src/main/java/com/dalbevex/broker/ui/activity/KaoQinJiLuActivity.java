/*
 * Shows a broker's attendance: a calendar marks the days that have records in a month, and two
 * panels give the sign-in and sign-out details for one day. Month data comes from getData. The
 * pull-to-refresh content calls it for the current month and the calendar's flips call it for
 * other months, and each successful reply rebuilds the calendar through updateRiQi. Day data comes
 * from getDayData, which runs for today in initView and for any date tapped in the calendar;
 * updateJiLu fills the panels from its reply. Before each new request, the callback of the
 * previous request of the same kind is cancelled through mLastCb or dLastCb.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.panxiong.calendar.PromptCalendar;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.SyAttendanceRecord;
import com.dalbevex.broker.bean.SyDateList;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 考勤记录
 * 
 */
public class KaoQinJiLuActivity extends BaseBackActivity {
	private PromptCalendar mPromptCalendar;

	private TextView tv_today_1, tv_today_2;

	private TextView tv_shangban_tag, tv_shangban_time;
	private TextView tv_shangban_tip, tv_shangban_tip1, tv_shangban_tip2;
	private TextView tv_shangban, tv_shangban_reason, tv_shangban_reason1;

	private TextView tv_xiaban_tag, tv_xiaban_time;
	private TextView tv_xiaban_tip, tv_xiaban_tip1, tv_xiaban_tip2;
	private TextView tv_xiaban, tv_xiaban_reason, tv_xiaban_reason1;

	/**
	 * The last successfully loaded set of marked days; each successful month reply replaces it.
	 */
	private SyDateList dateList = null;

	public static void show(Context context) {
		Intent intent = new Intent(context, KaoQinJiLuActivity.class);
		context.startActivity(intent);
	}

	private PtrScrollContent mPtrScroll;

	/**
	 * Callback of the latest month request, kept so the next month request can cancel it.
	 */
	private ApiResponseBase mLastCb;

	@Override
	protected int getTitleResId() {
		return R.string.kaoqin_jilu;
	}

	@Override
	protected View getContentView() {
		// Pages from the refresh control always load the current month, because getPage passes no
		// year or month. getData receives pageIndex but does not send it.
		mPtrScroll = new PtrScrollContent(this,
				R.layout.activity_kaoqin_jilu){
					
		@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getData(null, null, pageIndex, refresh);
			}
		};
		return mPtrScroll.getView();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mPtrScroll must already have been built by getContentView when this runs.
		mPtrScroll.loadInitialPage(BrokerApplication.isNetworkConnected());
	}

	@Override
	protected void initView() {
		tv_today_1 = (TextView) findViewById(R.id.tv_today1);
		tv_today_2 = (TextView) findViewById(R.id.tv_today2);

		tv_shangban_tag = (TextView) findViewById(R.id.id_shangban_tag);
		tv_shangban_time = (TextView) findViewById(R.id.tv_shangban_time);
		tv_shangban_tip = (TextView) findViewById(R.id.tv_shangban_tip);
		tv_shangban_tip1 = (TextView) findViewById(R.id.tv_shangban_tip1);
		tv_shangban_tip2 = (TextView) findViewById(R.id.tv_shangban_tip2);
		tv_shangban = (TextView) findViewById(R.id.tv_shangban);
		tv_shangban_reason = (TextView) findViewById(R.id.edt_shangban_reason);
		tv_shangban_reason1 = (TextView) findViewById(R.id.edt_shangban_reason1);

		tv_xiaban_tag = (TextView) findViewById(R.id.id_xiaban_tag);
		tv_xiaban_time = (TextView) findViewById(R.id.tv_xiaban_time);
		tv_xiaban_tip = (TextView) findViewById(R.id.tv_xiaban_tip);
		tv_xiaban_tip1 = (TextView) findViewById(R.id.tv_xiaban_tip1);
		tv_xiaban_tip2 = (TextView) findViewById(R.id.tv_xiaban_tip2);
		tv_xiaban = (TextView) findViewById(R.id.tv_xiaban);
		tv_xiaban_reason = (TextView) findViewById(R.id.edt_xiaban_reason);
		tv_xiaban_reason1 = (TextView) findViewById(R.id.edt_xiaban_reason1);

		mPromptCalendar = (PromptCalendar) findViewById(R.id.promptCalendar);
		// Shows today's record on start, before any date is tapped.
		getDayData(null);
	}
    
	/**
	 * Callback of the latest day request, cancelled when another day is requested.
	 */
	private ApiResponseBase dLastCb;

	/**
	 * 获取每日考勤记录
	 * 
	 * @param date
	 *            要获取日期
	 */
	private void getDayData(String date) {
		String date1 = null;
		// A null or empty date means today, in the same yyyy-MM-dd form the calendar passes in.
		if (date == null || StringUtils.isEmpty(date)) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			date1 = df.format(new Date());
		} else {
			date1 = date;
		}
		// Relies on the yyyy-MM-dd form: parts 1 and 2 are the month and the day for the label, so
		// "03" and "07" give 03月07日 with the zeros kept.
		String[] strings = date1.split("-");

		tv_today_1.setText(strings[1] + "月" + strings[2] + "日");
		tv_today_2.setText(StringUtils.getWeek(date1));
		// Clears both panels before the request, so the previous day's record isn't shown while
		// this one loads and isn't left if the request fails.
		updateJiLu(null);

		ApiInputParams params = new ApiInputParams();
		params.put("Date", date1);

		// Cancels the callback for the previously requested date before the new one takes its
		// place in dLastCb.
		if (dLastCb != null) {
			dLastCb.cancel();
		}

		dLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A failed or missing reply leaves the panels in the cleared state set above.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					SyAttendanceRecord attendanceRecord = ret
							.fromExtend(SyAttendanceRecord.class);
					updateJiLu(attendanceRecord);
				}
			}
		};
		OpenApi.getDateBrokerAttendanceConfig(params, true, dLastCb);
	}

	protected void getData(Integer year, Integer month, int pageIndex,
			boolean refresh) {
		ApiInputParams params = new ApiInputParams();
		// Both null means the current month. Year and month are parsed from today's yyyy-MM-dd
		// string, so the text "03" becomes the number 3 for M.
		if (year == null && month == null) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String strDate = String.valueOf(df.format(new Date()));
			strDate.split("-");
			params.put("Y", Integer.parseInt(strDate.split("-")[0]));
			params.put("M", Integer.parseInt(strDate.split("-")[1]));
		} else {
			params.put("Y", year);
			params.put("M", month);
		}
		// Cancels the callback of the earlier month request before mLastCb is replaced.
		if (mLastCb != null)
			mLastCb.cancel();

		mLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					dateList = ret.fromExtend(SyDateList.class);
					updateRiQi(dateList);
				}

				// Runs whatever the reply is, so the refresh indicator also stops after a failure.
				mPtrScroll.loadComplete();
			}

		};

		OpenApi.getMoonthBrokerAttendanceConfig(params, refresh, mLastCb);
	}

	/**
	 * 提示出勤日期
	 */

	protected void updateRiQi(final SyDateList dates) {
		// A new interface is set and the calendar is initialised again after every successful
		// month reply, so the marks follow the latest dates.
		mPromptCalendar
				.setCalendarInterface(new PromptCalendar.PromptCalendarInterface() {

					@Override
					public void onSelectDate(Integer years, Integer month,
							Integer day) {
						// The month and the day are padded to two digits; month 3 and day 7
						// give "-03-07". getDayData reads parts 1 and 2 of this string for its
						// label.
						String s = years + "-"
								+ (month < 10 ? "0" + month : month) + "-"
								+ (day < 10 ? "0" + day : day);
						// The chosen date is toasted in its padded form before the day record is
						// requested for it.
						UiHelper.showToast(KaoQinJiLuActivity.this, s);
						getDayData(s);
					}

					@Override
					public List<String> getPromptDateList(Integer years,
							Integer month) {
						// Every date in dates is marked, whatever years and month are asked for;
						// if dates is null or empty, nothing is marked.
						List<String> list = new ArrayList<String>();
						if (dates != null && dates.size() > 0) {
							for (Date date : dates) {
								java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
										"yyyy-MM-dd");
								list.add(format.format(date));
							}
						}
						return list;
					}

					@Override
					public String getTagDate() {
						// Today, in the same form as the marked dates.
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						return df.format(new Date());
					}

					@Override
					public void onLeftFlip(Integer years, Integer month) {
						// Flipping loads the shown month as page 1 with refresh set; its
						// successful reply calls updateRiQi again and replaces this interface.
						getData(years, month, 1, true);
					}

					@Override
					public void onRightFlip(Integer years, Integer month) {
						getData(years, month, 1, true);
					}

				});

		mPromptCalendar.init();
	}

	protected void updateJiLu(SyAttendanceRecord attendanceRecord) {
		// Every widget in the two panels is set on each path, so nothing from a previously shown
		// day stays on screen. A null record, such as the one passed before each day request,
		// takes the not-signed branch below.
		if (attendanceRecord != null) {
			String signInTime = attendanceRecord.getSit();
			String signOutTime = attendanceRecord.getSot();

			// A null or empty sign-in time counts as not signed, and the time row is hidden.
			if (!StringUtils.isEmpty(signInTime) && signInTime != null) {
				tv_shangban_tag
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.kaoqin_yida_tag_point));
				tv_shangban_time.setVisibility(View.VISIBLE);
				tv_shangban_time.setText(signInTime);
				tv_shangban.setText("上班已打卡");
				tv_shangban.setTextColor(getResources().getColor(
						R.color.kaoqin_yidaka));
			} else {
				tv_shangban_tag
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.kaoqin_weida_tag_point));
				tv_shangban_time.setVisibility(View.GONE);
				tv_shangban.setText("上班未打卡");
				tv_shangban.setTextColor(getResources().getColor(
						R.color.kaoqin_weidaka));
			}

			// The same rule applies to the sign-out time.
			if (!StringUtils.isEmpty(signOutTime) && signOutTime != null) {
				tv_xiaban_tag.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.kaoqin_yida_tag_point));
				tv_xiaban_time.setVisibility(View.VISIBLE);
				tv_xiaban_time.setText(signOutTime);
				tv_xiaban.setText("下班已打卡");
				tv_xiaban.setTextColor(getResources().getColor(
						R.color.kaoqin_yidaka));
			} else {
				tv_xiaban_tag.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.kaoqin_weida_tag_point));
				tv_xiaban_time.setVisibility(View.GONE);
				tv_xiaban.setText("下班未打卡");
				tv_xiaban.setTextColor(getResources().getColor(
						R.color.kaoqin_weidaka));
			}

			// The late, early-leave and outside flags decide the reason text, its colour and its
			// tip. A flagged entry whose reason is null reads 无 like an unflagged one, but it
			// keeps the flagged colour and tip.
			boolean isLate = attendanceRecord.isIl();
			boolean isLeaveEarly = attendanceRecord.isIle();
			String lateReason = attendanceRecord.getBlr();
			String leaveEarlyReason = attendanceRecord.getLer();
			boolean isOutsideSignIn = attendanceRecord.isIosi();
			boolean isOutsideSignOut = attendanceRecord.isIoso();
			String outsideSignInRemark = attendanceRecord
					.getOir();
			String outsideSignOutRemark = attendanceRecord
					.getOor();

			if (isLate) {
				tv_shangban_reason
						.setText(lateReason == null ? "迟到事由:无"
								: ("迟到事由:" + lateReason));
				tv_shangban_reason.setTextColor(getResources().getColor(
						R.color.kaoqin_yidaka));
				tv_shangban_tip.setVisibility(View.VISIBLE);
			} else {
				tv_shangban_reason.setText("迟到事由:无");
				tv_shangban_reason.setTextColor(getResources().getColor(
						R.color.kaoqin_weidaka));
				tv_shangban_tip.setVisibility(View.GONE);
			}

			if (isOutsideSignIn) {
				tv_shangban_reason1.setText(outsideSignInRemark == null ? "外出事由:无"
						: "外出事由:" + outsideSignInRemark);
				tv_shangban_reason1.setTextColor(getResources().getColor(
						R.color.kaoqin_yidaka));
				tv_shangban_tip1.setVisibility(View.VISIBLE);
			} else {
				tv_shangban_reason1.setText("外出事由:无");
				tv_shangban_reason1.setTextColor(getResources().getColor(
						R.color.kaoqin_weidaka));
				tv_shangban_tip1.setVisibility(View.GONE);
			}

			// Shown only when signed in, judged like the status above (a null or empty time is
			// not signed).
			if (!isLate && !isOutsideSignIn && !StringUtils.isEmpty(signInTime)) {
				tv_shangban_tip2.setVisibility(View.VISIBLE);
			} else {
				tv_shangban_tip2.setVisibility(View.GONE);
			}

			if (isLeaveEarly) {
				tv_xiaban_reason
						.setText(leaveEarlyReason == null ? "早退事由:无"
								: ("早退事由:" + leaveEarlyReason));
				tv_xiaban_reason.setTextColor(getResources().getColor(
						R.color.kaoqin_yidaka));
				tv_xiaban_tip.setVisibility(View.VISIBLE);
			} else {
				tv_xiaban_reason.setText("早退事由:无");
				tv_xiaban_reason.setTextColor(getResources().getColor(
						R.color.kaoqin_weidaka));
				tv_xiaban_tip.setVisibility(View.GONE);
			}

			if (isOutsideSignOut) {
				tv_xiaban_reason1.setText(outsideSignOutRemark == null ? "外出事由:无"
						: "外出事由:" + outsideSignOutRemark);
				tv_xiaban_reason1.setTextColor(getResources().getColor(
						R.color.kaoqin_yidaka));
				tv_xiaban_tip1.setVisibility(View.VISIBLE);
			} else {
				tv_xiaban_reason1.setText("外出事由:无");
				tv_xiaban_reason1.setTextColor(getResources().getColor(
						R.color.kaoqin_weidaka));
				tv_xiaban_tip1.setVisibility(View.GONE);
			}

			// Uses the same rule as sign-in's tip2: shown only when the sign-out time is present
			// and the entry is neither early nor outside.
			if (!isLeaveEarly && !isOutsideSignOut && !StringUtils.isEmpty(signOutTime)) {
				tv_xiaban_tip2.setVisibility(View.VISIBLE);
			} else {
				tv_xiaban_tip2.setVisibility(View.GONE);
			}
		} else {
			// Not-signed state: both tags use the not-signed drawable, every time row and tip is
			// hidden, and every reason reads 无.
			tv_shangban_tag.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.kaoqin_weida_tag_point));
			tv_shangban_time.setVisibility(View.GONE);
			tv_shangban_tip.setVisibility(View.GONE);
			tv_shangban_tip1.setVisibility(View.GONE);
			tv_shangban_tip2.setVisibility(View.GONE);
			tv_shangban.setText("上班未打卡");
			tv_shangban.setTextColor(getResources().getColor(
					R.color.kaoqin_weidaka));
			tv_shangban_reason.setText("迟到事由:无");
			tv_shangban_reason.setTextColor(getResources().getColor(
					R.color.kaoqin_weidaka));
			tv_shangban_reason1.setText("外出事由:无");
			tv_shangban_reason1.setTextColor(getResources().getColor(
					R.color.kaoqin_weidaka));

			tv_xiaban_tag.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.kaoqin_weida_tag_point));
			tv_xiaban_time.setVisibility(View.GONE);
			tv_xiaban_tip.setVisibility(View.GONE);
			tv_xiaban_tip1.setVisibility(View.GONE);
			tv_xiaban_tip2.setVisibility(View.GONE);
			tv_xiaban.setText("下班未打卡");
			tv_xiaban.setTextColor(getResources().getColor(
					R.color.kaoqin_weidaka));
			tv_xiaban_reason.setText("早退事由:无");
			tv_xiaban_reason.setTextColor(getResources().getColor(
					R.color.kaoqin_weidaka));
			tv_xiaban_reason1.setText("外出事由:无");
			tv_xiaban_reason1.setTextColor(getResources().getColor(
					R.color.kaoqin_weidaka));
		}
	}
}
