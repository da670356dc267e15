package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The department tree cached by Java serialization; department_start is the pid of the top
 * level. Keep serialVersionUID stable.
 */
public class DepartmentUserEntity implements Serializable,ParserEntity {
    private static final long serialVersionUID = 1L;
    /**
     * A flat list; the tree comes from pid links. With department_start "0", every department
     * whose pid is "0" is a root, and the rest hang below the department their pid names.
     */
    private List<DepartmentEntity> department;
    private String department_start;
    private List<UserEntity> users;

    public List<DepartmentEntity> getDepartment() {
        return department;
    }

    public void setDepartment(List<DepartmentEntity> department) {
        this.department = department;
    }

    public String getDepartment_start() {
        return department_start;
    }

    public void setDepartment_start(String department_start) {
        this.department_start = department_start;
    }

    public List<UserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<UserEntity> users) {
        this.users = users;
    }
}
