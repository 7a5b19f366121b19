/* Stand-in for AMap's location service (a device and a geocoding service; this API is not served): told of each fix. */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
