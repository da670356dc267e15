package com.dalmevio.chow.util;

import android.app.Activity;

import com.dalmevio.chow.entity.ActionDataEntity;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.BottomBarEntity;
import com.dalmevio.chow.entity.BottomListBarEntity;
import com.dalmevio.chow.entity.DeskMenuEntity;
import com.dalmevio.chow.entity.DeskSearchEntity;
import com.dalmevio.chow.entity.DeskTopEntity;
import com.dalmevio.chow.entity.DefineRowEntity;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.entity.DetailEntity;
import com.dalmevio.chow.entity.ExamDataEntity;
import com.dalmevio.chow.entity.ExamEntity;
import com.dalmevio.chow.entity.MyListDataEntity;
import com.dalmevio.chow.entity.MyListEntity;
import com.dalmevio.chow.entity.SwipeEntity;
import com.dalmevio.chow.entity.GalleryEntity;
import com.dalmevio.chow.entity.IMEntity;
import com.dalmevio.chow.entity.ImageEntity;
import com.dalmevio.chow.entity.LineDataEntity;
import com.dalmevio.chow.entity.MeMenuEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.NearByMapEntity;
import com.dalmevio.chow.entity.NewTabDetailEntity;
import com.dalmevio.chow.entity.PhotosEntity;
import com.dalmevio.chow.entity.PopEntity;
import com.dalmevio.chow.entity.RadioDataEntity;
import com.dalmevio.chow.entity.RadioUnitsEntity;
import com.dalmevio.chow.entity.ReportDataColsEntity;
import com.dalmevio.chow.entity.ReportDataEntity;
import com.dalmevio.chow.entity.ReportDataTitleEntity;
import com.dalmevio.chow.entity.ReportEntity;
import com.dalmevio.chow.entity.ReportRowsEntity;
import com.dalmevio.chow.entity.ReportRowsUserEntity;
import com.dalmevio.chow.entity.RightBtnEntity;
import com.dalmevio.chow.entity.RoomCodeEntity;
import com.dalmevio.chow.entity.RoomCodeSelectEntity;
import com.dalmevio.chow.entity.RowsEntity;
import com.dalmevio.chow.entity.TempleEntity;
import com.dalmevio.chow.entity.ToolBarEntity;
import com.dalmevio.chow.entity.UnitRoomEntity;
import com.dalmevio.chow.entity.UnitsEntity;
import com.dalmevio.chow.entity.WidgetEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the entities from the server's JSON by hand with org.json. JSON keys are the entity
 * field names. A missing key (or a JSON null) gives the field's empty value: "" for a String,
 * 0 or false for a primitive, null for an object or a list. A nested object or array may also
 * arrive as JSON text inside a string; String fields take nested objects and arrays as their JSON
 * text (uri_param, select, room_code, BottomListBar.data).
 *
 * Where a page's response is parsed: an entity that has a data field mirrors the whole response
 * (DetailEntity, ExamEntity, ReportEntity); the others are read from the response's data
 * (DeskTopEntity and RoomCodeEntity from the object, the map markers from the array).
 */
public class JsonPaser {

    private JsonPaser() {
    }

    // ---------------------------------------------------------------- page responses

    /**
     * A detail page: the whole response, whose keys are data, Navigation, TopDetailbar, TopBar,
     * BottomBar, BottomListBar and ToolBar (the two top bars are also read as topDetailbar and
     * topBar).
     */
    public static DetailEntity parseDetail(Activity activity, String response) throws JSONException {
        JSONObject o = new JSONObject(response);
        DetailEntity entity = new DetailEntity();
        entity.setData(detailDataList(array(o, "data")));
        entity.setNavigation(navigation(object(o, "Navigation")));
        entity.setTopDetailbar(detailDataList(array(o, o.has("TopDetailbar") ? "TopDetailbar" : "topDetailbar")));
        entity.setTopBar(detailDataList(array(o, o.has("TopBar") ? "TopBar" : "topBar")));
        JSONArray bottomBar = array(o, "BottomBar");
        if (bottomBar != null) {
            List<BottomBarEntity> list = new ArrayList<>();
            for (int i = 0; i < bottomBar.length(); i++) {
                JSONObject b = bottomBar.optJSONObject(i);
                if (b != null) {
                    list.add(bottomBarItem(b));
                }
            }
            entity.setBottomBar(list);
        }
        entity.setBottomListBar(bottomListBar(object(o, "BottomListBar")));
        JSONArray toolBar = array(o, "ToolBar");
        if (toolBar != null) {
            List<ToolBarEntity> list = new ArrayList<>();
            for (int i = 0; i < toolBar.length(); i++) {
                JSONObject t = toolBar.optJSONObject(i);
                if (t != null) {
                    ToolBarEntity item = new ToolBarEntity();
                    item.setName(string(t, "name"));
                    item.setAction(parseAction(object(t, "action")));
                    list.add(item);
                }
            }
            entity.setToolBar(list);
        }
        return entity;
    }

