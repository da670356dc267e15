/*
 * Turns one WidgetEntity into an Android view and appends it to the supplied LinearLayout, picking
 * the widget class by an exact, case-sensitive match on the entity's widget type string. The
 * constructor only stores the shared objects and creates a LocationManager, and drawView does the
 * work, adding at most one view per call. The value map mMap is handed to every widget built here
 * and, for auto location, passed to InitNavigation.updateMap. Most widget kinds are also
 * registered in mMapView under the entity id. A type not listed adds nothing and touches neither
 * map.
 */
package com.dalmevio.chow.definewidget;

import android.app.Activity;
import android.widget.LinearLayout;

import com.dalmevio.chow.R;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.LocationManager;

import java.util.Map;

import org.json.JSONException;

/**
 * 自定义视图 根据类型绘制相关小部件
 */
public class WidgetView {
    private WidgetEntity widgetEntity;
    private Activity activity;
    private InitNavigation initNavigation;
    private LinearLayout linearLayout;
    /**
     * Raw map shared with every widget built here and with InitNavigation; the Radio and auto
     * MapLocation branches also write entity-id-to-value entries into it directly.
     */
    private Map mMap;
    /**
     * Registry from entity id to widget, filled only by the branches from Calendar onward. Radio,
     * SinglePicker, FiveStar, TextArea and auto location widgets never appear in it.
     */
    private Map<String, MapObject> mMapView;
    private int width;
    private int height;
    private String color;
    private String align;
    /**
     * Used only by the auto MapLocation branch, and only when Global has no coordinates.
     */
    private LocationManager locationManager;


    /**
     * Parameter order differs from field order: width comes before mMapView and height is last, so
     * positional callers must follow this signature exactly.
     */
    public WidgetView(Activity activity, WidgetEntity widgetEntity, int width, Map<String, MapObject> mMapView, LinearLayout linearLayout, Map mMap, InitNavigation initNavigation, String color, String align, int height) {
        super();
        this.activity = activity;
        this.widgetEntity = widgetEntity;
        this.linearLayout = linearLayout;
        this.mMap = mMap;
        this.width = width;
        this.mMapView = mMapView;
        this.initNavigation = initNavigation;
        this.color = color;
        this.align = align;
        this.height = height;
        // Created for every instance, even when the widget type never needs location.
        locationManager = new LocationManager(activity);
    }

