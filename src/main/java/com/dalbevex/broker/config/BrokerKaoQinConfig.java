/*
 * Stores attendance settings in the private "BrokerKaoQinConfig" preferences file: a start time
 * and an end time as text, and two switches for start and end reminders. Each save method commits
 * one value at once and each getter reads straight from storage, so no in-memory copy needs
 * refreshing. Empty times are replaced by defaults when saved, and unset values read back as
 * defaults. init must run before getInstance returns anything but null.
 */
package com.dalbevex.broker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbevex.broker.util.StringUtils;

import java.io.Serializable;

public class BrokerKaoQinConfig implements Serializable{

	private static final long serialVersionUID = -7185111561150992222L;
	public  static  String FILE_NAME    = "BrokerKaoQinConfig";
    public  static  String WORKTIME     = "workTime";                 // 上班时间
    public  static  String OFFTIME      = "offTime";                  // 下班时间
    public  static  String OPPEN_WORK_TIP = "openWorkTip";            // 开启上班提醒
    public  static  String OPPEN_OFF_TIP  = "openOffTip";             // 开启下班提醒

    private Context context;
    private String Sti;
    private String Oti;
    private boolean sTip;
    private boolean xTip;

    private static BrokerKaoQinConfig instance;

    public  static void init(Context context) {
        instance = new BrokerKaoQinConfig(context);
    }

    public static BrokerKaoQinConfig getInstance() {
        return instance;
    }

    public BrokerKaoQinConfig(Context context) {
        this.context = context;
    }

    public boolean saveWorkTime(String time)
    {
       SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
       SharedPreferences.Editor editor  = sharedPreferences.edit();
        // Any time StringUtils.isEmpty rejects is replaced by "09:00"; other text is stored
        // exactly as given, with no check of its format.
        if(!StringUtils.isEmpty(time)) {
            editor.putString(WORKTIME, time);
        } else {
            editor.putString(WORKTIME, "09:00");
        }
        return editor.commit();

    }

    public boolean saveOffTime(String time)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor  = sharedPreferences.edit();
        // Same rule as saveWorkTime, with "18:00" as the replacement.
        if(!StringUtils.isEmpty(time)) {
            editor.putString(OFFTIME, time);
        } else {
             editor.putString(OFFTIME, "18:00");
        }

        return editor.commit();
    }

    /**
     * Each reminder switch is written on its own, so turning one on leaves the other unchanged.
     */
    public boolean saveOPenWorkTip(boolean tip) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor    = sharedPreferences.edit();
        editor.putBoolean(OPPEN_WORK_TIP, tip);
        return editor.commit();
    }

    public boolean saveOPenOffTip(boolean tip) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor    = sharedPreferences.edit();
        editor.putBoolean(OPPEN_OFF_TIP, tip);
        return editor.commit();
    }

    public String getWorkTime() {
       SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
       // Before any saveWorkTime call this returns "9:00"; after one it returns the stored text,
       // which for an empty input is "09:00".
       return sharedPreferences.getString(WORKTIME,"9:00");
    }

    public String getOffTime() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(OFFTIME, "18:00");
    }

    /**
     * Reminders read as off (false) until saveOPenWorkTip stores true.
     */
    public boolean getWorkTip() {
        SharedPreferences sharedPreferences  = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(OPPEN_WORK_TIP, false);
    }

    public boolean getOffTip() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(OPPEN_OFF_TIP, false);
    }

}
