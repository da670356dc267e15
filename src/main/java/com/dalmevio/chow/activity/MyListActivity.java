package com.dalmevio.chow.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.MyListAdapter;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.entity.MyListDataEntity;
import com.dalmevio.chow.entity.MyListEntity;
import com.dalmevio.chow.module.Global;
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

    private String mUrl;
    private Map<String, String> postMap;
    /** 搜索栏的值，以控件id为键 */
    Map<String, String> map = new HashMap<String, String>();
    private int page = 1;
    private int page_size = 10;
    MyListEntity entity;
    private List<MessageItem> messageItems = new ArrayList<MessageItem>();
    private MyListAdapter adapter;
    private InitNavigation initNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylist);
        ButterKnife.inject(this);
        initSharePrefrence();
        mUrl = getIntent().getStringExtra("uri");
        postMap = (Map<String, String>) getIntent().getSerializableExtra("mappost");
        tvTitle.setText(getIntent().getStringExtra("title"));
        lvMylist.pageSize = page_size;
        lvMylist.setOnLoadListener(this);
        lvMylist.setOnRefreshListener(this);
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
                refreshMylist.setRefreshing(false);
                lvMylist.onRefreshComplete();
                lvMylist.onLoadComplete();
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
                boolean first = entity == null;
                entity = result;
                page = newPage;
                if (first) {
                    initNavigation = new InitNavigation(MyListActivity.this, llBack, tvTitle, tvRight, ivRight,
                            entity.getNavigation(), map, rlTopcontainer, tvLine);
                    initNavigation.initTitleBar();
                }
                JSONObject dataObject = new JSONObject(json).optJSONObject("data");
                List<Map<String, Object>> rows = JsonPaser.parseListMap(MyListActivity.this,
                        dataObject.optJSONArray("data"), JsonPaser.getKeys(data.getTemples(), data.getClick()));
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
                lvMylist.setResultSize(rows.size());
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
                dialog.dismiss();
                refreshMylist.setRefreshing(false);
                lvMylist.onLoadComplete();
                NetTool.showExceptionDialog(MyListActivity.this, s);
            }
        };
        initSharePrefrence();
        String url = mUrl;
        HashMap<String, String> params = new HashMap<String, String>();
        if (postMap != null) {
            params.putAll(postMap);
        }
        if (entity != null && !IsNullOrEmpty.isEmpty(entity.getData().getUri())) {
            url = baseUri + entity.getData().getUri();
            params.putAll(ActionUtil.parseUriParam(entity.getData().getUri_param()));
        }
        params.putAll(map);
        params.put("token", token);
        params.put("page", "" + newPage);
        params.put("page_size", "" + page_size);
        OkhttpFactory.getInstance().start(4098, url, params, successfulCallback, failCallback);
    }
}
