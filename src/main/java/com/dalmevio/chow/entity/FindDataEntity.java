package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One post of the "find" feed, parsed by fastjson: author, text, picture URLs, time, whether I
 * praised it and how many did, its comments, and whether I may delete it. A comment (in
 * evaluate) is one of these too, with id, username, content and can_delete.
 */
public class FindDataEntity implements Serializable,ParserEntity {
    private String id;
    private String username;
    private String avatar;
    private String content;
    private List<String> images;
    private String time;
    private boolean is_praise;
    private int praise_num;
    private List<FindDataEntity> evaluate;
    private boolean can_delete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isIs_praise() {
        return is_praise;
    }

    public void setIs_praise(boolean is_praise) {
        this.is_praise = is_praise;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public List<FindDataEntity> getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(List<FindDataEntity> evaluate) {
        this.evaluate = evaluate;
    }

    public boolean isCan_delete() {
        return can_delete;
    }

    public void setCan_delete(boolean can_delete) {
        this.can_delete = can_delete;
    }
}
