package com.dalmevio.chow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FileUploadUtilTest {

    @Test
    public void uploadsTheFileAsMultipartAndReturnsTheReply() throws Exception {
        AtomicReference<String> request = new AtomicReference<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data/upload", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            // Query, Content-Type and body are joined by newlines, so a single startsWith covers
            // the first two lines.
            request.set(exchange.getRequestURI().getQuery() + "\n"
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + bos.toString("UTF-8"));
            byte[] reply = "{\"code\":0,\"desc\":\"\",\"data\":{\"desc\":\"上传成功\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        try {
            File file = File.createTempFile("photo", ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            out.write("not really a jpeg".getBytes(StandardCharsets.UTF_8));
            out.close();
            // The query holds a non-ASCII value; the server is expected to see it unchanged after
            // decoding.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/data/upload?token=t&type=门牌";

            // With these null and zero arguments the call returns the reply body as text.
            String reply = FileUploadUtil.uploadFile(file, url, null, null, null, 0, 0);

            assertEquals("{\"code\":0,\"desc\":\"\",\"data\":{\"desc\":\"上传成功\"}}", reply);
            String seen = request.get();
            assertTrue(seen, seen.startsWith("token=t&type=门牌\nmultipart/form-data; boundary="));
            // The file part is named image_file and carries the temp file's own name.
            assertTrue(seen, seen.contains("name=\"image_file\"; filename=\"" + file.getName() + "\""));
            assertTrue(seen, seen.contains("not really a jpeg"));
            assertEquals(file.length(), FileUploadUtil.getFileSizes(file));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server bound.
            server.stop(0);
        }
    }
}
