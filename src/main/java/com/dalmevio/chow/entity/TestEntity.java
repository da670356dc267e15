/*
 * Groups a numeric code, a remind flag, a NavigationEntity, a VersionEntity and a list of
 * TestViewEntity items into one mutable holder, with a getter and setter for each. It has no
 * explicit constructor, so Java supplies a no-argument one and every field starts at its default:
 * false, 0 or null.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

public class TestEntity implements Serializable,ParserEntity{
    private boolean remind;
    private NavigationEntity Navigation;
    public VersionEntity getVersion() {
        return version;
    }

    public void setVersion(VersionEntity version) {
        this.version = version;
    }

    private VersionEntity version;

    private int code;
    public List<TestViewEntity> getData() {
        return data;
    }

    public void setData(List<TestViewEntity> data) {
        this.data = data;
    }

    private List<TestViewEntity> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public NavigationEntity getNavigation() {
        return Navigation;
    }

    public void setNavigation(NavigationEntity navigation) {
        Navigation = navigation;
    }


}
