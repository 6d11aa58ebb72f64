/*
 * Holds the city list with its nested areas, plus a chosen city, a located city, a fallback city
 * and the last coordinates, and persists all of them in one private SharedPreferences file. One
 * shared instance comes from init and getInstance; the constructor loads stored values at once,
 * and changes stay in memory until save commits them. Lookups scan the loaded array for a city by
 * id, by number or by loose name, then descend through the city's second-level areas to their
 * areas. Replacing the array re-checks the chosen city and switches to the fallback city when the
 * chosen one is absent from a non-empty list.
 */
package com.dalbevex.broker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.broker.util.StringUtils;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

public class CityArea {
	@Setter
	@Getter
	private Date updateTime;

	/**
	 * Set only by init. getInstance returns null until init has run, and each init call replaces
	 * the shared object with a freshly loaded one.
	 */
	private static CityArea instance;

	/**
	 * Used by both load and save, so a time written by save parses back the same way.
	 */
	private static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Name of the private preferences file. The ITEM_ keys below name the entries inside it, and
	 * every entry holds a string, the coordinates included.
	 */
	private static String FILE_NAME = "CityArea";
	private static String ITEM_CITY_AREA = "CityArea";
	private static String ITEM_UPDATE_TIME = "UpdateTime";
	private static String ITEM_CURRENT_CITY = "CurrentCity";
	private static String ITEM_LOCATION_CITY = "LocationCity";
	private static String ITEM_LAST_LONGITUDE = "LastLongitude";
	private static String ITEM_LAST_LATITUDE = "LastLatitude";
	private static String ITEM_DEFAULT_CITY = "DefaultCity";
	
	/**
	 * Built-in fallback city name. load replaces it only when a stored value exists, and
	 * setDefaultCity copies it into currentCity.
	 */
	String DefaultCity="珠海";
	
	
	public String getDefaultCity()
	{
		return DefaultCity;
	}
	
	public void setDefaultCity(String defaultCity)
	{
		this.DefaultCity=defaultCity;
	}
	
	private Context context;

	public CityArea(Context context) {
		this.context = context;

		load();
	}

	public static void init(Context context) {
		instance = new CityArea(context);
	}

	public static CityArea getInstance() {
		return instance;
	}

	@Getter
	private SyCityVm[] cityArea;

	/**
	 * Replacing the list re-checks currentCity against it. The new list reaches storage only after
	 * save.
	 */
	public void setCityArea(SyCityVm[] cityArea) {
		this.cityArea = cityArea;
		setDefaultCity();
	}
	
