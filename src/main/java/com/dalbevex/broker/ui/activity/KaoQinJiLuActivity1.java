/*
 * Shows a monthly attendance calendar and the sign-in and sign-out details of one selected day.
 * initView binds the views, sets up the MonthViewPager through initRiQi, then requests the current
 * month's marked days with getMonthDay and today's record with getDayData. Month changes re-run
 * getMonthDay, and day taps re-run getDayData with a yyyy-MM-dd string. Their callbacks pass the
 * parsed results to updateRiQi, which marks days on the calendar, and to updateJiLu, which fills
 * the on-duty and off-duty panels. Each kind of request keeps its latest callback in a field, and
 * the previous callback is cancelled before a new request starts.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.missmess.calendarview.CalendarDay;
import com.missmess.calendarview.CalendarMonth;
import com.missmess.calendarview.DayDecor;
import com.missmess.calendarview.MonthView;
import com.missmess.calendarview.MonthViewPager;
import com.missmess.calendarview.model.DayEvent;
import com.missmess.calendarview.model.EventType;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.SyAttendanceRecord;
import com.dalbevex.broker.bean.SyDateList;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 考勤记录
 */
public class KaoQinJiLuActivity1 extends BaseBackActivity {

	private MonthViewPager monthViewPager; //日期控件

	/**
	 * These two views show the selected day as month and day and as a weekday; getDayData sets
	 * both.
	 */
	private TextView tv_today_1; //今日
	private TextView tv_today_2;
	/**
	 * The tag, time, tip, status and reason views below make up the on-duty panel; updateJiLu sets
	 * all of them for each record, including the null case.
	 */
	private TextView tv_shangban_tag; //上班标记
	private TextView tv_shangban_time;
	private TextView tv_shangban_tip;
	private TextView tv_shangban_tip1;
	private TextView tv_shangban_tip2;
	private TextView tv_shangban;
	private TextView tv_shangban_reason;
	private TextView tv_shangban_reason1;

	/**
	 * The same set of views for the off-duty panel, filled by the same branches of updateJiLu.
	 */
	private TextView tv_xiaban_tag; //下班标记
	private TextView tv_xiaban_time;
	private TextView tv_xiaban_tip;
	private TextView tv_xiaban_tip1;
	private TextView tv_xiaban_tip2;
	private TextView tv_xiaban;
	private TextView tv_xiaban_reason;
	private TextView tv_xiaban_reason1;

	private PtrScrollContent mPtrScroll;

	/**
	 * Callback of the pending month request; getMonthDay cancels it before storing a new one, so
	 * at most one month callback is held at a time.
	 */
	private ApiResponseBase mLastCb; //日历
	/**
	 * Callback of the pending day request, handled the same way by getDayData.
	 */
	private ApiResponseBase dLastCb; //当天记录
	
	/**
	 * Holds the last month list parsed in getMonthDay's callback; it stays null until the first
	 * successful response.
	 */
	private SyDateList dateList = null;

