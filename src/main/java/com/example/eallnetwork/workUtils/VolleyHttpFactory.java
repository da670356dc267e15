package com.example.eallnetwork.workUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the application. Volley delivers responses on the main thread.
 */
public class VolleyHttpFactory {

    private static final String TAG = "VolleyHttpFactory";

    private static VolleyHttpFactory instance;

    private final Context appContext;
    private final RequestQueue queue;

    private VolleyHttpFactory(Context appContext) {
        this.appContext = appContext;
        this.queue = Volley.newRequestQueue(appContext);
    }

    public static synchronized VolleyHttpFactory getInstance(Context context) {
        // The application context keeps the queue from holding an Activity. The given context is
        // used when getApplicationContext() returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The contexts are compared by identity.
        if (instance == null || instance.appContext != app) {
            // A new Application (as in each test) gets a new queue; the old one is stopped.
            if (instance != null) {
                instance.queue.stop();
            }
            instance = new VolleyHttpFactory(app);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        queue.add(request);
    }

    /**
     * Loads the image at {@code url} and sets it as the view's background. On an error the
     * background is left as it is.
     */
    public void setImageBitmapBackground(final String url, final View view) {
        // A maximum width and height of 0 means the image is decoded at full size.
        addToRequestQueue(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // Volley calls this on the main thread, so the view can be changed here. The view
                // stays referenced until the request ends.
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "image not loaded: " + url, error);
            }
        }));
    }
}
