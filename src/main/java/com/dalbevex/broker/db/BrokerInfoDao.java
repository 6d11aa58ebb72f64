/*
 * Stores per-broker details in SharedPreferences as one JSON map from broker id to SyBrokerInfoVm.
 * Each update loads the whole map, changes one field on the entry that obtain finds or creates,
 * and commits the whole map back; each read loads the map again.
 */
package com.dalbevex.broker.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.broker.BrokerApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 本地保存的经纪人信息（在线状态、头像、电话），以经纪人 id 为键，保存在 "BrokerInfo" 配置文件中。
 * 更新一个没有保存过的经纪人时新建一条只有 id 的记录。
 */
public class BrokerInfoDao {
	private static final String FILE_NAME = "BrokerInfo";
	private static final String ITEM_BROKER_INFO = "BrokerInfo";

	private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	private SharedPreferences sp = BrokerApplication.gApplication.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

	/**
	 * 按 ids 的顺序返回保存过的经纪人，没保存过的跳过
	 */
	public List<SyBrokerInfoVm> getBrokerInfo(List<String> ids) {
		LinkedHashMap<String, SyBrokerInfoVm> map = load();
		List<SyBrokerInfoVm> list = new ArrayList<SyBrokerInfoVm>();
		// Iterating over ids keeps the caller's order: for ids [b, x, a] with only a and b saved,
		// the result is [b, a].
		for (String id : ids)
			if (map.containsKey(id))
				list.add(map.get(id));
		return list;
	}

	/**
	 * 没保存过返回 null
	 */
	public SyBrokerInfoVm getBrokerInfo(String id) {
		return load().get(id);
	}

	public void updateOnline(SyBrokerOnlineVm bo) {
		LinkedHashMap<String, SyBrokerInfoVm> map = load();
		obtain(map, bo.getId()).setOl(bo.getOl());
		save(map);
	}

	public void updateIcon(String brokerId, String pic) {
		LinkedHashMap<String, SyBrokerInfoVm> map = load();
		obtain(map, brokerId).setIcon(pic);
		save(map);
	}

	/**
	 * index 为 1、2、3，对应电话 1、2、3
	 */
	public void updateTel(String brokerId, String tel, int index) {
		LinkedHashMap<String, SyBrokerInfoVm> map = load();
		SyBrokerInfoVm bi = obtain(map, brokerId);
		// Any index other than 1, 2 or 3 changes no phone, but a missing entry is still created
		// and the map is still saved.
		if (index == 1)
			bi.setTel1(tel);
		else if (index == 2)
			bi.setTel2(tel);
		else if (index == 3)
			bi.setTel3(tel);
		save(map);
	}

	/**
	 * Returns the entry for id, adding one with only the id set when it is absent; the new entry
	 * persists only when the caller saves the map.
	 */
	private static SyBrokerInfoVm obtain(LinkedHashMap<String, SyBrokerInfoVm> map, String id) {
		SyBrokerInfoVm bi = map.get(id);
		if (bi == null) {
			bi = new SyBrokerInfoVm();
			bi.setId(id);
			map.put(id, bi);
		}
		return bi;
	}

	private LinkedHashMap<String, SyBrokerInfoVm> load() {
		LinkedHashMap<String, SyBrokerInfoVm> map = null;
		try {
			map = gson.fromJson(sp.getString(ITEM_BROKER_INFO, ""),
					new TypeToken<LinkedHashMap<String, SyBrokerInfoVm>>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		// A missing or corrupt value gives an empty map instead of null, so callers need no null
		// check.
		return map == null ? new LinkedHashMap<String, SyBrokerInfoVm>() : map;
	}

	private void save(LinkedHashMap<String, SyBrokerInfoVm> map) {
		sp.edit().putString(ITEM_BROKER_INFO, gson.toJson(map)).commit();
	}
}
