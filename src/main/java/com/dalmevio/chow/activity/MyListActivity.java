package com.dalmevio.chow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.MyListAdapter;
import com.dalmevio.chow.controlview.KeyWordSearchView;
import com.dalmevio.chow.definewidget.DefineCalendarView;
import com.dalmevio.chow.definewidget.DefineCommunitySelectView;
import com.dalmevio.chow.definewidget.DefineDepartmentSelectView;
import com.dalmevio.chow.definewidget.DefineKeyWordSelect;
import com.dalmevio.chow.definewidget.DefineMultiSelect;
import com.dalmevio.chow.definewidget.DefineSingleSelect;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.entity.MyListDataEntity;
import com.dalmevio.chow.entity.MyListEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.SelectCallBack;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.ListViewCompat;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器给的列表（LIST，及DefineChooseHouse打开的选择列表）。"uri"是完整地址，"mappost"是一起POST的字段。
 * 每行按data.temples经ItemView画出，行数据在data.data；点一行执行data.click，侧滑按钮执行各自的action。
 * 分页：page、page_size随请求发出，滑到底加载下一页，下拉回到第一页；data.uri给出时，之后的请求
 * 发到它（在根地址之后）并带上data.uri_param。搜索栏的值（以控件id为键）也随请求发出。
 */
