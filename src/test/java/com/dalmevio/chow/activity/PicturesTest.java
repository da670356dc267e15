package com.dalmevio.chow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.stubserver.StubServer;
import com.dalmevio.chow.util.JsonPaser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Albums, the pager, the profile, image uploads, the signature and sharing against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {
    private StubServer server;
    private Context app;

    /** The device's picture store: rows of _id, _data, bucket_id, bucket_display_name, date_modified. */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "bucket_id", "bucket_display_name", "date_modified"});
            for (Object[] row : ROWS) {
                c.addRow(row);
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start(0);
        String base = server.baseUri("1001");
        String token = JSON.parseObject(new OkHttpClient().newCall(new Request.Builder().url(base + "/login/login")
                .post(new FormBody.Builder().add("account", "demo").add("password", "123456").build()).build())
                .execute().body().string()).getJSONObject("data").getJSONObject("loginAction").getString("token");
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("baseuri", base).putString("token", token).commit();
        MediaStoreProvider.ROWS.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Global.Back_Index = 0;
        Global.Back_refresh = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void twoPicturesPickedFromAnAlbumReachTheUploadScreen() throws Exception {
        picture("a.png", "相机", Color.RED);
        picture("b.png", "相机", Color.GREEN);
        picture("c.png", "截图", Color.BLUE);
        UploadImageActivity upload = Robolectric.buildActivity(UploadImageActivity.class,
                new Intent().putExtra("action", uploadAction())).setup().get();
        upload.ivAlbum.performClick();
        Intent ask = shadowOf(upload).getNextStartedActivity();
        AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class, ask).setup().get();
        waitFor(() -> albums.showAllImageGV.getAdapter() != null);
        assertEquals(3, albums.showAllImageGV.getAdapter().getCount());
        albums.showAlbumsBT.performClick();
        GridView buckets = albums.albumGridv;
        assertEquals(3, buckets.getAdapter().getCount());
        buckets.performItemClick(null, 0, 0);
        assertEquals("相机", albums.showAlbumsBT.getText().toString());
        tap(albums.showAllImageGV, 0);
        tap(albums.showAllImageGV, 1);
        albums.tvRight.performClick();
        assertTrue(albums.isFinishing());
        shadowOf(upload).receiveResult(ask, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        assertEquals(2, upload.lvUploadimage.getAdapter().getCount());
        assertEquals(View.VISIBLE, upload.btStartupload.getVisibility());
    }

    private ActionEntity uploadAction() throws Exception {
        return JsonPaser.parseAction(new JSONObject("{\"type\":\"214\",\"title\":\"上传照片\",\"back_index\":1,"
                + "\"photos\":[{\"type\":\"门头照\"},{\"type\":\"室内照\"}],\"uri_param\":\"{\\\"record\\\":\\\"r1\\\"}\"}"));
    }

    /** Puts a picture into the device's picture store; returns its path. */
    private String picture(String name, String bucket, int color) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreProvider.ROWS.add(new Object[] {MediaStoreProvider.ROWS.size() + 1, file.getAbsolutePath(),
                bucket.hashCode(), bucket, 1000 - MediaStoreProvider.ROWS.size()});
        return file.getAbsolutePath();
    }

    private static void tap(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        adapter.getView(position, null, grid).performClick();
    }

    /** Idles the main looper until the condition holds (network replies arrive there), up to ~10 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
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
