/*
 * Serializable holder grouping IM entries, two ActionEntity values for the ad and sign actions,
 * menu entries and search entries. Each field is package-private and null until set. Each getter
 * returns the stored reference rather than a copy, so a caller that changes a returned list
 * changes this entity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class DeskTopEntity implements Serializable,ParserEntity {
	List<IMEntity> im;
	ActionEntity ad_action;
	ActionEntity sign_action;
	List<DeskMenuEntity> menu;
	List<DeskSearchEntity> search;
	

	public List<IMEntity> getIm() {
		return im;
	}

	public void setIm(List<IMEntity> im) {
		this.im = im;
	}

	public ActionEntity getAd_action() {
		return ad_action;
	}

	public void setAd_action(ActionEntity ad_action) {
		this.ad_action = ad_action;
	}
	
	public ActionEntity getSign_action() {
		return sign_action;
	}

	public void setSign_action(ActionEntity sign_action) {
		this.sign_action = sign_action;
	}	

	public List<DeskSearchEntity> getSearch() {
		return search;
	}

	public void setSearch(List<DeskSearchEntity> search) {
		this.search = search;
	}

	public List<DeskMenuEntity> getMenu() {
		return menu;
	}

	public void setMenu(List<DeskMenuEntity> menu) {
		this.menu = menu;
	}	
}
