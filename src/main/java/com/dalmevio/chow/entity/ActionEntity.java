/*
 * Serializable data holder describing an action, made only of fields with plain getters and
 * setters and no logic. It can nest a further ActionEntity in action, so actions form a chain of
 * any depth that ends where action is null. Java serialization of an instance also writes every
 * object it references, so the nested action and the list elements must themselves be
 * Serializable. List getters return the stored list rather than a copy, so a caller that changes a
 * returned list changes this entity.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionEntity implements Serializable,ParserEntity{
	private String type;
	private String im_user;
	private String content;
	private  String show_value;
	private  String select;
    private String title;
    private String url;
    private String latitude;
    private String longitude;
    private String param;
    private String msg;
    private String uri;
    private String uri_param;
    private String call_back;
    /**
     * Nested action of the same type; null ends the chain.
     */
    private ActionEntity action;
    private String defaults;
    private String image;
    /**
     * Unset int fields such as this one, water_pos, width and image_width read as 0, which a
     * caller cannot tell apart from an explicit 0.
     */
    private int back_index;
    private String place_hold;
    private String widget_id;
    private int water_pos;
    private String water_tm;
    private String background_image_url;
    private String water_url;
    private int width;
    private int image_width;
    private String modalImage;
    /**
     * Boolean fields start false, so a setting never assigned reads as off.
     */
    private boolean forbid_album;
    private boolean post;
    /**
     * Written by both setLocation and setIsLocation and read by isLocation.
     */
    private boolean isLocation;
    private boolean refresh;
    private boolean no_cut;
    private List<PhotosEntity> photos;
    /**
     * Declared as ArrayList rather than List, so its setter accepts only ArrayList instances.
     */
    private ArrayList<String> imageArray;
    /**
     * Package-private, unlike the other fields, so classes in the entity package can read or
     * replace it without the accessors.
     */
    List<ActionDataEntity> data;
    private List<String> house_types;

    public String getModalImage() {
        return modalImage;
    }

    public void setModalImage(String modalImage) {
        this.modalImage = modalImage;
    }

    /**
     * Returns the stored list itself, or null until setImageArray is called.
     */
    public ArrayList<String> getImageArray() {
        return imageArray;
    }

    public void setImageArray(ArrayList<String> imageArray) {
        this.imageArray = imageArray;
    }

    public String getCall_back() {
        return call_back;
    }

    public void setCall_back(String call_back) {
        this.call_back = call_back;
    }

    public boolean isNo_cut() {
        return no_cut;
    }

    public void setNo_cut(boolean no_cut) {
        this.no_cut = no_cut;
    }

    /**
     * Same effect as setIsLocation; both assign isLocation.
     */
    public void setLocation(boolean location) {
        isLocation = location;
    }

    public List<PhotosEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosEntity> photos) {
        this.photos = photos;
    }

    public boolean isForbid_album() {
        return forbid_album;
    }

    public void setForbid_album(boolean forbid_album) {
        this.forbid_album = forbid_album;
    }

    public String getBackground_image_url() {
        return background_image_url;
    }

    public void setBackground_image_url(String background_image_url) {
        this.background_image_url = background_image_url;
    }

    public String getWidget_id() {
        return widget_id;
    }

    public void setWidget_id(String widget_id) {
        this.widget_id = widget_id;
    }

    public String getPlace_hold() {
        return place_hold;
    }

    public void setPlace_hold(String place_hold) {
        this.place_hold = place_hold;
    }

    /**
     * Null when no follow-up action is set; code walking the chain must stop there.
     */
    public ActionEntity getAction() {
        return action;
    }

    public void setAction(ActionEntity action) {
        this.action = action;
    }

    public String getDefaults() {
        return defaults;
    }

    public void setDefaults(String defaults) {
        this.defaults = defaults;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    /**
     * Reads the flag set by either setLocation or setIsLocation; false until one of them is
     * called.
     */
    public boolean isLocation() {
        return isLocation;
    }

    public void setIsLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    public String getWater_tm() {
        return water_tm;
    }

    public void setWater_tm(String water_tm) {
        this.water_tm = water_tm;
    }

    public String getWater_url() {
        return water_url;
    }

    public void setWater_url(String water_url) {
        this.water_url = water_url;
    }

    public int getWater_pos() {
        return water_pos;
    }

    public void setWater_pos(int water_pos) {
        this.water_pos = water_pos;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getIm_user() {
        return im_user;
    }

    public void setIm_user(String im_user) {
        this.im_user = im_user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri_param() {
        return uri_param;
    }


    public void setUri_param(String uri_param) {
        this.uri_param = uri_param;
    }

    public String getShow_value() {
        return show_value;
    }

    public void setShow_value(String show_value) {
        this.show_value = show_value;
    }

    public int getBack_index(){
        return back_index;
    }

    public void setBack_index(int back_index){
        this.back_index=back_index;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored list, or null when it was never set.
     */
    public List<String> getHouse_types() {
        return house_types;
    }

    public void setHouse_types(List<String> house_types) {
        this.house_types = house_types;
    }


    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the package-private list directly, so changes made by the caller show in this
     * entity.
     */
    public List<ActionDataEntity> getData() {
        return data;
    }

    public void setData(List<ActionDataEntity> data) {
        this.data = data;
    }
}
