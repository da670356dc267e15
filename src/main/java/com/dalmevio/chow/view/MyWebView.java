/*
 * A WebView that loads a page with JavaScript, DOM storage and file access enabled and links page
 * scripts to native header views. The seven-argument constructor stores the activity and header
 * widgets. loadView passes them to a WapJavascriptInterface registered under WapKey.wapKey, then
 * loads the URL and installs a client. That client keeps navigation inside this view. It serves
 * requests for highcharts scripts or styles, and for the bundled jQuery file, from the app's
 * assets instead of the network.
 */
package com.dalmevio.chow.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.webview.WapJavascriptInterface;
import com.dalmevio.chow.webview.WapKey;

import java.io.IOException;

public class MyWebView extends WebView {
    private Activity activity;
    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvRight;
    private TextView tvLine;
    private ImageView iv_right;
    private RelativeLayout rlTopcontainer;
    /**
     * The only constructor that sets the activity and header fields; the other constructors leave
     * them null, and loadView passes them on as they are.
     */
    public MyWebView(Activity context, LinearLayout llBack, TextView tvTitle, TextView tvRight, TextView tvLine, ImageView iv_right,RelativeLayout rlTopcontainer) {

        super(context);
        activity = context;
        this.llBack = llBack;
        this.tvTitle = tvTitle;
        this.tvLine = tvLine;
        this.tvRight = tvRight;
        this.iv_right = iv_right;
        this.rlTopcontainer = rlTopcontainer;

    }
    public MyWebView(Context context) {
        super(context);

    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadView(String url) {

        WebSettings webSettings = getSettings();
        // Combined with overview mode, the page honours its viewport meta tag and is zoomed out to
        // fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        WapJavascriptInterface wapJavascriptInterface = new WapJavascriptInterface(
                activity, llBack, tvTitle, tvRight, tvLine, iv_right,rlTopcontainer);
        // Exposes the interface's annotated methods to page JavaScript as a global object named by
        // WapKey.wapKey. It is registered before loadUrl because injected objects only appear
        // after the next page load.
        addJavascriptInterface(wapJavascriptInterface, WapKey.wapKey);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources; the setting
            // exists from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        loadUrl(url);
        //设置Web视图
        setWebViewClient(new MyWebViewClient());
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);


        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //返回false，链接在本WebView内打开
            return false;
        }


        /**
         * WebView calls this overload below API 21; from API 21 it calls the request-based one
         * below instead. Returning null lets WebView fetch the resource normally.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse webResourceResponse = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {


                // The asset path is the URL's tail from the first "highcharts". For example, a URL
                // ending in /static/highcharts/modules/exporting.js opens
                // highcharts/modules/exporting.js in assets. Highcharts URLs ending in neither js
                // nor css return null. So do missing assets, whose IOException is caught, so
                // WebView loads them from the network.
                if (url.contains("highcharts")) {
                    int startIndex = url.indexOf("highcharts");

                    int endIndex = url.length();
                    if (url.endsWith("js")) {
                        String path = url.substring(startIndex, endIndex);

                        try {

                            webResourceResponse = new WebResourceResponse("text/js", "UTF-8", getContext().getResources().getAssets().open(path));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else if (url.endsWith("css")) {
                        try {
                            webResourceResponse = new WebResourceResponse("text/css", "UTF-8", getContext().getResources().getAssets().open(url.substring(startIndex, endIndex)));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (url.contains("jquery-1.8.3.min.js")) {

                    try {
                        webResourceResponse = new WebResourceResponse("text/js", "UTF-8", getContext().getResources().getAssets().open("jquery/jquery-1.8.3.min.js"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return webResourceResponse;
        }

        /**
         * Applies the same asset mapping as the String overload, reading the URL from the request.
         * It has no version check because WebView only calls it from API 21.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse webResourceResponse = null;
            String url = request.getUrl().toString();
            if (url.contains("highcharts")) {
                int startIndex = url.indexOf("highcharts");

                int endIndex = url.length();
                if (url.endsWith("js")) {
                    String path = url.substring(startIndex, endIndex);

                    try {

                        webResourceResponse = new WebResourceResponse("text/js", "UTF-8", getContext().getResources().getAssets().open(path));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (url.endsWith("css")) {
                    try {
                        webResourceResponse = new WebResourceResponse("text/css", "UTF-8", getContext().getResources().getAssets().open(url.substring(startIndex, endIndex)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (url.contains("jquery-1.8.3.min.js")) {

                try {
                    webResourceResponse = new WebResourceResponse("text/js", "UTF-8", getContext().getResources().getAssets().open("jquery/jquery-1.8.3.min.js"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return webResourceResponse;
        }
    }

}
