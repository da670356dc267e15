package com.dalmevio.chow.album;

import java.io.Serializable;
import java.util.List;

/** 一个相册（图片所在的文件夹）：名称、图片数和图片。 */
public class PhotoUpImageBucket implements Serializable {
    /**
     * Stored apart from imageList; PhotoUpAlbumHelper keeps it equal to the list size, but
     * setImageList alone does not update it.
     */
    private int count;
    private String bucketName;
    private List<PhotoUpImageItem> imageList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public List<PhotoUpImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<PhotoUpImageItem> imageList) {
        this.imageList = imageList;
    }
}
