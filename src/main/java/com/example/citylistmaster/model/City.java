/*
 * City record. The id and name are fixed at construction; the first letter and the sort key start
 * as null until callers set them.
 */
package com.example.citylistmaster.model;

/** 城市：编号、名称及拼音首字母（用于排序和字母索引） */
public class City {
	private String cityid;
	private String cityname;
	private String firstLetter;
	private String firstSort;

	public City(String cityid, String cityname) {
		this.cityid = cityid;
		this.cityname = cityname;
	}

	public String getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getFirstSort() {
		return firstSort;
	}

	public void setFirstSort(String firstSort) {
		this.firstSort = firstSort;
	}
}
