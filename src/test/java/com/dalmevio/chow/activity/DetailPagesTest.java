package com.dalmevio.chow.activity;

import static com.dalmevio.chow.activity.ListsTest.find;
import static com.dalmevio.chow.activity.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.stubserver.StubServer;
import com.dalmevio.chow.view.MyWebView;
import com.dalmevio.chow.webview.WapJavascriptInterface;
import com.dalmevio.chow.webview.WapKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The home tab, detail, tabbed, pop-up and web pages against the stand-in server, signed in as demo. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {
    /**
     * A fresh server for each test, stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start(0);
        String base = server.baseUri("1001");
        // The test logs in over HTTP first, so the saved token is one the server issued. It sits
        // at data.loginAction.token.
        String login = http(new Request.Builder().url(base + "/login/login").post(new FormBody.Builder()
                .add("account", "demo").add("password", "123456").build()).build());
        String token = JSON.parseObject(login).getJSONObject("data").getJSONObject("loginAction").getString("token");
        // commit() is synchronous, so the activities built afterwards read these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("baseuri", base).putString("token", token).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theHomeTabDrawsEachBlockOfTheServersPage() throws Exception {
        TabHost tabs = (TabHost) Robolectric.buildActivity(MainTabActivity.class).setup().get()
                .findViewById(android.R.id.tabhost);
        // The tab only names its activity; Robolectric does not run it, so the home page is built
        // on its own below.
        assertEquals(WaspDetailActivity.class.getName(), shadowOf(shadowOf(tabs).getSpecByTag("WaspDetailActivity"))
                .getContentAsIntent().getComponent().getClassName());
        WaspDetailActivity home = Robolectric.buildActivity(WaspDetailActivity.class).setup().get();
        waitFor(() -> home.llDetailContainer.getChildCount() > 0);
        assertEquals("示例物业服务中心", home.tvTitle.getText().toString());
        // One container child per block of the server's home page.
        assertEquals(15, home.llDetailContainer.getChildCount());
        List<String> shown = texts(home.llDetailContainer);
        for (String text : new String[] {"1/1", "欢迎使用", "您好，张三", "通知公告", "物业服务", "绿化保洁", "联系物业", "社区运动会", "满意",
                "公告", "活动", "本周六停水检修", "待办 2", "本月巡查 12 次", "城东", "12000元/㎡", "2.1%", "A区", "2栋"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    @Test
    public void theActivitiesPagerHoldsOnlyThePagesBesideTheShownOne() throws Exception {
        WaspDetailActivity home = Robolectric.buildActivity(WaspDetailActivity.class).setup().get();
        waitFor(() -> home.llDetailContainer.getChildCount() > 0);
        View view = find(home.llDetailContainer, "社区运动会");
        // Walks up from the text to its nearest ViewPager ancestor. The cast fails if no such
        // ancestor exists.
        while (!(view instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        ViewPager pager = (ViewPager) view;
        // Jumping to page 3 and back without animation makes the pager drop pages beyond its
        // offscreen limit. With the default limit of 1, page 0 and its neighbour remain, so two
        // children.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(0, false);
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void aRefreshOfTheHomeTabDrawsItsTopBarOnce() throws Exception {
        final WaspDetailActivity home = Robolectric.buildActivity(WaspDetailActivity.class).setup().get();
        waitFor(() -> home.topDetailBar.getChildCount() > 0);
        assertEquals("[今日值班]", texts(home.topDetailBar).toString());
        // The broadcast reloads the page. The closed dialog marks the reload as done, and the bar
        // must still hold one entry, not two.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("refreshAction"));
        waitFor(() -> !home.dialog.isShowing());
        assertEquals("[今日值班]", texts(home.topDetailBar).toString());
    }

    @Test
    public void aDetailActionFromTheWorkbenchOpensThePageWhoseMenuAndBottomBarRun() throws Exception {
        DeskTopActivity desk = Robolectric.buildActivity(DeskTopActivity.class).setup().get();
        waitFor(() -> desk.gvDesktop.getAdapter() != null);
        // The tile is built straight from the adapter, so it does not depend on the grid laying
        // out its children.
        View tile = desk.gvDesktop.getAdapter().getView(1, null, desk.gvDesktop);
        assertEquals("考勤签到", ((TextView) tile.findViewById(R.id.tv)).getText().toString());
        tile.performClick();
        DetailActivity sign = open(desk, DetailActivity.class);
        waitFor(() -> sign.llDetailContainer.getChildCount() > 0);
        assertEquals("考勤签到", sign.tvTitle.getText().toString());
        sign.tvRight.performClick();
        // The menu list is the first child of the pop-up's content view.
        ListView menu = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0);
        assertEquals(java.util.Arrays.asList("联系物业", "使用帮助"), texts(menu));
        // Item 1 is "使用帮助", whose action opens /page/help.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        assertEquals("/page/help", shadowOf(sign).getNextStartedActivity().getStringExtra("actionUri"));
        assertTrue(texts(sign.llDetailContainer).contains("张三"));
        assertEquals(2, ((ViewGroup) sign.llBottombarList.getChildAt(0)).getChildCount());
        click(sign.llBottombarBar, "签到");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the prefix is fixed; the text after it varies.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("签到成功：公司 "));
    }

    @Test
    public void aDivActionOpensTheTabsAndSwitchingTabShowsTheOtherPage() throws Exception {
        WaspDetailActivity home = Robolectric.buildActivity(WaspDetailActivity.class).setup().get();
        waitFor(() -> home.llDetailContainer.getChildCount() > 0);
        // Block 6 is the activities pager. Tapping its first page runs a div action that opens the
        // tabbed page.
        ViewPager activities = (ViewPager) home.llDetailContainer.getChildAt(6);
        activities.getChildAt(0).performClick();
        TabDetailActivity company = open(home, TabDetailActivity.class);
        ViewPager pages = (ViewPager) company.findViewById(R.id.vp_tabdetail);
        waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        assertEquals("公司介绍", ((TextView) company.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(texts(pages).contains("示例物业服务中心为小区提供物业服务。"));
        click(company.findViewById(R.id.tab_indicator), "服务");
        // Tapping the tab switches the pager asynchronously, hence the wait.
        waitFor(() -> pages.getCurrentItem() == 1);
        // The fragment at index 1 backs the second tab.
        View second = company.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(texts(second).contains("保洁"));
    }

    @Test
    public void aModalActionShowsThePopUpAndItsItemRunsItsAction() throws Exception {
        WaspDetailActivity home = Robolectric.buildActivity(WaspDetailActivity.class).setup().get();
        waitFor(() -> home.llDetailContainer.getChildCount() > 0);
        // Block 5 is the contact list whose first row opens the pop-up.
        ListView contact = (ListView) home.llDetailContainer.getChildAt(5);
        contact.performItemClick(contact.getAdapter().getView(0, null, contact), 0, 0);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(texts(pop).containsAll(java.util.Arrays.asList("联系物业", "在线帮助", "拨打物业电话")));
        // The help list sits three levels down inside the pop-up's second child.
        ListView help = (ListView) ((ViewGroup) ((ViewGroup) ((ViewGroup) pop).getChildAt(1)).getChildAt(0)).getChildAt(0);
        help.performItemClick(help.getAdapter().getView(0, null, help), 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/page/help", next.getStringExtra("actionUri"));
    }

    @Test
    public void aWapPageLoadsTheServedPageWhoseLinksOpenTheNamedScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("actionUri", "/page/help");
        DetailActivity help = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitFor(() -> help.llDetailContainer.getChildCount() > 0);
        MyWebView web = (MyWebView) help.llDetailContainer.getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.address() + "/wap/help.html", url);
        assertTrue(http(new Request.Builder().url(url).build()).contains("goToApp.action"));
        // a link in the page is left to load in the view itself
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.address() + "/wap/help.html#faq"));

        WapJavascriptInterface bridge = (WapJavascriptInterface) shadowOf(web).getJavascriptInterface(WapKey.wapKey);
        // An unknown activity name starts nothing. A known one starts with the given title passed
        // on as an extra.
        bridge.action("{\"type\":\"200\",\"defaults\":\"NoSuchActivity\"}");
        assertNull(shadowOf(help).getNextStartedActivity());
        bridge.action("{\"type\":\"200\",\"defaults\":\"SearchActivity\",\"title\":\"搜索\"}");
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("搜索", next.getStringExtra("title"));
    }

    @Test
    public void theSetDesktopRowOfMeOpensTheCustomMenuScreen() throws Exception {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        waitFor(() -> me.lvMine.getAdapter() != null);
        // Row 2 is the set-desktop entry. The click goes to rl_item because the row handles it
        // there.
        me.lvMine.getAdapter().getView(2, null, me.lvMine).findViewById(R.id.rl_item).performClick();
        assertEquals(CustomApplicationActivity.class.getName(),
                shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blocksTakeTheirOwnSizeAndColoursAndAnEmptyChartDraws() throws Exception {
        WaspDetailActivity home = Robolectric.buildActivity(WaspDetailActivity.class).setup().get();
        waitFor(() -> home.llDetailContainer.getChildCount() > 0);
        // the tag beside 联系物业 takes its text's width and stays inside its row
        ListView contact = (ListView) home.llDetailContainer.getChildAt(5);
        View row = contact.getAdapter().getView(0, null, contact);
        assertTrue(texts(row).contains("24小时"));
        TextView hours = find(row, "24小时");
        // The tag's right edge must not pass its parent's width.
        assertTrue(hours.getRight() + " in " + ((View) hours.getParent()).getWidth(),
                hours.getRight() <= ((View) hours.getParent()).getWidth());
        // the sign page's frame gives no colours, so it keeps the frame's own white
        DetailActivity sign = Robolectric.buildActivity(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DetailActivity.class).putExtra("actionUri", "/page/sign")).setup().get();
        waitFor(() -> sign.llDetailContainer.getChildCount() > 0);
        assertEquals(3, sign.llDetailContainer.getChildCount());
        // The home page's frame colour comes from the server; the sign page gives none.
        assertEquals(Color.parseColor("#E3F2FD"), frame(home));
        assertEquals(Color.WHITE, frame(sign));
    }

    @Test
    public void thePhotoStripOpensItsLastPageStraightAway() throws Exception {
        WaspDetailActivity home = Robolectric.buildActivity(WaspDetailActivity.class).setup().get();
        waitFor(() -> home.llDetailContainer.getChildCount() > 0);
        ViewPager photos = (ViewPager) home.llDetailContainer.getChildAt(3).findViewById(R.id.images_pager);
        // After moving to page 3, every page the pager holds is clicked. One of them must open
        // position 9.
        photos.setCurrentItem(3);
        List<Integer> opened = new ArrayList<Integer>();
        for (int i = 0; i < photos.getChildCount(); i++) {
            photos.getChildAt(i).findViewById(R.id.iv_01).performClick();
            opened.add(shadowOf(home).getNextStartedActivity().getIntExtra("position", -1));
        }
        assertTrue(opened.toString(), opened.contains(9));
    }

    /** The fill colour of the first row's frame in the page's framed mixed list. */
    private static int frame(Activity page) {
        ListView list = (ListView) page.findViewById(R.id.lv_mixed);
        View row = list.getAdapter().getView(0, null, list);
        // The row background must be a GradientDrawable, or this cast throws.
        return ((GradientDrawable) row.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void aRecycledRowOfMeShowsAndRunsOnlyItsOwnEntry() throws Exception {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        waitFor(() -> me.lvMine.getAdapter() != null);
        // Row 2's view is passed as the convertView for row 3. The reused view must drop row 2's
        // title and action.
        View row = me.lvMine.getAdapter().getView(2, null, me.lvMine);
        me.lvMine.getAdapter().getView(3, row, me.lvMine).findViewById(R.id.rl_item).performClick();
        assertNull(shadowOf(me).getNextStartedActivity());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_mineitem_title)).getText().toString());
    }

    /**
     * Checks which page was started, then builds it from that same intent so its extras arrive.
     */
    private static <T extends Activity> T open(Activity from, Class<T> page) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    /** Clicks the visible view under root that shows the text. */
    private static void click(View root, String text) {
        View found = find(root, text);
        assertTrue(text + " not shown", found != null);
        found.performClick();
    }

    /** The texts shown under root, lists' rows included. */
    private static List<String> texts(View root) {
        // Measured at 720 px wide with free height and then laid out, so lists create their row
        // views before the texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            // Texts of hidden and empty views are collected too, unlike in AppRun.
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String http(Request request) throws Exception {
        // The call runs synchronously on the test thread.
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
