/*
 * Holds an int code (0 until set), a MapConDataEntity, a NavigationEntity, a list of search-bar
 * WidgetEntity items and a VersionEntity. It implements Serializable but not ParserEntity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 地图的顶层实体类
 *
 */

public class MapConstructionEntity implements Serializable {

	private int code;

	private MapConDataEntity data;

	/**
	 * The field name is capitalised while the accessors are getNavigation and setNavigation, so
	 * field-based and getter-based views spell the property differently. SearchBar below is the
	 * same.
	 */
	private NavigationEntity Navigation;

	private List<WidgetEntity> SearchBar;

	// 存放各应用版本信息实体类
	private VersionEntity version;

	public MapConDataEntity getData() {
		return data;
	}

	public void setData(MapConDataEntity data) {
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public NavigationEntity getNavigation() {
		return Navigation;
	}

	public void setNavigation(NavigationEntity navigation) {
		Navigation = navigation;
	}

	public List<WidgetEntity> getSearchBar() {
		return SearchBar;
	}

	public void setSearchBar(List<WidgetEntity> searchBar) {
		SearchBar = searchBar;
	}

	public VersionEntity getVersion() {
		return version;
	}

	public void setVersion(VersionEntity version) {
		this.version = version;
	}

}
