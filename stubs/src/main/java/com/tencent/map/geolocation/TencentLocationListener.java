// Stand-in for the outside library com.tencent.map.geolocation (interface TencentLocationListener): location callbacks.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
	void onLocationChanged(TencentLocation location, int error, String reason);

	void onStatusUpdate(String name, int status, String desc);
}
