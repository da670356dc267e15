/*
 * Shows nearby places on an AMap 2D map. It posts the form fields from the "postMap" extra, plus
 * session fields, to an action URL, then draws one labelled marker per returned place and one for
 * the device position kept in Global. onCreate hands the saved state to the MapView, then initMap
 * starts the request and sets up the location layer; the success callback later fills entities,
 * the title bar and the markers. Tapping a marker matches it back to a place by rounded
 * coordinates and opens a dialog of actions. The activity also acts as the map's location source,
 * passing fixes from an AMapLocationClient to the map.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dalmevio.chow.R;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.entity.NearByMapEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.util.Utils;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map gets this object as its marker-click and map-loaded listener in initMap and as its
 * location source in setUpMap; activate makes it the location client's listener.
 */
public class NearByMapActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener,AMap.InfoWindowAdapter,AMapLocationListener,  LocationSource {
    private String TAG = "NearByMapActivity";

    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.tv_line)
    TextView tvLine;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;

    /**
     * finaluri is read only by the log call after the request starts; the request URL is built
     * from actionUri.
     */
    private String finaluri;
    private String actionUri;
    private NavigationEntity navigationEntity;
    List<NearByMapEntity> entities;
    @InjectView(R.id.map)
    MapView map;
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Extra form fields from the calling screen; an entry keyed "http" also replaces baseUri as
     * the URL prefix.
     */
    private Map<String, String> mapPost;
    private String title;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    @Override protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearbymap);
        ButterKnife.inject(this);
        initSharePrefrence();
        title = getIntent().getStringExtra("title");
        finaluri = getIntent().getStringExtra("uri");
        actionUri = getIntent().getStringExtra("actionUri");
        // Unchecked cast: the extra must be a serialized Map of strings or be absent, in which
        // case only the session fields are posted.
        mapPost = ((Map<String, String>) getIntent().getSerializableExtra("postMap"));
        if (!IsNullOrEmpty.isEmpty(title)) {
            initTitleBar(title);
        } else {
            initTitleBar(getString(R.string.nearbyhouse));
        }
        // The MapView needs its onCreate before initMap calls getMap; the lifecycle overrides
        // below pass on onResume, onPause, onSaveInstanceState and onDestroy in the same way.
        map.onCreate(savedInstanceState);
        initMap();
    }

    private void initMap() {
     aMap = map.getMap();
        mUiSettings = aMap.getUiSettings();
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        // getMapData only starts the request; the markers and the camera move to the first place
        // are applied in its success callback.
        getMapData();
        setUpMap();
    }

    private void getMapData() {
        NetworkFactory networkFactory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {

            // A null result only closes the dialog. Otherwise the title bar is rebuilt from the
            // optional Navigation object, then places are parsed from the same JSON text.
            @Override public void success(String result) {
                dialog.dismiss();
                if (result != null) {
                    checkVersion(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String json = jsonObject.optString("Navigation");
                        if(! IsNullOrEmpty.isEmpty(json)){
                            navigationEntity = JsonPaser.parseNavigation(NearByMapActivity.this,json);
                        }else{
                            navigationEntity = null;
                        }
                    } catch (JSONException e) {
                        // On a parse error navigationEntity keeps its previous value, and the
                        // title bar below is still built.
                        e.printStackTrace();
                    }
                    InitNavigation initNavigation =
                            new InitNavigation(NearByMapActivity.this, llBack, tvTitle, tvRight, ivRight, navigationEntity,
                                    null,
                                    rlTopcontainer, tvLine);
                    initNavigation.initTitleBar();

                    entities = JsonPaser.parseMapData(NearByMapActivity.this, result);

                    drawMyMarker();
                    // With at least one place, the camera centres on the first one at zoom 14;
                    // with none it stays where setUpMap left it. Coordinates arrive as strings, so
                    // a non-numeric value throws NumberFormatException.
                    if (entities.size() > 0) {
                        aMap.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(Double.parseDouble(entities.get(0).getLatitude()),
                                                Double.parseDouble(entities.get(0).getLongitude())), 14));


                    }
                }
            }

            @Override public void success(InputStream is, long download_time) {

            }
        };

        FailCallback failCallback = new FailCallback() {
            @Override public void fail(String msg) {

                dialog.dismiss();

                NetTool.showExceptionDialog(NearByMapActivity.this, msg);
            }
        };
        dialog.show();
        //上个页面传过来的
        String http = "";
        // The caller's fields are copied first so that the session fields put afterwards replace
        // any same-named keys; the "http" entry is posted as well as choosing the prefix.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (mapPost != null) {
            Set<String> set = mapPost.keySet();
            for (String key : set) {
                hashMap.put(key, mapPost.get(key));
                if (key.equals("http")) {
                    http = mapPost.get(key);
                }
            }
        }
        hashMap.put("token", token);
        hashMap.put("b_v", urlManager.getVersion());
        hashMap.put("b_p", "android");
        hashMap.put("udid", urlManager.getUdId());
        hashMap.put("b_w", UrlManager.getScreenWidth(this) + "");
        String url;
        // A missing or empty "http" entry falls back to baseUri; either way actionUri is appended
        // as the path.
        if (!IsNullOrEmpty.isEmpty(http)) {
            url = http + actionUri;
        } else {
            url = baseUri + actionUri;
        }
        try {
            networkFactory.start(METHOD_POST, url , hashMap, successfulCallback,
                    failCallback);
            Log.i(TAG, finaluri);
        } catch (Exception e) {
            NetTool.showExceptionDialog(this, e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * Returns null without drawing when the map or the point is missing. The anchor (0.5, 1.0)
     * puts the bottom centre of the bitmap on the point, so a label sits just above its place.
     */
    private Marker drawMarkerOnMap(LatLng point, Bitmap bitmap) {
        if (aMap == null || point == null) {
            return null;
        }
        return aMap.addMarker(new MarkerOptions().anchor(0.5F, 1.0F).position(point)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
    }


    /**
     * Makes this activity the map's location source; enabling the location layer leads the map to
     * call activate, which starts the location client.
     */
    private void setUpMap() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15)); // 设置地图缩放比例
    }



    /**
     * Adds one marker per place, showing the place name rendered from layout_mappop into a bitmap.
     * It then adds a marker with the marker drawable at Global.Latitude and Global.Longitude, only
     * when both are non-empty.
     */
    private void drawMyMarker() {
        for (int i = 0; i < entities.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.layout_mappop, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_map_name);
            tv.setText(entities.get(i).getName());

            Bitmap bitmap = convertViewToBitmap(view);

            LatLng myLatLng = new LatLng(Double.parseDouble(entities.get(i).getLatitude()),
                    Double.parseDouble(entities.get(i).getLongitude()));
            drawMarkerOnMap(myLatLng, bitmap);
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker);

        if (!IsNullOrEmpty.isEmpty(Global.Latitude) && !IsNullOrEmpty.isEmpty(Global.Longitude)) {
            LatLng myLatLng = new LatLng(Double.parseDouble(Global.Latitude), Double.parseDouble(Global.Longitude));
            drawMarkerOnMap(myLatLng, bitmap);
        }

    }

    /**
     * The map calls this when the location layer stops; the client is stopped, destroyed and
     * nulled, so the next activate builds a new one.
     */
    @Override public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;

    }

    /**
     * Each of these lifecycle calls is passed on to the MapView, which needs them to resume,
     * pause, save its state and release its resources.
     */
    @Override protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
    }

    @Override public void onMapLoaded() {

    }

    /**
     * Finds the place under a tapped marker by comparing the marker's position exactly with each
     * place's coordinates rounded half up to six decimals. For example, "120.1234567" becomes
     * 120.123457, and the marker's longitude must equal that exactly. Every place that matches
     * opens its own dialog.
     */
    @Override public boolean onMarkerClick(Marker marker) {
        Double lat = marker.getPosition().latitude;
        Double lon = marker.getPosition().longitude;
        for (int i = 0; i < entities.size(); i++) {
            Double mLat = Double.parseDouble(entities.get(i).getLatitude());
            double newLat = new BigDecimal(mLat).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            Double mLon = Double.parseDouble(entities.get(i).getLongitude());
            double newLon = new BigDecimal(mLon).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (lat == newLat && lon == newLon) {
                ActionEntity param = entities.get(i).getAction();
                String name = entities.get(i).getName();
                // Strips one bracketed part from a name that ends in "]": "Plaza [3F]" becomes
                // "Plaza " with the space kept, and that name goes to the navigation helpers.
                if (name.endsWith("]")&& name.contains("[")){
                    String bracketPart =  name.substring(name.indexOf("["),name.indexOf("]")+1);
                    name = name.replace(bracketPart,"");
                }
                showDialog(this, param, lat + "", lon + "", name);

            }
        }
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    /**
     * Renders a view that has no parent. Measuring with UNSPECIFIED lets it take its natural size,
     * layout places it at the origin, and the drawing cache built from that layout is returned.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    @Override public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Only fixes with error code 0 reach the map's listener; failed fixes, and fixes that arrive
     * after deactivate has cleared mListener, are dropped.
     */
    @Override public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            if (mListener != null && aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    mListener.onLocationChanged(aMapLocation);
                }
            }
        }
    }

    /**
     * Keeps the map's listener and, only when no client exists, builds a high-accuracy client with
     * this activity as its listener and starts it.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }
    /**
     * Offers three choices for a tapped place. The positive button runs the place's action through
     * ActionUtil when it has one. The negative and neutral buttons pass lat, lon and the cleaned
     * name, all as strings, to two Utils helpers.
     */
    private void showDialog(final Activity mContext,final ActionEntity actionEntity,final String lat,final String lon,final String name) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setIcon(R.drawable.icon_logo);
        normalDialog.setTitle("请选择");
        normalDialog.setMessage("你想要执行哪项操作？");
        normalDialog.setPositiveButton("查看详情",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                                if (actionEntity != null) {
                                    ActionUtil actionUtil = new ActionUtil(mContext, actionEntity, null, null, null, null);
                                    actionUtil.ActionClick();
                                }
                            }
                        });
        normalDialog.setNegativeButton("高德导航",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.openGaodeDaoHang(mContext,lat,lon,name);
                    }
                });
        normalDialog.setNeutralButton("百度导航", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
                Utils.openBaiduDaoHang(mContext,lat,lon,name);
            }
        });
                // 显示
        normalDialog.show();}
}
