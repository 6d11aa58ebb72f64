/*
 * Shows today's attendance state from the server and lets the user punch in or out with the
 * device's location. On creation the pull-to-refresh content asks for its first page, which
 * getPageData turns into an attendance request: a successful reply is rendered by updateContent,
 * and any other reply falls back to getSystemTime, which shows the local date and disables the
 * punch button. Alongside this, location updates run until the first good fix fills latitude,
 * longitude and address. Taps on the punch button go to sendKaoQinPost only when the stored start
 * and off-work statuses allow it and a fix exists. A successful punch is broadcast and caught by
 * this activity's own receiver, which reloads the page and shows a dialog.
 */
package com.dalbevex.broker.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyBrokerAttendance;
import com.dalbevex.api.bean.SyPunchCardResult;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.dialog.CustomerKaoQinDialog;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements the location listener itself, so the same instance is passed to
 * requestLocationUpdates and later to removeUpdates.
 */
public class KaoQinActivity extends BaseBackActivity implements View.OnClickListener, TencentLocationListener{
	
	private LinearLayout ll_bottom;
	private PtrScrollContent mPtrScroll;
	private ApiResponseBase mLastCb;
	private Button btn_jilu, btn_shezhi, btn_daka;
	private TextView tv_bumen, tv_week, tv_date, tv_shangban_tag, tv_shangban, tv_shangban_time, tv_shangban_tip; 
	private TextView tv_xiaban_tag, tv_xiaban, tv_xiaban_time, tv_xiaban_tip;

	private BroadcastReceiver mReceiver;
	
	/**
	 * Start-work codes compared with getSs() of the attendance reply, from 0 to 7.
	 */
	private final int STARTWORK_UNNECESSARY = 0;
	private final int STARTWORK_NORMAL = 1;
	private final int STARTWORK_EARLY = 2;
	private final int STARTWORK_OVERTIME = 3;
	private final int STARTWORK_FINISH = 4;
	private final int STARTWORK_LATE = 5;
	private final int STARTWORK_OUT = 6;
	private final int STARTWORK_OUT_LATE = 7;
	
    /**
     * Off-work codes compared with getOs() of the attendance reply, from 0 to 6.
     */
    private final int OFFWORK_UNNECESSARY = 0;
	private final int OFFWORK_NORMAL = 1;
	private final int OFFWORK_NOT_ALLOW = 2;
	private final int OFFWORK_FINISH = 3;
	private final int OFFWORK_EARLY = 4;
	private final int OFFWORK_OUT = 5;
	private final int OFFWORK_OUT_EARLY = 6;
	
	/**
	 * Last statuses copied from the server in updateContent and read by onClick; with both at 0 a
	 * button tap sends nothing.
	 */
	private int startWorkStatus = STARTWORK_UNNECESSARY;
	private int offWorkStatus = OFFWORK_UNNECESSARY;
	
    /**
     * Result codes compared with getRe() of a punch reply; 2, 3 and 4 are also passed on unchanged
     * as the reason code to KaoQinReasonActivity.
     */
    private final int SUCCESS = 1;
	private final int NOT_NORMAL_TIME = 2;
	private final int OUT= 3;
	private final int NOT_NORMAL_TIME_AND_OUT= 4;
	private final int FAIL= 5;
	
	private SyBrokerAttendance syBrokerAttendance = null;
	
	/**
	 * Filled by the first successful fix and sent with every punch; until then they stay 0, 0 and
	 * null.
	 */
	private float latitude;
	private float longitude;
	private String address;
	
