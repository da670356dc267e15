package com.dalmevio.chow.entity;

/**
 * One key/value pair taken from an action's uri_param.
 */
public class ParamEntity {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
