/*
 * One node of the region tree read from city.json: a province, city or district with its codes,
 * name, level and an optional list of child nodes. CitySelectActivity walks this tree three levels
 * deep.
 */
package com.meltavex.gz.android.entry;

import java.util.List;

public class CityEntry extends BaseEntry {
	private String adcode;
	private String center;
	private String citycode;
	private String name;
	private String level;
	/**
	 * Null or empty at the leaves; CitySelectActivity treats both as having no next level.
	 */
	private List<CityEntry> districts;

	public String getAdcode() {
		return adcode;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	public void setCenter(String center) {
		this.center = center;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public List<CityEntry> getDistricts() {
		return districts;
	}

	public void setDistricts(List<CityEntry> districts) {
		this.districts = districts;
	}
}
