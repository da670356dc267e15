package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * One user of the cached department tree (getAllDepartmentAndUser's "users"), as the user picker
 * lists them under their department.
 */
public class UserEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String user_id;
    private String username;
    private String department_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }
}