    /**
     * A tabbed detail page: the keys of a detail page (Navigation, BottomBar, BottomListBar,
     * ToolBar) plus tabTitle (the tab titles) and tablist (one list of blocks per tab).
     */
    public static NewTabDetailEntity parseTabDetail(Activity activity, String response) throws JSONException {
        DetailEntity detail = parseDetail(activity, response);
        JSONObject o = new JSONObject(response);
        NewTabDetailEntity entity = new NewTabDetailEntity();
        entity.setNavigation(detail.getNavigation());
        entity.setBottomBar(detail.getBottomBar());
        entity.setBottomListBar(detail.getBottomListBar());
        entity.setToolBar(detail.getToolBar());
        entity.setTabTitle(strings(array(o, "tabTitle")));
        entity.setTablist(detailDataLists(array(o, "tablist")));
        return entity;
    }

    /**
     * The pop-up of a MODAL action: the response's data object, keys topDetail, data and
     * bottomDetail (lists of blocks) and height (dp).
     */
    public static PopEntity parsePop(Activity activity, String response) throws JSONException {
        JSONObject o = object(new JSONObject(response), "data");
        if (o == null) {
            return null;
        }
        PopEntity pop = new PopEntity();
        pop.setTopDetail(detailDataList(array(o, "topDetail")));
        pop.setData(detailDataList(array(o, "data")));
        pop.setBottomDetail(detailDataList(array(o, "bottomDetail")));
        pop.setHeight(integer(o, "height", 0));
        return pop;
    }

    /**
     * The workbench: the response's data object, keys im, ad_action, sign_action, menu, search.
     */
    public static DeskTopEntity parseDeskTop(Activity activity, String response) throws JSONException {
        JSONObject d = object(new JSONObject(response), "data");
        DeskTopEntity entity = new DeskTopEntity();
        if (d == null) {
            return entity;
        }
        JSONArray im = array(d, "im");
        if (im != null) {
            List<IMEntity> list = new ArrayList<>();
            for (int i = 0; i < im.length(); i++) {
                list.add(new IMEntity());
            }
            entity.setIm(list);
        }
        entity.setAd_action(parseAction(object(d, "ad_action")));
        entity.setSign_action(parseAction(object(d, "sign_action")));
        JSONArray menu = array(d, "menu");
        if (menu != null) {
            List<DeskMenuEntity> list = new ArrayList<>();
            for (int i = 0; i < menu.length(); i++) {
                JSONObject m = menu.optJSONObject(i);
                DeskMenuEntity item = new DeskMenuEntity();
                if (m != null) {
                    item.setName(string(m, "name"));
                    item.setIcon(string(m, "icon"));
                    item.setAction(parseAction(object(m, "action")));
                }
                list.add(item);
            }
            entity.setMenu(list);
        }
        JSONArray search = array(d, "search");
        if (search != null) {
            List<DeskSearchEntity> list = new ArrayList<>();
            for (int i = 0; i < search.length(); i++) {
                JSONObject s = search.optJSONObject(i);
                if (s != null) {
                    DeskSearchEntity item = new DeskSearchEntity();
                    item.setType(string(s, "type"));
                    item.setSelect(string(s, "select"));
                    item.setAction(parseAction(object(s, "action")));
                    item.setParam_name(string(s, "param_name"));
                    list.add(item);
                }
            }
            entity.setSearch(list);
        }
        return entity;
    }