    public void drawView() throws JSONException {

        // getWidget must not return null, since equals is called on the result.
        String type = widgetEntity.getWidget();
        //单选框
        if (type.equals("Radio")) {
            // The view is built before the preset value is seeded below, so its constructor sees
            // mMap without that entry.
            DefineRadioView defineRadioView = new DefineRadioView(activity, widgetEntity, mMap, initNavigation, color);
            // When isEmpty reports the preset as empty, nothing is written and any existing mMap
            // entry for this id stays as it was.
            if (!IsNullOrEmpty.isEmpty(widgetEntity.getValue())) {
                mMap.put(widgetEntity.getId(), widgetEntity.getValue());
            }
            linearLayout.addView(defineRadioView);
        }
        //列表选择
        else if (type.equals("SinglePicker")) {
            DefineSinglePicker defineSinglePicker = new DefineSinglePicker(activity, widgetEntity, width, mMap, null, true, initNavigation, color, align, height, true);
            linearLayout.addView(defineSinglePicker);
        }
        //五星评价
        else if (type.equals("FiveStar")) {
            DefineRatingBar defineRatingBar = new DefineRatingBar(activity, widgetEntity, mMap, width, height);
            // DefineRatingBar is not added itself; initRatingBarView supplies the view that goes
            // into the layout.
            linearLayout.addView(defineRatingBar.initRatingBarView());
        }
        //输入框
        else if (type.equals("TextArea")) {
            DefineEditView defineEditView = new DefineEditView(activity, widgetEntity, mMap, width, color, align);
            linearLayout.addView(defineEditView);
        }
        //日期选择
        else if (type.equals("Calendar")) {
            DefineCalendarView defineCalendarView = new DefineCalendarView(activity, widgetEntity, width, true, mMap, null, initNavigation, color, align, height, true);
            linearLayout.addView(defineCalendarView);
            // Keyed by entity id, so a later widget with the same id replaces this entry in
            // mMapView.
            mMapView.put(widgetEntity.getId(), defineCalendarView);
        }
        //时间选择
        else if (type.equals("HourMinute")) {
            DefineTimeView defineTimeView = new DefineTimeView(activity, widgetEntity, width, true, mMap, initNavigation, color, align, height, true);
            linearLayout.addView(defineTimeView);
            mMapView.put(widgetEntity.getId(), defineTimeView);
        }
        //房号
        else if (type.equals("RoomCode")) {
            DefineRoomCode defineRoomCode = new DefineRoomCode(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineRoomCode);
            mMapView.put(widgetEntity.getId(), defineRoomCode);
        }
        //多选
        else if (type.equals("MultiSelect")) {
            DefineMultiSelect defineMultiSelect = new DefineMultiSelect(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineMultiSelect);
            mMapView.put(widgetEntity.getId(), defineMultiSelect);
        }
        //部门选择
        else if (type.equals("DepartmentSelect")) {
            DefineDepartmentSelectView defineDepartmentSelectView = new DefineDepartmentSelectView(activity, widgetEntity, width,
                    true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineDepartmentSelectView);
            mMapView.put(widgetEntity.getId(), defineDepartmentSelectView);
        }
        //用户选择
        else if (type.equals("UserSelect")) {
            DefineUserSelectView defineUserSelectView = new DefineUserSelectView(activity, widgetEntity, width, true, color, align, mMap,
                    initNavigation, height, true);
            linearLayout.addView(defineUserSelectView);
            mMapView.put(widgetEntity.getId(), defineUserSelectView);
        }
        //区域选择
        else if (type.equals("RegionSelect")) {
            DefineRegionSelectView defineRegionSelectView = new DefineRegionSelectView(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineRegionSelectView);
            mMapView.put(widgetEntity.getId(), defineRegionSelectView);
        }
        //选择小区
        else if (type.equals("CommunitySelect")) {
            DefineCommunitySelectView defineCommunitySelectView = new DefineCommunitySelectView(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineCommunitySelectView);
            mMapView.put(widgetEntity.getId(), defineCommunitySelectView);
        }
        //单选
        else if (type.equals("SingleSelect")) {
            DefineSingleSelect defineSingleSelect = new DefineSingleSelect(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineSingleSelect);
            mMapView.put(widgetEntity.getId(), defineSingleSelect);
        }
        //地图定位
        else if (type.equals("MapLocation")) {
            // is_auto picks a read-only button filled with the current coordinates; otherwise an
            // interactive DefineMapLocation is used and registered.
            if (widgetEntity.is_auto()) {
                //如果自动获取位置
                DefineBaseButton locationButton = new DefineBaseButton(activity, widgetEntity, width, true,
                        color, align, mMap, initNavigation, height, false);
                // Global coordinates are used only when both are non-null; if either is missing, a
                // location request is started instead.
                if (null!=Global.Longitude&&null!=Global.Latitude){
                    // Shown latitude first, e.g. Latitude 31.2 and Longitude 121.5 give the button
                    // text 31.2:121.5.
                    locationButton.setText(Global.Latitude+":"+Global.Longitude);
                    locationButton.setTextColor(activity.getResources().getColor(R.color.main_color));
                    // Stored as a JSON-shaped string with longitude first and both values quoted,
                    // e.g. {"longitude":"121.5","latitude":"31.2"}; updateMap then passes the
                    // changed map on.
                    mMap.put(widgetEntity.getId(),"{"+"\"longitude\":"+"\""+ Global.Longitude+"\""+","+"\"latitude\":"+"\""+ Global.Latitude+"\""+"}");
                    initNavigation.updateMap(mMap);
                }else{
                    // The getters are read right after startLocation, so the text and stored value
                    // are whatever the manager holds at that moment.
                    locationManager.startLocation();
                    locationButton.setText(locationManager.getLatitude() + ":" + locationManager.getLongitude());
                    mMap.put(widgetEntity.getId(), "{" + "\"longitude\":" + "\"" + locationManager.getLongitude() + "\"" + "," + "\"latitude\":" + "\"" + locationManager.getLatitude() + "\"" + "}");
                    initNavigation.updateMap(mMap);
                }

                // Clicks are turned off so the auto-filled value cannot be changed; this button is
                // not registered in mMapView.
                locationButton.setClickable(false);
                linearLayout.addView(locationButton);
            } else {
                DefineMapLocation defineMapLocatoin = new DefineMapLocation(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
                linearLayout.addView(defineMapLocatoin);
                mMapView.put(widgetEntity.getId(), defineMapLocatoin);
            }
        }
        //围栏
        else if (type.equals("Bound")) {
            DefineBoundView defineBoundView = new DefineBoundView(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineBoundView);
            mMapView.put(widgetEntity.getId(), defineBoundView);
        }
        //关键词选择
        else if (type.equals("KeywordSelect")) {
            DefineKeyWordSelect defineKeyWordSelect = new DefineKeyWordSelect(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineKeyWordSelect);
            mMapView.put(widgetEntity.getId(), defineKeyWordSelect);
        }
        //选房源
        else if (type.equals("Choose")) {
            DefineChooseHouse defineChooseHouse = new DefineChooseHouse(activity, widgetEntity, width, true, color, align, mMap, initNavigation, height, true);
            linearLayout.addView(defineChooseHouse);
            mMapView.put(widgetEntity.getId(), defineChooseHouse);
        }
    }
}