	// Falls back to the default city when the current city is not in the loaded list
	private void setDefaultCity()
	{
		// An empty current city skips the search and goes straight to the fallback below. Only an
		// exact name match keeps currentCity here, whereas getCurrentCityArea also accepts prefix
		// matches. Example: current city "B" with list names "A" and "C" finds no match, so
		// currentCity becomes DefaultCity.
		if (StringUtils.isEmpty(currentCity)) {
		} else {
			if (cityArea == null || cityArea.length <= 0) {
			} else {
				for (SyCityVm cityVm : cityArea) {
					if (cityVm.getName().equals(currentCity)) {
						return;
					}
				}
			}
		}
		
		// With a null or empty list the current city is left untouched, so an unchecked name
		// survives until a non-empty list arrives.
		if (cityArea != null && cityArea.length > 0) {
			currentCity=DefaultCity;
		}
	}
	
	
	private String currentCity;
	
	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}
	
	/**
	 * Returns the first city whose name equals currentCity or where either name begins with the
	 * other. Example: stored name "Zhuhai" matches currentCity "Zhuhai City" because the current
	 * name starts with the stored one. Returns null when currentCity is blank or the list is null
	 * or empty.
	 */
	public SyCityVm getCurrentCityArea() {
		SyCityVm currentSyCityVm = null;

		if (currentCity == null || currentCity.trim().length() <= 0) {
		} else {
			if (cityArea == null || cityArea.length <= 0) {
			} else {
				for (SyCityVm cityVm : cityArea) {
					if (cityVm.getName().equals(currentCity)
							|| cityVm.getName().startsWith(currentCity)
							|| currentCity.startsWith(cityVm.getName())) {// 名称相同 或
																			// 包含
						currentSyCityVm = cityVm;
						break;
					}
				}
			}
		}

		return currentSyCityVm;
	}
	
	/**
	 * Linear scan that returns the first city with an equal id. Returns null when cityId is null,
	 * the list is empty or nothing matches.
	 */
	public SyCityVm getCity(String cityId){
		SyCityVm syCityVm = null;
        if(cityId == null){
        	
        }else{
            if(this.cityArea == null || this.cityArea.length <= 0){
            	
        	}else{
        		for(SyCityVm temp : cityArea){
        			if(cityId.equals(temp.getId())){
        				return temp;
        			}
        		}
        	}
        }
		return syCityVm;
	}
	
	/**
	 * Zero counts as no value and yields null without scanning. Otherwise returns the name of the
	 * first city whose numeric value equals the argument.
	 */
	public String getCityByValue(int value){
		String cityName = null;
		if(value == 0){
			
		}else{
			if(cityArea == null || cityArea.length <= 0){
				
			}else{
				for(SyCityVm temp : cityArea){
					if(value == temp.getValue()){
						cityName = temp.getName();
						break;
					}
				}
			}
		}
		
		return cityName;
	}
	
	/**
	 * Resolves the city through getCity, then walks each second-level area's list in order and
	 * returns the first area with that id. A null id, an unknown city or an empty level yields
	 * null.
	 */
	public SyAreaVm getArea(String cityId,String areaId){
		SyAreaVm syAreaVm = null;
        if(cityId == null || areaId == null){
        	
        }else{
        	SyCityVm syCityVm = getCity(cityId);
        	if(syCityVm == null){
        		
        	}else{
        		if(syCityVm.getSecondAreas() == null || syCityVm.getSecondAreas().size() <= 0){
        			
        		}else{
        			for(SySecondAreaVm temp : syCityVm.getSecondAreas()){
        				if(temp.getAreas() == null || temp.getAreas().size() <= 0){
        					
        				}else{
        					for(SyAreaVm temp2 : temp.getAreas()){
        						if(areaId.equals(temp2.getId())){
        	        				return temp2;
        	        			}
        					}
        				}
        			}
        		}
        	}
        }
		
		return syAreaVm;
	}
	
	/**
	 * Same two-level walk as getArea, but it matches the area name exactly instead of the id.
	 */
	public SyAreaVm getAreaByAreaName(String cityId,String Name){
		SyAreaVm syAreaVm = null;
        if(cityId == null || Name == null){
        	
        }else{
        	SyCityVm syCityVm = getCity(cityId);
        	if(syCityVm == null){
        		
        	}else{
        		if(syCityVm.getSecondAreas() == null || syCityVm.getSecondAreas().size() <= 0){
        			
        		}else{
        			for(SySecondAreaVm temp : syCityVm.getSecondAreas()){
        				if(temp.getAreas() == null || temp.getAreas().size() <= 0){
        					
        				}else{
        					for(SyAreaVm temp2 : temp.getAreas()){
        						if(Name.equals(temp2.getName())){
        	        				return temp2;
        	        			}
        					}
        				}
        			}
        		}
        	}
        }
		
		return syAreaVm;
	}
	
	/**
	 * Compares the id with the second-level areas themselves, not with the areas nested inside
	 * them.
	 */
	public SySecondAreaVm getSySecondAreaVm(String cityId,String areaId){
		SySecondAreaVm syAreaVm = null;
        if(cityId == null || areaId == null){
        	
        }else{
        	SyCityVm syCityVm = getCity(cityId);
        	if(syCityVm == null){
        		
        	}else{
        		if(syCityVm.getSecondAreas() == null || syCityVm.getSecondAreas().size() <= 0){
        			
        		}else{
        			for(SySecondAreaVm temp : syCityVm.getSecondAreas()){
    					if(areaId.equals(temp.getId())){
	        				return temp;
	        			}
        			}
        		}
        	}
        }
		
		return syAreaVm;
	}
	
	/**
	 * Searches the nested areas for the id but returns the second-level area that contains it, so
	 * a caller can find an area's parent. Example: area id "7" inside second-level area S returns
	 * S.
	 */
	public SySecondAreaVm getSySecondAreaVmByAreaId(String cityId,String areaId){
		SySecondAreaVm syAreaVm = null;
        if(cityId == null || areaId == null){
        	
        }else{
        	SyCityVm syCityVm = getCity(cityId);
        	if(syCityVm == null){
        		
        	}else{
        		if(syCityVm.getSecondAreas() == null || syCityVm.getSecondAreas().size() <= 0){
        			
        		}else{
        			for(SySecondAreaVm temp : syCityVm.getSecondAreas()){        				
        				if(temp.getAreas() == null || temp.getAreas().size() <= 0){
        					
        				}else{
        					for(SyAreaVm temp1 : temp.getAreas()){
        						if(areaId.equals(temp1.getId())){
        	        				return temp;
        	        			}
        					}
        				}
        			}
        		}
        	}
        }
		
		return syAreaVm;
	}

	@Setter
	@Getter
	private String locationCity;

	/**
	 * Same loose name match as getCurrentCityArea, applied to the located city instead of the
	 * chosen one.
	 */
	public SyCityVm getLocationCityArea() {
		SyCityVm currentSyCityVm = null;

		if (locationCity == null || locationCity.trim().length() <= 0) {
		} else {
			if (cityArea == null || cityArea.length <= 0) {
			} else {
				for (SyCityVm cityVm : cityArea) {
					if (cityVm.getName().equals(locationCity)
							|| cityVm.getName().startsWith(locationCity)
							|| locationCity.startsWith(cityVm.getName())) {// 名称相同 或
																			// 包含
						currentSyCityVm = cityVm;
						break;
					}
				}
			}
		}

		return currentSyCityVm;
	}

	@Setter
	@Getter
	private double lastLongitude;

	@Setter
	@Getter
	private double lastLatitude;

	/**
	 * A missing entry hands Gson empty input, which Gson returns as null, so cityArea may be null
	 * after loading. Malformed JSON is printed and leaves the previous value in place.
	 * setDefaultCity does not run here, so currentCity is not checked against the list.
	 */
	public void load() {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		String sTime = sp.getString(ITEM_UPDATE_TIME, "");
		updateTime = StringUtils.strToDate(sTime, DEFAULT_DATE_FORMAT);

		String sCityArea = sp.getString(ITEM_CITY_AREA, "");
		Gson gson = new GsonBuilder().create();
		try {
			cityArea = gson.fromJson(sCityArea, SyCityVm[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		DefaultCity = sp.getString(ITEM_DEFAULT_CITY, DefaultCity);
		currentCity = sp.getString(ITEM_CURRENT_CITY, "");
		locationCity = sp.getString(ITEM_LOCATION_CITY, "");

		// Coordinates are stored as text. A missing entry parses as 0.0, and unparsable text is
		// printed and leaves the field unchanged.
		String sLastLong = sp.getString(ITEM_LAST_LONGITUDE, "0");
		String sLastLat = sp.getString(ITEM_LAST_LATITUDE, "0");

		try {
			lastLongitude = Double.valueOf(sLastLong);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			lastLatitude = Double.valueOf(sLastLat);
		} catch (NumberFormatException e) {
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
		editor.putString(ITEM_CITY_AREA, gson.toJson(cityArea));

		editor.putString(ITEM_DEFAULT_CITY, DefaultCity);
		editor.putString(ITEM_CURRENT_CITY, currentCity);
		editor.putString(ITEM_LOCATION_CITY, locationCity);

		editor.putString(ITEM_LAST_LONGITUDE, String.valueOf(lastLongitude));
		editor.putString(ITEM_LAST_LATITUDE, String.valueOf(lastLatitude));

		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
}
