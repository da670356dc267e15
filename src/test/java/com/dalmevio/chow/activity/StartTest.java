package com.dalmevio.chow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TabHost;

import com.amap.api.location.AMapLocation;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.MeMenuEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.service.LocationService;
import com.dalmevio.chow.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** The app's start against the stand-in server: launcher, sign-in, "me", sign-out, location. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start(0);
        // The app reads its bootstrap address from this property, so it must be set before any
        // activity is built. Port 0 in the line above lets the server take any free port.
        System.setProperty("chow.bootstrap.url", server.bootstrapUrl());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startLandsOnSignInWithoutTokenAndOnTheTabsWithOne() {
        MainTabActivity signedOut = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertTrue(signedOut.isFinishing());
        assertEquals(WaspLoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        prefs.edit().putString("token", "t1").commit();
        // Permissions are granted before the build so the tab page starts the location service,
        // which is checked last below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainTabActivity.PERMISSIONS);
        MainTabActivity signedIn = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertFalse(signedIn.isFinishing());
        TabHost tabs = (TabHost) signedIn.findViewById(android.R.id.tabhost);
        for (Class<?> page : new Class<?>[] {NewChatActivity.class, MeActivity.class}) {
            // Tabs are looked up by tag, which is the page class's simple name.
            TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(page.getSimpleName());
            assertEquals(page.getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
        }
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void signInRefusesAWrongPasswordThenReachesTheTabs() {
        WaspLoginActivity login = Robolectric.buildActivity(WaspLoginActivity.class).setup().get();
        login.etCompany.setText("1001");
        login.etAccount.setText("demo");
        login.etPassword.setText("wrong");
        login.btnLogin.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("账号或密码错误", shadowOf(refused).getMessage().toString());
        // A refused sign-in must leave no token behind.
        assertEquals("", prefs.getString("token", ""));
        assertFalse(login.isFinishing());
        refused.dismiss();

        login.etPassword.setText("123456");
        login.btnLogin.performClick();
        waitFor(login::isFinishing);
        assertEquals("示例物业服务中心", login.tvCompany.getText().toString());
        assertEquals(server.baseUri("1001"), prefs.getString("baseuri", ""));
        assertFalse(prefs.getString("token", "").isEmpty());
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meShowsTheServersDataAndSignOutClearsTheToken() throws Exception {
        String token = signIn();
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        waitFor(() -> me.lvMine.getAdapter() != null);
        assertEquals("张三", me.tvUsername.getText().toString());
        assertTrue(me.tvCompany.getText().toString().contains("示例物业服务中心"));
        assertEquals(4, me.lvMine.getAdapter().getCount());
        assertEquals("账号", ((MeMenuEntity) me.lvMine.getAdapter().getItem(1)).getUnits().get(0).getText());

        me.btnLoginout.performClick();
        // The token is cleared at once on click, with no wait. Only the server's side of sign-out
        // is waited for below.
        assertEquals("", prefs.getString("token", ""));
        assertTrue(me.isFinishing());
        assertEquals(WaspLoginActivity.class.getName(),
                shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        // The old token must now be refused by the server: the code changes to NOT_SIGNED_IN once
        // the server has handled the sign-out.
        waitFor(() -> get(server.baseUri("1001") + "/data/mine?token=" + token).optInt("code")
                == StubServer.NOT_SIGNED_IN);
    }

    @Test
    public void aLocationFixReachesTheServer() throws Exception {
        signIn();
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setAddress("深圳市福田区");
        service.get().onLocationChanged(fix);
        // Global.Latitude is set synchronously as a string. The report to the server is sent in
        // the background, so it is waited for.
        assertEquals("22.5431", Global.Latitude);
        waitFor(() -> !server.locations().isEmpty());
        Map<String, String> report = server.locations().get(0);
        assertEquals("demo", report.get("account"));
        assertEquals("22.5431", report.get("latitude"));
        assertEquals("114.0579", report.get("longitude"));
        assertEquals("深圳市福田区", report.get("address"));
        service.destroy();
    }

    @Test
    public void theMessagesTabKeepsOneConversationListAcrossARotation() throws Exception {
        signIn();
        ActivityController<NewChatActivity> chat = Robolectric.buildActivity(NewChatActivity.class).setup().recreate();
        NewChatActivity turned = chat.get();
        // Exactly one fragment after recreate(). A second would mean the list was added again on
        // top of the restored one.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
        assertSame(turned.conversationListFragment, turned.getSupportFragmentManager().findFragmentById(R.id.ll_chat_container));
    }

    /** Signs the sample account in over HTTP and saves what sign-in saves; returns the token. */
    private String signIn() throws Exception {
        String baseUri = server.baseUri("1001");
        HttpURLConnection c = (HttpURLConnection) new URL(baseUri + "/login/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("account=demo&password=123456".getBytes(StandardCharsets.UTF_8));
        }
        String token = new JSONObject(read(c.getInputStream())).getJSONObject("data")
                .getJSONObject("loginAction").getString("token");
        // Saves the same two keys the sign-in screen saves, so later screens start signed in.
        prefs.edit().putString("token", token).putString("baseuri", baseUri).commit();
        return token;
    }

    private static JSONObject get(String url) {
        try {
            return new JSONObject(read(new URL(url).openStream()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String read(InputStream in) {
        // The "\A" delimiter makes the whole stream one token. An empty body has no token, hence
        // the "" branch.
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Idles the main looper until the condition holds, for up to 10 s. */
    private static void waitFor(BooleanSupplier condition) {
        // 200 rounds of 50 ms gives the 10 s limit. Each round idles the main looper so posted
        // callbacks run, then sleeps so network threads can answer.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more after the last round, so one that becomes true on the
        // final idle still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
