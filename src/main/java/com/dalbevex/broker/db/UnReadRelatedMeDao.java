/*
 * Stores per-broker unread counters in SharedPreferences as ints, one key per broker and category,
 * built as brokerId + "." + category. Each getter reads one key with a default of 0, and each
 * setter commits one key at once; only some categories have setters here.
 */
package com.dalbevex.broker.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbevex.broker.BrokerApplication;

/**
 * 每个经纪人各自的未读数（与我相关、广播、群组广播、公告、积分、新房客源、考勤配置推送），
 * 保存在 "UnReadRelatedMe" 配置文件中，键为“经纪人id.类别”
 */
public class UnReadRelatedMeDao {
	private static final String FILE_NAME = "UnReadRelatedMe";
	/**
	 * These category suffixes are part of the stored keys; renaming one leaves counts saved under
	 * the old key unreachable.
	 */
	private static final String ITEM_REVIEW = "Review";
	private static final String ITEM_GUANGBO = "GuangBo";
	private static final String ITEM_WG_GUANGBO = "WgGuangBo";
	private static final String ITEM_BULLETIN = "Bulletin";
	private static final String ITEM_INTEGRAL = "Integral";
	private static final String ITEM_NEW_HOUSE_DEMAND = "NewHouseDemand";
	private static final String ITEM_ATTENDANCE_CONFIG = "AttendanceConfig";

	private SharedPreferences sp = BrokerApplication.gApplication.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

	public int getReview(String brokerId) {
		return get(brokerId, ITEM_REVIEW);
	}

	public void setReview(String brokerId, int count) {
		set(brokerId, ITEM_REVIEW, count);
	}

	public int getGuangBo(String brokerId) {
		return get(brokerId, ITEM_GUANGBO);
	}

	public int getWgGuangBo(String brokerId) {
		return get(brokerId, ITEM_WG_GUANGBO);
	}

	public int getBulletin(String brokerId) {
		return get(brokerId, ITEM_BULLETIN);
	}

	public void setBulletin(String brokerId, int count) {
		set(brokerId, ITEM_BULLETIN, count);
	}

	public int getIntegral(String brokerId) {
		return get(brokerId, ITEM_INTEGRAL);
	}

	public void setIntegral(String brokerId, int count) {
		set(brokerId, ITEM_INTEGRAL, count);
	}

	public int getNewHouseDemand(String brokerId) {
		return get(brokerId, ITEM_NEW_HOUSE_DEMAND);
	}

	/**
	 * 1 表示有考勤配置推送过来，0 表示已处理
	 */
	public int getAttendanceConfig(String brokerId) {
		return get(brokerId, ITEM_ATTENDANCE_CONFIG);
	}

	public void setAttendanceConfig(String brokerId, int value) {
		set(brokerId, ITEM_ATTENDANCE_CONFIG, value);
	}

	private int get(String brokerId, String item) {
		// For broker "42" and ITEM_REVIEW the key is "42.Review"; a key that was never written
		// reads as 0. A null brokerId gives keys that begin with "null.".
		return sp.getInt(brokerId + "." + item, 0);
	}

	private void set(String brokerId, String item, int count) {
		// commit writes synchronously, so the value is stored by the time the method returns.
		sp.edit().putInt(brokerId + "." + item, count).commit();
	}
}
