package com.dalmevio.chow.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Blocking multipart uploads; call from a worker thread.
 */
public class FileUploadUtil {
    private static final String TAG = "FileUploadUtil";
    /** Name of the multipart part that carries the image, as in the app's other image uploads. */
    public static final String FILE_FIELD = "image_file";
    private static final int TIMEOUT_MS = 30000;

    /**
     * POSTs {@code file} as multipart/form-data to {@code url} (part {@value #FILE_FIELD}) and
     * returns the response body, or null when the request fails. Spaces and non-ASCII characters
     * in {@code url} are percent-encoded first.
     * <p>
     * The watermark settings of the upload action are sent as text parts when given:
     * {@code water_url}, {@code water_tm}, {@code water_loc}; {@code water_pos} when non-zero.
     * When {@code imageWidth} is positive and the image is wider, the image is scaled down to that
     * width (JPEG) before it is sent, and {@code image_width} is sent too.
     */
    public static String uploadFile(File file, String url, String waterUrl, String waterTitle, String waterLoc,
                                    int waterPos, int imageWidth) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (!IsNullOrEmpty.isEmpty(waterUrl)) {
            fields.put("water_url", waterUrl);
        }
        if (!IsNullOrEmpty.isEmpty(waterTitle)) {
            fields.put("water_tm", waterTitle);
        }
        if (!IsNullOrEmpty.isEmpty(waterLoc)) {
            fields.put("water_loc", waterLoc);
        }
        if (waterPos != 0) {
            fields.put("water_pos", String.valueOf(waterPos));
        }
        if (imageWidth > 0) {
            fields.put("image_width", String.valueOf(imageWidth));
        }
        HttpURLConnection conn = null;
        try {
            byte[] content = scaledJpeg(file, imageWidth);
            String type = content != null ? "image/jpeg" : mimeType(file);
            if (content == null) {
                content = readFile(file);
            }
            String boundary = "----chow" + UUID.randomUUID().toString().replace("-", "");
            conn = (HttpURLConnection) new URL(asciiUrl(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> e : fields.entrySet()) {
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + FILE_FIELD + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(content);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            if (status >= 400) {
                Log.w(TAG, "upload answered HTTP " + status);
            }
            return body;
        } catch (IOException e) {
            Log.w(TAG, "upload failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Size of {@code f} in bytes. */
    public static long getFileSizes(File f) throws FileNotFoundException {
        if (f == null || !f.exists()) {
            throw new FileNotFoundException(f == null ? "null" : f.getPath());
        }
        return f.length();
    }

    /** The image scaled down to {@code imageWidth} as JPEG, or null when it needs no scaling. */
    private static byte[] scaledJpeg(File file, int imageWidth) {
        if (imageWidth > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            if (bounds.outWidth > imageWidth) {
                Bitmap src = BitmapFactory.decodeFile(file.getPath());
                if (src != null) {
                    int height = Math.max(1, Math.round(src.getHeight() * (imageWidth / (float) src.getWidth())));
                    Bitmap scaled = Bitmap.createScaledBitmap(src, imageWidth, height, true);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    scaled.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    return bos.toByteArray();
                }
            }
        }
        return null;
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }

    /**
     * Percent-encodes (as UTF-8) the characters a URL may not carry raw: spaces, controls and
     * non-ASCII, e.g. the Chinese image type the callers append unencoded.
     */
    static String asciiUrl(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f) {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static String mimeType(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }
}