public class MyListActivity extends BaseActivity implements ListViewCompat.OnLoadListener, ListViewCompat.OnRefreshListener {
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.ll_searchbar)
    LinearLayout llSearchbar;
    @InjectView(R.id.refresh_mylist)
    SwipeRefreshLayout refreshMylist;
    @InjectView(R.id.lv_mylist)
    ListViewCompat lvMylist;
    @InjectView(R.id.tv_nodate)
    TextView tvNodate;

    /**
     * The first request always goes here. Once a response gives data.uri, later requests go there
     * instead.
     */
    private String mUrl;
    private Map<String, String> postMap;
    /** 搜索栏的值，以控件id为键 */
    Map<String, String> map = new HashMap<String, String>();
    /**
     * The last page that loaded successfully. It only changes in success, so a failed or rejected
     * reply leaves it as it was, and the next onLoad asks for the same page again.
     */
    private int page = 1;
    private int page_size = 10;
    MyListEntity entity;
    /**
     * Shared with the adapter. Page 1 clears it, and later pages append to it.
     */
    private List<MessageItem> messageItems = new ArrayList<MessageItem>();
    private MyListAdapter adapter;
    private InitNavigation initNavigation;
    private Map<String, TextView> mMapView = new HashMap<String, TextView>();
    private KeyWordSearchView[] keyWordSearchViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylist);
        ButterKnife.inject(this);
        initSharePrefrence();
        mUrl = getIntent().getStringExtra("uri");
        postMap = (Map<String, String>) getIntent().getSerializableExtra("mappost");
        tvTitle.setText(getIntent().getStringExtra("title"));
        // Kept equal to the page_size sent with every request, so the list measures each page's
        // row count against the same number.
        lvMylist.pageSize = page_size;
        lvMylist.setOnLoadListener(this);
        lvMylist.setOnRefreshListener(this);
        // Pull-to-refresh and the list's own refresh both end in the same onRefresh, which reloads
        // page 1.
        refreshMylist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyListActivity.this.onRefresh();
            }
        });
        getListData(1);
    }

    /** 回到第一页重新加载（下拉、搜索栏改变、别处要求刷新时） */
    @Override
    public void onRefresh() {
        // Cleared before reloading, so a list that reached its end can load further pages after
        // the refresh.
        lvMylist.isLoadFull = false;
        getListData(1);
    }

    @Override
    public void onLoad() {
        getListData(page + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // entity is null until the first reply arrives. This keeps the onResume right after
        // onCreate from sending a second page-1 request. Clearing the global flag consumes it.
        if (Global.Back_refresh && entity != null) {
            Global.Back_refresh = false;
            onRefresh();
        }
    }

    private void getListData(final int newPage) {
        dialog.show();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String json) throws JSONException {
                dialog.dismiss();
                // All indicators stop on every reply, before any early return, including empty or
                // rejected ones.
                refreshMylist.setRefreshing(false);
                lvMylist.onRefreshComplete();
                lvMylist.onLoadComplete();
                // An empty reply or a rejected code leaves entity, page and the list untouched.
                if (IsNullOrEmpty.isEmpty(json)) {
                    return;
                }
                checkVersion(json);
                if (!CodeException.DealCode(MyListActivity.this, json)) {
                    return;
                }
                MyListEntity result = JsonPaser.parseMyList(MyListActivity.this, json);
                MyListDataEntity data = result.getData();
                if (data == null) {
                    return;
                }
                // The title bar and search bar are built only from the first good response.
                // Building them again would add a second set of cells to llSearchbar.
                boolean first = entity == null;
                entity = result;
                // page advances only here, after the data has parsed.
                page = newPage;
                if (first) {
                    initNavigation = new InitNavigation(MyListActivity.this, llBack, tvTitle, tvRight, ivRight,
                            entity.getNavigation(), map, rlTopcontainer, tvLine);
                    initNavigation.initTitleBar();
                    initSearchBar(entity.getSearchBar());
                }
                JSONObject dataObject = new JSONObject(json).optJSONObject("data");
                List<Map<String, Object>> rows = JsonPaser.parseListMap(MyListActivity.this,
                        dataObject.optJSONArray("data"), JsonPaser.getKeys(data.getTemples(), data.getClick()));
                // Page 1 replaces the adapter with one built from this response's data. Later
                // pages reuse that adapter and only append rows.
                if (newPage == 1) {
                    messageItems.clear();
                    adapter = new MyListAdapter(MyListActivity.this, messageItems, data, baseUri);
                    lvMylist.setAdapter(adapter);
                }
                for (Map<String, Object> row : rows) {
                    MessageItem item = new MessageItem();
                    item.setItemmap(row);
                    messageItems.add(item);
                }
                adapter.notifyDataSetChanged();
                // This is the number of rows in this page only, not the running total.
                lvMylist.setResultSize(rows.size());
                // Emptiness is judged on the whole list, so an empty later page keeps the earlier
                // rows visible.
                boolean empty = messageItems.isEmpty();
                lvMylist.setVisibility(empty ? View.GONE : View.VISIBLE);
                tvNodate.setVisibility(empty ? View.VISIBLE : View.GONE);
                tvNodate.setText(IsNullOrEmpty.isEmpty(data.getNo_data_desc()) ? getString(R.string.no_data) : data.getNo_data_desc());
            }

            @Override
            public void success(InputStream inputStream, long l) {
                dialog.dismiss();
            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String s) {
                // The fail path leaves page unchanged and keeps the rows already shown.
                dialog.dismiss();
                refreshMylist.setRefreshing(false);
                lvMylist.onLoadComplete();
                NetTool.showExceptionDialog(MyListActivity.this, s);
            }
        };
        // Re-read before each request so the token sent is the current one.
        initSharePrefrence();
        String url = mUrl;
        HashMap<String, String> params = new HashMap<String, String>();
        if (postMap != null) {
            params.putAll(postMap);
        }
        // data.uri is taken from the latest response and placed after baseUri. It is used for
        // every later request, including refreshes of page 1.
        if (entity != null && !IsNullOrEmpty.isEmpty(entity.getData().getUri())) {
            url = baseUri + entity.getData().getUri();
            params.putAll(ActionUtil.parseUriParam(entity.getData().getUri_param()));
        }
        // Later puts override earlier ones: postMap, then uri_param, then search values, then
        // token, page and page_size. A "page" key in postMap is therefore always replaced.
        params.putAll(map);
        params.put("token", token);
        params.put("page", "" + newPage);
        params.put("page_size", "" + page_size);
        OkhttpFactory.getInstance().start(METHOD_POST, url, params, successfulCallback, failCallback);
    }

    /** 搜索栏：每个控件一格，选好的值（以控件id为键）放进map后回到第一页重新加载 */
    private void initSearchBar(List<WidgetEntity> widgets) throws JSONException {
        if (widgets == null || widgets.isEmpty()) {
            return;
        }
        llSearchbar.setVisibility(View.VISIBLE);
        // Each cell gets an equal share of the screen. For example, 1080 px across 3 widgets gives
        // 360 per widget, matching the weight-1 cells added below.
        int width = DisplayUtil.getScreenWidth(this) / widgets.size();
        // Indexed by widget position. Only KeywordSearch slots are filled; every other slot stays
        // null.
        keyWordSearchViews = new KeyWordSearchView[widgets.size()];
        for (int i = 0; i < widgets.size(); i++) {
            WidgetEntity widget = widgets.get(i);
            LinearLayout cell = new LinearLayout(this);
            cell.setGravity(Gravity.CENTER);
            TextView view = null;
            // An unrecognised widget type still gets an empty cell that takes its share of the
            // width.
            if (widget.getWidget().equals("SingleSelect")) {
                view = new DefineSingleSelect(this, widget, width, false, "", "", map, initNavigation, 0, true);
            } else if (widget.getWidget().equals("MultiSelect")) {
                view = new DefineMultiSelect(this, widget, width, false, "", "", map, initNavigation, 0, true);
            } else if (widget.getWidget().equals("DepartmentSelect")) {
                view = new DefineDepartmentSelectView(this, widget, width, false, "", "", map, initNavigation, 0, true);
            } else if (widget.getWidget().equals("CommunitySelect")) {
                view = new DefineCommunitySelectView(this, widget, width, false, "", "", map, initNavigation, 0, true);
            } else if (widget.getWidget().equals("KeywordSelect")) {
                view = new DefineKeyWordSelect(this, widget, width, false, "", "", map, initNavigation, 0, true);
            } else if (widget.getWidget().equals("Calendar")) {
                // Only Calendar is handed a callback that reloads page 1 directly. The other
                // widgets report back through onActivityResult.
                view = new DefineCalendarView(this, widget, width, false, map, new SelectCallBack() {
                    @Override
                    public void onSelectedRefresh() {
                        onRefresh();
                    }
                }, initNavigation, "", "", 0, true);
            } else if (widget.getWidget().equals("KeywordSearch")) {
                // Gets its own position i. Results for it come back with "position" and are
                // matched by that index, not by id.
                keyWordSearchViews[i] = new KeyWordSearchView(this, i, widgets, map, initNavigation);
                cell.addView(keyWordSearchViews[i].initKeyWordSearchView());
            }
            if (view != null) {
                cell.addView(view);
                // Keyed by widget id so onActivityResult can update the shown text.
                mMapView.put(widget.getId(), view);
            }
            llSearchbar.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** 搜索栏的选择结果：关键字搜索按位置更新，其余按控件id更新，然后重新加载 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an id are ignored entirely, with no reload.
        if (data == null || IsNullOrEmpty.isEmpty(data.getStringExtra("id"))) {
            return;
        }
        String id = data.getStringExtra("id");
        String value = data.getStringExtra("value");
        // Keyword-search results count only with FUZZY_QUERY_RESULT. Any other result code changes
        // nothing.
        if (data.getBooleanExtra("isSearch", false)) {
            if (resultCode != Global.FUZZY_QUERY_RESULT) {
                return;
            }
            String pos = data.getStringExtra("position");
            // A missing position means slot 0. For example, "2" updates keyWordSearchViews[2].
            int position = IsNullOrEmpty.isEmpty(pos) ? 0 : Integer.parseInt(pos);
            // ":" is treated as an empty value.
            keyWordSearchViews[position].refreshView(value == null || value.equals(":") ? "" : value);
        } else if (mMapView.get(id) != null) {
            TextView view = mMapView.get(id);
            if (!IsNullOrEmpty.isEmpty(value)) {
                view.setText(value);
                view.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                view.setText(data.getStringExtra("placeHolder"));
                view.setTextColor(getResources().getColor(R.color.font_text2));
            }
        } else {
            // Ids that are not in the search bar change nothing and trigger no reload.
            return;
        }
        String json = data.getStringExtra("json");
        // The request sends the "json" extra, not the shown value, under the widget id. A missing
        // json is stored as "".
        map.put(id, json == null ? "" : json);
        onRefresh();
    }
}
