/*
 * Shows the find screen: a paged list of entries fetched with GET from the URL manager's find
 * address. Each entry is wrapped in a MessageItem with its own SlideView and shown through
 * FindAdapter in a ListViewCompat. getFindData takes a state code that decides how a reply is
 * applied: DATA_SUCCESS replaces the list and its adapter, while 1 appends a page to the existing
 * adapter, so a page-1 load must come first. Pull-to-refresh, and onResume with refreshUI set,
 * both reload page 1, while the list's load callback asks for the next page. Two back presses
 * within two seconds stop LocationService and close the screen.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.FindAdapter;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.FindDataEntity;
import com.dalmevio.chow.entity.FindEntity;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.ListViewCompat;
import com.dalmevio.chow.view.SlideView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindActivity extends BaseActivity implements ListViewCompat.OnRefreshListener, ListViewCompat.OnLoadListener {
    private static final int DATA_FAILED = 100;
    private static final int DATA_SUCCESS = 102;
    private static final int DATA_COMPLETE = 105;
    /**
     * Public and static, so it can be set without a reference to this screen. onResume reloads
     * page 1 when it is true and then clears it.
     */
    public static boolean refreshUI = false;
    /**
     * Page of the latest request. It is reset to 1 by every full reload, raised by onLoad, and
     * lowered again when an append request fails.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Passed to every SlideView built here, and it stays false in this class.
     */
    private boolean swipeFlag = false;
    FindEntity entity;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.lv_find)
    ListViewCompat lvFind;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    FindAdapter adapter;
    /**
     * Created once in initListView and handed to each new FindAdapter, so replacing or appending
     * changes the same list the adapter shows.
     */
    private List<MessageItem> messageItems;
    private String TAG = "FindActivity";
    @InjectView(R.id.refresh_find)
    SwipeRefreshLayout refreshFind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        // Must follow setContentView and precede initView, which reads every injected view.
        ButterKnife.inject(this);
        initSharePrefrence();
        initView();
    }

    /**
     * Builds one MessageItem per entry, in order, each with a fresh SlideView. An empty list gives
     * an empty result, and listData must not be null because its size is read.
     */
    private List<MessageItem> ListMessageItem(List<FindDataEntity> listData) {
        List<MessageItem> items = new ArrayList<MessageItem>();
        for (int i = 0; i < listData.size(); i++) {
            MessageItem messageItem = new MessageItem();
            SlideView slideView = new SlideView(this, swipeFlag);
            messageItem.setFindEntity(listData.get(i));
            messageItem.setSlideView(slideView);
            items.add(messageItem);
        }
        return items;
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        this.messageItems = new ArrayList<MessageItem>();
        lvFind.setOnLoadListener(FindActivity.this);
        lvFind.setOnRefreshListener(FindActivity.this);
        // Matches page_size, the number of entries requested per page.
        lvFind.pageSize = 10;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tvTitle.setText(getString(R.string.find));
        llBack.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.release));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindActivity.this, FindReleaseActivity.class);
                startActivity(intent);
            }
        });
        // initListView runs before the first request, so messageItems already exists when a
        // DATA_SUCCESS reply clears it.
        initListView();
        page = 1;
        getFindData(page, page_size, DATA_SUCCESS);
        initRefresh();
    }
    
    
    /**
     * 获取发现信息列表
     *
     * @param page
     * @param page_size
     */
    private void getFindData(final int page, int page_size, final int state) {
        dialog.show();
        UrlManager urlManager = new UrlManager(this);
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String json) {
                dialog.dismiss();
                if (!IsNullOrEmpty.isEmpty(json)) {
                    checkVersion(json);
                    if (CodeException.DealCode(FindActivity.this, json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            // The list sits under the "data" key and is parsed with fastjson into
                            // FindEntity.
                            String content = obj.optString("data");
                            // If the JSON fails to parse, nothing below runs, so no stale or
                            // missing entity is applied.
                            entity = JSON.parseObject(content, FindEntity.class);
                        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                            NetTool.showExceptionDialog(FindActivity.this, json);
                            e.printStackTrace();
                            return;
                        }
                        List<MessageItem> result = new ArrayList<MessageItem>();
                        List<FindDataEntity> finddatas = new ArrayList<FindDataEntity>();
                        switch (state) {
                            case DATA_FAILED:
                                dialog.dismiss();
                                Toast.makeText(FindActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
                                break;
                            // A full reload ends both refresh indicators, empties the shared list,
                            // refills it from the reply and sets a new adapter on it.
                            case DATA_SUCCESS:
                                dialog.dismiss();
                                refreshFind.setRefreshing(false);
                                lvFind.onRefreshComplete();
                                messageItems.clear();
                                finddatas = entity.getData();
                                result = ListMessageItem(finddatas);
                                messageItems.addAll(result);
                                adapter = new FindAdapter(FindActivity.this, messageItems);
                                lvFind.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // Passes the number of entries in this reply to the list view, for
                                // example 10 when a full page arrives.
                                lvFind.setResultSize(result.size());
                                break;
                            case DATA_COMPLETE:
                                dialog.dismiss();
                                lvFind.onLoadComplete();
                                lvFind.setResultSize(result.size());
                                adapter.notifyDataSetChanged();
                                Toast.makeText(FindActivity.this, getResources().getString(R.string.load_full), Toast.LENGTH_SHORT).show();
                                break;
                            // An append adds the new page to the shared list and notifies the
                            // adapter set by an earlier full reload, which it relies on.
                            case 1:
                                dialog.dismiss();
                                finddatas = entity.getData();
                                result = ListMessageItem(finddatas);
                                lvFind.onLoadComplete();
                                FindActivity.this.messageItems.addAll(result);
                                lvFind.setResultSize(result.size());
                                adapter.notifyDataSetChanged();
                                break;
                        }
                    }
                }
            }

            @Override
            public void success(InputStream inputStream, long l) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String s) {
                dialog.dismiss();
                refreshFind.setRefreshing(false);
                lvFind.onLoadComplete();
                // Only an append request undoes onLoad's increment, and a failed full reload keeps
                // page at 1.
                if (state == 1) {
                    FindActivity.this.page--;
                }
                NetTool.showExceptionDialog(FindActivity.this, s);
            }
        };

        HashMap<String, String> params = new HashMap<String, String>();
        // page and page_size are sent as string parameters, and the log line below rebuilds the
        // same query by hand.
        params.put("page", "" + page);
        params.put("page_size", "" + page_size);
        
        try {
            factory.start(METHOD_GET,urlManager.getFindData(), params, successfulCallback, failCallback);
            Log.i(TAG, urlManager.getFindData() + "&page=" + page + "&page_size=" + page_size);
        } catch (DalmevioNetworkDisableException e) {
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }
    }
    
    
    /**
     * 刷新
     */
    private void initRefresh() {
        refreshFind.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh also runs after a first load that failed. It resets to page 1 and clears
                // the list's full, loading and more footer states.
                page = 1;
                getFindData(page, page_size, DATA_SUCCESS);
                lvFind.isLoadFull = false;
                lvFind.more.setVisibility(View.VISIBLE);
                lvFind.loadFull.setVisibility(View.GONE);
                lvFind.loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoad() {
        // page is increased before the request; a failed request steps it back, so the next load
        // asks for the same page again.
        page++;
        getFindData(page, page_size, 1);
    }

    /**
     * The list's own refresh callback does nothing. Pull-to-refresh goes through the
     * SwipeRefreshLayout listener set in initRefresh.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets to page 1 before the reload, so the reply replaces the list rather than appending
        // to it.
        if (refreshUI) {
            page = 1;
            getFindData(page, page_size, DATA_SUCCESS);
            refreshUI = false;
        }
    }
    
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms with exitTime 0 shows the hint and stores 10000. A
            // press at 11500 exits, while a press at 12500 shows the hint again and restarts the
            // two-second window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                //判断是否进行退出操作
                Toast.makeText(getApplicationContext(), "再按一次退出程序"   , Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                 //结束service服务
                Intent intent=new Intent(this,LocationService.class);
                // Stops LocationService and location updates before finishing, so leaving the
                // screen here ends them too.
                stopService(intent);
                
                stopLocation();
                finish();
            }
            // Back presses are always consumed here, so the superclass never handles them.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
