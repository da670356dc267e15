/*
 * Shows a server-built report as four linked panes (corner title, column header, row header and
 * data) under a filter bar whose cells come from the same response. init reads the base address
 * and token from the "token" preferences and takes preset filters from the "mappost" extra into
 * map. getReportData posts the token plus every map entry; the first answer with a SearchBar
 * builds the bar once through initSearchBar, and every answer redraws the panes. Picker results
 * arrive in onActivityResult, which updates the cell, stores the returned json in map under the
 * widget id and requests the report again.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.controlview.KeyWordSearchView;
import com.dalmevio.chow.controlview.MoreView;
import com.dalmevio.chow.definewidget.DefineBoundView;
import com.dalmevio.chow.definewidget.DefineCalendarView;
import com.dalmevio.chow.definewidget.DefineCommunitySelectView;
import com.dalmevio.chow.definewidget.DefineDepartmentSelectView;
import com.dalmevio.chow.definewidget.DefineKeyWordSelect;
import com.dalmevio.chow.definewidget.DefineMultiSelect;
import com.dalmevio.chow.definewidget.DefineRegionSelectView;
import com.dalmevio.chow.definewidget.DefineSinglePicker;
import com.dalmevio.chow.definewidget.DefineSingleSelect;
import com.dalmevio.chow.definewidget.DefineUserSelectView;
import com.dalmevio.chow.entity.ReportDataEntity;
import com.dalmevio.chow.entity.ReportEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.ui.dialog.LoadingDialog;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.ReportView;
import com.dalmevio.chow.view.ZHscrollview;
import com.dalmevio.chow.view.ZVscrollview;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带有searchbar 可搜索的报表
 */
