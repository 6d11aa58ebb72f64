/*
 * Persists flags in the private "BaseConfig" preferences file: one call-center switch, plus a
 * per-new-house "recommended" flag whose key is "NewHouse" followed by the house id. Each getter
 * reads straight from storage, so a value written by a save method is visible at once, and any
 * flag never set reads as false. init must run before getInstance is used.
 */
package com.dalbevex.broker.config;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseConfig {

    private Context context;

    private String FILE_NAME            = "BaseConfig";
    private String ITEM_CALLCENTER_STATUS   = "IsOpenYunTongXun";
    private String ITEM_NEWHOUSE = "NewHouse";

    private static BaseConfig instance;

    public BaseConfig(Context context) {
        this.context = context;
    }

    public  static void init(Context context) {
        instance = new BaseConfig(context);
    }

    public static BaseConfig getInstance() {
        return instance;
    }

    public boolean saveYunTongXunStatus(boolean status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(ITEM_CALLCENTER_STATUS, status);
        // Returns the result of commit, which is true only once the flag is written to storage.
        return editor.commit();
    }

    public boolean getYunTongXunStatus() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(ITEM_CALLCENTER_STATUS, false);
    }

    /**
     * 按NewHouseId保存是否已推荐
     */
    public boolean saveNewHouseRecommendation(String newHouse_id, boolean recommend) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The id is joined by plain string concatenation, so "42" gives the key "NewHouse42" and a
        // null id gives "NewHousenull".
        editor.putBoolean(ITEM_NEWHOUSE + newHouse_id, recommend);
        return editor.commit();
    }

    /**
     * 按NewHouseId读取是否已推荐，默认false
     */
    public boolean getNewHouseRecommendation(String newHouse_id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(ITEM_NEWHOUSE + newHouse_id, false);
    }
}
