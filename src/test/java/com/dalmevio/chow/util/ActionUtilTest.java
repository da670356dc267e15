package com.dalmevio.chow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.module.Global;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ActionUtilTest {
    private HttpServer server;
    /**
     * The handler runs on the server's thread and the test reads on its own, so the body goes
     * through an AtomicReference.
     */
    private final AtomicReference<String> received = new AtomicReference<String>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the base URI is built from it once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/act/post", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads until read() reports end of stream.
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            received.set(exchange.getRequestMethod() + " " + bos.toString("UTF-8"));
            // The reply carries a type 209 action with back_index 0 and refresh true, which the
            // post test expects to reach Global and close the activity.
            byte[] reply = ("{\"code\":0,\"desc\":\"\",\"data\":{\"desc\":\"已提交\","
                    + "\"action\":{\"type\":\"209\",\"back_index\":0,\"refresh\":true}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", "tok1").putString("baseuri", "http://127.0.0.1:" + server.getAddress().getPort())
                .commit();
        // Global's fields are static and outlive a test, so each test starts from 0 and false.
        Global.Back_Index = 0;
        Global.Back_refresh = false;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postSendsItsParamsAndRunsTheReturnedAction() throws Exception {
        ActionEntity action = new ActionEntity();
        action.setType("202");
        action.setUri("/act/post");
        action.setUri_param("{\"a\":\"1\",\"b\":\"two words\"}");
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("row_id", "r1");
        Map<String, Object> form = new HashMap<String, Object>();
        form.put("field1", "值");

        new ActionUtil(activity, action, null, row, form, null).ActionClick();
        // Up to 400 rounds of 10 ms: the reply is handled on the main looper, and the closing
        // activity marks the end.
        for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // One form body merges uri_param entries, row values, form values and the client keys.
        Map<String, String> body = parseForm(received.get());
        assertEquals("1", body.get("a"));
        assertEquals("two words", body.get("b"));
        assertEquals("r1", body.get("row_id"));
        assertEquals("值", body.get("field1"));
        assertEquals("tok1", body.get("token"));
        assertEquals("android", body.get("b_p"));
        assertTrue(body.get("udid").matches("[0-9a-f]{40}"));
        assertTrue(body.containsKey("b_v"));
        assertTrue(body.get("b_w").matches("\\d+"));
        // the reply's desc was shown and its BACK action ran
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(Global.Back_refresh);
        assertEquals(0, Global.Back_Index);
    }

    @Test
    public void phoneOpensTheDialler() {
        ActionEntity action = new ActionEntity();
        action.setType("207");
        action.setParam("01012345678");
        new ActionUtil(activity, action, null, null, null, null).ActionClick();
        // Type 207 opens the dialler with a tel: URI and does not place the call.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:01012345678", started.getData().toString());
    }

    @Test
    public void backSetsTheFlagsAndCloses() {
        ActionEntity action = new ActionEntity();
        action.setType("209");
        action.setBack_index(2);
        action.setRefresh(true);
        new ActionUtil(activity, action, null, null, null, null).ActionClick();
        assertEquals(2, Global.Back_Index);
        assertTrue(Global.Back_refresh);
        assertTrue(activity.isFinishing());
        // This test sets the statics to non-default values, so it puts them back.
        Global.Back_Index = 0;
        Global.Back_refresh = false;
    }

    /**
     * received holds "METHOD body"; substring(5) drops "POST ". Every pair must contain '=', or
     * the substring call throws.
     */
    private static Map<String, String> parseForm(String request) throws Exception {
        assertTrue("no request reached the server", request != null && request.startsWith("POST "));
        Map<String, String> out = new HashMap<String, String>();
        for (String pair : request.substring(5).split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }
}
