/*
 * A JavaScript bridge for a WebView, with three callable methods that each take a JSON string.
 * action runs an ActionUtil for the parsed action. navigation rebuilds the title bar with
 * InitNavigation, using the header views given to the constructor. postMessage reads a "type"
 * field and sends its "data" to one of those same two paths. Parsing errors are printed and
 * ignored.
 */
package com.dalmevio.chow.webview;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.NavigationEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;

import org.json.JSONException;
import org.json.JSONObject;

public class WapJavascriptInterface {
 
	public WapJavascriptInterface(Activity activity,LinearLayout llBack,TextView tvTitle,TextView tvRight,TextView tvLine,ImageView iv_right,RelativeLayout rlTopcontainer) {
		this.activity = activity;
		this.llBack=llBack;
		this.tvTitle=tvTitle;
		this.tvLine=tvLine;
		this.tvRight=tvRight;
		this.iv_right=iv_right;
		this.rlTopcontainer=rlTopcontainer;
	}

	private Activity activity;
	private LinearLayout llBack;
	private TextView tvTitle;
	private TextView tvRight;
	private TextView tvLine;
	private ImageView iv_right;
	private RelativeLayout rlTopcontainer;

	@JavascriptInterface
	public void action(String jsonStr) {
		Log.i("---json---", jsonStr);

		// A blank string is ignored. Only a body that will not parse as JSON reaches the catch
		// below.
		if (!IsNullOrEmpty.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				ActionEntity actionEntity = JsonPaser.parseAction(jsonObject);
				if (actionEntity != null) {
					ActionUtil actionUtil = new ActionUtil(activity,
							actionEntity, null, null, null, null);
					actionUtil.ActionClick();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	public void navigation(String navigationStr) {
		Log.i("---navigation---", navigationStr);
		if (!IsNullOrEmpty.isEmpty(navigationStr)) {
			final NavigationEntity navigationEntity = JsonPaser.parseNavigation(activity, navigationStr);
			if (navigationEntity != null) {
				// WebView calls bridge methods on a thread that is not the UI thread, so the
				// title-bar views are changed through runOnUiThread.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						InitNavigation initNavigation=new InitNavigation(activity,llBack,tvTitle,tvRight,iv_right,navigationEntity,null,rlTopcontainer,tvLine);
						initNavigation.initTitleBar();
					}
				});
			}
		}
	}
	
	@JavascriptInterface
	public void postMessage(String str){
		Log.i("---postmessage----", str);
		if(!IsNullOrEmpty.isEmpty(str)){
			try {
				JSONObject jsonObject=new JSONObject(str);
				// optString gives "" for a missing key, so a message with no type or data fails
				// the check below. When "data" is an object, optString returns its JSON text, so
				// the check works for both forms.
				String type=jsonObject.optString("type");
				final String strData=jsonObject.optString("data");
				if(!IsNullOrEmpty.isEmpty(type) && !IsNullOrEmpty.isEmpty(strData)){
					// For example, {"type":"action","data":{...}} is parsed as an action object.
					// Any type other than "action" or "navigation" is dropped without a response.
					if(type.equals("action")){
						JSONObject json_action=jsonObject.optJSONObject("data");
						ActionEntity actionEntity = JsonPaser.parseAction(json_action);
						if (actionEntity != null) {
							ActionUtil actionUtil = new ActionUtil(activity,
									actionEntity, null, null, null, null);
							actionUtil.ActionClick();
						}
					}else if(type.equals("navigation")){
						// The navigation path passes data as text. An object in "data" reaches
						// parseNavigation as its serialized JSON string.
						final NavigationEntity navigationEntity = JsonPaser.parseNavigation(activity, strData);
						if (navigationEntity != null) {
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									InitNavigation initNavigation=new InitNavigation(activity,llBack,tvTitle,tvRight,iv_right,navigationEntity,null,rlTopcontainer,tvLine);
									initNavigation.initTitleBar();
								}
							});
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
