/*
 * Shows a full-screen report table split into four parts: a title corner, column headers, row
 * headers and the data cells. These are built from a JSON reply fetched by POST. The request goes
 * to a base URI stored in the "token" preferences plus a path passed in the intent. The body holds
 * the stored token and any extra parameters passed in the intent. The column header and data
 * scrollers are linked to each other, and so are the row header and data scrollers. The report is
 * fetched again on resume when Global.Back_refresh is set.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ReportDataEntity;
import com.dalmevio.chow.entity.ReportEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.ui.dialog.LoadingDialog;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.CodeException;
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
import java.util.Map;

import org.json.JSONException;

public class ReportActivity extends Activity {

    @InjectView(R.id.hsc_cols)
    ZHscrollview hscCols;
    @InjectView(R.id.sc_rows)
    ZVscrollview scRows;
    @InjectView(R.id.hsc_data)
    ZHscrollview hscData;
    @InjectView(R.id.sc_data)
    ZVscrollview scData;

    @InjectView(R.id.tv_back)
    TextView tvBack;
    @InjectView(R.id.tv_search)
    TextView tvSearch;

    private String token;
    /**
     * Extra POST parameters taken from the intent extra "mappost". It may be null.
     */
    private Map<String, String> map;
    private ReportEntity reportEntity;
    /**
     * The report payload from the last reply, or null until a reply has been parsed. The search
     * button checks it before use.
     */
    private ReportDataEntity entity;
    private String TAG = "ReportActivity";
    private String baseUrl;
    @InjectView(R.id.ll_title)
    LinearLayout llTitle;
    @InjectView(R.id.ll_cols)
    LinearLayout llCols;
    @InjectView(R.id.ll_rows)
    LinearLayout llRows;
    @InjectView(R.id.ll_data)
    LinearLayout llData;

    /**
     * Shown when a request starts and dismissed by either callback.
     */
    LoadingDialog dialog;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window settings are made before super.onCreate and setContentView, because a window
        // feature cannot be requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.inject(this);
        init();
        // When a message has what 1, its obj is parsed as report JSON and drawn into the four
        // parts, the same way the network callback does it. When what is 0, a failure toast is
        // shown. Any other value is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        reportEntity = JsonPaser.parseReport(ReportActivity.this, (String) msg.obj);
                        entity = reportEntity.getData();
                        ReportView reportView = new ReportView(ReportActivity.this, entity);
                        llTitle.removeAllViews();
                        llTitle.addView(reportView.LeftTopView(entity.getTitle()));
                        llCols.removeAllViews();
                        llCols.addView(reportView.RightTopView(entity.getCols()));
                        llRows.removeAllViews();
                        llRows.addView(reportView.LeftBottomView(entity.getRows()));
                        llData.removeAllViews();
                        // A JSONException while building the data cells shows the raw reply in a
                        // dialog. The other three parts stay drawn.
                        try {
                            llData.addView(reportView.RightBottomView());
                        } catch (JSONException e) {
                            NetTool.showExceptionDialog(ReportActivity.this, (String) msg.obj);


                            e.printStackTrace();

                        }
                        break;
                    case 0:
                        Toast.makeText(ReportActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
                        break;

                }

            }
        };


    }


    private void init() {
        // The base URI and the token come from the same "token" preferences file, with "" as the
        // default when a key is not set.
        SharedPreferences sp = getSharedPreferences("token", MODE_PRIVATE);
        dialog = new LoadingDialog(this);

        baseUrl = sp.getString("baseuri", "") + getIntent().getStringExtra("uri");
        token = sp.getString("token", "");
        map = (Map<String, String>) getIntent().getSerializableExtra("mappost");
        // finish does not return from this method, so the scroller links and listeners below are
        // still set up.
        if (IsNullOrEmpty.isEmpty(token) || IsNullOrEmpty.isEmpty(baseUrl)) {
            finish();
        } else {
            getReportData();
        }

        // Links are set in both directions for each pair, the column headers with the data
        // horizontally and the row headers with the data vertically.
        hscCols.setRelativeHviwe(hscData);
        hscData.setRelativeHviwe(hscCols);
        scRows.setRelativeView(scData);
        scData.setRelativeView(scRows);
        tvBack.setText("返回");
        tvSearch.setText("搜索");
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the report may not be loaded yet
                if (entity != null && entity.getAction() != null) {
                    ActionUtil actionUtil = new ActionUtil(ReportActivity.this, entity.getAction(), tvSearch, null,null, null);
                    actionUtil.ActionClick();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag after the fetch means each time it is set causes only one reload.
        if (Global.Back_refresh) {
            getReportData();
            Global.Back_refresh = false;
        }
    }

    private void getReportData() {
        NetworkFactory factory = OkhttpFactory.getInstance();
        SuccessfulCallback successfulCallback = new SuccessfulCallback() {
            @Override
            public void success(String data) {
                // The dialog is dismissed only when some data came back. DealCode then decides
                // whether the reply can be parsed.
                if (data != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (CodeException.DealCode(ReportActivity.this, data)) {
                        reportEntity = JsonPaser.parseReport(ReportActivity.this, data);
                        // Nothing is redrawn if parsing yields no entity or no data, so the
                        // previous table stays on screen.
                        if (reportEntity != null) {
                            entity = reportEntity.getData();
                            if (entity != null) {
                                ReportView reportView = new ReportView(ReportActivity.this, entity);
                                // Each container is emptied before the new view is added, so a
                                // reload replaces the old table instead of stacking a second one.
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
                                    // Unlike the handler, this shows the exception's message
                                    // rather than the raw reply.
                                    NetTool.showExceptionDialog(ReportActivity.this, e.getMessage());

                                    e.printStackTrace();

                                }
                            }

                        }
                    }


                }

            }

            @Override
            public void success(InputStream inputStream, long conentLength) {

            }
        };
        FailCallback failCallback = new FailCallback() {
            @Override
            public void fail(String data) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ReportActivity.this, getString(R.string.failed_to_get_data), Toast.LENGTH_SHORT).show();
            }
        };

        // The token is put in first, and the intent's parameters are copied over it. Example: if
        // mappost holds {"token":"x","page":"2"}, the request sends token=x and page=2.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                params.put(key, map.get(key));
            }

        }
        dialog.show();

        // The request runs asynchronously. The table is redrawn only once a callback runs.
        factory.start(BaseActivity.METHOD_POST, baseUrl, params, successfulCallback, failCallback);


    }


}
