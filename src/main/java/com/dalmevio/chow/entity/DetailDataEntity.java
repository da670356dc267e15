package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One block of a server-driven detail page. is_frame() and is_mul() keep the server's key names.
 * List and object fields are null when the server leaves them out.
 */
public class DetailDataEntity implements Serializable,ParserEntity {
    /**
     * No serialVersionUID is declared, so adding or removing a field changes the computed one and
     * earlier serialized copies no longer read.
     */
    private String id;
    /**
     * int and boolean fields stay 0 or false unless set, so a missing height, num or gap can't be
     * told from an explicit 0.
     */
    private int height;
    private int num;
    private int left_width;
    private int gap_left;
    private int gap_top;
    private int font_size;
    private String font_color;
    /**
     * A second color beside font_color; it stays null when not sent, independent of font_color.
     */
    private String font_color_on;
    private String background_color;
    private String frame_background_color;
    private String frame_line_color;
    private boolean is_frame;
    private boolean is_mul;
    /**
     * hclick and click are separate actions; either may be null regardless of the other.
     */
    private ActionEntity hclick;
    private List<RadioDataEntity> radioData;
    private List<RadioDataEntity> detailImageRadio;
    private List<String> tabTitleList;
    /**
     * Each inner list is itself a list of blocks, so tab content and mixed data can nest any block
     * kind to any depth. The outer list or any inner list may be null.
     */
    private List<List<DetailDataEntity>> tabContentList;
    private List<List<DetailDataEntity>> mixedData;
    // Which builder DetailView uses follows from which of these is set (see DetailView).
    private List<GalleryEntity> gallery;
    /**
     * Plain ints that stay 0 when not sent; with either at 0, no aspect ratio can be taken from
     * them, where 300 by 200 would give 1.5.
     */
    private int img_width;
    private int img_height;
    private int checked_num;
    private String background_url;
    private int rowMax;
    private int rowAvg;
    private List<String> cols;
    private List<LineDataEntity> rowData;
    private List<List<TempleEntity>> temples;
    /**
     * A plain string; any structure inside it has to be parsed by the reader.
     */
    private String data;
    private ActionEntity click;
    private List<String> tags;
    private List<String> map_tags;
    private List<String> circle_tags;
    /**
     * A single string, unlike the tag lists beside it, so any splitting into parts is up to the
     * reader.
     */
    private String regions;
    private String url;
    /** A form row (DefineRowView) */
    private List<DefineRowEntity> rows;
    /** A form field on its own (WidgetView, or an image field) */
    private WidgetEntity widget;
    // A video block: the video's address, its title, and the action that reports the play time.
    private String video;
    private String video_title;
    private ActionEntity video_action;
    private List<ImageEntity> images;
    /**
     * The only fractional number here; a value such as 0.75 is kept, where the int fields hold
     * only whole numbers.
     */
    private double rate;
    /**
     * A separate list from images; setting one leaves the other null.
     */
    private List<ImageEntity> scroll_images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getLeft_width() {
        return left_width;
    }

    public void setLeft_width(int left_width) {
        this.left_width = left_width;
    }

    public int getGap_left() {
        return gap_left;
    }

    public void setGap_left(int gap_left) {
        this.gap_left = gap_left;
    }

    public int getGap_top() {
        return gap_top;
    }

    public void setGap_top(int gap_top) {
        this.gap_top = gap_top;
    }

