/*
 * Pairs an ActionEntity with a WaspLoginActionEntity holding the login values. Both start null
 * under the default constructor, and each has one getter and one setter.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class WaspLoginResultEntity implements Serializable{
	private ActionEntity action;
	private WaspLoginActionEntity loginAction;

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}

	public WaspLoginActionEntity getLoginAction() {
		return loginAction;
	}

	public void setLoginAction(WaspLoginActionEntity loginAction) {
		this.loginAction = loginAction;
	}
}
