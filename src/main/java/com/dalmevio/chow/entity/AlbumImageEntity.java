/*
 * Serializable pair of an image path and a selected flag; the flag starts false and changes only
 * through setIsSelected.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class AlbumImageEntity implements Serializable,ParserEntity {
private String imagepath;
private boolean isSelected;

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	

}
