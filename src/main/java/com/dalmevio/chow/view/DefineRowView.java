/*
 * Builds one horizontal row of views from a list of row entities and returns it, with heights and
 * child widths given in dp. Each entity's type picks what gets added: an image, a text or animated
 * number, an input or password field, an image-verification button, or a widget. Entities of any
 * other type add nothing. The shared mMap holds form values: it is handed to inputs, click actions
 * and widgets, and all of its entries are sent with the verification request. A successful
 * verification response starts a sixty-second countdown, built by dealTimer, on the pressed
 * button.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.InputView;
import com.dalmevio.chow.definewidget.WidgetView;
import com.dalmevio.chow.entity.DefineRowEntity;
import com.dalmevio.chow.ui.dialog.LoadingDialog;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.example.eallnetwork.workUtils.VolleyHttpFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefineRowView {
    private List<DefineRowEntity> data;
    private int height;
    private Activity activity;
    private String background_color;
    private String background_url;
    /**
     * Raw map of form values shared with inputs, actions and widgets; its entries are copied into
     * the verification request parameters.
     */
    private Map mMap;
    private int width;
    private Map<String, MapObject> mMapView;
    private InitNavigation initNavigation;
    /**
     * Created by dealTimer and started only after a verification response with code 0, so it is
     * null until then; each successful response replaces it with a new timer.
     */
    private CountDownTimer timer;
    /**
     * Shown before the verification request is sent and dismissed by every success and failure
     * callback.
     */
    private LoadingDialog dialog;
    private UrlManager urlManager;
    private String baseUri;
    private String token;

    /**
     * Reads "baseuri" and "token" from the private "token" preferences, each defaulting to an
     * empty string; both are used only to build the verification request.
     */
    public DefineRowView(Activity activity, List<DefineRowEntity> data, int height, String background_url, String background_color, int width, Map mMap, Map<String, MapObject> mMapView, InitNavigation initNavigation) {
        this.activity = activity;
        this.data = data;
        this.height = height;
        this.background_color = background_color;
        this.background_url = background_url;
        this.width = width;
        this.mMap = mMap;
        this.mMapView = mMapView;
        this.initNavigation = initNavigation;
        urlManager = new UrlManager(activity);
        dialog = new LoadingDialog(activity);
        SharedPreferences sharedPreferences = activity.getSharedPreferences("token",Context.MODE_PRIVATE);
        baseUri = sharedPreferences.getString("baseuri","");
        token = sharedPreferences.getString("token","");


    }

    /**
     * Builds a fresh layout on each call, so calling it twice gives two separate rows that share
     * the same mMap.
     */
    public View drawDefineView() {
        final LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The row height is converted from dp, but the row width is used as given, in pixels.
        lp.height = DisplayUtil.dip2px(activity, height);
        lp.width = width;
        linearLayout.setLayoutParams(lp);
        linearLayout.removeAllViews();
        // The colour is used only when it starts with "#" and is longer than six characters, so
        // "#ffffff" (7 characters) is applied and "#fff" is ignored.
        if (!IsNullOrEmpty.isEmpty(background_color) && background_color.startsWith("#") && background_color.length() > 6) {
            linearLayout.setBackgroundColor(Color.parseColor(background_color));
        }
        if (!IsNullOrEmpty.isEmpty(background_url)) {
            // The image is loaded as the layout's background, so when both a colour and a URL are
            // set the image is applied on top of the colour setting.
            VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(background_url, linearLayout);
        }
        // Null or empty data returns an empty row that still has the size and background set
        // above.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                final String type = data.get(i).getType();
                final DefineRowEntity entity = data.get(i);
                // The type is matched exactly against fixed strings, so an unmatched type skips
                // the entity without adding a view.
                if (type.equals("img")) {
                    final ImageView imageView = new ImageView(activity);
                    LinearLayout.LayoutParams lp_image = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp_image.height = DisplayUtil.dip2px(activity, height);
                    // An image takes the full row height and its own entity width, both in dp.
                    lp_image.width = DisplayUtil.dip2px(activity, entity.getWidth());
                    imageView.setLayoutParams(lp_image);
                    ImageLoader.getInstance().displayImage(entity.getUrl(), imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click does nothing when the entity has no action; otherwise
                            // ActionUtil receives the clicked view and mMap.
                            if (entity.getAction() != null) {
                                ActionUtil actionUtil = new ActionUtil(activity, entity.getAction(), imageView, null, mMap, null);
                                actionUtil.ActionClick();
                            }
                        }
                    });
                    linearLayout.addView(imageView);
                } else if (type.equals("text")) {
                    final CountNumberView countNumberView = new CountNumberView(activity);

                    // A positive duration is in seconds and becomes milliseconds, e.g. 3 gives
                    // 3000. The text must then parse as a number: "12.5" contains a dot and is
                    // animated with two decimals, while "42" is parsed as an int and animated with
                    // none.
                    if (entity.getDuration() > 0) {
                        countNumberView.setDuration(entity.getDuration() * 1000);
                        String strNum = entity.getText();
                        if (!IsNullOrEmpty.isEmpty(strNum)) {
                            if (strNum.contains(".")) {
                                float number = Float.parseFloat(strNum);
                                countNumberView.showNumberWithAnimation(number,"%1$01.2f");
                            } else {
                                int number = Integer.parseInt(strNum);
                                countNumberView.showNumberWithAnimation(number,"%1$01.0f");
                            }
                        }
                    } else {
                        // With no duration, the text is shown as plain text.
                        countNumberView.setText(entity.getText());
                    }
                    LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp_text.width = DisplayUtil.dip2px(activity, entity.getWidth());
                    String align = entity.getAlign();
                    // "right" and "center" set both the child's layout gravity and its text
                    // gravity; any other value, including an empty one, aligns left.
                    if (align.equals("right")) {
                        lp_text.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                        countNumberView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    } else if (align.equals("center")) {
                        lp_text.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                        countNumberView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                    } else {
                        lp_text.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                        countNumberView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }
                    countNumberView.setLayoutParams(lp_text);
                    countNumberView.setText(entity.getText());
                    // setTextSize with a single float argument takes the size in sp.
                    countNumberView.setTextSize(entity.getFont_size());
                    // Like the background colour, the font colour is used only when it starts with
                    // "#" and is longer than six characters.
                    if (!IsNullOrEmpty.isEmpty(entity.getFont_color()) && entity.getFont_color().startsWith("#") && entity.getFont_color().length() > 6) {
                        countNumberView.setTextColor(Color.parseColor(entity.getFont_color()));
                    }
                    if (entity.isFont_bold()) {
                        TextPaint tp = countNumberView.getPaint();
                        tp.setFakeBoldText(true);
                    }
                    if (entity.isDelete_line()) {
                        // Adds strike-through to the paint's flags, keeping fake bold and the rest.
                        countNumberView.getPaint().setFlags(countNumberView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    // Applies the same colour rule as the row background, here to the text's own
                    // background.
                    if (!IsNullOrEmpty.isEmpty(entity.getBackground_color()) && entity.getBackground_color().startsWith("#") && entity.getBackground_color().length() > 6) {
                        countNumberView.setBackgroundColor(Color.parseColor(entity.getBackground_color()));
                    }
                    // A background image with a positive height replaces lp_text with new layout
                    // params. The height then comes from background_height and the width from the
                    // entity, both in dp, and the text is centred, which overrides the alignment
                    // gravity set above.
                    if (!IsNullOrEmpty.isEmpty(entity.getBackground_url()) && entity.getBackground_height() > 0) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.height = DisplayUtil.dip2px(activity, entity.getBackground_height());
                        layoutParams.width = DisplayUtil.dip2px(activity, entity.getWidth());
                        countNumberView.setLayoutParams(layoutParams);
                        countNumberView.setGravity(Gravity.CENTER);
                        VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(entity.getBackground_url(), countNumberView);
                    }
                    countNumberView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entity.getAction() != null) {
                                ActionUtil actionUtil = new ActionUtil(activity, entity.getAction(), countNumberView, null, mMap, null);
                                actionUtil.ActionClick();
                            }
                        }
                    });
                    linearLayout.addView(countNumberView);
                } else if (type.equals("input")) {
                    // Input and password fields differ only in the seventh argument, which is true
                    // for password; both receive mMap, and the rule is passed in two argument
                    // positions.
                    final InputView inputView = new InputView(activity, entity.getId(), entity.getWidth(), height, entity.getRule(), entity.isFont_bold(), false, entity.getFont_color(), entity.getFont_size(), entity.getPlaceHold(), entity.getValue(), entity.getRule(), mMap);
                    linearLayout.addView(inputView);
                } else if (type.equals("password")) {
                    final InputView inputView = new InputView(activity, entity.getId(), entity.getWidth(), height, entity.getRule(), entity.isFont_bold(), true, entity.getFont_color(), entity.getFont_size(), entity.getPlaceHold(), entity.getValue(), entity.getRule(), mMap);
                    linearLayout.addView(inputView);
                } else if (type.equals("imgVerify")) {//图片验证码

                    // The verification button is sized by the entity's own height rather than the
                    // row height, and its initial background is the entity's url image.
                    final Button button = new Button(activity);
                    LinearLayout.LayoutParams lp_button = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp_button.height = DisplayUtil.dip2px(activity, entity.getHeight());
                    lp_button.width = DisplayUtil.dip2px(activity, entity.getWidth());
                    button.setLayoutParams(lp_button);
                    button.setTextSize(entity.getFont_size());
                    if (!IsNullOrEmpty.isEmpty(entity.getFont_color()) && entity.getFont_color().startsWith("#") && entity.getFont_color().length() > 6) {
                        button.setTextColor(Color.parseColor(entity.getFont_color()));
                    }
                    VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(entity.getUrl(),button);
                    button.setPadding(0,0,0,0);
                    // Each click sends a new request through the OkHttp factory; clicks are
                    // blocked only while the countdown runs.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NetworkFactory factory = OkhttpFactory.getInstance();
                            SuccessfulCallback successfulCallback = new SuccessfulCallback() {
                                @Override
                                public void success(String str) {
                                    // The dialog is dismissed first, so it closes even when the
                                    // response is empty or fails to parse.
                                    dialog.dismiss();
                                        if (!IsNullOrEmpty.isEmpty(str)) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(str);
                                                // Code 0 means success. The data field is parsed
                                                // only when it is a non-empty JSON object string,
                                                // from "{" to "}"; its desc is shown as a toast and
                                                // its alert in a dialog.
                                                if (jsonObject.optInt("code") == 0) {

                                                    String strData = jsonObject.optString("data");
                                                    if (!IsNullOrEmpty.isEmpty(strData) && !strData.equals("[]") && !strData.equals("{}") && strData.startsWith("{") && strData.endsWith("}")) {

                                                        JSONObject json_data = new JSONObject(strData);
                                                        if (json_data != null) {
                                                            String desc = json_data.optString("desc");
                                                            if (!IsNullOrEmpty.isEmpty(desc)) {
                                                                Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                                                            }
                                                            String alert = json_data.optString("alert");
                                                            if (!IsNullOrEmpty.isEmpty(alert)) {
                                                                NetTool.showExceptionDialog(activity,alert);
                                                            }
                                                        }

                                                    }
                                                    // After success the button shows the verify_url
                                                    // image. dealTimer must run before timer.start(),
                                                    // because it creates the timer being started.
                                                    VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(entity.getVerify_url(), button);
                                                    dealTimer(activity, button, entity.getUrl(), entity.getVerify_url(), entity.getFont_size(), entity.getFont_color());
                                                    timer.start();

                                                } else if (jsonObject.optInt("code") == -1) {
                                                    activity.finish();
                                                    String desc = jsonObject.optString("desc");
                                                    if (!IsNullOrEmpty.isEmpty(desc)){
                                                        Toast.makeText(activity, jsonObject.optString("desc"), Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    // Any other code shows desc in an exception dialog.
                                                    NetTool.showExceptionDialog(activity,jsonObject.optString("desc"));

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                // A response that is not valid JSON is shown as-is
                                                // in the exception dialog.
                                                NetTool.showExceptionDialog(activity,str);
                                            }
                                        }

                                }

                                @Override
                                public void success(InputStream ism, long conentLength) {
                                    // The stream variant of success only closes the dialog.
                                    dialog.dismiss();
                                }
                            };
                            FailCallback failCallback = new FailCallback() {
                                @Override
                                public void fail(String str) {
                                    dialog.dismiss();
                                    NetTool.showExceptionDialog(activity,str);
                                }
                            };
                            dialog.show();
                            HashMap<String, String> params = new HashMap<>();
                            // Every mMap entry is copied as a string first; the fixed keys put
                            // afterwards overwrite any mMap entry with the same name, e.g. a
                            // "token" key in mMap is replaced by the stored token.
                            for (Object key : mMap.keySet()) {
                                params.put(key.toString(), mMap.get(key).toString());
                            }

                            params.put("b_v", urlManager.getVersion());
                            params.put("b_p", "android");
                            params.put("token", token);
                            params.put("b_w", UrlManager.getScreenWidth(activity) + "");
                            params.put("udid", urlManager.getUdId());
                            // The request URL is the stored baseUri followed by the entity's
                            // post_url.
                            factory.start(4098, baseUri + entity.getPost_url(), params, successfulCallback, failCallback);
                        }
                    });
                    linearLayout.addView(button);
                } else if (type.equals("widget")) {
                    if (entity.getWidget() != null) {
                        // The widget's width is converted to pixels here. WidgetView receives the
                        // row layout itself rather than being added by this method.
                        WidgetView view = new WidgetView(activity, entity.getWidget(), DisplayUtil.dip2px(activity, entity.getWidth()), mMapView, linearLayout, mMap, initNavigation,entity.getFont_color(),entity.getAlign(),height);
                        try {
                            view.drawView();
                        } catch (JSONException e) {
                            // A JSONException while drawing the widget is only printed, and the
                            // row is still returned with its other children.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return linearLayout;

    }

    /**
     * Builds a countdown of 60000 ms that ticks every 1000 ms and stores it in timer without
     * starting it. Each tick reapplies the verify_url image, the font colour and the font size,
     * shows the remaining whole seconds (59500 ms shows "59s"), and keeps the button unclickable.
     * onFinish restores the url image, clears the text and makes the button clickable again.
     */
    private void dealTimer(final Activity activity, final Button button, final String url, final String verfiy_url, final int font_size, final String font_color) {
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(verfiy_url, button);
                if (!IsNullOrEmpty.isEmpty(font_color) && font_color.startsWith("#") && font_color.length() > 6) {
                    button.setTextColor(Color.parseColor(font_color));
                }
                button.setTextSize(font_size);
                button.setText(millisUntilFinished / 1000 + "s");
                button.setClickable(false);
            }

            @Override
            public void onFinish() {
                VolleyHttpFactory.getInstance(activity).setImageBitmapBackground(url, button);
                button.setClickable(true);
                button.setText("");
            }
        };
    }
}
