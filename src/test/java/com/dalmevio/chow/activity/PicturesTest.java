package com.dalmevio.chow.activity;

import static com.dalmevio.chow.activity.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.dalmevio.chow.entity.ImageEntity;
import com.dalmevio.chow.entity.UploadImageEntity;
import com.dalmevio.chow.view.ImagePagerView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
        static final Uri SAVED = Uri.parse("content://media/external/images/media/1");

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
        /**
         * Every insert returns SAVED. The pager test registers an output stream for that Uri to
         * capture the saved picture.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return SAVED; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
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
        // Registered under the media authority, so the screens' media queries and inserts reach
        // this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // These are static and survive between tests, so they are reset here.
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
        // The grid's adapter is set only after the pictures have been read, so it has to be waited
        // for.
        waitFor(() -> albums.showAllImageGV.getAdapter() != null);
        assertEquals(3, albums.showAllImageGV.getAdapter().getCount());
        albums.showAlbumsBT.performClick();
        GridView buckets = albums.albumGridv;
        // Three entries for pictures in two buckets. The first entry is 相机, which holds two
        // pictures.
        assertEquals(3, buckets.getAdapter().getCount());
        buckets.performItemClick(null, 0, 0);
        assertEquals("相机", albums.showAlbumsBT.getText().toString());
        tap(albums.showAllImageGV, 0);
        tap(albums.showAllImageGV, 1);
        albums.tvRight.performClick();
        assertTrue(albums.isFinishing());
        // The album's result reaches the upload screen only when it is handed over here.
        shadowOf(upload).receiveResult(ask, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        assertEquals(2, upload.lvUploadimage.getAdapter().getCount());
        assertEquals(View.VISIBLE, upload.btStartupload.getVisibility());
    }

    @Test
    public void thePagerShowsEachPictureAndSavesTheShownOneAfterARotation() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<ImageEntity> images = new ArrayList<>();
        for (String name : new String[] {"photo1", "photo2"}) {
            ImageEntity image = new ImageEntity();
            image.setUrl(server.address() + "/img/" + name + ".png");
            image.setBig_url(server.address() + "/img/" + name + ".png");
            image.setDesc(name.equals("photo1") ? "社区运动会" : "邻里读书会");
            images.add(image);
        }
        ImagePagerView banner = new ImagePagerView(page, images, 0.5);
        page.setContentView(banner);
        ViewPager pages = (ViewPager) banner.findViewById(R.id.images_pager);
        // Idling lets the pager lay out its pages before the first page is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        pages.getChildAt(0).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        ActivityController<ImagePagerActivity> pagerScreen = Robolectric.buildActivity(ImagePagerActivity.class, open).setup();
        ImagePagerActivity pager = pagerScreen.get();
        assertEquals("图片浏览", pager.tvTitle.getText().toString());
        assertEquals(2, pager.mPager.getAdapter().getCount());
        // Both pages must have their image shown and their loading view gone before the captions
        // are read.
        waitFor(() -> pager.mPager.getChildCount() == 2 && shown(pager.mPager.getChildAt(0)) && shown(pager.mPager.getChildAt(1)));
        assertEquals("社区运动会", pager.tvPictype.getText().toString());
        pager.mPager.setCurrentItem(1, false);
        assertEquals("邻里读书会", pager.tvPictype.getText().toString());

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(MediaStoreProvider.SAVED, saved);
        // recreate() stands for a rotation. The save must still use the page shown before it, the
        // second one.
        pagerScreen.recreate().get().tvRight.performClick();
        waitFor(() -> saved.size() > 0);
        // Decoding and reading pixels relies on the class's native graphics mode.
        int pixel = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size()).getPixel(100, 75);
        assertTrue("photo2 is indigo, photo1 yellow-green", Color.blue(pixel) > Color.red(pixel));
    }

    @Test
    public void aCancelledCameraLeavesNoPictureForTheProfileToUpload() throws Exception {
        EditUserInfoActivity info = Robolectric.buildActivity(EditUserInfoActivity.class,
                new Intent().putExtra("username", "张三")).setup().get();
        // The camera path runs with mounted external storage here, so the state is set before the
        // tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        info.ibTakePhoto.performClick();
        info.takePhotoPopWin.getContentView().findViewById(R.id.btn_take_photo).performClick();
        // A cancelled camera returns no data. Saving must still finish without uploading a
        // picture.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        info.btSave.performClick();
        waitFor(info::isFinishing);
    }

    @Test
    public void editingTheProfileChangesWhatMeShows() throws Exception {
        ActivityController<MeActivity> meScreen = Robolectric.buildActivity(MeActivity.class).setup();
        MeActivity me = meScreen.get();
        waitFor(() -> "张三".equals(me.tvUsername.getText().toString()));
        me.findViewById(R.id.ll_userinfo).performClick();
        Intent edit = shadowOf(me).getNextStartedActivity();
        assertEquals("张三", edit.getStringExtra("username"));
        EditUserInfoActivity info = Robolectric.buildActivity(EditUserInfoActivity.class, edit).setup().get();
        assertEquals("张三", info.etNickName.getText().toString());
        info.etNickName.setText("李四");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        info.ibTakePhoto.performClick();
        assertTrue(info.takePhotoPopWin.isShowing());
        info.takePhotoPopWin.getContentView().findViewById(R.id.btn_take_photo).performClick();
        answerCamera(info, Color.MAGENTA);
        info.btSave.performClick();
        waitFor(info::isFinishing);

        // Pausing and resuming makes the screen fetch the profile again.
        meScreen.pause().resume();
        waitFor(() -> "李四".equals(me.tvUsername.getText().toString()));
        // The server's profile now points at the uploaded photo under /files/.
        String photo = get("/data/mine").getJSONObject("data").getString("photo");
        assertTrue(photo, photo.startsWith(server.address() + "/files/"));
    }

    @Test
    public void theAvatarEntryCropsThePickedPictureAndUploadsIt() throws Exception {
        String picked = picture("p.png", "相机", Color.YELLOW);
        ApplicationActivity apps = applications();
        click(apps, 1, 4);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        Intent pick = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(apps).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
        Intent cropping = shadowOf(apps).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        crop.tvRight.performClick();
        assertEquals(CropImageActivity.RESULT_CROP, shadowOf(crop).getResultCode());
        // Only the RESULT_CROP code and the crop screen's intent lead to the upload.
        shadowOf(apps).receiveResult(cropping, CropImageActivity.RESULT_CROP, shadowOf(crop).getResultIntent());
        waitFor(() -> get("/data/mine").getJSONObject("data").getString("photo").startsWith(server.address() + "/files/"));
    }

    @Test
    public void anUploadWithPictureTypesStoresEachPictureUnderItsType() throws Exception {
        ApplicationActivity apps = applications();
        click(apps, 1, 3);
        UploadImageActivity upload = Robolectric.buildActivity(UploadImageActivity.class,
                shadowOf(apps).getNextStartedActivity()).setup().get();
        String[] types = {"门头照", "室内照"};
        for (int i = 0; i < 2; i++) {
            upload.ivCamera.performClick();
            answerCamera(upload, i == 0 ? Color.RED : Color.BLUE);
        }
        for (int i = 0; i < 2; i++) {
            // Each row's tv_selected opens the type screen for that row. Row i is given entry i,
            // which should match types[i].
            upload.lvUploadimage.getAdapter().getView(i, null, upload.lvUploadimage).findViewById(R.id.tv_selected).performClick();
            Intent ask = shadowOf(upload).getNextStartedActivity();
            ImageTypeSelectActivity typeScreen = Robolectric.buildActivity(ImageTypeSelectActivity.class, ask).setup().get();
            typeScreen.lvImageselect.performItemClick(null, i, i);
            shadowOf(upload).receiveResult(ask, shadowOf(typeScreen).getResultCode(), shadowOf(typeScreen).getResultIntent());
        }
        upload.btStartupload.performClick();
        waitFor(upload::isFinishing);
        List<Map<String, String>> stored = server.pictureReports();
        assertEquals(2, stored.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(types[i], stored.get(i).get("type"));
            assertEquals("r1", stored.get(i).get("record"));
            // The pixel colour ties each stored type to the picture taken for it, so a swap
            // between the two fails here.
            assertEquals(i == 0 ? Color.RED : Color.BLUE, fetch(stored.get(i).get("url")).getPixel(1, 1));
        }
    }

    @Test
    public void aDrawnSignatureIsUploadedAsAPicture() throws Exception {
        ApplicationActivity apps = applications();
        click(apps, 0, 5);
        SignNameActivity sign = Robolectric.buildActivity(SignNameActivity.class,
                shadowOf(apps).getNextStartedActivity()).setup().get();
        // The stroke runs across the pad's middle, so the centre pixel of the uploaded signature
        // should be black.
        draw(sign.signnameview);
        sign.tvSubmit.performClick();
        waitFor(sign::isFinishing);
        Map<String, String> stored = server.pictureReports().get(0);
        assertEquals("signature", stored.get("kind"));
        assertEquals("daily", stored.get("form"));
        Bitmap signature = fetch(stored.get("url"));
        assertEquals(Color.BLACK, signature.getPixel(signature.getWidth() / 2, signature.getHeight() / 2));
    }

    @Test
    public void sharingReportsToTheCallBack() throws Exception {
        ApplicationActivity apps = applications();
        click(apps, 0, 6);
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class,
                shadowOf(apps).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 2; i++) {
            select.gridview.getAdapter().getView(i, null, select.gridview).findViewById(R.id.share_select).performClick();
        }
        select.confirm.performClick();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // The first entry of the share sheet is the one that reports to the server.
        shadowOf(sheet).clickOnItem(0);
        waitFor(() -> !server.pictureReports().isEmpty());
        Map<String, String> report = server.pictureReports().get(0);
        assertEquals("share", report.get("kind"));
        assertEquals("邻里读书会", report.get("title"));
        assertEquals(server.address() + "/img/banner.png", report.get("url"));
    }

    @Test
    public void aRecycledPictureCellStartsUnpicked() throws Exception {
        ApplicationActivity apps = applications();
        click(apps, 0, 6);
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class,
                shadowOf(apps).getNextStartedActivity()).setup().get();
        View cell = select.gridview.getAdapter().getView(0, null, select.gridview);
        cell.findViewById(R.id.share_select).performClick();
        // The first cell is passed back as the recycled view for position 1. If a pick stayed on
        // the view, the second tap would unpick it and the label would not reach 2.
        select.gridview.getAdapter().getView(1, cell, select.gridview).findViewById(R.id.share_select).performClick();
        assertEquals("已选择2张图片", select.tv_right.getText().toString());
    }

    @Test
    public void pickingMoreThanNumIsRefused() throws Exception {
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            picture(name, "相机", Color.GRAY);
        }
        // "num" is passed as a String.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("num", "2")).setup().get();
        for (int i = 0; i < 3; i++) {
            tap(album.gvAlbum, i);
        }
        // The third tap is refused with this toast, and only two picks are kept.
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        album.tvRight.performClick();
        assertEquals(202, shadowOf(album).getResultCode());
        assertEquals(2, shadowOf(album).getResultIntent().getStringArrayListExtra("selectedimages").size());
    }

    @Test
    public void anEmptySignatureIsRefused() throws Exception {
        SignNameActivity sign = Robolectric.buildActivity(SignNameActivity.class,
                new Intent().putExtra("action", JsonPaser.parseAction(new JSONObject("{\"type\":\"200\",\"uri\":\"/data/signName\"}"))))
                .setup().get();
        sign.tvSubmit.performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());
        // Nothing may reach the server when the pad is untouched.
        assertTrue(server.pictureReports().isEmpty());
    }

    @Test
    public void theDeleteAndRetryOfAFailedUploadActOnTheRowTheyShow() throws Exception {
        UploadImageActivity upload = Robolectric.buildActivity(UploadImageActivity.class, new Intent().putExtra("action",
                JsonPaser.parseAction(new JSONObject("{\"type\":\"214\",\"defaults\":\"门头照\"}")))).setup().get();
        ListAdapter rows = upload.lvUploadimage.getAdapter();
        for (int color : new int[] {Color.RED, Color.GREEN}) {
            upload.ivCamera.performClick();
            answerCamera(upload, color);
        }
        // With the server stopped, both uploads fail and their rows become deletable.
        server.stop();
        upload.btStartupload.performClick();
        waitFor(() -> ((UploadImageEntity) rows.getItem(1)).isIfDelate());
        upload.ivCamera.performClick();
        answerCamera(upload, Color.BLUE);
        View row = rows.getView(0, null, upload.lvUploadimage);
        // Row 2 is drawn into the view built for row 0. Its delete icon must be hidden, not
        // carried over from the failed row.
        assertEquals(View.GONE, rows.getView(2, row, upload.lvUploadimage).findViewById(R.id.iv_delete).getVisibility());

        rows.getView(1, null, upload.lvUploadimage).findViewById(R.id.bt_again).performClick();
        rows.getView(0, null, upload.lvUploadimage).findViewById(R.id.iv_delete).performClick();
        Object retried = rows.getItem(0), last = rows.getItem(1);
        // Retry and delete run asynchronously, so the test waits until the rows change.
        waitFor(() -> rows.getItem(0) != retried || rows.getItem(1) != last);
        assertSame(last, rows.getItem(1));
        assertTrue(((UploadImageEntity) rows.getItem(0)).isIfDelate());
    }

    private ActionEntity uploadAction() throws Exception {
        // uri_param is a JSON string carrying record "r1", which each stored picture reports as
        // "record".
        return JsonPaser.parseAction(new JSONObject("{\"type\":\"214\",\"title\":\"上传照片\",\"back_index\":1,"
                + "\"photos\":[{\"type\":\"门头照\"},{\"type\":\"室内照\"}],\"uri_param\":\"{\\\"record\\\":\\\"r1\\\"}\"}"));
    }

    private ApplicationActivity applications() throws Exception {
        ApplicationActivity apps = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        waitFor(() -> apps.expandlist.getExpandableListAdapter() != null);
        return apps;
    }

    /** Taps the application entry at child of group, as the user would. */
    private static void click(ApplicationActivity apps, int group, int child) {
        apps.expandlist.expandGroup(group);
        int flat = apps.expandlist.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        apps.expandlist.performItemClick(null, flat, 0);
    }

    /** Answers the camera intent the screen started: the picture is written where it asked. */
    private static void answerCamera(Activity screen, int color) throws Exception {
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen chooses where the picture goes. The file is written to that path before the
        // OK result arrives, and the result intent is empty.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(out.getPath()), color);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    private static void writePng(File file, int color) throws Exception {
        // The screen's output directory may not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void draw(View pad) {
        int w = pad.getWidth(), h = pad.getHeight();
        long t = SystemClock.uptimeMillis();
        // The stroke starts at a quarter of the width and moves in ten steps of a twentieth. For a
        // width of 400 it runs from x 100 to x 300 in steps of 20, ending where the up event
        // lands.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 4f, h / 2f, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, w / 4f + i * w / 20f, h / 2f, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, w * 3 / 4f, h / 2f, 0));
    }

    private static boolean shown(View page) {
        return ((ImageView) page.findViewById(R.id.image)).getDrawable() != null
                && page.findViewById(R.id.loadings).getVisibility() == View.GONE;
    }

    private com.alibaba.fastjson.JSONObject get(String path) throws Exception {
        // The token saved in setUp. An empty default makes a missing token visible as a rejected
        // request.
        String token = app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "");
        return JSON.parseObject(new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUri("1001") + path + "?token=" + token).build()).execute().body().string());
    }

    private static Bitmap fetch(String url) throws Exception {
        byte[] bytes = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Puts a picture into the device's picture store; returns its path. */
    private String picture(String name, String bucket, int color) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The _id values run 1, 2, 3 in insertion order. Equal bucket names share a bucket_id
        // through hashCode. The date_modified values fall 1000, 999, 998, so the first picture
        // added is the newest.
        MediaStoreProvider.ROWS.add(new Object[] {MediaStoreProvider.ROWS.size() + 1, file.getAbsolutePath(),
                bucket.hashCode(), bucket, 1000 - MediaStoreProvider.ROWS.size()});
        return file.getAbsolutePath();
    }

    private static void tap(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        // getView with no recycled view builds a fresh cell, so a tap does not depend on the grid
        // having laid out its children.
        adapter.getView(position, null, grid).performClick();
    }
}
