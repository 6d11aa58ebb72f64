/*
 * Keeps an array of dictionary groups, each a key with a list of entries, together with an update
 * time, and persists them as JSON in a private SharedPreferences file of their own. init builds
 * the shared instance, whose constructor loads stored data at once. In-memory changes persist only
 * after save is called.
 */
package com.dalbevex.broker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.util.StringUtils;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class CommonDict {
	private static CommonDict instance;
	
	@Setter
	@Getter
	private Date updateTime;
	
	private static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static String FILE_NAME = "CommonDict";
	private static String ITEM_COMMON_DICT = "CommonDict";
	private static String ITEM_UPDATE_TIME = "UpdateTime";

	@Setter
	@Getter
	private SyCommonDictVm[] commonDict;
	
	private Context context;
	public static void init(Context context)
	{
		instance = new CommonDict(context);
	}
	public static CommonDict getInstance()
	{
		return instance;
	}
	public CommonDict(Context context) {
		this.context = context;

		load();
	}
	
	/**
	 * Matches the key without regard to case and returns the first matching group's list, or null
	 * when none matches. key must be non-null, and commonDict must have been loaded, because a
	 * missing entry leaves it null.
	 */
	public List<SyDictVm> getCommonDict(String key)
	{
		for (SyCommonDictVm item : commonDict)
		{
			if( key.equalsIgnoreCase(item.getKey())) 
				return item.getList();
		}
		return null;
	}
	
	public void load() {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		String sTime = sp.getString(ITEM_UPDATE_TIME, "");
		updateTime = StringUtils.strToDate(sTime, DEFAULT_DATE_FORMAT);

		// A missing entry yields empty input, which Gson returns as null. Malformed JSON is
		// printed and the previous array is kept.
		String sCityArea = sp.getString(ITEM_COMMON_DICT, "");
		Gson gson = new GsonBuilder().create();
		try {
			commonDict = gson.fromJson(sCityArea, SyCommonDictVm[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	public boolean save() {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(ITEM_UPDATE_TIME,
				StringUtils.dateToString(updateTime, DEFAULT_DATE_FORMAT));

		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		editor.putString(ITEM_COMMON_DICT, gson.toJson(commonDict));

		return editor.commit();
	}
}
