/*
 * Serializable holder for a bottom list bar: a click ActionEntity, a nested list of TempleEntity
 * lists, and a data string. Fields are package-private, null until set, and reached through plain
 * accessors with no logic.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class BottomListBarEntity implements Serializable,ParserEntity{
	ActionEntity click;
	List<List<TempleEntity>> temples;
	String data;
	

	public ActionEntity getClick() {
		return click;
	}

	public void setClick(ActionEntity click) {
		this.click = click;
	}

	public List<List<TempleEntity>> getTemples() {
		return temples;
	}

	public void setTemples(List<List<TempleEntity>> temples) {
		this.temples = temples;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
}
