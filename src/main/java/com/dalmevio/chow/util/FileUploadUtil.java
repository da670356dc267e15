package com.dalmevio.chow.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking multipart uploads; call from a worker thread.
 */
public class FileUploadUtil {
    private static final String TAG = "FileUploadUtil";
    /** Name of the multipart part that carries the image, as in the app's other image uploads. */
    public static final String FILE_FIELD = "image_file";
    /**
     * One client is shared, so all uploads reuse its connection pool. Connect, read and write each
     * allow 30 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * POSTs {@code file} as multipart/form-data to {@code url} (part {@value #FILE_FIELD}) and
     * returns the response body, or null when the request fails.
     * <p>
     * The watermark settings of the upload action are sent as text parts when given:
     * {@code water_url}, {@code water_tm}, {@code water_loc}; {@code water_pos} when non-zero.
     * When {@code imageWidth} is positive and the image is wider, the image is scaled down to that
     * width (JPEG) before it is sent, and {@code image_width} is sent too.
     */
    public static String uploadFile(File file, String url, String waterUrl, String waterTitle, String waterLoc,
                                    int waterPos, int imageWidth) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (!IsNullOrEmpty.isEmpty(waterUrl)) {
            body.addFormDataPart("water_url", waterUrl);
        }
        if (!IsNullOrEmpty.isEmpty(waterTitle)) {
            body.addFormDataPart("water_tm", waterTitle);
        }
        if (!IsNullOrEmpty.isEmpty(waterLoc)) {
            body.addFormDataPart("water_loc", waterLoc);
        }
        // 0 means no position. Any other value is sent as text.
        if (waterPos != 0) {
            body.addFormDataPart("water_pos", String.valueOf(waterPos));
        }
        // image_width is sent whenever it is positive, even when the image is already narrower and
        // goes unscaled.
        if (imageWidth > 0) {
            body.addFormDataPart("image_width", String.valueOf(imageWidth));
        }
        // A scaled image is always sent as image/jpeg, even if the name ends in .png. The part
        // keeps the original file name.
        byte[] scaled = scaledJpeg(file, imageWidth);
        RequestBody content = scaled != null ? RequestBody.create(MediaType.parse("image/jpeg"), scaled)
                : RequestBody.create(MediaType.parse(mimeType(file)), file);
        body.addFormDataPart(FILE_FIELD, file.getName(), content);
        try {
            // OkHttp percent-encodes what the URL may not carry raw, e.g. the Chinese image type
            // the callers append unencoded.
            Request request = new Request.Builder().url(url).post(body.build()).build();
            Response response = CLIENT.newCall(request).execute();
            try {
                // A non-2xx body is still returned, so callers see the server's error text. Only
                // the log shows the status.
                if (!response.isSuccessful()) {
                    Log.w(TAG, "upload answered HTTP " + response.code());
                }
                return response.body().string();
            } finally {
                // close() releases the connection whether or not string() succeeded.
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "upload failed", e);
            return null;
        }
    }

    /** Size of {@code f} in bytes. */
    public static long getFileSizes(File f) throws FileNotFoundException {
        // A null or missing file throws, rather than reporting 0 as length() would for a missing
        // file.
        if (f == null || !f.exists()) {
            throw new FileNotFoundException(f == null ? "null" : f.getPath());
        }
        return f.length();
    }

    /** The image scaled down to {@code imageWidth} as JPEG, or null when it needs no scaling. */
    private static byte[] scaledJpeg(File file, int imageWidth) {
        if (imageWidth > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the size is read first, so an image that needs no scaling is never decoded in
            // full.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            // This is also false when the file cannot be decoded, because outWidth is then -1, and
            // the file goes as it is.
            if (bounds.outWidth > imageWidth) {
                Bitmap src = BitmapFactory.decodeFile(file.getPath());
                if (src != null) {
                    // The aspect ratio is kept, with a height of at least 1 px. For example,
                    // 4000x3000 at width 1000 gives 1000x750.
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

    /**
     * The type is judged by file name only. Anything other than .png or .gif is sent as
     * image/jpeg.
     */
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
