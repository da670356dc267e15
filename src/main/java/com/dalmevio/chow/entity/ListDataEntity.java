/*
 * Wraps one list of ListDataDetailEntity items; data stays null until setData is called.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class ListDataEntity implements Serializable,ParserEntity {

	List<ListDataDetailEntity> data;

	public List<ListDataDetailEntity> getData() {
		return data;
	}

	public void setData(List<ListDataDetailEntity> data) {
		this.data = data;
	}
	
	
}
