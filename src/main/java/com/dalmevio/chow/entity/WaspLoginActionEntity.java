/*
 * Carries login-related values: a token, an IM app key, an IM user account, and an IM username and
 * avatar. It is a plain mutable holder with no checks. Every field starts null under the default
 * constructor and is read or replaced one at a time.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class WaspLoginActionEntity implements Serializable {
	
	private String im_username;
	private String im_avatar;
	
	public String getIm_username() {
		return im_username;
	}
	public void setIm_username(String im_username) {
		this.im_username = im_username;
	}
	public String getIm_avatar() {
		return im_avatar;
	}
	public void setIm_avatar(String im_avatar) {
		this.im_avatar = im_avatar;
	}
	/**
	 * 登录凭证
	 */
	private String token;
	/**
	 * im请求键值
	 */
	private String im_app_key;
	
	/**
	 * im用户账号
	 */
	private String im_user;
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	public String getIm_app_key() {
		return im_app_key;
	}
	public void setIm_app_key(String im_app_key) {
		this.im_app_key = im_app_key;
	}
	public String getIm_user() {
		return im_user;
	}
	public void setIm_user(String im_user) {
		this.im_user = im_user;
	}
	
}
