package com.dalmevio.chow.entity;

/**
 * The district/region/community choice being built by the community picker.
 */
public class CommunityPostEntity {
    private String district;
    private String district_id;
    private String region;
    private String region_id;
    private String community;

    public String getDistrict() {
        return district;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getCommunity() {
        return community;
    }
}
