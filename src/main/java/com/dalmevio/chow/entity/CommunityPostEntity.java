package com.dalmevio.chow.entity;

/**
 * The district/region/community choice being built by the community picker.
 */
public class CommunityPostEntity {
    /**
     * Not Serializable, unlike the cached entities, so it cannot travel as a Serializable extra.
     * All fields start null and each name is set apart from its id; nothing here keeps a pair
     * consistent.
     */
    private String district;
    private String district_id;
    private String region;
    private String region_id;
    private String community;
    private String community_id;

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

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }
}
