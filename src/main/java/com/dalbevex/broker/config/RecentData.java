/*
 * Keeps seven most-recent lists, each capped at five entries with the newest first, and stores
 * them as JSON strings in one private SharedPreferences file. A single instance is built by init
 * and fetched through getInstance, and its private constructor loads the stored lists at once. The
 * add methods move an item to the front, drop an equal earlier copy and trim from the end. Nothing
 * reaches storage until save is called.
 */
package com.dalbevex.broker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.api.bean.SyUserInfo;
import com.dalbevex.broker.bean.FmDuijieren;

import java.util.ArrayList;
import java.util.List;

public class RecentData{
	private static RecentData instance;
	/**
	 * Cap shared by every list. Each add trims from the end until no more than this many remain.
	 */
	private static final int RECENT_MAX_NUMBER = 5;
	
	/**
	 * Passed to Gson in both load and save, so date fields in the stored beans are written and
	 * parsed with the same pattern.
	 */
	private static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static String FILE_NAME = "RecentData";
	private static String ITEM_RECENT_CONTACTS = "RecentContacts";
	private static String ITEM_RECENT_XIAOQU = "RecentXiaoQu";
	private static String ITEM_RECENT_LOUPAN = "RecentLouPan";
	private static String ITEM_RECENT_DEMAND = "RecentDemand";
	private static String ITEM_RECENT_CITY = "RecentCity";
	private static String ITEM_RECENT_FMDUIJIEREN = "RecentFmDuijieren";
	private static String ITEM_RECENT_SYUSERINFO = "SyUserInfo";

	/**
	 * Each list starts empty, but load replaces it with Gson's result, which is null when its
	 * entry is missing. Getters may therefore return null, which is why each add method recreates
	 * its list first.
	 */
	private List<SyAddressBook> mRecentContacts = new ArrayList<SyAddressBook>();
	private List<SyAutomaticHouseRepository> mRecentXiaoQu = new ArrayList<SyAutomaticHouseRepository>();
	private List<SyAutomaticHouseRepository> mRecentLouPan = new ArrayList<SyAutomaticHouseRepository>();
	private List<SySingleDemand> mRecentDemand = new ArrayList<SySingleDemand>();
	private List<SyCityVm> mRecentCity = new ArrayList<SyCityVm>();
	private List<FmDuijieren> mRecentFmDuijieren = new ArrayList<FmDuijieren>();
	private List<SyUserInfo> mRecentSyUserInfo = new ArrayList<SyUserInfo>();
	private Context context;
	
	/**
	 * Private, so instances come only from init, which replaces any earlier instance. getInstance
	 * returns null before the first init.
	 */
	private RecentData(Context context) {
		this.context = context;
		load();  
	}

	public static void init(Context context) {
		instance = new RecentData(context);
	}

	public static RecentData getInstance() {
		return instance;
	}

	public void load() {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Each of the seven entries is parsed on its own. Malformed JSON for one list is printed
		// and leaves that list as it was, without affecting the others.
		Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).create();
		
