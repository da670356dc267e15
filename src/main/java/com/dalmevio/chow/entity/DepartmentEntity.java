package com.dalmevio.chow.entity;

import java.io.Serializable;

/**
 * A department of the cached department tree (prefs "userinfo"). Keep serialVersionUID stable.
 */
public class DepartmentEntity implements Serializable,ParserEntity {
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * The parent's id; departments whose pid equals department_start in DepartmentUserEntity form
     * the top level.
     */
    private String pid;
    private String department;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
