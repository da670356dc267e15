/*
 * Serializable wrapper around a list of BaseConfigEntity items; the list is package-private and
 * null until set.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class BaseConfigListEntity implements Serializable {
List<BaseConfigEntity> data;

	public List<BaseConfigEntity> getData() {
		return data;
	}

	public void setData(List<BaseConfigEntity> data) {
		this.data = data;
	}	
}
