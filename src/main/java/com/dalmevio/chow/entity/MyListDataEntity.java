/*
 * Holds a two-level list of TempleEntity, a click ActionEntity, a SwipeEntity list, and
 * no_data_desc, uri_param and uri strings, with no logic of its own.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class MyListDataEntity implements Serializable,ParserEntity {

	/**
	 * Each inner List<TempleEntity> is kept as given; nothing here checks that the inner lists are
	 * non-null or of equal length.
	 */
	List<List<TempleEntity>> temples;
	private String no_data_desc;
	private String uri_param;
	ActionEntity click;
	private List<SwipeEntity> swipe;
    private String uri;
	
	public List<List<TempleEntity>> getTemples() {
		return temples;
	}

	public void setTemples(List<List<TempleEntity>> temples) {
		this.temples = temples;
	}

	public String getNo_data_desc() {
		return no_data_desc;
	}

	public void setNo_data_desc(String no_data_desc) {
		this.no_data_desc = no_data_desc;
	}

	public String getUri_param() {
		return uri_param;
	}

	public void setUri_param(String uri_param) {
		this.uri_param = uri_param;
	}

	public ActionEntity getClick() {
		return click;
	}

	public void setClick(ActionEntity click) {
		this.click = click;
	}

	public List<SwipeEntity> getSwipe() {
		return swipe;
	}

	public void setSwipe(List<SwipeEntity> swipe) {
		this.swipe = swipe;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
	
	
	
}
