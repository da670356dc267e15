package com.dalmevio.chow.activity;

import static com.dalmevio.chow.activity.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.MenuEntity;
import com.dalmevio.chow.exception.OnDrawingException;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.stubserver.StubServer;
import com.dalmevio.chow.videoplayer.SuperVideoPlayer;
import com.dalmevio.chow.view.RingView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Video on detail pages, full-screen playback, video upload and the ring chart, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private StubServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start(0);
        base = server.baseUri("1001");
        String token = JSON.parseObject(new OkHttpClient().newCall(new Request.Builder().url(base + "/login/login")
                .post(new FormBody.Builder().add("account", "demo").add("password", "123456").build()).build())
                .execute().body().string()).getJSONObject("data").getJSONObject("loginAction").getString("token");
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("baseuri", base).putString("token", token).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDetailPagesVideoLoadsItsUrlAndItsPlayTimeReachesTheServer() throws Exception {
        ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class, openEntry("宣传视频")).setup();
        final DetailActivity detail = page.get();
        ShadowVideoView video = prepared(detail);
        assertEquals(server.address() + "/img/sample.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // 800 of 1000 on a 3000 ms video is 2400 ms; the report below truncates it to "2" seconds.
        drag(detail, 800); // of 1000: 2.4 s of 3

        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> server.playTimes().size() == 1);
        assertEquals("1", server.playTimes().get(0).get("video_id"));
        assertEquals("2", server.playTimes().get(0).get("end"));
        assertTrue(detail.isFinishing());
        // once the page is gone, a later page without a video has no video to report
        page.pause().stop().destroy();
        // The static must be cleared on destroy, or a later page without a video would report this
        // one's play time.
        assertNull(DetailActivity.actionVideo);
    }

    @Test
    public void swipingThePlayerSeeksBySecondsAndALongPressAloneDoesNot() throws Exception {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, openEntry("宣传视频")).setup().get();
        prepared(detail);
        View player = detail.findViewById(R.id.player);
        touch(player, MotionEvent.ACTION_DOWN, 10);
        // 120 px right at 60 px a second is 2 s, so the time lands on 2000 ms.
        touch(player, MotionEvent.ACTION_MOVE, 130); // 60 px a second
        hold();
        touch(player, MotionEvent.ACTION_UP, 130);
        assertEquals(2000, DetailActivity.supperVideoView.getCurrntTime());

        touch(player, MotionEvent.ACTION_DOWN, 50);
        hold();
        touch(player, MotionEvent.ACTION_UP, 50);
        // A touch-down and lift at the same x, however long, leaves the time unchanged.
        assertEquals(2000, DetailActivity.supperVideoView.getCurrntTime());
    }

    /** Holds the finger down half a second (the player times the touch by the wall clock). */
    private static void hold() throws InterruptedException {
        // A real sleep: the looper's clock would not move the wall clock the player reads.
        Thread.sleep(500);
    }

    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void fullScreenOnATabbedPageOpensTheVideoAtItsPositionAndLeavingThePageReportsIt() throws Exception {
        ActivityController<TabDetailActivity> tabs = Robolectric.buildActivity(TabDetailActivity.class, openEntry("视频课堂")).setup();
        prepared(tabs.get());
        // 400 of 1000 of 3000 ms is 1200 ms, the "time" extra checked below.
        drag(tabs.get(), 400);
        tabs.get().findViewById(R.id.tv_page).performClick();
        Intent open = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1200, open.getIntExtra("time", 0));
        assertEquals("物业培训", open.getStringExtra("title"));
        tabs.pause();

        VideoViewActivity full = Robolectric.buildActivity(VideoViewActivity.class, open).setup().get();
        prepared(full);
        assertEquals(1200, full.player.getCurrntTime());
        // 700 of 1000 is 2100 ms. The tab page must take this position back when it resumes.
        drag(full, 700);
        full.findViewById(R.id.tv_video_back).performClick();
        assertTrue(full.isFinishing());
        tabs.resume();
        assertEquals(2100, TabDetailActivity.supperVideoView.getCurrntTime());

        // the title bar's back action reports where the video got to and closes the page
        tabs.get().findViewById(R.id.ll_back).performClick();
        waitFor(() -> server.playTimes().size() == 1);
        assertEquals("2", server.playTimes().get(0).get("video_id"));
        assertEquals("2", server.playTimes().get(0).get("end"));
        waitFor(tabs.get()::isFinishing);
    }

    @Test
    public void aTapInFullScreenShowsTheControlsAgain() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("uri", server.address() + "/img/sample.mp4");
        VideoViewActivity full = Robolectric.buildActivity(VideoViewActivity.class, open).setup().get();
        prepared(full);
        View controls = full.findViewById(R.id.controller);
        // Advances the main looper's clock 3 s, after which the controls have hidden themselves.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, controls.getVisibility());
        touch(full.player, MotionEvent.ACTION_DOWN, full.player.getWidth() / 2f);
        touch(full.player, MotionEvent.ACTION_UP, full.player.getWidth() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controls.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void aPlayerErrorShowsTheErrorViewAndRetryingReloads() throws Exception {
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, openEntry("宣传视频")).setup().get();
        ShadowVideoView video = prepared(detail);
        SuperVideoPlayer player = (SuperVideoPlayer) detail.findViewById(R.id.player);
        // Error code 1 with extra 0. The player gets no MediaPlayer here.
        video.getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, player.fl_error.getVisibility());
        // on a detail page, retrying asks the server for a playable address and opens it outside the app
        player.fl_error.performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent outside = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertTrue(outside.getDataString(), outside.getDataString().startsWith(base + "/video/play?videouri="));

        // full screen, retrying reloads in place from where it stopped
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("uri", server.address() + "/img/sample.mp4").putExtra("time", 1500);
        VideoViewActivity full = Robolectric.buildActivity(VideoViewActivity.class, open).setup().get();
        video = prepared(full);
        video.getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, full.player.fl_error.getVisibility());
        full.player.fl_error.performClick();
        assertEquals(View.GONE, full.player.fl_error.getVisibility());
        // Retrying reloads the video, so it must be prepared again before the time is read.
        prepared(full);
        // The reload resumes at the "time" extra, 1500 ms.
        assertEquals(1500, full.player.getCurrntTime());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRingDrawsTheValuesItIsGiven() throws Exception {
        RingActivity activity = Robolectric.buildActivity(RingActivity.class, openEntry("环形图")).setup().get();
        RingView ring = activity.ring;
        Bitmap bitmap = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        // red 1, green 3, blue 2 of 6, clockwise from the top: red to -30°, green to 150°, blue to 270°
        float size = Math.min(ring.getWidth(), ring.getHeight());
        // Radius where the colours are sampled: for a 600 px view, (600 - 100) / 2 = 250 px from
        // the centre.
        float r = (size - size / 6) / 2;
        int[] expected = {Color.RED, Color.GREEN, Color.BLUE};
        // The middle of each arc, in screen angles (y down, 0° to the right): red −90..−30 → −60,
        // green −30..150 → 60, blue 150..270 → 210.
        int[] angles = {-60, 60, 210};
        for (int i = 0; i < 3; i++) {
            double a = Math.toRadians(angles[i]);
            int pixel = bitmap.getPixel((int) (ring.getWidth() / 2f + r * Math.cos(a)),
                    (int) (ring.getHeight() / 2f + r * Math.sin(a)));
            assertEquals(expected[i], pixel);
        }
    }

    @Test
    public void ringViewRefusesValuesItCannotDraw() {
        RingView ring = new RingView(RuntimeEnvironment.getApplication());
        ring.setColors(new int[]{Color.RED, Color.GREEN});
        // In order: three values for two colours, a negative value, and a zero sum. Each must
        // throw with its own message.
        int[][] refused = {{1, 2, 3}, {1, -2}, {0, 0}};
        String[] why = {"颜色个数（2）与数值个数（3）不一致", "数值不能为负数：-2", "数值之和为0，无法画出圆环"};
        for (int i = 0; i < refused.length; i++) {
            ring.setValues(refused[i]);
            try {
                ring.startDraw();
                fail();
            } catch (OnDrawingException e) {
                assertEquals(why[i], e.getMessage());
            }
        }
    }

    @Test
    public void aPickedVideoIsUploadedAndStored() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.mp4");
        // A relative path, so the test must run from the project root.
        Files.copy(Paths.get("stubs/server/data/img/sample.mp4"), file.toPath());
        MediaStoreVideos.path = file.getPath();
        // Registers the provider under the media store authority, so a query for the picked
        // content URI gets its row.
        Robolectric.setupContentProvider(MediaStoreVideos.class, MediaStore.AUTHORITY);
        // The duration is in milliseconds; the upload reports it as "3" seconds.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");

        Intent open = openEntry("上传视频");
        final UploadVideoActivity upload = Robolectric.buildActivity(UploadVideoActivity.class, open).setup().get();
        upload.ivAlbum.performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        assertEquals(View.VISIBLE, upload.llVideo.getVisibility());
        upload.btStartupload.performClick();
        waitFor(upload::isFinishing);

        assertEquals(100, upload.progressBar.getProgress());
        assertEquals(1, Global.Back_Index);
        List<Map<String, String>> videos = server.videos();
        assertEquals(1, videos.size());
        assertEquals(file.getPath(), videos.get(0).get("file_name"));
        assertEquals("3", videos.get(0).get("file_time"));
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(server.address() + videos.get(0).get("url"))
                .build()).execute().body().bytes();
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(file.toPath()), served));
    }

    @Test
    public void aVideoTheMediaStoreHasNoRowForIsRefusedOnUpload() throws Exception {
        final UploadVideoActivity upload = Robolectric.buildActivity(UploadVideoActivity.class, openEntry("上传视频")).setup().get();
        // No provider is set up in this test, so this URI finds no row and so no file path.
        Intent unknown = new Intent().setData(Uri.parse("content://media/external/video/media/8"));
        upload.ivAlbum.performClick();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, unknown);
        upload.ivCamera.performClick();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, unknown);
        upload.btStartupload.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("找不到视频路径", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(server.videos().isEmpty());
    }

    /** The device's media store, holding the one picked video. */
    public static class MediaStoreVideos extends ContentProvider {
        /**
         * Set by the test before the provider is registered.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
            // Every query returns this one row, whatever URI or selection is asked for, with id 7
            // and the path the test set.
            cursor.addRow(new Object[]{7, path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Runs the application menu's entry of this name, as the applications tab does; returns what it opens. */
    private Intent openEntry(String name) throws Exception {
        final ApplicationActivity apps = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        waitFor(() -> apps.expandlist.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = apps.expandlist.getExpandableListAdapter();
        // Only group 0 is searched. Its children start at flat position 1, after the group header,
        // which holds while the group is expanded.
        for (int c = 0; c < groups.getChildrenCount(0); c++) {
            if (name.equals(((MenuEntity) groups.getChild(0, c)).getName())) {
                apps.expandlist.performItemClick(null, 1 + c, 0);
                return shadowOf(apps).getNextStartedActivity();
            }
        }
        // Fails with the entry name when group 0 has no such entry.
        throw new AssertionError(name);
    }

    /** Waits for the page's player, then has its video prepared (3 s long), as the media player would. */
    private ShadowVideoView prepared(final Activity page) throws Exception {
        waitFor(() -> page.findViewById(R.id.video_view) != null);
        ShadowVideoView video = shadowOf((VideoView) page.findViewById(R.id.video_view));
        // The duration must be set before onPrepared, so the player reads 3000 ms when it
        // prepares.
        video.setDuration(3000);
        video.getOnPreparedListener().onPrepared(null);
        return video;
    }

    /** Drags the player's seek bar to progress (of 1000). */
    private static void drag(Activity page, int progress) {
        SeekBar bar = (SeekBar) page.findViewById(R.id.sb_video);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        // Called by hand with fromUser true, as a user drag would. Drag start and stop are also
        // sent around it, in the same order a drag gives.
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }
}
