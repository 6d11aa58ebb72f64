// Stand-in for the outside library com.tencent.map.geolocation (interface TencentPoi): a place near a fix.
package com.tencent.map.geolocation;

public interface TencentPoi {
	String getName();

	String getAddress();

	double getLatitude();

	double getLongitude();

	/** 到定位点的距离(米) */
	double getDistance();
}
