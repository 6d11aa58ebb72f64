// Stand-in for the outside library com.tencent.map.geolocation (class TencentLocationManager): the device's location, taken from a setting.
package com.tencent.map.geolocation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The fix comes from the preferences file "StandInLocation": "Lat" and "Lon" (decimal degrees as
 * text), "City", "Name", "Address", and "Pois", one nearby place a line as
 * 名称|地址|纬度|经度. Without "Lat" and "Lon" there is no fix and the listener gets
 * ERROR_UNKNOWN. Each request is answered once, on the main thread after the call returns, unless
 * the listener was removed first; places are listed only for REQUEST_LEVEL_POI, each with its
 * distance from the fix.
 */
public class TencentLocationManager {
	public static final String PREFS = "StandInLocation";

	private static TencentLocationManager instance;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Set<TencentLocationListener> listeners = new HashSet<TencentLocationListener>();

	private TencentLocationManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized TencentLocationManager getInstance(Context context) {
		// 一个进程只有一个应用；宿主换了应用（如每个测试一个）就跟着换
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new TencentLocationManager(context);
		return instance;
	}

	public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!listeners.contains(listener))
					return;
				Fix fix = readFix(request.getRequestLevel() == TencentLocationRequest.REQUEST_LEVEL_POI);
				if (fix == null)
					listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "没有设置位置");
				else
					listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
			}
		});
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		listeners.remove(listener);
	}

	private Fix readFix(boolean withPois) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String lat = sp.getString("Lat", null), lon = sp.getString("Lon", null);
		if (lat == null || lon == null)
			return null;
		Fix fix = new Fix(sp.getString("Name", ""), sp.getString("Address", ""), Double.parseDouble(lat), Double.parseDouble(lon), null);
		fix.city = sp.getString("City", "");
		if (withPois) {
			for (String line : sp.getString("Pois", "").split("\n")) {
				String[] f = line.split("\\|");
				if (f.length == 4) {
					double plat = Double.parseDouble(f[2].trim()), plon = Double.parseDouble(f[3].trim());
					fix.pois.add(new Fix(f[0], f[1], plat, plon, fix));
				}
			}
		}
		return fix;
	}

	/** 定位点或附近的地点 */
	private static class Fix implements TencentLocation, TencentPoi {
		final String name, address;
		final double lat, lon, distance;
		String city;
		final List<TencentPoi> pois = new ArrayList<TencentPoi>();

		Fix(String name, String address, double lat, double lon, Fix from) {
			this.name = name;
			this.address = address;
			this.lat = lat;
			this.lon = lon;
			distance = from == null ? 0 : meters(from.lat, from.lon, lat, lon);
		}

		// 球面距离（米）
		static double meters(double lat1, double lon1, double lat2, double lon2) {
			double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
			double a = Math.pow(Math.sin((r2 - r1) / 2), 2)
					+ Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(a));
		}

		public double getLatitude() { return lat; }
		public double getLongitude() { return lon; }
		public double getAltitude() { return 0; }
		public float getAccuracy() { return 0; }
		public String getName() { return name; }
		public String getAddress() { return address; }
		public String getCity() { return city; }
		public List<TencentPoi> getPoiList() { return pois; }
		public double getDistance() { return distance; }
	}
}
