/*
 * A chat user whose username is stored lowercased, so differently cased names match.
 */
package com.dalmevio.chow.im.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
	  public RobotUser(String username){
		  super(username.toLowerCase());
	  }

}
