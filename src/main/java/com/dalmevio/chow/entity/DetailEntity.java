package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A whole server-driven detail page. Fields are named as the response keys; each is null when
 * its key is absent.
 */
public class DetailEntity implements Serializable,ParserEntity {
    private List<DetailDataEntity> data;
    private NavigationEntity Navigation;
    private List<DetailDataEntity> TopDetailbar;
    private List<DetailDataEntity> TopBar;
    private List<BottomBarEntity> BottomBar;
    private BottomListBarEntity BottomListBar;
    private List<ToolBarEntity> ToolBar;

    public List<DetailDataEntity> getData() {
        return data;
    }

    public void setData(List<DetailDataEntity> data) {
        this.data = data;
    }

    public NavigationEntity getNavigation() {
        return Navigation;
    }

    public void setNavigation(NavigationEntity Navigation) {
        this.Navigation = Navigation;
    }

    public List<DetailDataEntity> getTopDetailbar() {
        return TopDetailbar;
    }

    public void setTopDetailbar(List<DetailDataEntity> TopDetailbar) {
        this.TopDetailbar = TopDetailbar;
    }

    public List<DetailDataEntity> getTopBar() {
        return TopBar;
    }

    public void setTopBar(List<DetailDataEntity> TopBar) {
        this.TopBar = TopBar;
    }

    public List<BottomBarEntity> getBottomBar() {
        return BottomBar;
    }

    public void setBottomBar(List<BottomBarEntity> BottomBar) {
        this.BottomBar = BottomBar;
    }

    public BottomListBarEntity getBottomListBar() {
        return BottomListBar;
    }

    public void setBottomListBar(BottomListBarEntity BottomListBar) {
        this.BottomListBar = BottomListBar;
    }

    public List<ToolBarEntity> getToolBar() {
        return ToolBar;
    }

    public void setToolBar(List<ToolBarEntity> ToolBar) {
        this.ToolBar = ToolBar;
    }
}
