package com.example.eallnetwork.workUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * The app's HTTP client, over OkHttp. Requests run on OkHttp's threads; both callbacks are posted
 * to the main thread, since every caller touches views in them. A response with a 2xx status goes
 * to {@code success(String)}; an I/O error or another status goes to {@code fail(String)}.
 */
public class OkhttpFactory implements NetworkFactory {

    private static final String TAG = "OkhttpFactory";
    /** The method codes the app passes to {@link #start}. */
    private static final int GET = 4097;
    private static final int POST = 4098;

    /**
     * Created on first use under getInstance's lock. One shared OkHttpClient reuses its
     * connections and threads.
     */
    private static OkhttpFactory instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private OkhttpFactory() {
    }

    public static synchronized OkhttpFactory getInstance() {
        if (instance == null) {
            instance = new OkhttpFactory();
        }
        return instance;
    }

    @Override
    public void start(int method, String url, HashMap<String, String> params, SuccessfulCallback ok,
                      FailCallback fail) {
        Request.Builder builder = new Request.Builder();
        try {
            // Any other code is reported through fail, like a network error, instead of throwing.
            if (method == GET) {
                builder.url(withQuery(url, params));
            } else if (method == POST) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // A null value is sent as an empty string.
                        form.add(e.getKey(), text(e.getValue()));
                    }
                }
                builder.url(url).post(form.build());
            } else {
                deliverFailure(null, fail, "Unsupported method: " + method);
                return;
            }
        } catch (IllegalArgumentException | NullPointerException | UnsupportedEncodingException e) {
            // A null or malformed URL (or a null parameter name).
            deliverFailure(null, fail, message(e));
            return;
        }
        // With no Activity, callbacks from start are never dropped.
        enqueue(builder.build(), null, ok, fail);
    }

    /**
     * Uploads {@code fields} as text parts and {@code file} (when not null) under the part name
     * {@code fileField}, as multipart/form-data.
     */
    public void post_file(Context context, String url, Map<String, Object> fields, File file,
                          SuccessfulCallback ok, FailCallback fail, String fileField) {
        upload(context, url, fields, file, fileField, null, ok, fail);
    }

    /**
     * Like the other overload, and shows the upload's progress: {@code progress} goes from 0 to 100
     * and {@code label} shows the percentage.
     */
    public void post_file(Context context, final ProgressBar progress, final TextView label, String url,
                          Map<String, Object> fields, File file, SuccessfulCallback ok, FailCallback fail,
                          String fileField) {
        upload(context, url, fields, file, fileField, new ProgressListener() {
            @Override
            public void onProgress(int percent) {
                if (progress != null) {
                    progress.setMax(100);
                    progress.setProgress(percent);
                }
                if (label != null) {
                    label.setText(percent + "%");
                }
            }
        }, ok, fail);
    }

    /**
     * Posts {@code fields} as text parts and, for each key of {@code files}, its files as parts
     * named after the key, as multipart/form-data.
     */
    public void post_files(Context context, String url, Map<String, String> fields, Map<String, File[]> files,
                           SuccessfulCallback ok, FailCallback fail) {
        // Only an Activity context lets callbacks be dropped once it is destroyed.
        Activity owner = context instanceof Activity ? (Activity) context : null;
        Request request;
        try {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // A null fields or files map, a null File array or a null File ends as a
            // NullPointerException reported through fail.
            for (Map.Entry<String, String> e : fields.entrySet()) {
                multipart.addFormDataPart(e.getKey(), text(e.getValue()));
            }
            for (Map.Entry<String, File[]> e : files.entrySet()) {
                for (File file : e.getValue()) {
                    // The type is guessed from the file name. An unknown name is sent as
                    // application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(
                            MediaType.parse(type != null ? type : "application/octet-stream"), file));
                }
            }
            // With no fields and no files, build() throws IllegalStateException, which is reported
            // through fail.
            request = new Request.Builder().url(url).post(multipart.build()).build();
        } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
            deliverFailure(owner, fail, message(e));
            return;
        }
        enqueue(request, owner, ok, fail);
    }

    private void upload(Context context, String url, Map<String, Object> fields, File file, String fileField,
                        ProgressListener listener, SuccessfulCallback ok, FailCallback fail) {
        Activity owner = context instanceof Activity ? (Activity) context : null;
        Request request;
        try {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (fields != null) {
                for (Map.Entry<String, Object> e : fields.entrySet()) {
                    multipart.addFormDataPart(e.getKey(), text(e.getValue()));
                }
            }
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                RequestBody body = RequestBody.create(
                        MediaType.parse(type != null ? type : "application/octet-stream"), file);
                // The part is named "file" when fileField is null.
                multipart.addFormDataPart(fileField != null ? fileField : "file", file.getName(), body);
            }
            RequestBody body = multipart.build();
            if (listener != null) {
                // The wrapper counts the whole multipart body, so the percentage includes the
                // field parts and part headers, not only the file.
                body = new ProgressRequestBody(body, owner, listener);
            }
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
            // A null or malformed URL, a null field name, or nothing at all to send.
            deliverFailure(owner, fail, message(e));
            return;
        }
        // This is posted before enqueue, so 0 reaches the main thread ahead of any progress posted
        // from writeTo.
        if (listener != null) {
            final ProgressListener l = listener;
            runOnMain(owner, new Runnable() {
                @Override
                public void run() {
                    l.onProgress(0);
                }
            });
        }
        enqueue(request, owner, ok, fail);
    }

    private void enqueue(Request request, final Activity owner, final SuccessfulCallback ok,
                         final FailCallback fail) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(owner, fail, message(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response on every path releases its connection.
                try (Response r = response) {
                    ResponseBody body = r.body();
                    // The whole body is read into memory on OkHttp's thread, never on the main
                    // thread.
                    String text = body != null ? body.string() : "";
                    if (r.isSuccessful()) {
                        deliverSuccess(owner, ok, fail, text);
                    } else {
                        // On a non-2xx status the body is discarded and fail gets a message such
                        // as "HTTP 404 Not Found".
                        deliverFailure(owner, fail, "HTTP " + r.code() + " " + r.message());
                    }
                } catch (IOException e) {
                    // This is an IOException while reading the body.
                    deliverFailure(owner, fail, message(e));
                }
            }
        });
    }

    private static void deliverSuccess(Activity owner, final SuccessfulCallback ok, final FailCallback fail,
                                       final String text) {
        runOnMain(owner, new Runnable() {
            @Override
            public void run() {
                // With no ok callback the response is read but nothing is delivered, and fail is
                // not called.
                if (ok == null) {
                    return;
                }
                try {
                    ok.success(text);
                } catch (JSONException e) {
                    Log.w(TAG, "success callback could not read the response", e);
                    if (fail != null) {
                        fail.fail(message(e));
                    }
                }
            }
        });
    }

    private static void deliverFailure(Activity owner, final FailCallback fail, final String message) {
        // This is logged at once on the calling thread, even if the callback is later dropped.
        Log.w(TAG, "request failed: " + message);
        runOnMain(owner, new Runnable() {
            @Override
            public void run() {
                if (fail != null) {
                    fail.fail(message);
                }
            }
        });
    }

    /**
     * Posts to the main thread. A callback for an Activity that has been destroyed in the meantime
     * is dropped: its views and dialogs are gone.
     */
    private static void runOnMain(final Activity owner, final Runnable task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the task runs, so an Activity destroyed while the task
                // waited in the queue is skipped too.
                if (owner != null && owner.isDestroyed()) {
                    return;
                }
                task.run();
            }
        });
    }

    /** Appends the params to the URL's query: after "&" if it has a "?" already, else after "?". */
    private static String withQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // "a?x=1" with b=2 gives "a?x=1&b=2", and "a" gives "a?b=2". Parameters follow HashMap
        // iteration order.
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Form encoding: a space becomes "+" and non-ASCII goes as UTF-8 percent escapes.
            sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(text(e.getValue()), "UTF-8"));
            sep = '&';
        }
        return sb.toString();
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    private static String message(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    private interface ProgressListener {
        /** Runs on the main thread. */
        void onProgress(int percent);
    }

    /** Counts the bytes written and reports each new whole percentage on the main thread. */
    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final Activity owner;
        private final ProgressListener listener;

        ProgressRequestBody(RequestBody delegate, Activity owner, ProgressListener listener) {
            this.delegate = delegate;
            this.owner = owner;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // An unknown length is -1, and an empty body is 0. Both keep the percentage at 0
            // instead of dividing by zero.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                // These live in a new sink per writeTo call, so a second write counts from 0
                // again.
                private int reported = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // 512 of 2048 bytes gives 25. The product is a long, so large files do not
                    // overflow.
                    final int percent = total > 0 ? (int) (written * 100 / total) : 0;
                    // Only changes are posted, so there are at most 101 updates however many
                    // buffers are written.
                    if (percent != reported) {
                        reported = percent;
                        runOnMain(owner, new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            // Without this flush the last buffered bytes would not reach the sink, and 100 would
            // not be reported.
            counting.flush();
        }
    }
}
