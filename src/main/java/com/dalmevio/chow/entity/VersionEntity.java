/*
 * Holds three separate String values, community, config and department, each with a getter and
 * setter. With no explicit constructor, Java's default no-argument one leaves all three null until
 * they are set.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;

public class VersionEntity  implements Serializable,ParserEntity{
    private String community;
    private String config;

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    private String department;
}