    /**
     * An exam: the whole response, keys time (minutes), uri (where the answers go) and data (the
     * questions {id, title, type, option}). Never null, as ExamActivity reads it without a check,
     * whatever the code.
     */
    public static ExamEntity parseExam(Activity activity, String response) throws JSONException {
        JSONObject o = new JSONObject(response);
        ExamEntity entity = new ExamEntity();
        entity.setTime(integer(o, "time", 0));
        entity.setUri(string(o, "uri"));
        JSONArray data = array(o, "data");
        if (data != null) {
            List<ExamDataEntity> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject q = data.optJSONObject(i);
                if (q != null) {
                    ExamDataEntity item = new ExamDataEntity();
                    item.setId(string(q, "id"));
                    item.setTitle(string(q, "title"));
                    item.setType(string(q, "type"));
                    item.setOption(strings(array(q, "option")));
                    list.add(item);
                }
            }
            entity.setData(list);
        }
        return entity;
    }

    /**
     * A list page: the whole response, keys SearchBar, Navigation, remind and data {temples,
     * no_data_desc, uri, uri_param, click, swipe [{title, background_color, font_color, action}]}.
     * The rows themselves (data.data) are read apart, with getKeys and parseListMap.
     */
    public static MyListEntity parseMyList(Activity activity, String response) throws JSONException {
        JSONObject o = new JSONObject(response);
        MyListEntity entity = new MyListEntity();
        entity.setCode(integer(o, "code", 0));
        entity.setRemind(bool(o, "remind"));
        entity.setNavigation(navigation(object(o, "Navigation")));
        entity.setSearchBar(parseWidget(array(o, "SearchBar")));
        JSONObject d = object(o, "data");
        if (d != null) {
            MyListDataEntity data = new MyListDataEntity();
            data.setTemples(templeLists(array(d, "temples")));
            data.setNo_data_desc(string(d, "no_data_desc"));
            data.setUri(string(d, "uri"));
            data.setUri_param(string(d, "uri_param"));
            data.setClick(parseAction(object(d, "click")));
            JSONArray swipe = array(d, "swipe");
            if (swipe != null) {
                List<SwipeEntity> list = new ArrayList<>();
                for (int i = 0; i < swipe.length(); i++) {
                    JSONObject w = swipe.optJSONObject(i);
                    if (w != null) {
                        SwipeEntity item = new SwipeEntity();
                        item.setTitle(string(w, "title"));
                        // MyListAdapter parses any colour that is not null, so a missing one stays null.
                        String background = string(w, "background_color");
                        String font = string(w, "font_color");
                        item.setBackground_color(background.isEmpty() ? null : background);
                        item.setFont_color(font.isEmpty() ? null : font);
                        item.setAction(parseAction(object(w, "action")));
                        list.add(item);
                    }
                }
                data.setSwipe(list);
            }
            entity.setData(data);
        }
        return entity;
    }

    /**
     * The nearby-map markers: the response's data array of {name, latitude, longitude, action}.
     * Never null and never throws: bad JSON gives an empty list. Markers whose latitude or
     * longitude is not a number are left out, because the map parses both with
     * Double.parseDouble.
     */
    public static List<NearByMapEntity> parseMapData(Activity activity, String response) {
        List<NearByMapEntity> list = new ArrayList<>();
        if (response == null) {
            return list;
        }
        JSONArray data;
        try {
            data = array(new JSONObject(response), "data");
        } catch (JSONException e) {
            return list;
        }
        if (data == null) {
            return list;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject m = data.optJSONObject(i);
            if (m == null) {
                continue;
            }
            NearByMapEntity item = new NearByMapEntity();
            item.setName(string(m, "name"));
            item.setLatitude(string(m, "latitude"));
            item.setLongitude(string(m, "longitude"));
            item.setAction(parseAction(object(m, "action")));
            if (isNumber(item.getLatitude()) && isNumber(item.getLongitude())) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * A navigation bar from its JSON object text (the value of a response's "Navigation", or a
     * string from the web page's bridge). Never throws: text that is not a JSON object gives null.
     */
    public static NavigationEntity parseNavigation(Activity activity, String json) {
        if (json == null) {
            return null;
        }
        try {
            return navigation(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A report: the whole response, whose data object holds action, title, cols and rows. Never
     * null and never throws: bad JSON or a missing data gives a ReportEntity whose data is null.
     */
    public static ReportEntity parseReport(Activity activity, String response) {
        ReportEntity entity = new ReportEntity();
        if (response == null) {
            return entity;
        }
        JSONObject d;
        try {
            d = object(new JSONObject(response), "data");
        } catch (JSONException e) {
            return entity;
        }
        if (d == null) {
            return entity;
        }
        ReportDataEntity data = new ReportDataEntity();
        data.setAction(parseAction(object(d, "action")));
        JSONArray title = array(d, "title");
        if (title != null) {
            List<ReportDataTitleEntity> list = new ArrayList<>();
            for (int i = 0; i < title.length(); i++) {
                JSONObject t = title.optJSONObject(i);
                if (t != null) {
                    ReportDataTitleEntity item = new ReportDataTitleEntity();
                    item.setText(string(t, "text"));
                    item.setBack_ground(string(t, "back_ground"));
                    item.setFont_color(string(t, "font_color"));
                    item.setWidth(integer(t, "width", 0));
                    item.setRom_num(integer(t, "rom_num", 0));
                    list.add(item);
                }
            }
            data.setTitle(list);
        }
        JSONArray cols = array(d, "cols");
        if (cols != null) {
            List<ReportDataColsEntity> list = new ArrayList<>();
            for (int i = 0; i < cols.length(); i++) {
                JSONObject c = cols.optJSONObject(i);
                if (c != null) {
                    ReportDataColsEntity item = new ReportDataColsEntity();
                    item.setText(string(c, "text"));
                    item.setWidth(integer(c, "width", 0));
                    item.setBack_ground(string(c, "back_ground"));
                    item.setFont_color(string(c, "font_color"));
                    list.add(item);
                }
            }
            data.setCols(list);
        }
        JSONArray rows = array(d, "rows");
        if (rows != null) {
            List<ReportRowsEntity> list = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.optJSONObject(i);
                if (r == null) {
                    continue;
                }
                ReportRowsEntity item = new ReportRowsEntity();
                item.setBack_ground(string(r, "back_ground"));
                item.setFont_color(string(r, "font_color"));
                item.setDepartment(string(r, "department"));
                JSONArray users = array(r, "users");
                if (users != null) {
                    List<ReportRowsUserEntity> userList = new ArrayList<>();
                    for (int j = 0; j < users.length(); j++) {
                        JSONObject u = users.optJSONObject(j);
                        if (u != null) {
                            ReportRowsUserEntity user = new ReportRowsUserEntity();
                            user.setName(string(u, "name"));
                            user.setData(string(u, "data"));
                            userList.add(user);
                        }
                    }
                    item.setUsers(userList);
                }
                list.add(item);
            }
            data.setRows(list);
        }
        entity.setData(data);
        return entity;
    }

    /**
     * The block/unit/room picker: the response's data object, keys choose and
     * select [{block, block_id, unit [{unit, unit_id, room_code}]}].
     */
    public static RoomCodeEntity parseRoomCode(Activity activity, String response) throws JSONException {
        JSONObject d = object(new JSONObject(response), "data");
        RoomCodeEntity entity = new RoomCodeEntity();
        if (d == null) {
            return entity;
        }
        entity.setChoose(bool(d, "choose"));
        JSONArray select = array(d, "select");
        if (select != null) {
            List<RoomCodeSelectEntity> blocks = new ArrayList<>();
            for (int i = 0; i < select.length(); i++) {
                JSONObject b = select.optJSONObject(i);
                if (b == null) {
                    continue;
                }
                RoomCodeSelectEntity block = new RoomCodeSelectEntity();
                block.setBlock(string(b, "block"));
                block.setBlock_id(string(b, "block_id"));
                JSONArray units = array(b, "unit");
                if (units != null) {
                    List<UnitRoomEntity> unitList = new ArrayList<>();
                    for (int j = 0; j < units.length(); j++) {
                        JSONObject u = units.optJSONObject(j);
                        if (u != null) {
                            UnitRoomEntity unit = new UnitRoomEntity();
                            unit.setUnit(string(u, "unit"));
                            unit.setUnit_id(string(u, "unit_id"));
                            unit.setRoom_code(string(u, "room_code"));
                            unitList.add(unit);
                        }
                    }
                    block.setUnit(unitList);
                }
                blocks.add(block);
            }
            entity.setSelect(blocks);
        }
        return entity;
    }

    /**
     * The "me" page's menu: the response's data.menu, a list of {icon, units, action}. Never null.
     */
    public static List<MeMenuEntity> parseMeMenu(Activity activity, String response) throws JSONException {
        JSONObject d = object(new JSONObject(response), "data");
        JSONArray menu = d == null ? null : array(d, "menu");
        List<MeMenuEntity> list = new ArrayList<>();
        for (int i = 0; menu != null && i < menu.length(); i++) {
            JSONObject m = menu.optJSONObject(i);
            if (m == null) {
                continue;
            }
            List<UnitsEntity> units = new ArrayList<>();
            JSONArray u = array(m, "units");
            for (int j = 0; u != null && j < u.length(); j++) {
                if (u.optJSONObject(j) != null) {
                    units.add(unit(u.optJSONObject(j)));
                }
            }
            list.add(new MeMenuEntity(string(m, "icon"), units, parseAction(object(m, "action"))));
        }
        return list;
    }

    // ---------------------------------------------------------------- parts

    /**
     * An action from its JSON object; null gives null. Keys are ActionEntity's field names;
     * the location flag is read from isLocation (or location).
     */
    public static ActionEntity parseAction(JSONObject o) {
        if (o == null) {
            return null;
        }
        ActionEntity a = new ActionEntity();
        a.setType(string(o, "type"));
        a.setIm_user(string(o, "im_user"));
        a.setContent(string(o, "content"));
        a.setShow_value(string(o, "show_value"));
        a.setSelect(string(o, "select"));
        a.setTitle(string(o, "title"));
        a.setUrl(string(o, "url"));
        a.setLatitude(string(o, "latitude"));
        a.setLongitude(string(o, "longitude"));
        a.setParam(string(o, "param"));
        a.setMsg(string(o, "msg"));
        a.setUri(string(o, "uri"));
        a.setUri_param(string(o, "uri_param"));
        a.setCall_back(string(o, "call_back"));
        a.setAction(parseAction(object(o, "action")));
        a.setDefaults(string(o, "defaults"));
        a.setImage(string(o, "image"));
        a.setBack_index(integer(o, "back_index", 0));
        a.setPlace_hold(string(o, "place_hold"));
        a.setWidget_id(string(o, "widget_id"));
        a.setWater_pos(integer(o, "water_pos", 0));
        a.setWater_tm(string(o, "water_tm"));
        a.setBackground_image_url(string(o, "background_image_url"));
        a.setWater_url(string(o, "water_url"));
        a.setWidth(integer(o, "width", 0));
        a.setImage_width(integer(o, "image_width", 0));
        a.setModalImage(string(o, "modalImage"));
        a.setForbid_album(bool(o, "forbid_album"));
        a.setPost(bool(o, "post"));
        a.setIsLocation(bool(o, o.has("isLocation") ? "isLocation" : "location"));
        a.setRefresh(bool(o, "refresh"));
        a.setNo_cut(bool(o, "no_cut"));
        JSONArray photos = array(o, "photos");
        if (photos != null) {
            List<PhotosEntity> list = new ArrayList<>();
            for (int i = 0; i < photos.length(); i++) {
                PhotosEntity photo = new PhotosEntity();
                JSONObject p = photos.optJSONObject(i);
                photo.setType(p != null ? p.optString("type") : photos.optString(i));
                list.add(photo);
            }
            a.setPhotos(list);
        }
        List<String> images = strings(array(o, "imageArray"));
        a.setImageArray(images == null ? null : new ArrayList<>(images));
        JSONArray data = array(o, "data");
        if (data != null) {
            List<ActionDataEntity> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject d = data.optJSONObject(i);
                if (d != null) {
                    ActionDataEntity item = new ActionDataEntity();
                    item.setAction(parseAction(object(d, "action")));
                    list.add(item);
                }
            }
            a.setData(list);
        }
        a.setHouse_types(strings(array(o, "house_types")));
        return a;
    }

    /**
     * The form widgets of a search bar (the response's "SearchBar" array); null gives null.
     */
    public static List<WidgetEntity> parseWidget(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<WidgetEntity> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject w = array.optJSONObject(i);
            if (w != null) {
                list.add(widget(w));
            }
        }
        return list;
    }

    /**
     * The keys of a list row: the ids of every template, row and unit (in that order, each once,
     * empty ids left out), then the names listed in the click action's param, comma-separated or
     * as a JSON array text (the row fields the click action needs).
     */
    public static List<String> getKeys(List<List<TempleEntity>> temples, ActionEntity click) {
        Set<String> keys = new LinkedHashSet<>();
        if (temples != null) {
            for (List<TempleEntity> line : temples) {
                if (line == null) {
                    continue;
                }
                for (TempleEntity temple : line) {
                    if (temple == null) {
                        continue;
                    }
                    addKey(keys, temple.getId());
                    if (temple.getRows() == null) {
                        continue;
                    }
                    for (RowsEntity row : temple.getRows()) {
                        if (row == null) {
                            continue;
                        }
                        addKey(keys, row.getId());
                        if (row.getUnits() == null) {
                            continue;
                        }
                        for (UnitsEntity unit : row.getUnits()) {
                            if (unit != null) {
                                addKey(keys, unit.getId());
                            }
                        }
                    }
                }
            }
        }
        if (click != null && click.getParam() != null) {
            String param = click.getParam().trim();
            if (param.startsWith("[") && param.endsWith("]")) {
                param = param.substring(1, param.length() - 1);
            }
            for (String name : param.split(",")) {
                addKey(keys, name.replace("\"", "").trim());
            }
        }
        return new ArrayList<>(keys);
    }

    /**
     * One map per row object of a list (rows that are not objects are skipped), holding each key's
     * value as a String ("" when the row lacks it; nested objects and arrays as JSON text). With
     * keys null, every key of the row is taken. Null rows give an empty list.
     */
    public static List<Map<String, Object>> parseListMap(Activity activity, JSONArray rows, List<String> keys) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (rows == null) {
            return list;
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row == null) {
                continue;
            }
            Map<String, Object> map = new LinkedHashMap<>();
            if (keys == null) {
                Iterator<String> it = row.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    map.put(key, string(row, key));
                }
            } else {
                for (String key : keys) {
                    map.put(key, string(row, key));
                }
            }
            list.add(map);
        }
        return list;
    }

    // ---------------------------------------------------------------- entities inside pages

    private static NavigationEntity navigation(JSONObject o) {
        if (o == null) {
            return null;
        }
        NavigationEntity n = new NavigationEntity();
        n.setTitle(string(o, "title"));
        n.setLimit_back(bool(o, "limit_back"));
        JSONObject r = object(o, "rightBtn");
        if (r != null) {
            RightBtnEntity right = new RightBtnEntity();
            right.setIcon(string(r, "icon"));
            right.setTitle(string(r, "title"));
            right.setAction(parseAction(object(r, "action")));
            n.setRightBtn(right);
        }
        n.setBackground_color(string(o, "background_color"));
        n.setBack_action(parseAction(object(o, "back_action")));
        n.setHidden_line(bool(o, "hidden_line"));
        n.setMain_color(string(o, "main_color"));
        return n;
    }

    private static List<DetailDataEntity> detailDataList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<DetailDataEntity> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                list.add(detailData(o));
            }
        }
        return list;
    }

    /** A list of lists; an element that is an object rather than an array makes a one-item list. */
    private static List<List<DetailDataEntity>> detailDataLists(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<List<DetailDataEntity>> lists = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item instanceof JSONArray) {
                lists.add(detailDataList((JSONArray) item));
            } else if (item instanceof JSONObject) {
                List<DetailDataEntity> one = new ArrayList<>();
                one.add(detailData((JSONObject) item));
                lists.add(one);
            }
        }
        return lists;
    }

    private static DetailDataEntity detailData(JSONObject o) {
        DetailDataEntity d = new DetailDataEntity();
        d.setId(string(o, "id"));
        d.setHeight(integer(o, "height", 0));
        d.setNum(integer(o, "num", 0));
        d.setLeft_width(integer(o, "left_width", 0));
        d.setGap_left(integer(o, "gap_left", 0));
        d.setGap_top(integer(o, "gap_top", 0));
        d.setFont_size(integer(o, "font_size", 0));
        d.setFont_color(string(o, "font_color"));
        d.setFont_color_on(string(o, "font_color_on"));
        d.setBackground_color(string(o, "background_color"));
        d.setFrame_background_color(string(o, "frame_background_color"));
        d.setFrame_line_color(string(o, "frame_line_color"));
        d.setIs_frame(bool(o, "is_frame"));
        d.setIs_mul(bool(o, "is_mul"));
        d.setHclick(parseAction(object(o, "hclick")));
        d.setRadioData(radioDataList(array(o, "radioData")));
        d.setDetailImageRadio(radioDataList(array(o, "detailImageRadio")));
        d.setTabTitleList(strings(array(o, "tabTitleList")));
        d.setTabContentList(detailDataLists(array(o, "tabContentList")));
        d.setMixedData(detailDataLists(array(o, "mixedData")));
        JSONArray gallery = array(o, "gallery");
        if (gallery != null) {
            List<GalleryEntity> list = new ArrayList<>();
            for (int i = 0; i < gallery.length(); i++) {
                JSONObject g = gallery.optJSONObject(i);
                if (g != null) {
                    GalleryEntity item = new GalleryEntity();
                    item.setUrl(string(g, "url"));
                    item.setDesc(string(g, "desc"));
                    item.setAction(parseAction(object(g, "action")));
                    list.add(item);
                }
            }
            d.setGallery(list);
        }
        d.setImg_width(integer(o, "img_width", 0));
        d.setImg_height(integer(o, "img_height", 0));
        d.setChecked_num(integer(o, "checked_num", 0));
        d.setBackground_url(string(o, "background_url"));
        d.setRowMax(integer(o, "rowMax", 0));
        d.setRowAvg(integer(o, "rowAvg", 0));
        d.setCols(strings(array(o, "cols")));
        JSONArray rowData = array(o, "rowData");
        if (rowData != null) {
            List<LineDataEntity> list = new ArrayList<>();
            for (int i = 0; i < rowData.length(); i++) {
                JSONObject l = rowData.optJSONObject(i);
                if (l != null) {
                    LineDataEntity item = new LineDataEntity();
                    item.setTitle(string(l, "title"));
                    item.setColor(string(l, "color"));
                    item.setValues(strings(array(l, "values")));
                    list.add(item);
                }
            }
            d.setRowData(list);
        }
        d.setTemples(templeLists(array(o, "temples")));
        d.setData(string(o, "data"));
        d.setClick(parseAction(object(o, "click")));
        d.setTags(strings(array(o, "tags")));
        d.setRows(defineRows(array(o, "rows")));
        JSONObject widget = object(o, "widget");
        d.setWidget(widget == null ? null : widget(widget));
        d.setMap_tags(strings(array(o, "map_tags")));
        d.setCircle_tags(strings(array(o, "circle_tags")));
        d.setRegions(string(o, "regions"));
        d.setUrl(string(o, "url"));
        d.setVideo(string(o, "video"));
        d.setVideo_title(string(o, "video_title"));
        d.setVideo_action(parseAction(object(o, "video_action")));
        d.setImages(images(array(o, "images")));
        d.setRate(o.optDouble("rate", 0));
        d.setScroll_images(images(array(o, "scroll_images")));
        return d;
    }

    private static List<ImageEntity> images(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<ImageEntity> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject m = array.optJSONObject(i);
            if (m != null) {
                ImageEntity item = new ImageEntity();
                item.setUrl(string(m, "url"));
                item.setBig_url(string(m, "big_url"));
                item.setDesc(string(m, "desc"));
                item.setAction(parseAction(object(m, "action")));
                list.add(item);
            }
        }
        return list;
    }

    private static List<RadioDataEntity> radioDataList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<RadioDataEntity> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            RadioDataEntity r = new RadioDataEntity();
            r.setImg_url(string(o, "img_url"));
            r.setChecked_url(string(o, "checked_url"));
            r.setValue(string(o, "value"));
            r.setChecked(bool(o, "checked"));
            JSONArray units = array(o, "units");
            if (units != null) {
                List<RadioUnitsEntity> unitList = new ArrayList<>();
                for (int j = 0; j < units.length(); j++) {
                    JSONObject u = units.optJSONObject(j);
                    if (u != null) {
                        RadioUnitsEntity unit = new RadioUnitsEntity();
                        unit.setType(string(u, "type"));
                        unit.setUrl(string(u, "url"));
                        unit.setWidth(integer(u, "width", 0));
                        unit.setHeight(integer(u, "height", 0));
                        unit.setText(string(u, "text"));
                        unit.setFont_color(string(u, "font_color"));
                        unit.setFont_size(integer(u, "font_size", 0));
                        unitList.add(unit);
                    }
                }
                r.setUnits(unitList);
            }
            list.add(r);
        }
        return list;
    }

    private static BottomBarEntity bottomBarItem(JSONObject o) {
        BottomBarEntity b = new BottomBarEntity();
        b.setText(string(o, "text"));
        b.setFont_size(integer(o, "font_size", 0));
        b.setFont_color(string(o, "font_color"));
        b.setFont_bold(bool(o, "font_bold"));
        b.setAlign(string(o, "align"));
        b.setWidth(integer(o, "width", 0));
        b.setFull_width(bool(o, "full_width"));
        b.setBackground_color(string(o, "background_color"));
        b.setAction(parseAction(object(o, "action")));
        return b;
    }

    /** click, temples [[TempleEntity]] and data, the rows as JSON-array text. */
    private static BottomListBarEntity bottomListBar(JSONObject o) {
        if (o == null) {
            return null;
        }
        BottomListBarEntity b = new BottomListBarEntity();
        b.setClick(parseAction(object(o, "click")));
        b.setTemples(templeLists(array(o, "temples")));
        b.setData(string(o, "data"));
        return b;
    }

    /** A list of lists; an element that is an object rather than an array makes a one-item list. */
    private static List<List<TempleEntity>> templeLists(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<List<TempleEntity>> lists = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            List<TempleEntity> line = new ArrayList<>();
            if (item instanceof JSONArray) {
                JSONArray a = (JSONArray) item;
                for (int j = 0; j < a.length(); j++) {
                    JSONObject t = a.optJSONObject(j);
                    if (t != null) {
                        line.add(temple(t));
                    }
                }
            } else if (item instanceof JSONObject) {
                line.add(temple((JSONObject) item));
            } else {
                continue;
            }
            lists.add(line);
        }
        return lists;
    }

    /** text_num defaults to 1, the field's own initial value. */
    private static TempleEntity temple(JSONObject o) {
        List<RowsEntity> rows = null;
        JSONArray r = array(o, "rows");
        if (r != null) {
            rows = new ArrayList<>();
            for (int i = 0; i < r.length(); i++) {
                JSONObject row = r.optJSONObject(i);
                if (row != null) {
                    rows.add(row(row));
                }
            }
        }
        return new TempleEntity(integer(o, "text_num", 1), string(o, "type"), bool(o, "full_width"), rows,
                integer(o, "width", 0), integer(o, "height", 0), string(o, "id"), bool(o, "circular"),
                bool(o, "round_text"), string(o, "back_ground"), integer(o, "font_size", 0),
                bool(o, "font_blod"), integer(o, "radius", 0), bool(o, "limit_wrap"),
                integer(o, "v_top", 0), string(o, "font_color"), parseAction(object(o, "action")));
    }

    private static RowsEntity row(JSONObject o) {
        List<UnitsEntity> units = null;
        JSONArray u = array(o, "units");
        if (u != null) {
            units = new ArrayList<>();
            for (int i = 0; i < u.length(); i++) {
                JSONObject unit = u.optJSONObject(i);
                if (unit != null) {
                    units.add(unit(unit));
                }
            }
        }
        return new RowsEntity(integer(o, "font_size", 0), bool(o, "can_wrap"), string(o, "type"),
                string(o, "id"), string(o, "font_color"), bool(o, "is_progress"), units);
    }

    private static UnitsEntity unit(JSONObject o) {
        return new UnitsEntity(string(o, "font_color"), string(o, "id"), string(o, "align"),
                string(o, "text"), parseAction(object(o, "action")), bool(o, "is_tag"),
                string(o, "enabled"), bool(o, "link"), integer(o, "font_size", 0),
                bool(o, "full_width"), integer(o, "width", 0), integer(o, "height", 0),
                bool(o, "font_bold"), bool(o, "icon"), integer(o, "icon_width", 0),
                string(o, "icon_uri"), bool(o, "img"));
    }

    /** A form row's items (DefineRowView): texts, images, inputs and widgets; null gives null. */
    private static List<DefineRowEntity> defineRows(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<DefineRowEntity> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            DefineRowEntity r = new DefineRowEntity();
            r.setType(string(o, "type"));
            r.setWidth(integer(o, "width", 0));
            r.setHeight(integer(o, "height", 0));
            r.setUrl(string(o, "url"));
            r.setVerify_url(string(o, "verify_url"));
            r.setPost_url(string(o, "post_url"));
            r.setText(string(o, "text"));
            r.setDuration(integer(o, "duration", 0));
            r.setAlign(string(o, "align"));
            r.setFont_size(integer(o, "font_size", 0));
            r.setFont_color(string(o, "font_color"));
            r.setFont_bold(bool(o, "font_bold"));
            r.setDelete_line(bool(o, "delete_line"));
            r.setBackground_color(string(o, "background_color"));
            r.setBackground_url(string(o, "background_url"));
            r.setBackground_height(integer(o, "background_height", 0));
            r.setId(string(o, "id"));
            r.setRule(string(o, "rule"));
            r.setPlaceHold(string(o, o.has("placeHold") ? "placeHold" : "placeholder"));
            r.setValue(string(o, "value"));
            JSONObject widget = object(o, "widget");
            r.setWidget(widget == null ? null : widget(widget));
            r.setAction(parseAction(object(o, "action")));
            list.add(r);
        }
        return list;
    }

    private static WidgetEntity widget(JSONObject o) {
        WidgetEntity w = new WidgetEntity(string(o, "id"), string(o, "widget"), string(o, "rule"),
                string(o, "unit"), string(o, "placeholder"), string(o, "value"), bool(o, "is_must"),
                string(o, "select"), string(o, "gap"), parseAction(object(o, "action")),
                integer(o, "height", 0), bool(o, "is_auto"), string(o, "uri"), string(o, "name"),
                string(o, "uri_param"), integer(o, "image_num", 0), bool(o, "forbid_album"),
                integer(o, "image_width", 0));
        w.setWidth(integer(o, "width", 0));
        return w;
    }

    // ---------------------------------------------------------------- values

    /** The value as text: "" when missing or null; objects, arrays and numbers as their JSON text. */
    private static String string(JSONObject o, String key) {
        Object v = o.opt(key);
        if (v == null || v == JSONObject.NULL) {
            return "";
        }
        return v.toString();
    }

    /** A number, or a string holding one; anything else gives the fallback. */
    private static int integer(JSONObject o, String key, int fallback) {
        Object v = o.opt(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                return (int) Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    /** true, "true" (any case) or a non-zero number; anything else is false. */
    private static boolean bool(JSONObject o, String key) {
        Object v = o.opt(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue() != 0;
        }
        if (v instanceof String) {
            String s = ((String) v).trim();
            if (s.equalsIgnoreCase("true")) {
                return true;
            }
            try {
                return Double.parseDouble(s) != 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    /** The object, or a string holding one; anything else gives null. */
    private static JSONObject object(JSONObject o, String key) {
        Object v = o.opt(key);
        if (v instanceof JSONObject) {
            return (JSONObject) v;
        }
        if (v instanceof String && ((String) v).trim().startsWith("{")) {
            try {
                return new JSONObject((String) v);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /** The array, or a string holding one; anything else gives null. */
    private static JSONArray array(JSONObject o, String key) {
        Object v = o.opt(key);
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        if (v instanceof String && ((String) v).trim().startsWith("[")) {
            try {
                return new JSONArray((String) v);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    private static List<String> strings(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object v = array.opt(i);
            list.add(v == null || v == JSONObject.NULL ? "" : v.toString());
        }
        return list;
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void addKey(Set<String> keys, String key) {
        if (key != null && !key.isEmpty()) {
            keys.add(key);
        }
    }
}
