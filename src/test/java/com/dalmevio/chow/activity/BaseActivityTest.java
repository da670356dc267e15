package com.dalmevio.chow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dalmevio.chow.entity.DepartmentUserEntity;
import com.dalmevio.chow.entity.DistrictEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks that BaseActivity reads the saved token and server, and reloads each cached list only
 * when its version changes. A local HttpServer counts every fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * One district holding one region holding one community. The test reads back the district and
     * region names.
     */
    private static final String AREA = "{\"code\":0,\"desc\":\"\",\"data\":[{\"id\":\"1\",\"district\":\"东城区\","
            + "\"relevance_region\":[{\"id\":\"11\",\"region\":\"东直门\",\"relevance_community\":"
            + "[{\"id\":\"111\",\"community\":\"东湖小区\",\"spell\":\"dxq\"}]}]}]}";
    private static final String DEPARTMENT = "{\"code\":0,\"desc\":\"\",\"data\":{\"department_start\":\"0\","
            + "\"department\":[{\"id\":\"5\",\"pid\":\"0\",\"department\":\"物业部\"}]}}";
    /**
     * The config value is itself a JSON array held as a string, so its quotes are escaped twice.
     */
    private static final String CONFIG = "{\"code\":0,\"desc\":\"\",\"data\":[{\"name\":\"house_type\","
            + "\"value\":\"[\\\"一室\\\",\\\"两室\\\"]\"}]}";

    private HttpServer server;
    /**
     * Handlers run on the server's threads while the test reads the counts, hence the concurrent
     * map and atomic counters.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, bound to loopback only. A backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/data/getAllCommunityList", AREA);
        serve("/data/getAllDepartmentAndUser", DEPARTMENT);
        serve("/data/getAllProfileList", CONFIG);
        server.start();
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The preferences are written before the activity is built, and commit() is synchronous,
        // so they are already there when the activity reads them.
        context.getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putString("token", "tok1").putString("baseuri", "http://127.0.0.1:" + server.getAddress().getPort())
                .commit();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serve(String path, String body) {
        // The counter is registered before its context, so a handler never finds its entry
        // missing.
        hits.put(path, new AtomicInteger());
        server.createContext(path, exchange -> {
            hits.get(path).incrementAndGet();
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            // The length is the count of UTF-8 bytes, not chars; each Chinese character takes
            // three bytes.
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            // Closing the body ends the exchange.
            out.close();
        });
    }

    @Test
    public void readsTheSavedTokenAndServer() {
        assertEquals("tok1", activity.token);
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort(), activity.baseUri);
        assertNotNull(activity.dialog);
        assertNotNull(activity.urlManager);
        assertTrue(activity.screenWidth > 0);
    }

    @Test
    public void checkVersionReloadsACacheOnlyWhenItsVersionChanges() throws Exception {
        // No versions are stored yet, so all three lists are fetched.
        activity.checkVersion("{\"code\":0,\"version\":{\"community\":\"1\",\"config\":\"1\",\"department\":\"1\"}}");
        // The fetches finish off the main thread. Waiting idles the main looper too, so posted
        // callbacks that store the versions can run.
        waitFor(() -> version("community") != null && version("config") != null && version("department") != null);
        assertEquals(1, hits("/data/getAllCommunityList"));
        assertEquals(1, hits("/data/getAllDepartmentAndUser"));
        assertEquals(1, hits("/data/getAllProfileList"));

        // Cached entities are Java-serialized and URL-encoded; decode() reverses both steps.
        DistrictEntity district = (DistrictEntity) decode(prefs("district").getString("district", null));
        assertEquals("东城区", district.getData().get(0).getDistrict());
        assertEquals("东直门", district.getData().get(0).getRelevance_region().get(0).getRegion());
        DepartmentUserEntity department = (DepartmentUserEntity) decode(prefs("userinfo").getString("departmentuser", null));
        assertEquals("0", department.getDepartment_start());
        assertEquals("物业部", department.getDepartment().get(0).getDepartment());
        String config = prefs("baseconfig").getString("baseconfig", null);
        assertEquals("house_type", new org.json.JSONArray(config).getJSONObject(0).getString("name"));

        // the same versions again: nothing is fetched
        activity.checkVersion("{\"code\":0,\"version\":{\"community\":\"1\",\"config\":\"1\",\"department\":\"1\"}}");
        // a response without version: nothing is fetched
        activity.checkVersion("{\"code\":0,\"data\":[]}");
        // only the community version changes
        activity.checkVersion("{\"code\":0,\"version\":{\"community\":\"2\",\"config\":\"1\",\"department\":\"1\"}}");
        // The three calls above run in order. Once "2" is stored, any fetch they started has
        // begun.
        waitFor(() -> "2".equals(version("community")));
        // About 200 ms more, so a late fetch of the other two lists would be counted before the
        // asserts.
        idle(20);
        // Two fetches of the community list: the first check and the version-2 check.
        assertEquals(2, hits("/data/getAllCommunityList"));
        assertEquals(1, hits("/data/getAllDepartmentAndUser"));
        assertEquals(1, hits("/data/getAllProfileList"));
    }

    private int hits(String path) {
        return hits.get(path).get();
    }

    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String version(String key) {
        return prefs(BaseActivity.VERSION_PREFS).getString(key, null);
    }

    /**
     * ISO-8859-1 maps each char 0–255 back to the single byte it came from, which the object
     * stream needs.
     */
    private static Object decode(String text) throws Exception {
        String raw = URLDecoder.decode(text, "UTF-8");
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(raw.getBytes("ISO-8859-1")));
        return in.readObject();
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. The main looper is idled each round so posted
        // work runs.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so that a timeout fails with "timed out" instead of passing silently.
        assertTrue("timed out", condition.holds());
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
