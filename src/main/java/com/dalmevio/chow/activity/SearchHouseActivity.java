/*
 * Lets the user pick a house type from a dropdown, search communities by typing, and then run the
 * configured action with the chosen type and community id. On create it does four things: it
 * builds the type rows and adapters from the intent's action, starts a background thread that
 * decodes a stored district tree into flat searchable rows, wires the views, and plays a zoom-in
 * animation. Typing filters those rows by their spell text into the list that the result adapter
 * shows. Picking a type resets the query, and tapping a result puts its community id into mapData
 * and passes everything to ActionUtil.
 */
package com.dalmevio.chow.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.AbstractSpinerAdapter;
import com.dalmevio.chow.adapter.CommunitySearchAdapter;
import com.dalmevio.chow.adapter.SearchItemAdapter;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.CommunityEntity;
import com.dalmevio.chow.entity.CommunitySearchEntity;
import com.dalmevio.chow.entity.DistrictEntity;
import com.dalmevio.chow.entity.RegionEntity;
import com.dalmevio.chow.entity.SearchEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.view.SpinerPopWindow;
import com.example.eallnetwork.workUtils.VolleyHttpFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Needs an "action" extra holding an ActionEntity with at least one house type, because initData
 * and initView read the first type directly.
 */
public class SearchHouseActivity extends BaseActivity {

