/*
 * Stand-in for AMap's location service (a device and a geocoding service; this API is not served):
 * listens to Android's LocationManager and looks each fix's address up with Android's Geocoder.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The provider argument is ignored in this stub, which asks Android for both network and GPS fixes
 * and finds their addresses with Android's Geocoder, unlike AMap, which locates through the
 * provider it is given.
 */
public class LocationManagerProxy {
	/** the device's one geocoding service */
	private static Geocoder geocoder;
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		if (geocoder == null) {
			geocoder = new Geocoder(context.getApplicationContext());
		}
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		LocationListener relay = new LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location, lookUp(location)));
			}

			public void onStatusChanged(String p, int status, Bundle extras) {
			}

			public void onProviderEnabled(String p) {
			}

			public void onProviderDisabled(String p) {
			}
		};
		listeners.put(listener, relay);
		for (String source : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			manager.requestLocationUpdates(source, minTime, minDistance, relay, Looper.getMainLooper());
		}
	}

	private Address lookUp(Location location) {
		try {
			List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return found == null || found.isEmpty() ? null : found.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener relay = listeners.remove(listener);
		if (relay != null) {
			manager.removeUpdates(relay);
		}
	}

	public void destroy() {
		for (LocationListener relay : listeners.values()) {
			manager.removeUpdates(relay);
		}
		listeners.clear();
	}
}
