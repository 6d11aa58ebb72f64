/*
 * Holds the city address dictionary, an array of city entries that each hold address categories
 * with address lists, together with its update time, mirrored to the private "CityAddressDict"
 * preferences file. The constructor loads both; setters change memory only, until save writes them
 * in one commit. getCategoryAddressConfig and getAddressConfig search the cached array by city id,
 * and the latter also by category number, returning null when nothing matches.
 */
package com.dalbevex.broker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyCategoryAddressConfig;
import com.dalbevex.api.bean.SyCityAddressConfig;
import com.dalbevex.broker.util.StringUtils;

import java.util.Date;
import java.util.List;

public class CityAddressDict {

    private Context context;

    private static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static String FILE_NAME = "CityAddressDict";
    /**
     * Same string as FILE_NAME: the JSON array is stored under a key named like its file.
     */
    private static String ITEM_COMMON_DICT = "CityAddressDict";
    private static String ITEM_UPDATE_TIME  = "UpdateTime";

    private SyCityAddressConfig[] syCityAddressConfigs; //地区字典
    private Date updateTime;                            //数据更新时间

    private static CityAddressDict instance;

    public  static void init(Context context) {
        instance = new CityAddressDict(context);
    }

    public static CityAddressDict getInstance() {
        return instance;
    }

    public CityAddressDict(Context context) {
        this.context = context;
        load();
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public SyCityAddressConfig[] getSyCityAddressConfigs() {
        return syCityAddressConfigs;
    }

    public void setSyCityAddressConfigs(SyCityAddressConfig[] syCityAddressConfigs) {
        this.syCityAddressConfigs = syCityAddressConfigs;
    }

    /**
     * 根据城市的cityId 返回地点分类列表
     */
    public List<SyCategoryAddressConfig> getCategoryAddressConfig(String cityId) {
        // Null comes back for an empty id, a dictionary never loaded or an id no entry has;
        // otherwise the first entry whose id matches, ignoring case, wins.
        if(!StringUtils.isEmpty(cityId) && syCityAddressConfigs != null) {
            for(SyCityAddressConfig dict : syCityAddressConfigs) {
                if(cityId.equalsIgnoreCase(dict.getCid())) {
                    return dict.getCac();
                }
            }
        }
        return null;
    }

    /**
     * Unlike the category lookup, the city id here must match case exactly. For example with
     * cityId "A1" and pc 2, every entry whose id is "A1" is scanned until one of its categories
     * has pc 2, and that category's address list is returned.
     */
    public List<SyAddressConfig> getAddressConfig(String cityId, int pc) {
        if(!StringUtils.isEmpty(cityId) && syCityAddressConfigs != null) {
            for(SyCityAddressConfig dict : syCityAddressConfigs) {
                if(cityId.equals(dict.getCid())) {
                    for(SyCategoryAddressConfig categoryAddress : dict.getCac()) {
                        if(pc == categoryAddress.getPc()) {
                            return categoryAddress.getAc();
                        }
                    }
                }
            }
        }
        return null;
    }

    public void load(){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String dateStr = sp.getString(ITEM_UPDATE_TIME, "");
        updateTime = StringUtils.strToDate(dateStr,DEFAULT_DATE_FORMAT);
        String dictStr = sp.getString(ITEM_COMMON_DICT, "");

        Gson gson = new GsonBuilder().create();

        try{
            // Gson yields null for the empty default, so before the first save
            // syCityAddressConfigs becomes null and both lookups return null; malformed JSON is
            // logged and leaves the array as it was.
            syCityAddressConfigs = gson.fromJson(dictStr, SyCityAddressConfig[].class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    public boolean save(){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // The update time is written in the same pattern load parses it with.
        editor.putString(ITEM_UPDATE_TIME, StringUtils.dateToString(updateTime, DEFAULT_DATE_FORMAT));
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        editor.putString(ITEM_COMMON_DICT, gson.toJson(syCityAddressConfigs));
        return editor.commit();
    }
}
