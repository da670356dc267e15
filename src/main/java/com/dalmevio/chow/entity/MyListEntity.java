/*
 * Wraps a MyListDataEntity together with an int code, a remind flag, search-bar widgets, a
 * NavigationEntity and a VersionEntity, as plain properties.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class MyListEntity implements Serializable,ParserEntity {

	/**
	 * This field name is capitalised, as is Navigation, unlike the accessor names.
	 */
	private List<WidgetEntity> SearchBar;

	private MyListDataEntity data;

	/**
	 * code defaults to 0 and remind to false when never set, so callers cannot tell a missing
	 * value from an explicit 0 or false.
	 */
	private int code;

	private boolean remind;

	private NavigationEntity Navigation;
	
	// 存放各应用版本信息实体类
		private VersionEntity version;

	public List<WidgetEntity> getSearchBar() {
		return SearchBar;
	}

	public void setSearchBar(List<WidgetEntity> searchBar) {
		SearchBar = searchBar;
	}
	
	public MyListDataEntity getData() {
		return data;
	}

	public void setData(MyListDataEntity data) {
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public boolean isRemind() {
		return remind;
	}

	public void setRemind(boolean remind) {
		this.remind = remind;
	}

	public NavigationEntity getNavigation() {
		return Navigation;
	}

	public void setNavigation(NavigationEntity navigation) {
		Navigation = navigation;
	}

	public VersionEntity getVersion() {
		return version;
	}

	public void setVersion(VersionEntity version) {
		this.version = version;
	}
	
	

}
