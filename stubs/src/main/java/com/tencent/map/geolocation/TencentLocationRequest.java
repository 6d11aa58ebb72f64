// Stand-in for the outside library com.tencent.map.geolocation (class TencentLocationRequest): what a location request asks for.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
	public static final int REQUEST_LEVEL_GEO = 0;
	public static final int REQUEST_LEVEL_NAME = 1;
	public static final int REQUEST_LEVEL_ADMIN_AREA = 3;
	public static final int REQUEST_LEVEL_POI = 4;

	private int requestLevel = REQUEST_LEVEL_GEO;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setAllowCache(boolean allowCache) {
		return this;
	}

	/**
	 * Ignored here; the Tencent SDK uses it as the time between updates.
	 */
	public TencentLocationRequest setInterval(long interval) {
		return this;
	}

	public TencentLocationRequest setRequestLevel(int level) {
		requestLevel = level;
		return this;
	}

	public int getRequestLevel() {
		return requestLevel;
	}
}