public class SearchBarReportActivity extends Activity {
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.ll_search)
    LinearLayout llSearch;
    @InjectView(R.id.ll_searchbar)
    LinearLayout llSearchbar;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.ll_title)
    LinearLayout llTitle;
    @InjectView(R.id.ll_cols)
    LinearLayout llCols;
    @InjectView(R.id.hsc_cols)
    ZHscrollview hscCols;
    @InjectView(R.id.ll_rows)
    LinearLayout llRows;
    @InjectView(R.id.sc_rows)
    ZVscrollview scRows;
    @InjectView(R.id.ll_data)
    LinearLayout llData;
    @InjectView(R.id.hsc_data)
    ZHscrollview hscData;
    @InjectView(R.id.sc_data)
    ZVscrollview scData;
    private Handler handler;
    private ReportDataEntity entity;
    private ReportEntity reportEntity;
    private InitNavigation initNavigation;
    private String baseUrl;
    private String token;
    /**
     * Pixel width shared among the bar cells; it is set in init and split evenly in initSearchBar.
     */
    private int width;
    /**
     * Both arrays are sized to the bar and indexed by bar position. A slot is filled only where
     * the entry at that position is More or KeywordSearch, so the "position" extra read in
     * onActivityResult must be that index.
     */
    private MoreView[] moreViews;
    private KeyWordSearchView[] keyWordSearchViews;
    List<WidgetEntity> searchbarentities;
    /**
     * Maps a widget id to the bar cell whose text onActivityResult updates. It stays null until
     * the bar is first built, and getReportData uses that to build the bar only once.
     */
    private Map<String, TextView> mMapView;
    /**
     * Filter values sent with every report request, keyed by widget id. The bar widgets receive
     * this same map object, and onActivityResult writes picker results into it.
     */
    private Map<String, String> map;
    LoadingDialog dialog;
    private String TAG = "SearchBarReportActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchbar_report);
        // Fills the @InjectView fields and so needs the layout set on the line above; without it
        // the required views are not found.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        SharedPreferences sp = getSharedPreferences("token", MODE_PRIVATE);
        dialog = new LoadingDialog(this);
        //根地址
        baseUrl = sp.getString("baseuri", "") + getIntent().getStringExtra("uri");
        token = sp.getString("token", "");
        map = new HashMap<>();
        // The extra replaces the map just created, so map is null when the intent carries no
        // "mappost"; getReportData and initSearchBar both allow for that.
        map = (Map<String, String>) getIntent().getSerializableExtra("mappost");
        // Without a token or an address no request is made and the screen closes.
        if (!IsNullOrEmpty.isEmpty(token) && !IsNullOrEmpty.isEmpty(baseUrl)) {
            getReportData();
        } else {
            finish();
        }
        //解决Cols和Data 水平滑动的问题
        hscCols.setRelativeHviwe(hscData);
        hscData.setRelativeHviwe(hscCols);
        scRows.setRelativeView(scData);
        scData.setRelativeView(scRows);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button posts again with whatever filters map holds at that moment.
                getReportData();
            }
        });
        WindowManager wm = this.getWindowManager();
        // Screen width less the pixel size of 100 dp; initSearchBar divides this among the bar
        // cells.
        width = wm.getDefaultDisplay().getWidth() - DisplayUtil.dip2px(this, 100.0F);

        // map is passed here as it stands after the intent extra, which may be null. initSearchBar
        // later assigns a new map when it is null, so then this object and the activity do not
        // share the same map.
        initNavigation = new InitNavigation(this, llBack, null, null, null, null, map, null, tvLine);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A static flag raised outside this class asks for a reload when the screen returns. It is
        // cleared after the request starts, so one raise gives one reload.
        if (Global.Back_refresh) {
            getReportData();
            Global.Back_refresh = false;
        }
    }

    /**
     * 获取报表
     */
    private void getReportData() {
        NetworkFactory okhttpFac = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {

            @Override
            public void success(String result) {
                // A null answer is ignored, and the panes and the dialog stay as they are.
                if (result != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The bar part is parsed apart from the report, so a malformed SearchBar only
                    // logs, and the tables below are still drawn. An absent or empty SearchBar
                    // hides the strip.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray array = jsonObject.optJSONArray("SearchBar");
                        searchbarentities = JsonPaser.parseWidget(array);
                        if (searchbarentities == null || searchbarentities.size() <= 0) {
                            llSearchbar.setVisibility(View.GONE);
                        } else if (mMapView == null) {
                            // The bar is built on the first answer only; a reload keeps its cells
                            // and the filters chosen in map.
                            initSearchBar();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // parseReport reads the same whole answer; when it carries no data block, the
                    // panes keep their previous content.
                    reportEntity = JsonPaser.parseReport(SearchBarReportActivity.this, result);
                    entity = reportEntity.getData();
                    if (entity != null) {
                        ReportView reportView = new ReportView(SearchBarReportActivity.this, entity);
                        //显示固定表格
                        llTitle.removeAllViews();
                        llTitle.addView(reportView.LeftTopView(entity.getTitle()));
                        llCols.removeAllViews();
                        llCols.addView(reportView.RightTopView(entity.getCols()));
                        llRows.removeAllViews();
                        llRows.addView(reportView.LeftBottomView(entity.getRows()));
                        llData.removeAllViews();
                        try {
                            llData.addView(reportView.RightBottomView());
                        } catch (JSONException e) {
                            // A failing data pane shows the error message and stays empty while
                            // the three header panes are already drawn.
                            NetTool.showExceptionDialog(SearchBarReportActivity.this, e.getMessage());
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void success(InputStream responseStream, long responseSize) {
            }
        };
        FailCallback failCallback = new FailCallback() {

            @Override
            public void fail(String reason) {
                // A failed request closes the loading dialog and shows a short toast; map and the
                // panes keep their state.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(SearchBarReportActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
            }
        };

        HashMap<String, String> params = new HashMap<>();
        // The token is put in first, so a map entry whose key is "token" would replace it. Every
        // other map entry is copied as a form field.
        params.put("token", token);
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                params.put(key, map.get(key));
            }
        }
        // The dialog is shown before the request starts and is closed by either callback.
        dialog.show();
        okhttpFac.start(BaseActivity.METHOD_POST, baseUrl, params, successfulCallback, failCallback);
    }

    /**
     * Lays out one equal-width cell per bar entry, choosing the widget by the entry's widget name,
     * with a divider between neighbours. A name that no branch matches still gets an empty cell
     * and its dividers.
     */
    private void initSearchBar() throws JSONException {
        // The widgets receive map by reference, so it must exist before they are built; this
        // covers a missing "mappost" extra.
        if (map == null) {
            map = new HashMap<>();
        }
        mMapView = new HashMap<>();
        // Sizing both arrays to the bar keeps their indices equal to the cell positions.
        moreViews = new MoreView[searchbarentities.size()];
        keyWordSearchViews = new KeyWordSearchView[searchbarentities.size()];
        int HorizontalVlaue = 0;
        final int cCol_bg_color = R.color.font_text;//更多按钮
        if (searchbarentities != null && searchbarentities.size() > 0) {
            llSearchbar.setVisibility(View.VISIBLE);
            // Integer share of the bar width: 780 px across 3 entries gives 260 px each, and 781
            // px still gives 260, with the remainder unused.
            int mWidth = width / searchbarentities.size();
            for (int i = 0; i < searchbarentities.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setMinimumWidth(width / searchbarentities.size());
                linearLayout.removeAllViews();
                WidgetEntity entity = searchbarentities.get(i);
                // The nine selector kinds from CommunitySelect to Calendar are registered in
                // mMapView under the entry id. SinglePicker, More and KeywordSearch are not, so
                // the text update in onActivityResult reaches only the nine.
                if (entity.getWidget().equals("CommunitySelect")) {
                    DefineCommunitySelectView defineCommunitySelectView = new DefineCommunitySelectView(this, entity, mWidth, false, "", "", map, initNavigation, HorizontalVlaue, true);
                    linearLayout.addView(defineCommunitySelectView);
                    mMapView.put(entity.getId(), defineCommunitySelectView);
                } else if (searchbarentities.get(i).getWidget().equals("DepartmentSelect")) {
                    DefineDepartmentSelectView defineDepartmentSelectView = new DefineDepartmentSelectView(this, entity, mWidth, false, "", "", map, initNavigation, HorizontalVlaue, true);
                    linearLayout.addView(defineDepartmentSelectView);
                    mMapView.put(entity.getId(), defineDepartmentSelectView);
                } else if (searchbarentities.get(i).getWidget().equals("UserSelect")) {
                    DefineUserSelectView defineUserSelectView = new DefineUserSelectView(this, entity, mWidth, false, "", "", map, initNavigation, HorizontalVlaue, true);
                    linearLayout.addView(defineUserSelectView);
                    mMapView.put(entity.getId(), defineUserSelectView);
                } else if (searchbarentities.get(i).getWidget().equals("KeywordSelect")) {
                    DefineKeyWordSelect defineKeyWordSelect = new DefineKeyWordSelect(this, entity, mWidth, false, "", "", map, initNavigation, HorizontalVlaue, true);
                    linearLayout.addView(defineKeyWordSelect);
                    mMapView.put(entity.getId(), defineKeyWordSelect);
                } else if (searchbarentities.get(i).getWidget().equals("SingleSelect")) {
                    DefineSingleSelect defineSingleSelect = new DefineSingleSelect(this, entity, mWidth, false, "", "", map, initNavigation, HorizontalVlaue, true);
                    linearLayout.addView(defineSingleSelect);
                    mMapView.put(entity.getId(), defineSingleSelect);
                } else if (searchbarentities.get(i).getWidget().equals("MultiSelect")) {
                    DefineMultiSelect defineMultiSelect = new DefineMultiSelect(this, entity, mWidth, false, "", "", map, initNavigation, HorizontalVlaue, true);
                    linearLayout.addView(defineMultiSelect);
                    mMapView.put(entity.getId(), defineMultiSelect);
                } else if (searchbarentities.get(i).getWidget().equals("RegionSelect")) {
                    DefineRegionSelectView defineRegionSelectView = new DefineRegionSelectView(this, entity, mWidth, false, "", "", map, initNavigation, HorizontalVlaue, true);
                    linearLayout.addView(defineRegionSelectView);
                    mMapView.put(entity.getId(), defineRegionSelectView);
                } else if (searchbarentities.get(i).getWidget().equals("Bound")) {
                    DefineBoundView defineBoundView = new DefineBoundView(this, entity, mWidth, false, "", "", map, initNavigation, HorizontalVlaue, true);
                    linearLayout.addView(defineBoundView);
                    mMapView.put(entity.getId(), defineBoundView);
                } else if (searchbarentities.get(i).getWidget().equals("Calendar")) {
                    // This refresh callback and the one for SinglePicker do nothing, so a
                    // selection reported through them triggers no reload by itself.
                    DefineCalendarView defineCalendarView = new DefineCalendarView(this, entity, mWidth, false, map, new SelectCallBack() {
                        @Override
                        public void onSelectedRefresh() {
                        }
                    }, initNavigation, "", "", HorizontalVlaue, true);
                    defineCalendarView.setGravity(Gravity.CENTER);
                    linearLayout.addView(defineCalendarView);
                    mMapView.put(entity.getId(), defineCalendarView);
                } else if (searchbarentities.get(i).getWidget().equals("SinglePicker")) {
                    DefineSinglePicker defineSinglePicker = new DefineSinglePicker(this, entity, mWidth, map, new SelectCallBack() {

                        @Override
                        public void onSelectedRefresh() {

                        }
                    }, false, initNavigation, "", "", HorizontalVlaue, true);
                    linearLayout.addView(defineSinglePicker);
                } else if (searchbarentities.get(i).getWidget().equals("More")) {
                    // The More cell receives the whole entry list and its own index, and it is
                    // kept at that index in moreViews.
                    moreViews[i] = new MoreView(this, HorizontalVlaue, i, searchbarentities, map, "", false, cCol_bg_color);
                    linearLayout.addView(moreViews[i]);
                } else if (searchbarentities.get(i).getWidget().equals("KeywordSearch")) {
                    // The search view is kept by position so that a fuzzy-query result can later
                    // refresh the text in this cell.
                    keyWordSearchViews[i] = new KeyWordSearchView(this, i, searchbarentities, map, initNavigation);
                    linearLayout.addView(keyWordSearchViews[i].initKeyWordSearchView());
                }
                llSearchbar.addView(linearLayout);
                // Dividers go only between cells, 1 px wide and 20 dp high, so n cells get n-1
                // dividers.
                if (i < searchbarentities.size() - 1) {
                    TextView tv_line = new TextView(this);
                    tv_line.setWidth(1);
                    tv_line.setBackgroundResource(R.color.lineColor);
                    tv_line.setHeight(DisplayUtil.dip2px(this, 20.0F));
                    tv_line.setBackgroundResource(R.color.gray);
                    llSearchbar.addView(tv_line);
                }
            }
        } else {
            llSearchbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no intent changes nothing and does not reload.
        if (data != null) {
            boolean isSearch = data.getBooleanExtra("isSearch", false);
            String value = data.getStringExtra("value");
            String id = data.getStringExtra("id");
            String json = data.getStringExtra("json");
            String name = data.getStringExtra("name");
            String emptyValue = data.getStringExtra("placeHolder");
            if (isSearch) {
                String pos = data.getStringExtra("position");
                int position = 0;
                // A missing position defaults to 0, the first bar cell.
                if (!IsNullOrEmpty.isEmpty(pos)) {
                    position = Integer.parseInt(pos);
                }
                // Only a fuzzy-query result for the INTENT_SEND request updates the bar and
                // reloads; other search results are ignored.
                if (requestCode == Global.INTENT_SEND && resultCode == Global.FUZZY_QUERY_RESULT) {//成功获取模糊查询的结果
                    if (isSearch && !IsNullOrEmpty.isEmpty(value)) {//解决显示的时候显示一个冒号
                        // A value that is just ":" is shown as an empty cell.
                        if (!value.equals(":")) {
                            keyWordSearchViews[position].refreshView(value);
                        } else {
                            keyWordSearchViews[position].refreshView("");
                        }
                    }
                    // The returned json, not the displayed text, is what gets posted for this id.
                    map.put(id, json);
                    getReportData();
                }
            } else {
                // Only a result with an id, arriving after the bar exists, is applied; before the
                // first build mMapView is null and the result is dropped.
                if (!IsNullOrEmpty.isEmpty(id) && mMapView != null) {
                    // Text takes the first non-empty of value (main colour), name (normal colour)
                    // and placeholder (dim colour); for example an empty value with name "North"
                    // shows "North" in font_text.
                    if (!IsNullOrEmpty.isEmpty(value)) {
                        mMapView.get(id).setText(value);
                        mMapView.get(id).setTextColor(getResources().getColor(R.color.main_color));//字体颜色
                    } else if (!IsNullOrEmpty.isEmpty(name)) {
                        mMapView.get(id).setText(name);
                        mMapView.get(id).setTextColor(getResources().getColor(R.color.font_text));//字体颜色
                    } else {
                        mMapView.get(id).setText(emptyValue);
                        mMapView.get(id).setTextColor(getResources().getColor(R.color.font_text2));//字体颜色
                    }
                    // The json is stored under the cell's id and the report is requested again, so
                    // the new filter applies at once.
                    map.put(id, json);
                    getReportData();
                }
            }
        }
    }
}
