/*
 * Holds app-wide values as public static fields: numeric result codes from 1000 to 1015, many
 * paired with string keys, action type codes from 200 to 215, and shared state such as map
 * location, selected entities and back-navigation flags. None of the fields is final, so any class
 * can reassign them and every reader then sees the new value.
 */
package com.dalmevio.chow.module;

import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.PopEntity;

public class Global
{
	 // 登录公司号码
	 public static int COMPANY_CODE = 110;
	 
	 //intent返回到上级界面标识
	 public static int INTENT_SEND = 1000;

    // 日历
    public static int CALENDAR_RESULT = 1001;
    /**
     * Each group of string keys sits under the result code it pairs with; the codes 1000 to 1015
     * contain no repeats, so each one can be told apart from the others.
     */
    public static String KEY_CALENDAR = "calendar";
    public static String KEY_CALENDAR_YEAR = "year";
    public static String KEY_CALENDAR_MOUNTH = "mounth";

    // 时间
    public static int TIME_RESULT = 1002;
    public static String KEY_TIME = "time";

    // 单选
    public static int SINGLE_SELECT_RESULT = 1003;
    public static String KEY_SINGLE_SELECT = "singleselect";
    public static String KEY_SINGLE_SELECTED = "singleselected";

    // 多选
    public static int MULTI_SELECT_RESULT = 1004;
    public static String KEY_MULTI_SELECT = "multiselect";
    public static String KEY_MULTI_SELECTED = "multiselected";

    // 模糊查询
    public static int FUZZY_QUERY_RESULT = 1005;
    public static String KEY_FUZZY_QUERY = "searchkey";
    public static String KEY_FUZZY_QUERY_VALUE = "searchkeyvalue";
    
    // 区位
    public static int AREA_SELECT_RESULT = 1006;
    public static String KEY_AREA_SELECT = "areaselect";
    public static String KEY_COMMUNITY_SELECT = "communityselect";
    public static String KEY_AREA_SINGLE_SELECT = "areasingleselect";
    
    // 部门
    public static int DEPARTMENT_SELECT_RESULT = 1007;
    public static String KEY_DEPARTMENT_SELECT = "departmentselect";
    
    // 单元
    public static int ROOM_CODE_RESULT = 1008;
    public static String KEY_ROOM_CODE = "roomcode";
    
    // 用户
    public static int USER_SELECT_RESULT = 1009;
    public static String KEY_USER_SELECT = "userselect";
    
    // 地图
    public static int MAP_LOCATION_RESULT = 1010;
    public static String KEY_MAP_LOCATION = "maplocation";
    /**
     * No initializer, so these start as null until some code assigns them.
     */
    public static String Address;
    public static String Latitude;
    public static String Longitude;
    
    // 选择
    public static int CHOOSE_RESULT = 1011;
    public static String KEY_CHOOSE = "choose";
    
    //小区搜索
    public static int COMMUNITY_SELECT_RESULT = 1012;
    
    //扫描二维码
    public static int QRCODE_RESULT = 1013;
    public static int QRCODE = 110;

 // 绑定挂件日誌
    public static int BOUND_RESULT = 1014;
    public static String KEY_BOUND = "bound";
    
    // 清空
    public static String DELETESTR = "";
    
    //拍照
    public static int IMAGESELECT_RESULT = 1015;
    public static String SDCARD_PICTURES_DIR = "/Pictures/";
    
    /**
     * Both start as null; being static, one instance at a time is shared by all readers.
     */
    public static ActionEntity actionEntity;
    public static PopEntity popEntity;
    
    /**
     * These type codes run consecutively from 200 to 215 and do not overlap the 1000 to 1015
     * result codes, so the two sets cannot be confused.
     */
    public static int DEFAULT = 200;
    public static int DIV = 201;
    public static int POST = 202;
    public static int INPUT = 203;
    public static int DETAIL = 204;
    public static int LIST = 205;
    public static int MODAL = 206;
    public static int PHONE = 207;
    public static int CHOOSE = 208;
    public static int BACK = 209;
    public static int WAP = 210;
    public static int OUTER = 211;
    public static int CONFIRM = 212;
    public static int MAP = 213;
    public static int UPLOADIMAGE = 214;
    public static int MAPROUND = 215;
    
    /**
     * Back-navigation state starts at index 0 with both flags false.
     */
    public static int Back_Index = 0;
    public static boolean Back_refresh = false;
    public static boolean Back_Top = false;
    /**
     * LogoutToken and UpImageId start as empty strings, whereas LineUnit starts as null, so
     * readers have to handle the two cases differently.
     */
    public static String LogoutToken = "";
    public static String LineUnit;
    /**
     * Starts at 0 and keeps its value across screens because it is static.
     */
    public static int videoCurrentTime = 0;
    public static String UpImageId = "";
}
