package com.example.eallnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.example.eallnetwork.workUtils.VolleyHttpFactory;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The library against a small HTTP server on 127.0.0.1, under Robolectric's default (PAUSED) looper. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLibraryTest {

    private HttpServer server;
    private String base;
    /** The last request the server saw: "METHOD query\ncontent-type\nbody". */
    private final AtomicReference<String> seen = new AtomicReference<>();
    /**
     * Set by the callbacks from ok() and fail(), and polled by await.
     */
    private final AtomicReference<String> result = new AtomicReference<>();
    private final AtomicReference<String> failure = new AtomicReference<>();
    /**
     * Starts true, and one callback run off the main looper clears it for the rest of the test.
     */
    private volatile boolean onMainThread = true;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which base reads back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A request without a query puts "null" here, as the POST tests expect.
            seen.set(ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + "\n"
                    + ex.getRequestHeaders().getFirst("Content-Type") + "\n" + body);
            byte[] out = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            // Giving the length makes a fixed-length response; 0 would switch to chunked.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.createContext("/image.png", ex -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // The image is 4x3, so the width 4 checked later shows that this bitmap arrived.
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getCarriesItsParams() {
        // await depends on PAUSED: callbacks posted to the main looper run only when await idles
        // it.
        assertEquals(LooperMode.Mode.PAUSED, ShadowLooper.looperMode());
        HashMap<String, String> params = new HashMap<>();
        // The space checks encoding: it must arrive as '+', after the URL's own x=1.
        params.put("token", "a b");
        OkhttpFactory.getInstance().start(4097, base + "/echo?x=1", params, ok(), fail());
        await(() -> result.get() != null || failure.get() != null);
        assertEquals("{\"code\":0}", result.get());
        assertTrue(seen.get(), seen.get().startsWith("GET x=1&token=a+b\n"));
        assertTrue(onMainThread);
    }

    @Test
    public void postCarriesItsForm() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", "t1");
        OkhttpFactory.getInstance().start(4098, base + "/echo", params, ok(), fail());
        await(() -> result.get() != null || failure.get() != null);
        assertEquals("{\"code\":0}", result.get());
        assertEquals("POST null\napplication/x-www-form-urlencoded\ntoken=t1", seen.get());
        assertTrue(onMainThread);
    }

    @Test
    public void multipartUploadCarriesFileAndFields() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "file-content".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> fields = new HashMap<>();
        fields.put("username", "bob");
        Application app = RuntimeEnvironment.getApplication();
        // The horizontal style gives a determinate bar, whose maximum is 100 by default.
        ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        TextView label = new TextView(app);
        OkhttpFactory.getInstance().post_file(app, bar, label, base + "/echo", fields, file, ok(), fail(), "file");
        await(() -> result.get() != null || failure.get() != null);
        assertEquals("{\"code\":0}", result.get());
        String req = seen.get();
        assertTrue(req, req.startsWith("POST null\nmultipart/form-data; boundary="));
        assertTrue(req, req.contains("name=\"username\"") && req.contains("bob"));
        assertTrue(req, req.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(req, req.contains("file-content"));
        // Upload progress must end at 100 and show as "100%" in the label.
        assertEquals(100, bar.getProgress());
        assertEquals("100%", label.getText().toString());
    }

    @Test
    public void imageBecomesTheViewsBackground() {
        LinearLayout view = new LinearLayout(RuntimeEnvironment.getApplication());
        VolleyHttpFactory.getInstance(view.getContext()).setImageBitmapBackground(base + "/image.png", view);
        // Waits until some background has been set, or about ten seconds pass.
        await(() -> view.getBackground() != null);
        assertNotNull(view.getBackground());
        assertEquals(4, view.getBackground().getIntrinsicWidth());
    }

    @Test
    public void nothingListeningCallsFail() throws Exception {
        int port;
        // The socket closes before the request, so nothing listens on this port and the connect
        // fails.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        OkhttpFactory.getInstance().start(4097, "http://127.0.0.1:" + port + "/x", null, ok(), fail());
        await(() -> result.get() != null || failure.get() != null);
        assertNotNull(failure.get());
        assertTrue(onMainThread);
    }

    @Test
    public void jsonExceptionInSuccessReachesFail() {
        OkhttpFactory.getInstance().start(4097, base + "/echo", null, new SuccessfulCallback() {
            @Override
            public void success(String s) throws JSONException {
                // Throws JSONException, since the echoed object has no "missing" key; fail() must
                // get it, with the key in its message.
                new JSONObject(s).getString("missing");
            }

            @Override
            public void success(InputStream is, long length) {
            }
        }, fail());
        // Only failure is awaited, because this success never sets result.
        await(() -> failure.get() != null);
        assertTrue(failure.get(), failure.get().contains("missing"));
    }

    private SuccessfulCallback ok() {
        return new SuccessfulCallback() {
            @Override
            public void success(String s) {
                onMainThread &= Looper.myLooper() == Looper.getMainLooper();
                result.set(s);
            }

            @Override
            public void success(InputStream is, long length) {
            }
        };
    }

    private FailCallback fail() {
        return message -> {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            // null becomes "" so the non-null checks in await still end the wait.
            failure.set(message == null ? "" : message);
        };
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    private static void await(BooleanSupplier done) {
        // Up to 1000 rounds with a 10 ms sleep each, about ten seconds. On timeout it just
        // returns, and the assertions that follow fail.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // No sleep once the condition holds.
            if (!done.getAsBoolean()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt fails the test instead of being swallowed.
                    throw new AssertionError(e);
                }
            }
        }
    }
}