    /**
     * Adapter for the result list. It is built over newSearchEntity, so that list has to be
     * changed in place rather than replaced.
     */
    CommunitySearchAdapter searchAdapter;
    /**
     * Adapter for the dropdown rows in searchItemList; popWindow gets it in initView.
     */
    SearchItemAdapter searchItemAdapter;
    //界面的自定义view
    private View  back_controlView;
    private TextView houstTyleSelectTV;
    private LinearLayout animationView;//动画View
    /**
     * Dropdown that lists the house types; its selection callback is set in initListener.
     */
    SpinerPopWindow popWindow;
    //弹出列表
    private EditText contentSearchET;
    //输入的点击文本
    private ListView houseResultLV;
    //显示的搜索列表
    private LinearLayout listSearchBG;
    List<String> houseTypeList;
    //总的房屋类型
    List<SearchEntity> searchItemList;
    //带样式的下拉列表
    Map<String, Object> mapData;
    /**
     * Action from the intent. It supplies the house types, the background image URL and the action
     * string run when a result is tapped.
     */
    ActionEntity actionEntity;
    /**
     * District tree decoded on the background thread; only initSearchData reads it, on that same
     * thread.
     */
    DistrictEntity entity;
    /**
     * Full searchable list. It is volatile because the background thread publishes it and the UI
     * thread's text watcher reads it.
     */
    private volatile List<CommunitySearchEntity> searchEntity;
    //数据请求后的数据
    private List<CommunitySearchEntity> newSearchEntity;
    TranslateAnimation translateAnimation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, since it cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_house_activity);
        // Read before initData, which dereferences it at once.
        actionEntity = (ActionEntity) getIntent().getSerializableExtra("action");
        // Order matters: initView reads houseTypeList, searchItemList and searchAdapter from
        // initData, and initListener attaches to views that initView looks up.
        initData();
        //初始化数据
        initView();
        //初始化控件
        initListener();
        //添加监听器
        int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // Grows the content from nothing to full size on both axes around an absolute pivot at
        // half the screen width and 50 px down; on a 1080 px wide screen the pivot is (540, 50).
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, mScreenWidth / 2, 50);
        scaleAnimation.setDuration(1000);
        animationView.startAnimation(scaleAnimation);

    }

    /**
     * Builds one black dropdown row per house type, prepares the empty search lists and the result
     * adapter, and starts loading district data off the UI thread.
     */
    private void initData() {
        houseTypeList = new ArrayList<>();
        houseTypeList = actionEntity.getHouse_types();
        searchItemList = new ArrayList<>();
        for (int i = 0; i < houseTypeList.size(); i++) {
            SearchEntity e = new SearchEntity(houseTypeList.get(i), Color.parseColor("#000000"));
            searchItemList.add(e);
        }
        // Index 0 is highlighted in the main color because initView shows that type as the
        // starting label.
        searchItemList.get(0).setColor(getResources().getColor(R.color.main_color));
        searchEntity = new ArrayList<>();
        newSearchEntity = new ArrayList<>();
        // The adapter holds this list, so later filtering clears and refills it in place.
        searchAdapter = new CommunitySearchAdapter(this,newSearchEntity);
        mapData = new HashMap<>();
        // The district tree is stored as a serialized string under key "district". A null value
        // means nothing was saved, and the search list then stays empty.
        SharedPreferences preferences = getSharedPreferences("district", Context.MODE_PRIVATE);
        final String district = preferences.getString("district", null);
        // Decoding and flattening run off the UI thread. Until they finish, or if they throw,
        // searchEntity is the empty list created above and typing finds nothing.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (district != null) {
                        entity = deSerialization(district);
                        initSearchData();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

    }

    /**
     * Looks up the views, labels the type selector with the first type and attaches both adapters.
     * It loads the background image only for a non-empty URL, so getBackground_image_url must not
     * return null, since equals is called on it.
     */
    private void initView() {
        back_controlView = findViewById(R.id.back_controlView);
        houstTyleSelectTV = (TextView) findViewById(R.id.houseTypeTV);
        contentSearchET = (EditText) findViewById(R.id.contentSeachET);
        houseResultLV = (ListView) findViewById(R.id.searchContentLv);
        listSearchBG = (LinearLayout) findViewById(R.id.searchltBg);
        animationView = (LinearLayout) findViewById(R.id.viewAnimation);
        houstTyleSelectTV.setText(houseTypeList.get(0));
        popWindow = new SpinerPopWindow(this);
        searchItemAdapter = new SearchItemAdapter(searchItemList, this);
        popWindow.setAdapter(searchItemAdapter);
        houseResultLV.setAdapter(searchAdapter);
        if (!actionEntity.getBackground_image_url().equals("")) {
            VolleyHttpFactory.getInstance(this).setImageBitmapBackground(actionEntity.getBackground_image_url(), listSearchBG);
        }
    }

    /**
     * Reverses the stored form. It URL-decodes the string as UTF-8, turns each char back into one
     * byte with ISO-8859-1, and reads a single DistrictEntity from those bytes. ISO-8859-1 maps
     * chars 0 to 255 one-to-one onto bytes, so the byte stream comes back unchanged.
     */
    private DistrictEntity deSerialization(String str) throws IOException,
            ClassNotFoundException {
        String redStr = URLDecoder.decode(str, "UTF-8");
        ByteArrayInputStream bis = new ByteArrayInputStream(
                redStr.getBytes("ISO-8859-1"));
        ObjectInputStream ois = new ObjectInputStream(
                bis);
        DistrictEntity districtEntity = (DistrictEntity) ois.readObject();
        ois.close();
        bis.close();
        return districtEntity;
    }

    private void initListener() {
        contentSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps rows whose spell contains the query as a case-sensitive substring. For
                // example, the query "ab" keeps spell "cabin" but not "CABIN". Each match is
                // copied into a new entity before it is added.
                String result = contentSearchET.getText().toString();
                newSearchEntity.clear();
                //清空上次的搜索结果,要放到外面去，否则删除到没有数据的时候也无法清空列表
                if (result.length() > 0 && searchEntity != null && searchEntity.size() > 0) {
                    for (int i = 0; i < searchEntity.size(); i++) {
                        if (searchEntity.get(i).getSpell().contains(result)) {
                            CommunitySearchEntity data = new CommunitySearchEntity();
                            data.setCommunity(searchEntity.get(i).getCommunity());
                            data.setDistrict(searchEntity.get(i).getDistrict());
                            data.setDistrict_id(searchEntity.get(i).getDistrict_id());
                            data.setRegion(searchEntity.get(i).getRegion());
                            data.setRegion_id(searchEntity.get(i).getRegion_id());
                            data.setCommunity(searchEntity.get(i).getCommunity());
                            data.setCommunity_id(searchEntity.get(i).getCommunity_id());
                            data.setSpell(searchEntity.get(i).getSpell());
                            newSearchEntity.add(data);
                            //将对象添加进去
                        }
                    }
                }
                // Runs even when nothing matched, so the list redraws as empty.
                searchAdapter.notifyDataSetChanged();
            }
        });
        popWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // Shows the picked type and clears the query, which fires afterTextChanged and
                // empties the results. It also stores the type for the action call; "type" is only
                // in mapData after a pick, not for the default first type.
                houstTyleSelectTV.setText(houseTypeList.get(pos));
                contentSearchET.setText("");
                mapData.put("type", houseTypeList.get(pos));
                //点击事件回调参数
                for (int i = 0; i < houseTypeList.size(); i++) {
                    // Every row is reset to black before the picked one is colored, so exactly one
                    // row stays highlighted.
                    searchItemList.get(i).setColor(Color.parseColor("#000000"));
                }
                searchItemList.get(pos).setColor(getResources().getColor(R.color.main_color));
                // Redraws the dropdown with the new colors.
                popWindow.notifyBaseAdapter();
            }
        });
        back_controlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        houstTyleSelectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sizes the dropdown to the selector's width and drops it 20 px below, then hides
                // the keyboard so it does not cover the list.
                popWindow.setWidth(houstTyleSelectTV.getWidth());
                popWindow.showAsDropDown(houstTyleSelectTV, 0, 20);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentSearchET.getWindowToken(), 0);
            }
        });
        houseResultLV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentSearchET.getWindowToken(), 0);
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // delivers item clicks after the keyboard is hidden.
                return false;
            }
        });
        houseResultLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes newSearchEntity, the same list the adapter shows, so it maps
                // straight to the tapped row.
                CommunitySearchEntity searchEntity=newSearchEntity.get(position);
               mapData.put("community_id", searchEntity.getCommunity_id());
                //将点击的item的小区ID放到搜索的返回值中
                ActionUtil util = new ActionUtil(SearchHouseActivity.this, actionEntity.getAction(), null, null, mapData, "");
                // mapData holds "community_id" and, if a type was picked, "type". It lives as long
                // as the activity, so later taps overwrite those keys.
                util.ActionClick();

            }
        });
    }

    /**
     * Flattens the district, region and community tree into one row per community, each carrying
     * its district and region names and ids. For example, 2 districts with 3 regions of 4
     * communities each give 24 rows. A null or empty data list publishes an empty list.
     */
    private void initSearchData() {//解析整理数据；
        // The list is rebuilt from scratch on each call, so a second call does not duplicate rows.
        // It is filled locally and published whole, so typing meanwhile searches the old list.
        List<CommunitySearchEntity> searchEntity = new ArrayList<>();
        if (entity.getData() != null && entity.getData().size() > 0) {
            for (int i = 0; i < entity.getData().size(); i++) {
                //循环行政区
                String district = entity.getData().get(i).getDistrict();
                String district_id = entity.getData().get(i).getId();
                List<RegionEntity> regionEntities = entity.getData().get(i).getRelevance_region();
                // Region and community lists are iterated with no null check, so each district
                // must have a region list and each region a community list.
                for (int j = 0; j < regionEntities.size(); j++) {
                    String region = regionEntities.get(j).getRegion();
                    String region_id = regionEntities.get(j).getId();
                    List<CommunityEntity> communityEntities = regionEntities.get(j).getRelevance_community();
                    for (int k = 0; k < communityEntities.size(); k++) {
                        CommunitySearchEntity data = new CommunitySearchEntity();
                        String community = communityEntities.get(k).getCommunity();
                        String community_id = communityEntities.get(k).getId();
                        String spell = communityEntities.get(k).getSpell();
                        data.setDistrict(district);
                        data.setDistrict_id(district_id);
                        data.setRegion(region);
                        data.setRegion_id(region_id);
                        data.setCommunity(community);
                        data.setCommunity_id(community_id);
                        data.setSpell(spell);
                        searchEntity.add(data);
                    }
                }
            }
        }
        // The volatile write makes the fully built list visible to the UI thread's text watcher.
        this.searchEntity = searchEntity;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
