package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A region of the cached community tree. Keep serialVersionUID stable.
 */
public class RegionEntity implements Serializable,ParserEntity {
    private static final long serialVersionUID = 1L;
    private String id;
    private String region;
    private List<CommunityEntity> relevance_community;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public List<CommunityEntity> getRelevance_community() {
        return relevance_community;
    }

    public void setRelevance_community(List<CommunityEntity> relevance_community) {
        this.relevance_community = relevance_community;
    }
}
