/*
 * Mutable record of one video file's metadata, filled by direct field access.
 */
package com.dalmevio.chow.im.domain;

public class VideoEntity {
    public int ID;
    public String title;
    public int size;// 文件大小
    public int duration;// 播放时长
    public String filePath;
}
