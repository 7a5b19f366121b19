/* Stand-in for AMap's location service (a device and a geocoding service; this API is not served): a fix with its address. */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
	private String province;
	private String city;
	private String district;
	private String adCode;
	private String cityCode;
	private String address;
	private final AMapLocException exception;

	/**
	 * Address fields come from the given Android geocoder Address, not from AMap's location
	 * service as in AMap's SDK; a null Address leaves them null.
	 */
	public AMapLocation(Location location, Address found) {
		super(location);
		if (found != null) {
			province = found.getAdminArea();
			city = found.getLocality();
			district = found.getSubLocality();
			address = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : null;
			if (found.getExtras() != null) {
				adCode = found.getExtras().getString("adcode");
				cityCode = found.getExtras().getString("citycode");
			}
		}
		exception = new AMapLocException(found != null ? 0 : 12);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddress() {
		return address;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
