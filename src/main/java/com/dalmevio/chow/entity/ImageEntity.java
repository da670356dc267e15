/*
 * Carries an image's url, big_url and desc strings plus an ActionEntity. An instance is filled
 * either all at once by the four-argument constructor, or field by field through the no-argument
 * constructor and the setters.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class ImageEntity implements Serializable,ParserEntity {

	private String url;
	private String big_url;
	private String desc;
    private ActionEntity action;
    
	public ImageEntity(String url, String big_url, String desc,
			ActionEntity action) {
		super();
		this.url = url;
		this.big_url = big_url;
		this.desc = desc;
		this.action = action;
	}
	
	public ActionEntity getAction() {
		return action;
	}
	public void setAction(ActionEntity action) {
		this.action = action;
	}
	/**
	 * This constructor leaves all four fields null until the setters run.
	 */
	public ImageEntity() {
		
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getBig_url() {
		return big_url;
	}
	public void setBig_url(String big_url) {
		this.big_url = big_url;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}

	
	
}