	/**
	 * Non-null only while the latest fix succeeded; onClick refuses to punch while it is null.
	 */
	private TencentLocation tencentLocation = null;
	private TencentLocationManager locationManager;
	/**
	 * Cleared after the first failure toast, so the "cannot locate" message appears at most once
	 * per activity instance.
	 */
	private boolean locationTip = true;

    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    public static void show(Context c) {
        Intent intent = new Intent(c, KaoQinActivity.class);
        c.startActivity(intent);
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on mPtrScroll already being assigned by getContentView; the first page is
		// requested with the current network state as its refresh flag.
		mPtrScroll.loadInitialPage(BrokerApplication.isNetworkConnected());
		registBroadcast();
		// The manager must be set before startLocation, which calls requestLocationUpdates on it,
		// and before any stopLocation call.
		locationManager = TencentLocationManager.getInstance(this);
        startLocation();
	}

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and removes the location listener so neither calls back into
        // the closed screen.
        unregistBroadcast();
        super.onDestroy();
        stopLocation();
    }
    
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_kaoqin;
	}
	
	@Override
	protected View getContentView() {
		View view = getLayoutInflater().inflate(R.layout.content_kaoqin, null);
	    LinearLayout ll_content = (LinearLayout)view.findViewById(R.id.ll_content);
	    
	    // The anonymous subclass sends every page request to getPageData, so pull-to-refresh and
	    // loadInitialPage both go through the same attendance request.
	    mPtrScroll = new PtrScrollContent(this, R.layout.content_kaoqin_detail) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                KaoQinActivity.this.getPageData(pageIndex, refresh);
            }
        };
        ll_content.addView(mPtrScroll.getView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        
        return view;
	}

	@Override
	protected void initView() {
		btn_jilu = (Button)findViewById(R.id.btn_jilu);
		btn_shezhi = (Button)findViewById(R.id.btn_shezhi);
        btn_daka = (Button)findViewById(R.id.btn_daka);

		tv_bumen = (TextView)findViewById(R.id.tv_bumen);
		tv_week = (TextView)findViewById(R.id.tv_week);
		tv_date = (TextView)findViewById(R.id.tv_date);
		tv_shangban_tag = (TextView)findViewById(R.id.id_shangban_tag);
		tv_shangban = (TextView)findViewById(R.id.tv_shangban);
		tv_shangban_time = (TextView)findViewById(R.id.tv_shangban_time);
		tv_shangban_tip = (TextView)findViewById(R.id.tv_shangban_tip);
		tv_xiaban_tag = (TextView)findViewById(R.id.id_xiaban_tag);
		tv_xiaban = (TextView)findViewById(R.id.tv_xiaban);
		tv_xiaban_time = (TextView)findViewById(R.id.tv_xiaban_time);
		tv_xiaban_tip = (TextView)findViewById(R.id.tv_xiaban_tip);
		ll_bottom = (LinearLayout)findViewById(R.id.ll_bottom);
		
		// The bottom area stays hidden until updateContent or getSystemTime makes it visible.
		ll_bottom.setVisibility(View.GONE);
		
		btn_daka.setOnClickListener(this);
		btn_jilu.setOnClickListener(this);
		
		// The settings button starts hidden and disabled; getPageData enables it after any reply
		// but makes it visible only after a successful one.
		btn_jilu.setVisibility(View.VISIBLE);
	    btn_shezhi.setEnabled(false);
		btn_shezhi.setVisibility(View.GONE);
		btn_shezhi.setOnClickListener(this);
	}
	
	/**
	 * Only refresh is forwarded to the request. pageIndex is not used, because the screen shows a
	 * single attendance record.
	 */
	protected void getPageData(int pageIndex, boolean refresh) {
		
        // Cancels the previous callback so a slow earlier reply cannot overwrite the UI after a
        // newer request.
        if (mLastCb != null) {
            mLastCb.cancel();
        }
        
        mLastCb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Only a success status with a parsable extend updates the screen; success with an
                // empty extend leaves the current views unchanged.
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                	Log.e("考勤", String.valueOf(ret.getExtend()));
    				syBrokerAttendance = ret.fromExtend(SyBrokerAttendance.class);
    				if (syBrokerAttendance != null) {
    					updateContent(syBrokerAttendance);
        				btn_jilu.setVisibility(View.VISIBLE);
        				btn_shezhi.setVisibility(View.VISIBLE);
    				}
    			} else {
    				getSystemTime();
    			}
                // Runs on every reply path, so the refresh indicator always finishes.
                btn_shezhi.setEnabled(true);
                mPtrScroll.loadComplete();
            }
        };
        // Turns off the callback's toast, because a failure here is shown as the getSystemTime
        // fallback instead.
        mLastCb.setToast(false);
        OpenApi.getAttendanceTask(refresh, mLastCb);
    }
	
	/**
	 * Updates the date, check-in and check-out rows, their tags and tips, and finally the punch
	 * button, from one attendance record. It also stores the two status codes that onClick reads.
	 */
	protected void updateContent(SyBrokerAttendance syBrokerAttendance) {
    
		ll_bottom.setVisibility(View.VISIBLE);
		//部门
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		if (broker != null && !StringUtils.isEmpty(broker.getCompanyName())) {
		    tv_bumen.setText(broker.getCompanyName());
		}
		// Da must hold a date in yyyy-MM-dd form, a space and a time; without a space, indexing
		// [1] throws.
		String str_date = syBrokerAttendance.getDa().split(" ")[0];
		String str = syBrokerAttendance.getDa().split(" ")[1];
		//周几
    	String str_today = getWeek(str_date);
    	tv_week.setText(str_today);
    	tv_date.setText(str_date);
    	String time_qiandao = syBrokerAttendance.getCsti();
    	startWorkStatus = syBrokerAttendance.getSs();
    	String time_qiantui = syBrokerAttendance.getCoti();
    	offWorkStatus = syBrokerAttendance.getOs();
    	// A null check-in time shows the not-yet-punched tag and hides both the time and the tip.
    	// Only a non-null time is written into the time view.
    	if (time_qiandao == null) {
		     tv_shangban_tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_weida_tag_point));
		     tv_shangban_time.setVisibility(View.GONE);
		     tv_shangban_tip.setVisibility(View.GONE);
    	} else {
		     tv_shangban_tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_yida_tag_point));
		     tv_shangban_time.setVisibility(View.VISIBLE);
		     tv_shangban_time.setText(time_qiandao);
    	}
    	
        if (time_qiantui == null) {
		     tv_xiaban_tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_weida_tag_point));
		     tv_xiaban_time.setVisibility(View.GONE);
		     tv_xiaban_tip.setVisibility(View.GONE);
    	} else {
		     tv_xiaban_tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_yida_tag_point));
		     tv_xiaban_time.setVisibility(View.VISIBLE);
		     tv_xiaban_time.setText(time_qiantui);
    	}
		// Statuses 0, 1 and 2 leave the check-in label as the layout set it; only 3 to 7 change
		// it.
		switch (syBrokerAttendance.getSs()) {
		case STARTWORK_UNNECESSARY:
			break;
		case STARTWORK_NORMAL:
			break;
		case STARTWORK_EARLY:
			break;
		// Status 3 with no recorded time marks the check-in as missed; with a recorded time the
		// label is left alone.
		case STARTWORK_OVERTIME:
			if (time_qiandao == null) {
				tv_shangban.setVisibility(View.VISIBLE);
				tv_shangban.setText("签到时间已过，过晚");
			}
			break;
		// Statuses 4 to 7 act only when a check-in time exists. They differ only in the tip text,
		// and all set the same "clocked in" label and color.
		case STARTWORK_FINISH:
			if (time_qiandao == null) {
				
			} else {
				tv_shangban_tip.setVisibility(View.VISIBLE);
     			tv_shangban_tip.setText("正常");
     			
     			tv_shangban.setVisibility(View.VISIBLE);
     			tv_shangban.setText("上班已打卡");
     			tv_shangban.setTextColor(getResources().getColor(R.color.kaoqin_yidaka));
			}
			break;
		case STARTWORK_LATE:
			if (time_qiandao == null) {
				
			} else {
				tv_shangban_tip.setVisibility(View.VISIBLE);
     			tv_shangban_tip.setText("迟到");
     			
     			tv_shangban.setVisibility(View.VISIBLE);
     			tv_shangban.setText("上班已打卡");
     			tv_shangban.setTextColor(getResources().getColor(R.color.kaoqin_yidaka));
			}
			break;
		case STARTWORK_OUT:
			if (time_qiandao == null) {
				
			} else {
				tv_shangban_tip.setVisibility(View.VISIBLE);
     			tv_shangban_tip.setText("外出");
     			
     			tv_shangban.setVisibility(View.VISIBLE);
     			tv_shangban.setText("上班已打卡");
     			tv_shangban.setTextColor(getResources().getColor(R.color.kaoqin_yidaka));
			}
			break;
		case STARTWORK_OUT_LATE:
			if (time_qiandao == null) {
				
			} else {
				tv_shangban_tip.setVisibility(View.VISIBLE);
     			tv_shangban_tip.setText("外出迟到");
     			
     			tv_shangban.setVisibility(View.VISIBLE);
     			tv_shangban.setText("上班已打卡");
     			tv_shangban.setTextColor(getResources().getColor(R.color.kaoqin_yidaka));
			}
			break;
		}
		
		// Mirrors the start-work switch for the check-out row: codes 0 to 2 do nothing, and codes
		// 3 to 6 act only when a check-out time exists.
		switch (syBrokerAttendance.getOs()) {
		case OFFWORK_UNNECESSARY:
			break;
		case OFFWORK_NORMAL:
			break;
		case OFFWORK_NOT_ALLOW:
			break;
		case OFFWORK_FINISH:
			if (time_qiantui == null) {
				
			} else {
				tv_xiaban_tip.setVisibility(View.VISIBLE);
    			tv_xiaban_tip.setText("正常");
    			
    			tv_xiaban.setVisibility(View.VISIBLE);
    			tv_xiaban.setText("下班已打卡");
    			tv_xiaban.setTextColor(getResources().getColor(R.color.kaoqin_yidaka));
			}
			break;
		case OFFWORK_EARLY:
			if (time_qiantui == null) {
				
			} else {
				tv_xiaban_tip.setVisibility(View.VISIBLE);
    			tv_xiaban_tip.setText("早退");
    			
    			tv_xiaban.setVisibility(View.VISIBLE);
    			tv_xiaban.setText("下班已打卡");
    			tv_xiaban.setTextColor(getResources().getColor(R.color.kaoqin_yidaka));
			}
			break;
		case OFFWORK_OUT:
			if (time_qiantui == null) {
				
			} else {
				tv_xiaban_tip.setVisibility(View.VISIBLE);
    			tv_xiaban_tip.setText("外出");
    			
    			tv_xiaban.setVisibility(View.VISIBLE);
    			tv_xiaban.setText("下班已打卡");
    			tv_xiaban.setTextColor(getResources().getColor(R.color.kaoqin_yidaka));
			}
			break;
		case OFFWORK_OUT_EARLY:
			if (time_qiantui == null) {
				
			} else {
				tv_xiaban_tip.setVisibility(View.VISIBLE);
    			tv_xiaban_tip.setText("外出早退");
    			
    			tv_xiaban.setVisibility(View.VISIBLE);
    			tv_xiaban.setText("下班已打卡");
    			tv_xiaban.setTextColor(getResources().getColor(R.color.kaoqin_yidaka));
			}
			break;
		}
		
		// The button is chosen from startWorkStatus first. 0 means a rest day (disabled), 1
		// enables the start punch, and 2 means too early (disabled). Any other value defers to
		// offWorkStatus. For example, Ss=5 with Os=1 enables the off-work punch and marks
		// check-out as not punched. Ss=5 with Os=3 disables the button and, if no check-out time
		// exists, says check-out is not allowed.
		if (startWorkStatus == STARTWORK_UNNECESSARY) {
			btn_daka.setEnabled(false);
            btn_daka.setText("休息");
            btn_daka.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_weida_tag_point));
		} else if (startWorkStatus == STARTWORK_NORMAL) {
			btn_daka.setEnabled(true);
            btn_daka.setText("上班打卡");
            btn_daka.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_yida_tag_point));
		} else if (startWorkStatus == STARTWORK_EARLY) {
		    btn_daka.setEnabled(false);
			btn_daka.setText("未到上班打卡时间");
			btn_daka.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_weida_tag_point));
		} else if (startWorkStatus == STARTWORK_OVERTIME) {
			// Branches 3 and "everything else" have identical bodies, so any start status from 3
			// upward is handled the same way.
			if (offWorkStatus == OFFWORK_NORMAL) {
		        btn_daka.setEnabled(true);
		        btn_daka.setText("下班打卡");
		        btn_daka.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_yida_tag_point));
			    tv_xiaban.setText("未打卡");
			} else {
				btn_daka.setEnabled(false);
				btn_daka.setText("打卡结束");
				btn_daka.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_weida_tag_point));
				if (time_qiantui == null) {
				     tv_xiaban.setText("不允许签退");
				}
			}
		} else {
			if (offWorkStatus == OFFWORK_NORMAL) {
		        btn_daka.setEnabled(true);
		        btn_daka.setText("下班打卡");
		        btn_daka.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_yida_tag_point));
			    tv_xiaban.setText("未打卡");
			} else {
				btn_daka.setEnabled(false);
				btn_daka.setText("打卡结束");
				btn_daka.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_weida_tag_point));
				if (time_qiantui == null) {
				     tv_xiaban.setText("不允许签退");
				}
			}
		}
	}
	
	/**
	 * Parses a yyyy-MM-dd string and appends a weekday character to the prefix. Calendar numbers
	 * Sunday as 1 through Saturday as 7, so a Monday date gives DAY_OF_WEEK 2. If parsing fails,
	 * the calendar keeps the current time, so today's weekday is returned.
	 */
	private String getWeek(String pTime) {  
      String Week = "星期";  
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      Calendar c = Calendar.getInstance();
      
      try {
          c.setTime(format.parse(pTime));  
      }
      catch (ParseException e) {
          e.printStackTrace();  
      }  
      // At most one of these seven tests can match, because DAY_OF_WEEK has a single value from 1
      // to 7.
      if (c.get(Calendar.DAY_OF_WEEK) == 1) {
          Week += "天";  
      }  
      if (c.get(Calendar.DAY_OF_WEEK) == 2) {
          Week += "一";  
      }
      if (c.get(Calendar.DAY_OF_WEEK) == 3) {
          Week += "二";  
      }  
      if (c.get(Calendar.DAY_OF_WEEK) == 4) {
          Week += "三";  
      }  
      if (c.get(Calendar.DAY_OF_WEEK) == 5) {
          Week += "四";  
      }
      if (c.get(Calendar.DAY_OF_WEEK) == 6) {
          Week += "五";  
      }  
      if (c.get(Calendar.DAY_OF_WEEK) == 7) {
          Week += "六";  
      }
      
      return Week;  
   }
	
	
	/**
	 * Fallback when the attendance request fails: it shows the company name and the device's local
	 * date and weekday, and disables punching.
	 */
	protected void getSystemTime() {
		ll_bottom.setVisibility(View.VISIBLE);
		
		//部门
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		if (broker != null && !StringUtils.isEmpty(broker.getCompanyName())) {
		    tv_bumen.setText(broker.getCompanyName());
		}
		//周几
		java.sql.Date syDate = new java.sql.Date(System.currentTimeMillis());
		// java.sql.Date prints as yyyy-MM-dd, so splitting on '-' and joining the three parts
		// gives the same text back.
		String strDate =String.valueOf(syDate);
		String str_today = StringUtils.getWeek(syDate);
		tv_week.setText(str_today);
		tv_date.setText(strDate.split("-")[0]
				+ "-"
				+ strDate.split("-")[1]
				+ "-"
				+ strDate.split("-")[2]);
		 // With the button disabled, a tap cannot reach onClick's punch path from this fallback
		 // state.
		 btn_daka.setEnabled(false);
        btn_daka.setText("不需考勤");
        btn_daka.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqin_weida_tag_point));
	}

    @Override
    public void onClick(View v) {
    	// Status 1 sends an on-duty punch. Any other start status sends an off-duty punch only
    	// when offWorkStatus is 1. Both need a stored location; without one, a waiting toast is
    	// shown and nothing is sent.
    	if (v == btn_daka) {
    		if (startWorkStatus == STARTWORK_NORMAL) {
    			if (tencentLocation != null) {
    				sendKaoQinPost(true);
                } else {
                	UiHelper.showToast(this, "正在定位中,请稍后继续...");
                }
			} else {
				if (startWorkStatus != STARTWORK_NORMAL) {
					if (offWorkStatus == OFFWORK_NORMAL) {
						if (tencentLocation != null) {
							sendKaoQinPost(false);
						} else {
							UiHelper.showToast(this, "正在定位中,请稍后继续...");
						}
					}
				}
			}
    	
    	} else if (v == btn_jilu) {
    	    KaoQinJiLuActivity1.show(this);
    	
    	} else if (v == btn_shezhi) {
    	    KaoQinSettingActivity.show(this);
    	}
    }

    /**
     * Posts one punch, using true for starting work and false for ending it, with the device MAC
     * and the last stored location.
     */
    private void sendKaoQinPost(boolean onDuty) {
    	
		ApiInputParams params = new ApiInputParams();
		String mac = StringUtils.getMac();
		params.put("Pc", mac);//mac
		params.put("Io", onDuty);// boolean true上班  false下班   
		params.put("La", latitude);// float  纬度
		params.put("Lo", longitude);// float  经度
		// Re, Or and Ti are sent empty; the reason screen receives its own values separately.
		params.put("Re", "");
		params.put("Or", "");
		params.put("Addr", address); // 地址描述
		params.put("Ti","");
		UiHelper.showToast(this, "正在后台为您打卡...");
        btn_daka.setEnabled(false);
		// The button is disabled before this call and re-enabled first thing in the callback,
		// whatever the outcome, so one tap cannot send two overlapping punches.
		OpenApi.getPunchCardState(params, true, new IApiCallback() {
			
			@Override
			public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
				btn_daka.setEnabled(true);
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					SyPunchCardResult syPunchCardResult = ret.fromExtend(SyPunchCardResult.class);
					if (syPunchCardResult != null) {
						String time = syPunchCardResult.getTi();
						// Re=1 raises ACTION_ATTENDANCE_TASK, which this activity's receiver turns
						// into a reload and a success dialog. An error status, an empty extend or
						// a code outside 1 to 5 only re-enables the button.
						if (syPunchCardResult.getRe() == SUCCESS) {
							Intent intent = new Intent(BrokerBroadcast.ACTION_ATTENDANCE_TASK);
						    sendBroadcast(intent);
						} else if (syPunchCardResult.getRe() == NOT_NORMAL_TIME) {
							// Codes 2, 3 and 4 open the reason screen with the same punch
							// direction, location, code and server time, so the user can explain
							// the irregular punch there.
							KaoQinReasonActivity.show(KaoQinActivity.this, onDuty, latitude, longitude, address, 2, time);
						} else if (syPunchCardResult.getRe() == OUT) {
							KaoQinReasonActivity.show(KaoQinActivity.this, onDuty, latitude, longitude, address, 3, time);
						} else if (syPunchCardResult.getRe() == NOT_NORMAL_TIME_AND_OUT) {
							KaoQinReasonActivity.show(KaoQinActivity.this, onDuty, latitude, longitude, address, 4, time);
						} else if (syPunchCardResult.getRe() == FAIL) {
							UiHelper.showToast(KaoQinActivity.this, "　　　　　　打卡失败\n可能原因为您的设备今日已经打过卡", R.drawable.send_fail);
						}
					}
				}
			}
		});
    }

    /**
     * isDestroyed requires API level 17, which the NewApi suppression covers.
     */
    @SuppressLint("NewApi")
	protected void showTip(String title, String msg) {
        // A dialog cannot be shown on a destroyed activity, so the tip is dropped instead.
        if (isDestroyed()) return;
        CustomerKaoQinDialog.Builder builder = new CustomerKaoQinDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("我知道了",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
        
    }
    
    /**
     * The receiver is created once and reused. It is registered for two actions, but onReceive
     * reacts only to the attendance-task one.
     */
    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_ATTENDANCE_TASK.equals(act)) {//打卡成功
                        // Reloads with refresh forced to true, so the new punch state is fetched
                        // rather than served from any cached page.
                        mPtrScroll.loadInitialPage(true);
                        showTip("打卡成功", "奋斗才能赢得未来，加油!");
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[] {
                BrokerBroadcast.ACTION_ATTENDANCE_TASK,
                BrokerBroadcast.ACTION_ATTENDANCE_CONFIG,
        }, mReceiver);
    }
    
    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

	/**
	 * errorCode 0 means a usable fix. Its values are stored and updates stop, so the 10-second
	 * interval applies only until the first success. Any other code clears tencentLocation, which
	 * blocks punching until a later fix arrives.
	 */
	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String reason) {
		if (errorCode == 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("纬度=").append(tencentLocation.getLatitude()).append("，");
			sb.append("经度=").append(tencentLocation.getLongitude()).append("，");
			sb.append("海拔=").append(tencentLocation.getAltitude()).append("，");
			sb.append("精度=").append(tencentLocation.getAccuracy()).append("，");
			sb.append("名称=").append(tencentLocation.getName()).append("，");
			sb.append("地址=").append(tencentLocation.getAddress()).append("。");
			
			Log.i("位置", sb.toString());
			
			this.tencentLocation = tencentLocation;
			// The cast from double to float keeps about seven significant digits, roughly a metre
			// or two of precision at these coordinate magnitudes.
			latitude = (float) tencentLocation.getLatitude();
			longitude = (float) tencentLocation.getLongitude();
			address = tencentLocation.getAddress();
			
			// Removing updates after one fix means the stored location is never refreshed while
			// this screen stays open.
			stopLocation();
		} else {
			// Only the fix object is cleared; latitude, longitude and address keep their earlier
			// values.
			this.tencentLocation = null;
			if (locationTip) {
				UiHelper.showToast(this, "无法定位，请开启网络后重试");
				locationTip = false;
			}
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {
		
	}
	
	/**
	 * Requests a location every 10 seconds at request level 1.
	 */
	public void startLocation() {
		TencentLocationRequest request = TencentLocationRequest.create();
	    request.setInterval(10 * 1000L);//定位request发起频率的接口
	    request.setRequestLevel(1);//定位request的级别
	    // Caching is off, so each reported fix is newly taken rather than reused.
	    request.setAllowCache(false);
	    
		// A non-zero return is only logged. No toast is shown, so tencentLocation stays null and a
		// punch attempt shows the waiting toast.
		int error = locationManager.requestLocationUpdates(request, this);
		
		if (error == 0) {
			Log.i("正在定位中，请稍候！","");
		} else {
			Log.i("","定位失败" + error);
		}
	}
	
	/**
	 * Removes this activity as the listener; it is called after the first good fix and again in
	 * onDestroy.
	 */
	public void stopLocation() {
		locationManager.removeUpdates(this);
	}
    
}
