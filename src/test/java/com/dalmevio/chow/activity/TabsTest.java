package com.dalmevio.chow.activity;

import static com.dalmevio.chow.activity.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.CustomApplicationAdapter;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.ApplicationEntity;
import com.dalmevio.chow.entity.DeskMenuEntity;
import com.dalmevio.chow.entity.FindDataEntity;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.stubserver.StubServer;
import com.dalmevio.chow.view.NLPullRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The workbench, applications and find tabs against the stand-in server, signed in as demo. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private StubServer server;
    private String base;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start(0);
        base = server.baseUri("1001");
        token = JSON.parseObject(post("/login/login", "account", "demo", "password", "123456"))
                .getJSONObject("data").getJSONObject("loginAction").getString("token");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("baseuri", base).putString("token", token).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void workbenchShowsMenuAndSearchesAndRunsTheChosenSearch() throws Exception {
        final DeskTopActivity desk = Robolectric.buildActivity(DeskTopActivity.class).setup().get();
        waitFor(() -> desk.gvDesktop.getAdapter() != null);
        assertEquals(3, desk.gvDesktop.getAdapter().getCount());
        View tile = desk.gvDesktop.getAdapter().getView(0, null, desk.gvDesktop);
        assertEquals("通知公告", ((TextView) tile.findViewById(R.id.tv)).getText().toString());
        assertEquals("小区", desk.tvSelected.getText().toString());
        assertEquals(View.VISIBLE, desk.floatView.getVisibility());
        // A down and an up at the same spot: a tap, not a drag.
        desk.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        desk.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(desk.dialog.isShowing());

        // the first type, 小区: the community list of the server, searched by name
        desk.rlSearch.performClick();
        FuzzyQueryActivity byName = Robolectric.buildActivity(FuzzyQueryActivity.class,
                shadowOf(desk).getNextStartedActivity()).setup().get();
        byName.etFuzzyquery.setText("阳光");
        byName.lvQuery.performItemClick(byName.lvQuery.getAdapter().getView(0, null, byName.lvQuery), 0, 0);
        final MyListActivity communities = Robolectric.buildActivity(MyListActivity.class,
                shadowOf(byName).getNextStartedActivity()).setup().get();
        // Waits for rows, not just an adapter, before checking the first row and the count.
        waitFor(() -> communities.lvMylist.getAdapter() != null && communities.lvMylist.getAdapter().getCount() > 1);
        assertEquals("小区查询", communities.tvTitle.getText().toString());
        assertEquals("[阳光花园, 地址：南山区科技园]",
                ListsTest.texts(communities.lvMylist.getAdapter().getView(0, null, communities.lvMylist)).toString());
        assertEquals(2, communities.lvMylist.getAdapter().getCount());

        desk.tvSelected.performClick();
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, types.getAdapter().getCount());
        // Position 1 is the second type, 业主; the search below then goes to the owner search.
        types.performItemClick(null, 1, 1);
        assertEquals("业主", desk.tvSelected.getText().toString());

        desk.rlSearch.performClick();
        Intent search = shadowOf(desk).getNextStartedActivity();
        assertEquals(FuzzyQueryActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("/page/ownerSearch", ((ActionEntity) search.getSerializableExtra("action")).getUri());

        FuzzyQueryActivity query = Robolectric.buildActivity(FuzzyQueryActivity.class, search).setup().get();
        query.etFuzzyquery.setText("13800");
        // The query list builds its rows from the typed text. Row 1 is the phone search, shown as
        // "电话：13800".
        assertEquals(3, query.lvQuery.getAdapter().getCount());
        View row = query.lvQuery.getAdapter().getView(1, null, query.lvQuery);
        assertEquals("电话：13800", ((TextView) row.findViewById(R.id.tv_text)).getText().toString());
        query.lvQuery.performItemClick(row, 1, 1);
        // the owner list of the server, searched by phone
        final MyListActivity owners = Robolectric.buildActivity(MyListActivity.class,
                shadowOf(query).getNextStartedActivity()).setup().get();
        waitFor(() -> owners.lvMylist.getAdapter() != null && owners.lvMylist.getAdapter().getCount() > 1);
        assertEquals("业主查询", owners.tvTitle.getText().toString());
        assertEquals("[李明,   13800000101, 房号：阳光花园1栋1单元101]",
                ListsTest.texts(owners.lvMylist.getAdapter().getView(0, null, owners.lvMylist)).toString());
        assertEquals(3, owners.lvMylist.getAdapter().getCount());
    }

    @Test
    public void theTimersTickRefreshesTheWorkbenchOnDisplay() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ActivityController<DeskTopActivity> shown = Robolectric.buildActivity(DeskTopActivity.class).setup();
        final DeskTopActivity desk = shown.get();
        // Robolectric's TabHost starts no tab content: the workbench is made the tab on display.
        shadowOf(main).setCurrentActivity(desk);
        waitFor(() -> desk.gvDesktop.getAdapter() != null);
        // Clears the adapter so that only a new load can set one again. The next wait proves the
        // timer reloaded the tab on display.
        desk.gvDesktop.setAdapter(null);
        waitFor(() -> desk.gvDesktop.getAdapter() != null);
        shown.pause();
    }

    @Test
    public void applicationsShowTheGroupsAndASavedCustomMenuComesBackChosen() throws Exception {
        final ApplicationActivity apps = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        waitFor(() -> apps.expandlist.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = apps.expandlist.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertEquals("物业服务", ((ApplicationEntity) groups.getGroup(1)).getTitle());
        assertTrue(apps.expandlist.isGroupExpanded(0));

        final CustomApplicationActivity custom = Robolectric.buildActivity(CustomApplicationActivity.class).setup().get();
        waitFor(() -> custom.expandlist.getExpandableListAdapter() != null);
        CustomApplicationAdapter choice = (CustomApplicationAdapter) custom.expandlist.getExpandableListAdapter();
        // The saved menu comes back with these three entries chosen. The two taps below turn 101
        // off and 203 on, giving "102,201,203" at the end.
        assertEquals("101,102,201", choice.getSelected());
        choice.getChildView(0, 0, false, null, custom.expandlist).findViewById(R.id.iv_select).performClick();
        choice.getChildView(1, 2, false, null, custom.expandlist).findViewById(R.id.iv_select).performClick();
        custom.tvRight.performClick();
        waitFor(custom::isFinishing);
        Intent back = shadowOf(custom).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), back.getComponent().getClassName());
        // Building the tab page from the returned intent shows the saved menu changes the tabs.
        TabHost tabs = (TabHost) Robolectric.buildActivity(MainTabActivity.class, back).setup().get()
                .findViewById(android.R.id.tabhost);
        for (Class<?> page : new Class<?>[] {DeskTopActivity.class, ApplicationActivity.class, FindActivity.class}) {
            assertEquals(page.getName(), shadowOf(shadowOf(tabs).getSpecByTag(page.getSimpleName()))
                    .getContentAsIntent().getComponent().getClassName());
        }
        // its workbench tab, loaded anew
        final DeskTopActivity desk = Robolectric.buildActivity(DeskTopActivity.class).setup().get();
        waitFor(() -> desk.gvDesktop.getAdapter() != null);
        assertEquals("收费统计", ((DeskMenuEntity) desk.gvDesktop.getAdapter().getItem(2)).getName());

        final CustomApplicationActivity again = Robolectric.buildActivity(CustomApplicationActivity.class).setup().get();
        waitFor(() -> again.expandlist.getExpandableListAdapter() != null);
        assertEquals("102,201,203", ((CustomApplicationAdapter) again.expandlist.getExpandableListAdapter()).getSelected());
    }

    @Test
    public void findFeedPagesAndPraiseAndCommentChangeIt() throws Exception {
        final FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        waitFor(() -> find.adapter != null);
        assertEquals(10, find.adapter.getCount());
        assertEquals(View.VISIBLE, find.lvFind.more.getVisibility());
        // Each scroll may reach the end and load the next page. It keeps scrolling until the 11th
        // post arrives.
        waitFor(() -> {
            find.lvFind.scrollListBy(300);
            return find.adapter.getCount() == 11;
        });
        waitFor(() -> find.adapter.getCount() == 11);
        // With 11 of 11 posts loaded, the footer switches from "more" to "loaded in full".
        assertEquals(View.VISIBLE, find.lvFind.loadFull.getVisibility());

        // the last one is the first sample post: praised by 张三 (me), one comment
        FindDataEntity post = ((MessageItem) find.adapter.getItem(10)).getFindEntity();
        // Rows are fetched anew after each change, because the adapter rebinds its views.
        View row = find.adapter.getView(10, null, find.lvFind);
        assertEquals("取消赞 1", text(row, R.id.tv_praise));
        row.findViewById(R.id.tv_praise).performClick();
        waitFor(() -> !post.isIs_praise());
        assertEquals("赞 0", text(find.adapter.getView(10, null, find.lvFind), R.id.tv_praise));

        find.adapter.getView(10, null, find.lvFind).findViewById(R.id.tv_evaluate).performClick();
        // Blank text is refused with a toast and nothing is sent. The dialog is opened again
        // before the real comment.
        comment("  ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        find.adapter.getView(10, null, find.lvFind).findViewById(R.id.tv_evaluate).performClick();
        comment("很好");
        // Two comments: the existing one and the new one, which is child 1 of the comment list.
        waitFor(() -> post.getEvaluate().size() == 2);
        android.view.ViewGroup comments = (android.view.ViewGroup) find.adapter.getView(10, null, find.lvFind)
                .findViewById(R.id.ll_evaluate);
        assertEquals("张三：很好", ((TextView) comments.getChildAt(1)).getText().toString());
    }

    @Test
    public void aPostPublishedWithAPictureAppearsInTheFeed() throws Exception {
        ActivityController<FindActivity> feed = Robolectric.buildActivity(FindActivity.class).setup();
        final FindActivity find = feed.get();
        waitFor(() -> find.adapter != null);
        find.tvRight.performClick();
        Intent open = shadowOf(find).getNextStartedActivity();
        final FindReleaseActivity release = Robolectric.buildActivity(FindReleaseActivity.class, open).setup().get();
        release.tvRight.performClick();
        assertEquals("请输入内容或选择图片", ShadowToast.getTextOfLatestToast());

        release.showPopFormBottom();
        AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
        // Whatever item 1 starts, its result is delivered by hand below with a real PNG, since
        // nothing answers the started activity.
        shadowOf(source).clickOnItem(1);
        File png = new File(release.getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(png);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // One picked picture brings the grid to two items.
        waitFor(() -> release.gvRelease.getAdapter().getCount() == 2);
        release.etContent.setText("新的动态");
        release.tvRight.performClick();
        waitFor(release::isFinishing);

        // Pausing and resuming the feed makes it load again, which puts the new post first.
        feed.pause().resume();
        waitFor(() -> "新的动态".equals(((MessageItem) find.adapter.getItem(0)).getFindEntity().getContent()));
        List<String> images = ((MessageItem) find.adapter.getItem(0)).getFindEntity().getImages();
        assertEquals(1, images.size());
        assertTrue(images.get(0), images.get(0).startsWith(server.address() + "/files/"));
    }

    @Test
    public void aMenuTappedWhileTheMenusReloadOpensItsScreen() throws Exception {
        final ApplicationActivity apps = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        waitFor(() -> apps.expandlist.getExpandableListAdapter() != null);
        pull(apps.refreshMylist);
        // The reload is still running, with its dialog open, when the tap comes.
        assertTrue(apps.dialog.isShowing());
        // Flat position 1 is the first child of group 0, which starts expanded; position 0 is the
        // group header.
        apps.expandlist.performItemClick(null, 1, 0);
        assertEquals(MyListActivity.class.getName(), shadowOf(apps).getNextStartedActivity().getComponent().getClassName());

        final CustomApplicationActivity custom = Robolectric.buildActivity(CustomApplicationActivity.class).setup().get();
        waitFor(() -> custom.expandlist.getExpandableListAdapter() != null);
        pull(custom.refreshMylist);
        assertTrue(custom.dialog.isShowing());
        custom.expandlist.performItemClick(null, 1, 0);
        assertEquals(MyListActivity.class.getName(), shadowOf(custom).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheMenusEndTheirRefreshAndTheirButtonsDoNothing() throws Exception {
        serverDown(true);
        final ApplicationActivity apps = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        // The first load fails on connect. The dialog must still close and the pull-to-refresh
        // header must collapse.
        waitFor(() -> !apps.dialog.isShowing());
        pull(apps.refreshMylist);
        waitFor(() -> !apps.dialog.isShowing());
        assertFalse(refreshing(apps.refreshMylist));

        final CustomApplicationActivity custom = Robolectric.buildActivity(CustomApplicationActivity.class).setup().get();
        waitFor(() -> !custom.dialog.isShowing());
        // With no menus loaded, saving does nothing and the page stays open.
        custom.tvRight.performClick();
        assertFalse(custom.isFinishing());
        pull(custom.refreshMylist);
        waitFor(() -> !custom.dialog.isShowing());
        assertFalse(refreshing(custom.refreshMylist));

        final DeskTopActivity desk = Robolectric.buildActivity(DeskTopActivity.class).setup().get();
        waitFor(() -> !desk.dialog.isShowing());
        desk.tvSelected.performClick();
        // No types were loaded, so tapping the selector must not open a popup.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aRefusedTokenEndsTheCustomMenusLoading() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", "expired").commit();
        final CustomApplicationActivity custom = Robolectric.buildActivity(CustomApplicationActivity.class).setup().get();
        // The server refuses the token, which sends the user to sign-in; the loading dialog must
        // not be left open.
        waitFor(() -> shadowOf(custom).peekNextStartedActivity() != null);
        assertEquals(WaspLoginActivity.class.getName(), shadowOf(custom).getNextStartedActivity().getComponent().getClassName());
        assertFalse(custom.dialog.isShowing());
    }

    @Test
    public void aFeedLoadThatFailsIsTriedAgainByTheNextPullOrScroll() throws Exception {
        serverDown(true);
        final FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        waitFor(() -> !find.dialog.isShowing());
        pull(find.refreshFind);
        waitFor(() -> !find.dialog.isShowing());
        assertFalse(find.refreshFind.isRefreshing());
        serverDown(false);
        pull(find.refreshFind);
        waitFor(() -> find.adapter != null && find.adapter.getCount() == 10);

        // a failed load of the second page leaves it to the next scroll to the end
        serverDown(true);
        // Scrolling with the server down must start a load (dialog shown) that fails and closes.
        // The next scroll after the server returns must still load page 2.
        waitFor(() -> {
            find.lvFind.scrollListBy(300);
            return find.dialog.isShowing();
        });
        waitFor(() -> !find.dialog.isShowing());
        serverDown(false);
        waitFor(() -> {
            find.lvFind.scrollListBy(300);
            return find.adapter.getCount() == 11;
        });
    }

    /** Drags the view down from its top and lets go, as a user pulls a list to refresh it. */
    private static void pull(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Fifteen moves of 40 px each, ending 590 px below the touch-down point, far enough to
        // trigger a refresh.
        for (int y = 40; y <= 600; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /**
     * Pulls the feed: the gesture starts the spinner, whose animation's end runs the listener; Robolectric draws
     * no frames to end it, so the listener is run here.
     */
    private static void pull(SwipeRefreshLayout view) throws Exception {
        pull((View) view);
        // Reads the support library's private "mListener" field. If that field is renamed, this
        // throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    /** Whether the pull-to-refresh header still shows, refreshing. */
    private static boolean refreshing(NLPullRefreshView view) {
        // The header is child 0. Any height above 0 means it is still open.
        return view.getChildAt(0).getLayoutParams().height > 0;
    }

    /** Points the app at a closed port (the server unreachable), or back at the stand-in. */
    private void serverDown(boolean down) {
        // Changes only "baseuri"; the token stays, so the next request fails to connect rather
        // than being refused.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("baseuri", down ? "http://127.0.0.1:1/c/1001" : base).commit();
    }

    private void comment(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come in name/value pairs. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return new OkHttpClient().newCall(new Request.Builder().url(base + path).post(form.build()).build())
                .execute().body().string();
    }
}
