/*
 * Plain data holder for a place: province, city and district codes, names and coordinate strings,
 * plus a longitude and latitude pair, all as public fields with a no-argument constructor.
 */
package com.meltavex.gz.android.params;

import com.meltavex.gz.android.entry.BaseEntry;

public class CityParams extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public String cityCode;
    public String city;
    public String district;//区域
    public String proCode;
    public String disCode;
    public String cityLatLog;
    public String disLatLog;
    public String proLatLog;
    public String province;
    public double log;//经度
    public double lat;//纬度


    public CityParams() {
    }
}