	/**
	 * Starts this screen with no extras; everything it shows comes from the two requests.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, KaoQinJiLuActivity1.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.kaoqin_jilu;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_kaoqin_jilu1;
	}
	
	@Override
	protected void initView() {

		monthViewPager = (MonthViewPager) findViewById(R.id.mvp);

		//考勤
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
		
		// Order matters: the pager must be set up before getMonthDay's callback calls setDecors on
		// it, and the panel views must be bound before getDayData writes the date text.
		initRiQi();
		getMonthDay(null, null, 1, true); //刚进入得到当月的信息
		getDayData(null); //刚进入默认得到当天的数据
	}

	/**
	 * 日历插件初始化
	 */
	private void initRiQi() {
		// Today's year, month and day come from formatting the current date as yyyy-MM-dd and
		// splitting on the dashes; for example "2024-03-05" gives 2024, 3 and 5, because parseInt
		// drops the leading zeros.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String[] strDates = String.valueOf(date).split("-");
		int curY = Integer.parseInt(strDates[0]);
		int curM = Integer.parseInt(strDates[1]);
		int curD = Integer.parseInt(strDates[2]);
		monthViewPager.setCurrentMonth(new CalendarMonth(curY, curM));// 当前月
		monthViewPager.setSelection(new CalendarDay(curY, curM, curD));// 当前天
		// Paging is limited to January 1970 through December 3000.
		monthViewPager.setMonthRange(new CalendarMonth(1970, 1),new CalendarMonth(3000, 12)); // 月份分页的范围
		// Each page change requests the marks for the month now shown, so marks are fetched one
		// month at a time.
		monthViewPager.addOnMonthChangeListener(new MonthViewPager.OnMonthChangeListener() {
					@Override
					public void onMonthChanged(MonthViewPager pager, MonthView prevView, MonthView currentView,
							MonthView nextView, CalendarMonth currentMonth, CalendarMonth prevMonth) {
						// 月份变化时触发 获取数据
						getMonthDay(currentMonth.getYear(), currentMonth.getMonth(), 1, true);
					}
				});
		monthViewPager.setOnDayClickListener(new MonthView.OnDayClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onDayClick(MonthView monthView, CalendarDay calendarDay) {
				int years = calendarDay.getYear();
				int month= calendarDay.getMonth();
				int day = calendarDay.getDay();
				// Month and day below 10 get a leading zero; for example, year 2024, month 3, day 5
				// gives "2024-03-05". getDayData splits this string on the dashes.
				String dateString = years + "-" +(month<10 ? "0" + month : month) + "-"+(day<10 ? "0" + day : day);
				//点击某天 得到当前天数信息
				getDayData(dateString);
			}
		});
		monthViewPager.setOnMonthTitleClickListener(new MonthView.OnMonthTitleClickListener() {
					@Override
					public void onMonthClick(MonthView monthView, CalendarMonth calendarMonth) {
					}
				});
		monthViewPager.setOnDragListener(new MonthViewPager.OnDragListener() {
			@Override
			public void onDrag(MonthView middle, int position, int percent) {
				
			}
		});

	}
	/**
	 * 获得中心月的天标记
	 */
	protected void getMonthDay(Integer year, Integer month, int size, boolean ext) {

		ApiInputParams params = new ApiInputParams();
		
		// Null year and month mean the current month, taken from today's date the same way
		// initRiQi takes it; otherwise the given values are sent as Y and M.
		if(year == null && month == null){
			String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			String[] strDates = String.valueOf(date).split("-");
			params.put("Y", Integer.parseInt(strDates[0]));
			params.put("M", Integer.parseInt(strDates[1]));
		}else{
			params.put("Y", year);
			params.put("M", month);
		}
		
		// Only the latest month request keeps a live callback: the previous one is cancelled
		// before it is replaced.
		if (mLastCb != null) {
			mLastCb.cancel();
		}

		mLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean success, ApiBaseReturn data) {
				// A null or non-success response leaves dateList and the calendar marks unchanged.
				if (data != null && data.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {

					dateList = data.fromExtend(SyDateList.class);
					
					updateRiQi(dateList);
				}
			}
		};

		OpenApi.getMoonthBrokerAttendanceConfig(params, ext, mLastCb);// 获得日历拉取上班下班记录
	}

	/**
	 * 获得日历点击天的数据
	 * 
	 * @param date
	 */
	private void getDayData(String date) {
		// A null or empty date means today, formatted as yyyy-MM-dd so the split below yields
		// year, month and day.
		if(date == null || StringUtils.isEmpty(date)){
			date = new SimpleDateFormat("yyyy-MM-dd").format(new Date()); //拉取当天
		}
		String[] strings = date.split("-");
		//今日
		tv_today_1.setText(strings[1] + "月" + strings[2]+"日");
		tv_today_2.setText(StringUtils.getWeek(date));
		// Resets both panels to the not-signed state before the request, so a previous day's
		// record is not shown under the new date while waiting or if the request fails.
		updateJiLu(null);
		
		ApiInputParams params = new ApiInputParams();
		
		// Sent as the same yyyy-MM-dd string that is displayed above.
		params.put("Date", date);

		if (dLastCb != null) {
			dLastCb.cancel();
		}
		dLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean success, ApiBaseReturn data) {
				if (data != null && data.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					SyAttendanceRecord attendanceRecord = data.fromExtend(SyAttendanceRecord.class);
					
					updateJiLu(attendanceRecord);
				}
			}
		};
		OpenApi.getDateBrokerAttendanceConfig(params, true, dLastCb);// 获得日历返回上班下班记录
	}
	/**
	 * 日历更新
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void updateRiQi(SyDateList dateList) {
		// A fresh decor set is built from the whole list on each call and then handed to the
		// pager.
		DayDecor dayDecor = new DayDecor();
		for (Object object: dateList) {
			// The loop is raw-typed, so each list element must be a Date for this cast to succeed.
			Date date = (Date) object;
			
			String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
			
			String[] str = dateStr.split("-");
			
			// The DayEvent only carries the year, month and day into the CalendarDay; its type and
			// labels are not passed on.
			DayEvent dayEvent = new DayEvent(Integer.parseInt(str[0]), Integer.parseInt(str[1]), Integer.parseInt(str[2]), EventType.EAT, new String[]{"a big turkey", "picnic"});
			
			CalendarDay calendarDay = new CalendarDay(dayEvent.getYear(), dayEvent.getMonth(), dayEvent.getDay());
			// Each day in the list is drawn bold over the point drawable.
			DayDecor.Style style = new DayDecor.Style();
			style.setBold(true);
			style.setDrawableBg(getResources().getDrawable(R.drawable.calenarview_point));
			dayDecor.putOne(calendarDay, style);
		}
		monthViewPager.setDecors(dayDecor);
	}

	/**
	 * 获得日历记录更新
	 */
	protected void updateJiLu(SyAttendanceRecord attendanceRecord) {
		
		// A null record, which getDayData passes before each request, resets both panels in the
		// else branch.
		if (attendanceRecord  != null) {
			
			//上班已打卡
			String signInTime = attendanceRecord.getSit(); //上班打卡时间
			String signOutTime = attendanceRecord.getSot(); //下班打卡时间
			
			// Signed in means a non-empty sign-in time: the tag switches to the signed drawable
			// and the time is shown; otherwise the time view is hidden and the status reads not
			// signed.
			if(!StringUtils.isEmpty(signInTime) && signInTime != null){
				tv_shangban_tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_yida_tag_point));
				tv_shangban_time.setVisibility(View.VISIBLE); 
				tv_shangban_time.setText(signInTime);
				tv_shangban.setText("上班已打卡");
				tv_shangban.setTextColor(getResources().getColor(R.color.kaoqin_yidaka)); 
			}else{
				tv_shangban_tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_weida_tag_point));
				tv_shangban_time.setVisibility(View.GONE); 
				tv_shangban.setText("上班未打卡");
				tv_shangban.setTextColor(getResources().getColor(R.color.kaoqin_weidaka)); 
			}
			if(!StringUtils.isEmpty(signOutTime) && signOutTime != null){
				tv_xiaban_tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_yida_tag_point));
				tv_xiaban_time.setVisibility(View.VISIBLE); 
				tv_xiaban_time.setText(signOutTime);
				tv_xiaban.setText("下班已打卡");
				tv_xiaban.setTextColor(getResources().getColor(R.color.kaoqin_yidaka)); 
			}else{
				tv_xiaban_tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_weida_tag_point));
				tv_xiaban_time.setVisibility(View.GONE); 
				tv_xiaban.setText("下班未打卡");
				tv_xiaban.setTextColor(getResources().getColor(R.color.kaoqin_weidaka)); 
			}
			
			// The late and leave-early flags and the two outside flags each drive one reason line
			// and its tip view, independently of each other.
			boolean isLate = attendanceRecord.isIl();
			boolean isLeaveEarly = attendanceRecord.isIle(); 

			String lateReason = attendanceRecord.getBlr(); //上班
			String leaveEarlyReason = attendanceRecord.getLer(); //下班
			
			boolean outsideSignIn = attendanceRecord.isIosi(); //上班
			boolean outsideSignOut = attendanceRecord.isIoso(); //下班
			
			String outsideSignInRemark = attendanceRecord.getOir(); //上班
			String outsideSignOutRemark = attendanceRecord.getOor(); //下班

			//上班是否迟到
			if(isLate){
				// Only the late reason shows "无" when the reason is null; the other reason lines
				// show just their label.
				tv_shangban_reason.setText(lateReason == null ? "迟到事由:无" :"迟到事由:" + lateReason);
				tv_shangban_reason.setTextColor(getResources().getColor(R.color.kaoqin_yidaka));
				tv_shangban_tip.setVisibility(View.VISIBLE);
			}else{
				tv_shangban_reason.setText("迟到事由:");
				tv_shangban_reason.setTextColor(getResources().getColor(R.color.kaoqin_weidaka));
				tv_shangban_tip.setVisibility(View.GONE);
			}
			
			// 上班是否外出
			if(outsideSignIn){
				tv_shangban_reason1.setText(outsideSignInRemark == null ? "外出事由:" :"外出事由:" + outsideSignInRemark);
				tv_shangban_reason1.setTextColor(getResources().getColor(R.color.kaoqin_yidaka));
				tv_shangban_tip1.setVisibility(View.VISIBLE);
			}else{
				tv_shangban_reason1.setText("外出事由:");
				tv_shangban_reason1.setTextColor(getResources().getColor(R.color.kaoqin_weidaka));
				tv_shangban_tip1.setVisibility(View.GONE);
			}
			
			//上班
			if(!isLate && !outsideSignIn){ //不迟到 不外出
				if(signInTime != null && !StringUtils.isEmpty(signInTime)){ //已打卡
					tv_shangban_tip2.setVisibility(View.VISIBLE);
				}else{
					tv_shangban_tip2.setVisibility(View.GONE);
				}
			}else{
				tv_shangban_tip2.setVisibility(View.GONE);
			}

			//下班是否早退
			if(isLeaveEarly){
				tv_xiaban_reason.setText(leaveEarlyReason == null ? "早退事由:" :"早退事由:" + leaveEarlyReason);
				tv_xiaban_reason.setTextColor(getResources().getColor(R.color.kaoqin_yidaka));
				tv_xiaban_tip.setVisibility(View.VISIBLE);
			}else{
				tv_xiaban_reason.setText("早退事由:");
				tv_xiaban_reason.setTextColor(getResources().getColor(R.color.kaoqin_weidaka));
				tv_xiaban_tip.setVisibility(View.GONE);
			}
			
			// 下班是否外出
			if(outsideSignOut){
				tv_xiaban_reason1.setText(outsideSignOutRemark == null ? "外出事由:" :"外出事由:" + outsideSignOutRemark);
				tv_xiaban_reason1.setTextColor(getResources().getColor(R.color.kaoqin_yidaka));
				tv_xiaban_tip1.setVisibility(View.VISIBLE);
			}else{
				tv_xiaban_reason1.setText("外出事由:");
				tv_xiaban_reason1.setTextColor(getResources().getColor(R.color.kaoqin_weidaka));
				tv_xiaban_tip1.setVisibility(View.GONE);
			}
			
			//下班
			if(!isLeaveEarly && !outsideSignOut){ //不早退 不外出
				if(signOutTime != null && !StringUtils.isEmpty(signOutTime)){ //已打卡
					tv_xiaban_tip2.setVisibility(View.VISIBLE);
				}else{
					tv_xiaban_tip2.setVisibility(View.GONE);
				}
			}else{
				tv_xiaban_tip2.setVisibility(View.GONE);
			}			

		}else{
			// Mirrors the not-signed branches above and also hides every tip view, so the panel
			// looks like a day with no record.
			tv_shangban_tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_weida_tag_point));
			tv_shangban_time.setVisibility(View.GONE);
			tv_shangban_tip.setVisibility(View.GONE);
			tv_shangban_tip1.setVisibility(View.GONE);
			tv_shangban_tip2.setVisibility(View.GONE); 
			tv_shangban.setText("上班未打卡");
			tv_shangban.setTextColor(getResources().getColor(R.color.kaoqin_weidaka)); 
			tv_shangban_reason.setText("迟到事由:");
			tv_shangban_reason.setTextColor(getResources().getColor(R.color.kaoqin_weidaka));
			tv_shangban_reason1.setText("外出事由:");
			tv_shangban_reason1.setTextColor(getResources().getColor(R.color.kaoqin_weidaka));

			tv_xiaban_tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_weida_tag_point));
			tv_xiaban_time.setVisibility(View.GONE); 
			tv_xiaban_tip.setVisibility(View.GONE);
			tv_xiaban_tip1.setVisibility(View.GONE);
			tv_xiaban_tip2.setVisibility(View.GONE);
			tv_xiaban.setText("下班未打卡");
			tv_xiaban.setTextColor(getResources().getColor(R.color.kaoqin_weidaka)); 
			tv_xiaban_reason.setText("早退事由:");
			tv_xiaban_reason.setTextColor(getResources().getColor(R.color.kaoqin_weidaka));
			tv_xiaban_reason1.setText("外出事由:");
			tv_xiaban_reason1.setTextColor(getResources().getColor(R.color.kaoqin_weidaka));
		}
	}
}
