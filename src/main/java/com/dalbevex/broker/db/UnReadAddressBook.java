/*
 * Reads the ids of brokers whose address book entries need to be downloaded again, stored in
 * SharedPreferences as a JSON string array; this class only reads the list.
 */
package com.dalbevex.broker.db;

import android.content.Context;

import com.dalbevex.broker.BrokerApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录有更新、需要重新下载的经纪人 id，以 JSON 保存在 "UnReadAddressBook" 配置文件中
 */
public class UnReadAddressBook {
	private static final String FILE_NAME = "UnReadAddressBook";
	private static final String ITEM_IDS = "Ids";

	/**
	 * 从不返回 null
	 */
	public List<String> getUnRead() {
		String s = BrokerApplication.gApplication.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
				.getString(ITEM_IDS, "");
		List<String> list = null;
		try {
			list = new Gson().fromJson(s, new TypeToken<List<String>>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		// An absent value reads as the empty string, for which Gson returns null; that case and a
		// malformed value both give an empty list.
		return list == null ? new ArrayList<String>() : list;
	}
}
