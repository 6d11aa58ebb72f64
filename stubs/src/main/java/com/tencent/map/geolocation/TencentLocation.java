// Stand-in for the outside library com.tencent.map.geolocation (interface TencentLocation): one location fix.
package com.tencent.map.geolocation;

import java.util.List;

public interface TencentLocation {
	int ERROR_OK = 0;
	int ERROR_UNKNOWN = 404;

	double getLatitude();

	double getLongitude();

	double getAltitude();

	float getAccuracy();

	String getName();

	String getAddress();

	String getCity();

	List<TencentPoi> getPoiList();
}
