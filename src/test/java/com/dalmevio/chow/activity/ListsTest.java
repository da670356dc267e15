package com.dalmevio.chow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Lists, reports and the exam against the stand-in server, signed in as demo, opened from the applications tab. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private StubServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start(0);
        base = server.baseUri("1001");
        String token = JSON.parseObject(post("/login/login", "account", "demo", "password", "123456"))
                .getJSONObject("data").getJSONObject("loginAction").getString("token");
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("baseuri", base).putString("token", token).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportFromApplicationsShowsColumnsAndRows() throws Exception {
        final ReportActivity report = (ReportActivity) fromApplications(1, 2, ReportActivity.class);
        waitFor(() -> report.llData.getChildCount() > 0);
        assertEquals("[部门, 收费员]", texts(report.llTitle).toString());
        assertEquals("[应收(元), 实收(元), 欠费(元), 收缴率]", texts(report.llCols).toString());
        assertEquals("[客服部, 张丽, 陈晨, 工程部, 刘洋, 合计, ]", texts(report.llRows).toString());
        List<String> data = texts(report.llData);
        assertEquals(16, data.size());
        assertEquals("[41000, 36900, 4100, 90.0%]", data.subList(4, 8).toString());
    }

    private Activity fromApplications(int group, int child, Class<?> screen) throws Exception {
        final ApplicationActivity apps = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        waitFor(() -> apps.expandlist.getExpandableListAdapter() != null);
        apps.expandlist.expandGroup(group);
        int flat = apps.expandlist.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        apps.expandlist.performItemClick(null, flat, 0);
        Intent intent = shadowOf(apps).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    /** The texts of every TextView under the view, in drawing order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private String post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return new OkHttpClient().newCall(new Request.Builder().url(base + path).post(form.build()).build())
                .execute().body().string();
    }

    /** Idles the main looper until the condition holds (network replies arrive there), up to ~10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