		String sContacts = sp.getString(ITEM_RECENT_CONTACTS, "");
		try {
			mRecentContacts = gson.fromJson(sContacts, new TypeToken<List<SyAddressBook>>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
		String sXiaoQu = sp.getString(ITEM_RECENT_XIAOQU, "");
		try {
			mRecentXiaoQu = gson.fromJson(sXiaoQu, new TypeToken<List<SyAutomaticHouseRepository>>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
		String sLouPan = sp.getString(ITEM_RECENT_LOUPAN, "");
		try {
			mRecentLouPan = gson.fromJson(sLouPan, new TypeToken<List<SyAutomaticHouseRepository>>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
		String sDemand = sp.getString(ITEM_RECENT_DEMAND, "");
		try {
			mRecentDemand = gson.fromJson(sDemand, new TypeToken<List<SySingleDemand>>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
		String sCity = sp.getString(ITEM_RECENT_CITY, "");
		try {
			mRecentCity = gson.fromJson(sCity, new TypeToken<List<SyCityVm>>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
		String sFmDuijieren = sp.getString(ITEM_RECENT_FMDUIJIEREN, "");
		try {
			mRecentFmDuijieren = gson.fromJson(sFmDuijieren, new TypeToken<List<FmDuijieren>>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		

		String sSyUserInfo = sp.getString(ITEM_RECENT_SYUSERINFO, "");
		try {
			mRecentSyUserInfo = gson.fromJson(sSyUserInfo, new TypeToken<List<SyUserInfo>>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	public boolean save() {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// All seven lists go into one editor, so they are committed together. commit is
		// synchronous and reports success, and the pretty-printed text still reads back in load.
		Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).setPrettyPrinting().create();
		
		editor.putString(ITEM_RECENT_CONTACTS, gson.toJson(mRecentContacts));
		editor.putString(ITEM_RECENT_XIAOQU, gson.toJson(mRecentXiaoQu));
		editor.putString(ITEM_RECENT_LOUPAN, gson.toJson(mRecentLouPan));
		editor.putString(ITEM_RECENT_DEMAND, gson.toJson(mRecentDemand));
		editor.putString(ITEM_RECENT_CITY, gson.toJson(mRecentCity));
		editor.putString(ITEM_RECENT_FMDUIJIEREN, gson.toJson(mRecentFmDuijieren));
		editor.putString(ITEM_RECENT_SYUSERINFO, gson.toJson(mRecentSyUserInfo));
		return editor.commit();
	}
	
	
	public List<SyAddressBook> getRecentContacts() {
		return mRecentContacts;
	}

	public void setRecentContacts(List<SyAddressBook> recentContacts) {
		this.mRecentContacts = recentContacts;
	}
	
	public List<SyAutomaticHouseRepository> getRecentXiaoQu() {
		return mRecentXiaoQu;
	}

	public void setRecentXiaoQu(List<SyAutomaticHouseRepository> recentXiaoQu) {
		this.mRecentXiaoQu = recentXiaoQu;
	}
	
	public List<SyAutomaticHouseRepository> getRecentLouPan() {
		return mRecentLouPan;
	}

	public void setRecentLouPan(List<SyAutomaticHouseRepository> recentLouPan) {
		this.mRecentLouPan = recentLouPan;
	}
	
	public List<SySingleDemand> getRecentDemand() {
		return mRecentDemand;
	}

	public void setRecentDemand(List<SySingleDemand> recentDemand) {
		this.mRecentDemand = recentDemand;
	}
	
	public List<SyCityVm> getRecentCity() {
		return mRecentCity;
	}
	
	public void setRecentCity(List<SyCityVm> recentCity) {
		this.mRecentCity = recentCity;
	}
	
	public List<FmDuijieren> getRecentFmDuijieren() {
		return mRecentFmDuijieren;
	}

	public void setRecentFmDuijieren(List<FmDuijieren> recentFmDuijieren) {
		this.mRecentFmDuijieren = recentFmDuijieren;
	}
	
	public List<SyUserInfo> getRecentSyUserInfo() {
		return mRecentSyUserInfo;
	}
	
	
	/**
	 * Each element is pushed to the front in turn, so the last one ends up most recent: adding [X,
	 * Y] gives Y, then X. The single-item overload skips null elements.
	 */
	public void addRecentContacts(List<SyAddressBook> recentContacts){
		for (SyAddressBook recent : recentContacts){
			addRecentContacts(recent);
		}
	}

	/**
	 * Move-to-front with a cap. An entry equal to the new one, by the element type's equals, is
	 * removed first so the item appears only once. The new item then goes to index 0 and the
	 * oldest entries are cut. Example: [A,B,C,D,E] plus C gives [C,A,B,D,E]; adding F next gives
	 * six items, and E is dropped.
	 */
	public void addRecentContacts(SyAddressBook recentContacts){
		if (recentContacts == null)
			return;

		if (mRecentContacts == null) {
			mRecentContacts = new ArrayList<SyAddressBook>();
		}
		int idx = mRecentContacts.indexOf(recentContacts);
		if (idx >= 0){
			mRecentContacts.remove(idx);
		}
		mRecentContacts.add(0, recentContacts);
		
		// A loop rather than a single removal, so a list already over the cap, for example one set
		// through a setter, is cut back to five.
		while(mRecentContacts.size() > RECENT_MAX_NUMBER)
		{
			mRecentContacts.remove(mRecentContacts.size() - 1);
		}
	}
	
	/**
	 * Same move-to-front and trim as addRecentContacts, applied to this list only.
	 */
	public void addRecentXiaoQu(SyAutomaticHouseRepository recentXiaoQu){
		if (recentXiaoQu == null)
			return;

		if (mRecentXiaoQu == null) {
			mRecentXiaoQu = new ArrayList<SyAutomaticHouseRepository>();
		}
		int idx = mRecentXiaoQu.indexOf(recentXiaoQu);
		if (idx >= 0){
			mRecentXiaoQu.remove(idx);
		}
		mRecentXiaoQu.add(0, recentXiaoQu);
		
		while(mRecentXiaoQu.size() > RECENT_MAX_NUMBER)
		{
			mRecentXiaoQu.remove(mRecentXiaoQu.size() - 1);
		}
	}
	
	/**
	 * Kept apart from the list used by addRecentXiaoQu even though both hold the same type, so one
	 * item can appear in both.
	 */
	public void addRecentLouPan(SyAutomaticHouseRepository recentLouPan){
		if (recentLouPan == null)
			return;

		if (mRecentLouPan == null) {
			mRecentLouPan = new ArrayList<SyAutomaticHouseRepository>();
		}
		int idx = mRecentLouPan.indexOf(recentLouPan);
		if (idx >= 0){
			mRecentLouPan.remove(idx);
		}
		mRecentLouPan.add(0, recentLouPan);
		
		while(mRecentLouPan.size() > RECENT_MAX_NUMBER)
		{
			mRecentLouPan.remove(mRecentLouPan.size() - 1);
		}
	}
	
	/**
	 * Same move-to-front and RECENT_MAX_NUMBER cap as the other add methods.
	 */
	public void addRecentDemand(SySingleDemand recentDemand){
		if (recentDemand == null)
			return;

		if (mRecentDemand == null) {
			mRecentDemand = new ArrayList<SySingleDemand>();
		}
		int idx = mRecentDemand.indexOf(recentDemand);
		if (idx >= 0){
			mRecentDemand.remove(idx);
		}
		mRecentDemand.add(0, recentDemand);
		
		while(mRecentDemand.size() > RECENT_MAX_NUMBER)
		{
			mRecentDemand.remove(mRecentDemand.size() - 1);
		}
	}
	
	/**
	 * A city already in the list is moved to the front instead of being added twice, as far as its
	 * equals recognises it.
	 */
	public void addRecentCity(SyCityVm recentCity){
		if (recentCity == null)
			return;

		if (mRecentCity == null) {
			mRecentCity = new ArrayList<SyCityVm>();
		}
		int idx = mRecentCity.indexOf(recentCity);
		if (idx >= 0){
			mRecentCity.remove(idx);
		}
		mRecentCity.add(0, recentCity);
		
		while(mRecentCity.size() > RECENT_MAX_NUMBER)
		{
			mRecentCity.remove(mRecentCity.size() - 1);
		}
	}
	
	/**
	 * Same pattern. Changes live only in memory until save writes them.
	 */
	public void addRecentFmDuijieren(FmDuijieren fmDuijieren){
		if (fmDuijieren == null)
			return;

		if (mRecentFmDuijieren == null) {
			mRecentFmDuijieren = new ArrayList<FmDuijieren>();
		}
		int idx = mRecentFmDuijieren.indexOf(fmDuijieren);
		if (idx >= 0){
			mRecentFmDuijieren.remove(idx);
		}
		mRecentFmDuijieren.add(0, fmDuijieren);
		
		while(mRecentFmDuijieren.size() > RECENT_MAX_NUMBER)
		{
			mRecentFmDuijieren.remove(mRecentFmDuijieren.size() - 1);
		}
	}
	
	/**
	 * Same pattern. This list has no setter, unlike the others, so it changes only through this
	 * method or load.
	 */
	public void addRecentSyUserInfo(SyUserInfo syUserInfo){
		if (syUserInfo == null)
			return;

		if (mRecentSyUserInfo == null) {
			mRecentSyUserInfo = new ArrayList<SyUserInfo>();
		}
		int idx = mRecentSyUserInfo.indexOf(syUserInfo);
		if (idx >= 0){
			mRecentSyUserInfo.remove(idx);
		}
		mRecentSyUserInfo.add(0, syUserInfo);
		
		while(mRecentSyUserInfo.size() > RECENT_MAX_NUMBER)
		{
			mRecentSyUserInfo.remove(mRecentSyUserInfo.size() - 1);
		}
	}
	
	
}