    public int getFont_size() {
        return font_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getFont_color_on() {
        return font_color_on;
    }

    public void setFont_color_on(String font_color_on) {
        this.font_color_on = font_color_on;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getFrame_background_color() {
        return frame_background_color;
    }

    public void setFrame_background_color(String frame_background_color) {
        this.frame_background_color = frame_background_color;
    }

    public String getFrame_line_color() {
        return frame_line_color;
    }

    public void setFrame_line_color(String frame_line_color) {
        this.frame_line_color = frame_line_color;
    }

    public boolean is_frame() {
        return is_frame;
    }

    public void setIs_frame(boolean is_frame) {
        this.is_frame = is_frame;
    }

    public boolean is_mul() {
        return is_mul;
    }

    public void setIs_mul(boolean is_mul) {
        this.is_mul = is_mul;
    }

    public ActionEntity getHclick() {
        return hclick;
    }

    public void setHclick(ActionEntity hclick) {
        this.hclick = hclick;
    }

    public List<RadioDataEntity> getRadioData() {
        return radioData;
    }

    public void setRadioData(List<RadioDataEntity> radioData) {
        this.radioData = radioData;
    }

    public List<RadioDataEntity> getDetailImageRadio() {
        return detailImageRadio;
    }

    public void setDetailImageRadio(List<RadioDataEntity> detailImageRadio) {
        this.detailImageRadio = detailImageRadio;
    }

    public List<String> getTabTitleList() {
        return tabTitleList;
    }

    public void setTabTitleList(List<String> tabTitleList) {
        this.tabTitleList = tabTitleList;
    }

    public List<List<DetailDataEntity>> getTabContentList() {
        return tabContentList;
    }

    public void setTabContentList(List<List<DetailDataEntity>> tabContentList) {
        this.tabContentList = tabContentList;
    }

    public List<List<DetailDataEntity>> getMixedData() {
        return mixedData;
    }

    public void setMixedData(List<List<DetailDataEntity>> mixedData) {
        this.mixedData = mixedData;
    }
    public List<GalleryEntity> getGallery() {
        return gallery;
    }
    public void setGallery(List<GalleryEntity> gallery) {
        this.gallery = gallery;
    }
    public int getImg_width() {
        return img_width;
    }
    public void setImg_width(int img_width) {
        this.img_width = img_width;
    }
    public int getImg_height() {
        return img_height;
    }
    public void setImg_height(int img_height) {
        this.img_height = img_height;
    }
    public int getChecked_num() {
        return checked_num;
    }
    public void setChecked_num(int checked_num) {
        this.checked_num = checked_num;
    }
    public String getBackground_url() {
        return background_url;
    }
    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }
    public int getRowMax() {
        return rowMax;
    }
    public void setRowMax(int rowMax) {
        this.rowMax = rowMax;
    }
    public int getRowAvg() {
        return rowAvg;
    }
    public void setRowAvg(int rowAvg) {
        this.rowAvg = rowAvg;
    }
    public List<String> getCols() {
        return cols;
    }
    public void setCols(List<String> cols) {
        this.cols = cols;
    }
    public List<LineDataEntity> getRowData() {
        return rowData;
    }
    public void setRowData(List<LineDataEntity> rowData) {
        this.rowData = rowData;
    }
    public List<List<TempleEntity>> getTemples() {
        return temples;
    }
    public void setTemples(List<List<TempleEntity>> temples) {
        this.temples = temples;
    }
    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }
    public ActionEntity getClick() {
        return click;
    }
    public void setClick(ActionEntity click) {
        this.click = click;
    }
    public List<String> getTags() {
        return tags;
    }
    public void setTags(List<String> tags) {
        this.tags = tags;
    }
    public List<String> getMap_tags() {
        return map_tags;
    }
    public void setMap_tags(List<String> map_tags) {
        this.map_tags = map_tags;
    }
    public List<String> getCircle_tags() {
        return circle_tags;
    }
    public void setCircle_tags(List<String> circle_tags) {
        this.circle_tags = circle_tags;
    }
    public String getRegions() {
        return regions;
    }
    public void setRegions(String regions) {
        this.regions = regions;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public List<DefineRowEntity> getRows() {
        return rows;
    }
    public void setRows(List<DefineRowEntity> rows) {
        this.rows = rows;
    }
    public WidgetEntity getWidget() {
        return widget;
    }
    public void setWidget(WidgetEntity widget) {
        this.widget = widget;
    }
    public String getVideo() {
        return video;
    }
    public void setVideo(String video) {
        this.video = video;
    }
    public String getVideo_title() {
        return video_title;
    }
    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }
    public ActionEntity getVideo_action() {
        return video_action;
    }
    public void setVideo_action(ActionEntity video_action) {
        this.video_action = video_action;
    }
    public List<ImageEntity> getImages() {
        return images;
    }
    public void setImages(List<ImageEntity> images) {
        this.images = images;
    }
    public double getRate() {
        return rate;
    }
    public void setRate(double rate) {
        this.rate = rate;
    }
    public List<ImageEntity> getScroll_images() {
        return scroll_images;
    }
    public void setScroll_images(List<ImageEntity> scroll_images) {
        this.scroll_images = scroll_images;
    }
}
