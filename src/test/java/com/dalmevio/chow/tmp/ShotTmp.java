package com.dalmevio.chow.tmp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.activity.*;
import com.dalmevio.chow.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmp {
    @Test
    public void shots() throws Exception {
        StubServer server = new StubServer().start(0);
        String base = server.baseUri("1001");
        String r = new OkHttpClient().newCall(new Request.Builder().url(base + "/login/login")
                .post(new FormBody.Builder().add("account", "demo").add("password", "123456").build()).build()).execute().body().string();
        String token = JSON.parseObject(r).getJSONObject("data").getJSONObject("loginAction").getString("token");
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("baseuri", base).putString("token", token).commit();
        try {
            Activity home = Robolectric.buildActivity(WaspDetailActivity.class).setup().get();
            idle();
            shot(home, "home");
            shot(home.findViewById(com.dalmevio.chow.R.id.ll_detail_container), "home-all");
            for (String page : new String[]{"/page/sign", "/page/help"}) {
                Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
                i.putExtra("actionUri", page); i.putExtra("postMap", new HashMap<String, String>());
                Activity a = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
                idle();
                shot(a, page.substring(6));
            }
            Intent i = new Intent(RuntimeEnvironment.getApplication(), TabDetailActivity.class);
            i.putExtra("actionUri", "/page/company");
            Activity t = Robolectric.buildActivity(TabDetailActivity.class, i).setup().get();
            idle();
            shot(t, "company");
        } finally {
            server.stop();
        }
    }

    static void idle() throws Exception {
        for (int k = 0; k < 100; k++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
    }

    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        print(root, "");
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    static void shot(View v, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffffffff);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    static void print(View view, String ind) {
        if (view.getVisibility() != View.VISIBLE) return;
        String t = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        System.out.println(ind + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + t);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), ind + " ");
    }
}
