/*
 * Holds a list of lists of DetailDataEntity together with tab titles, navigation, version,
 * BottomBar, BottomListBar and ToolBar data. It is Serializable and has no logic beyond its
 * accessors and toString.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * tablist数据
 *
 */

public class NewTabDetailEntity implements Serializable {

	/**
	 * These fields have no access modifier, so classes in this package can reach them directly.
	 * tabTitle, declared further down between the accessors, is an ordinary field like these.
	 */
	List<List<DetailDataEntity>> tablist;
	NavigationEntity Navigation;
	VersionEntity version;
	List<BottomBarEntity> BottomBar;
	BottomListBarEntity BottomListBar;
	List<ToolBarEntity> ToolBar;

	public BottomListBarEntity getBottomListBar() {
		return BottomListBar;
	}

	public void setBottomListBar(BottomListBarEntity bottomListBar) {
		BottomListBar = bottomListBar;
	}

	/**
	 * Nothing in this class checks that tabTitle has as many entries as tablist has inner lists.
	 */
	List<String> tabTitle;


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

	public List<List<DetailDataEntity>> getTablist() {
		return tablist;
	}

	public void setTablist(List<List<DetailDataEntity>> tablist) {
		this.tablist = tablist;
	}

	public List<BottomBarEntity> getBottomBar() {
		return BottomBar;
	}

	public void setBottomBar(List<BottomBarEntity> bottomBar) {
		BottomBar = bottomBar;
	}

	public List<ToolBarEntity> getToolBar() {
		return ToolBar;
	}

	public void setToolBar(List<ToolBarEntity> toolBar) {
		ToolBar = toolBar;
	}

	public List<String> getTabTitle() {
		return tabTitle;
	}

	public void setTabTitle(List<String> tabTitle) {
		this.tabTitle = tabTitle;
	}

	/**
	 * Prints every field except BottomListBar; nested values print through their own toString.
	 */
	@Override
	public String toString() {
		return "NewTabDetailEntity{" +
				"tablist=" + tablist +
				", Navigation=" + Navigation +
				", version=" + version +
				", BottomBar=" + BottomBar +
				", ToolBar=" + ToolBar +
				", tabTitle=" + tabTitle +
				'}';
	}
}
