package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.InputUpImageAdapter;
import com.dalmevio.chow.broadcastReceiver.MapObject;
import com.dalmevio.chow.controlview.ActionButton;
import com.dalmevio.chow.controlview.EditView;
import com.dalmevio.chow.controlview.KeyWordSearchView;
import com.dalmevio.chow.controlview.MoreView;
import com.dalmevio.chow.controlview.PasswordView;
import com.dalmevio.chow.controlview.UpImageView;
import com.dalmevio.chow.definewidget.WidgetView;
import com.dalmevio.chow.entity.InputImageEntity;
import com.dalmevio.chow.entity.TestViewEntity;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.InitNavigation;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.JsonPaser;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.TakePhotoPopWin;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单页（INPUT 203）：服务器给出的一行行表单（左边标题，右边一到两个输入控件，以 gap 分隔），
 * 由行里的按钮（ActionButton）提交。
 * <p>
 * 详情页也把它当作表单的帮手（new InputActivity()）：图片字段（拍照、相册、已上传图片的地址、待上传的
 * 文件）和必填字段都登记在这里，提交时取出。
 */
public class InputActivity extends BaseActivity {
	/**
	 * Camera and album picks both use request code 200; onImageResult tells them apart by result
	 * code: RESULT_OK for the camera, ALBUM (202) for the album.
	 */
	private static final int SELECT_IMAGE_RESULT_CODE = 200;
	private static final int ALBUM = 202;

	/** 拍照时保存的图片路径，相机不返回data时宿主页面用它 */
	public String mImagePath;
	/** 图片字段，按字段id */
	private Map<String, UpImageView> upImageViews = new LinkedHashMap<String, UpImageView>();
	/** 必填字段：id → 名称 */
	private Map<String, String> mustFields = new LinkedHashMap<String, String>();

	/**
	 * Field values keyed by field id, shared with every widget and the navigation bar;
	 * onActivityResult writes a picker's json here and then pushes the map to initNavigation.
	 */
	private Map map = new HashMap();
	/**
	 * Views keyed by field id; onActivityResult only updates the entries that are TextViews.
	 */
	private Map<String, MapObject> mMapView = new HashMap<String, MapObject>();
	private InitNavigation initNavigation;
	private LinearLayout llContainer;

	public InputActivity() {
	}

	// ---------------------------------------------------------------- the form helper

	/** 登记一个图片字段 */
	public void addUpImageView(String id, UpImageView upImageView) {
		upImageViews.put(id, upImageView);
	}

	/** 登记一个字段；必填的（is_must）提交前要有值 */
	public void addField(WidgetEntity widget) {
		// A field without an id is never required, since nothing could be looked up for it. The
		// label falls back from name to placeholder to id: name "", placeholder null and id
		// "phone" give "phone".
		if (widget.is_must() && !IsNullOrEmpty.isEmpty(widget.getId())) {
			mustFields.put(widget.getId(), !IsNullOrEmpty.isEmpty(widget.getName()) ? widget.getName()
					: widget.getPlaceholder() == null ? widget.getId() : widget.getPlaceholder());
		}
	}

	/** 第一个没填的必填字段的名称（图片字段看有没有图片），都填了返回null */
	public String getMissingField(Map form) {
		// mustFields keeps insertion order, so the field reported is the earliest registered of
		// the missing ones.
		for (Map.Entry<String, String> must : mustFields.entrySet()) {
			UpImageView images = upImageViews.get(must.getKey());
			// An image field counts as filled by any picture in its grid; the form map is not
			// consulted for it.
			if (images != null) {
				if (images.getAdapter().getImages().isEmpty()) {
					return must.getValue();
				}
			} else if (form == null || form.get(must.getKey()) == null
					|| IsNullOrEmpty.isEmpty(String.valueOf(form.get(must.getKey())))) {
				return must.getValue();
			}
		}
		return null;
	}

	/** 每个图片字段已上传（网络）图片的地址，JSON数组文本 */
	public Map<String, String> getAllUrlMap() {
		Map<String, String> urls = new HashMap<String, String>();
		for (Map.Entry<String, UpImageView> e : upImageViews.entrySet()) {
			String json = e.getValue().getAdapter().getNetImageJsonString();
			// Fields with no uploaded images get no key at all, rather than an empty array.
			if (!IsNullOrEmpty.isEmpty(json)) {
				urls.put(e.getKey(), json);
			}
		}
		return urls;
	}

	/** 每个图片字段待上传的本地图片文件 */
	public Map<String, File[]> getAllFileMap() {
		Map<String, File[]> files = new HashMap<String, File[]>();
		for (Map.Entry<String, UpImageView> e : upImageViews.entrySet()) {
			List<InputImageEntity> local = e.getValue().getAdapter().getLocalImages();
			// Fields with no local images are left out. Each entity's value is a file path (see
			// image()).
			if (local.size() > 0) {
				File[] array = new File[local.size()];
				for (int i = 0; i < local.size(); i++) {
					array[i] = new File(local.get(i).getValue());
				}
				files.put(e.getKey(), array);
			}
		}
		return files;
	}

	/** 通过传入的页面调起相机，结果以请求码200回到该页面 */
	public void takePhoto(Activity activity) {
		// Without mounted storage the camera is not started, and mImagePath keeps its previous
		// value.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(activity, activity.getString(R.string.nosdcard), Toast.LENGTH_LONG).show();
			return;
		}
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// The name has one-second resolution, so two shots in the same second share one file.
		String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg";
		File imageFile = new File(dir, name);
		// Set before launching because a camera given EXTRA_OUTPUT may return no data;
		// onImageResult then falls back to this path. It must be the same helper instance that
		// receives the result.
		mImagePath = imageFile.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
		activity.startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
	}

	/** 拍照/相册选择框；相册最多选该字段还能放的张数，结果以请求码200、结果码202回到该页面 */
	public void showPopFormBottom(final Activity activity, View view) {
		// One-element holder so the listener, built before pop[0] is assigned, can dismiss the
		// window.
		final TakePhotoPopWin[] pop = new TakePhotoPopWin[1];
		pop[0] = new TakePhotoPopWin(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop[0].dismiss();
				if (v.getId() == R.id.btn_take_photo) {
					takePhoto(activity);
				} else if (v.getId() == R.id.btn_pick_photo) {
					// The album limit is the free slots of the field in Global.UpImageId, never
					// below 1. With max 3 and 1 image it is 2; a full field still allows 1.
					int num = 1;
					UpImageView field = upImageViews.get(Global.UpImageId);
					if (field != null) {
						num = Math.max(1, field.getMaxNum() - field.getAdapter().getImages().size());
					}
					Intent intent = new Intent(activity, AlbumsActivity.class);
					intent.putExtra("num", "" + num);
					intent.putExtra("album", ALBUM);
					activity.startActivityForResult(intent, SELECT_IMAGE_RESULT_CODE);
				}
			}
		}, false);
		// A null anchor falls back to the window's decor view.
		pop[0].showAtLocation(view != null ? view : activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/** An image field: its grid of pictures, registered here and in mMapView under the field id. */
	public View drawUpImage(Activity activity, WidgetEntity widget, int width, Map<String, MapObject> mapView) {
		// An image_num of 0 or less means 1; the adapter and the view get the same limit.
		InputUpImageAdapter adapter = new InputUpImageAdapter(activity, new ArrayList<InputImageEntity>(), width, this,
				activity.getWindow().getDecorView(), widget.isForbid_album(), widget.getId(),
				widget.getImage_num() > 0 ? widget.getImage_num() : 1);
		UpImageView upImageView = new UpImageView(activity, adapter, widget.getImage_num() > 0 ? widget.getImage_num() : 1,
				width, widget.getImage_width());
		// Only a value starting with "[" is read as a JSON array of URLs, each shown as type 2.
		// Unparsable JSON is logged and the field starts empty.
		if (!IsNullOrEmpty.isEmpty(widget.getValue()) && widget.getValue().startsWith("[")) {
			try {
				JSONArray urls = new JSONArray(widget.getValue());
				List<InputImageEntity> images = new ArrayList<InputImageEntity>();
				for (int i = 0; i < urls.length(); i++) {
					InputImageEntity image = new InputImageEntity();
					image.setType(2);
					image.setValue(urls.optString(i));
					images.add(image);
				}
				upImageView.updateView(images);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		addUpImageView(widget.getId(), upImageView);
		// drawRow has already called addField for this widget. mustFields is keyed by id, so the
		// second call only overwrites the same entry.
		addField(widget);
		// This entry is not a TextView, so picker results in onActivityResult skip it.
		mapView.put(widget.getId(), upImageView);
		return upImageView.drawView();
	}

	/**
	 * A host's share of onActivityResult for the image fields: a photo (request 200, RESULT_OK) or
	 * album pictures (request 200, result 202) go to the field that started the pick. True when
	 * handled.
	 */
	public boolean onImageResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Results go only to the field whose id Global.UpImageId holds. Anything else is left for
		// the host to handle.
		if (requestCode != SELECT_IMAGE_RESULT_CODE || IsNullOrEmpty.isEmpty(Global.UpImageId)
				|| upImageViews.get(Global.UpImageId) == null) {
			return false;
		}
		List<InputImageEntity> images = new ArrayList<InputImageEntity>();
		if (resultCode == RESULT_OK) {
			// Uses the URI returned in data when the camera gives one, otherwise the path chosen
			// in takePhoto.
			String path = data != null && data.getData() != null
					? ImageUtils.getFilePathByFileUri(activity, data.getData()) : mImagePath;
			images.add(image(path));
		} else if (resultCode == ALBUM && data != null && data.getStringArrayListExtra("selectedimages") != null) {
			for (String path : data.getStringArrayListExtra("selectedimages")) {
				images.add(image(path));
			}
		} else {
			// Other result codes, such as a cancel, are not consumed, so the host still sees them.
			return false;
		}
		upImageViews.get(Global.UpImageId).updateView(images);
		return true;
	}

	/**
	 * Type 1 marks a local file path, as opposed to type 2, which drawUpImage uses for server
	 * URLs.
	 */
	private static InputImageEntity image(String path) {
		InputImageEntity image = new InputImageEntity();
		image.setType(1);
		image.setValue(path);
		return image;
	}

	// ---------------------------------------------------------------- the form page

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_input);
		initSharePrefrence();
		llContainer = (LinearLayout) findViewById(R.id.ll_container);
		String title = getIntent().getStringExtra("title");
		initTitleBar(IsNullOrEmpty.isEmpty(title) ? getString(R.string.input_title) : title);
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		getData();
	}

	/** POSTs the action's uri (or the test form, /data/testinput) with the action's fields. */
	private void getData() {
		String url;
		HashMap<String, String> params = new HashMap<String, String>();
		// postMap is copied first, so token, b_v, b_p and udid set below replace any same keys
		// from it.
		Map<String, String> mapPost = (Map<String, String>) getIntent().getSerializableExtra("postMap");
		if (mapPost != null) {
			params.putAll(mapPost);
		}
		try {
			String actionUri = getIntent().getStringExtra("actionUri");
			if (IsNullOrEmpty.isEmpty(actionUri)) {
				url = urlManager.getTestView();
			} else {
				// A non-empty "http" entry replaces baseUri as the prefix. The uri is appended
				// with no separator, and "http" is still sent as a parameter.
				url = (IsNullOrEmpty.isEmpty(params.get("http")) ? baseUri : params.get("http")) + actionUri;
			}
		} catch (DalmevioNetworkDisableException e) {
			NetTool.showExceptionDialog(this, e.getMessage());
			return;
		}
		params.put("token", urlManager.getOnlyToken());
		params.put("b_v", urlManager.getVersion());
		params.put("b_p", "android");
		params.put("udid", urlManager.getUdId());
		dialog.show();
		OkhttpFactory.getInstance().start(METHOD_POST, url, params, new SuccessfulCallback() {
			@Override
			public void success(String result) {
				dialog.dismiss();
				// Nothing is drawn when DealCode returns false. checkVersion still runs when the
				// body is not valid JSON.
				if (result != null && CodeException.DealCode(InputActivity.this, result)) {
					try {
						drawForm(new JSONObject(result));
					} catch (JSONException e) {
						NetTool.showExceptionDialog(InputActivity.this, result);
					}
					checkVersion(result);
				}
			}

			@Override
			public void success(InputStream is, long length) {
				dialog.dismiss();
			}
		}, new FailCallback() {
			@Override
			public void fail(String message) {
				dialog.dismiss();
				NetTool.showExceptionDialog(InputActivity.this, message);
			}
		});
	}

	private void drawForm(JSONObject page) {
		// Rebuilt on every draw. A missing "Navigation" object passes null to the parser.
		initNavigation = new InitNavigation(this, (LinearLayout) findViewById(R.id.ll_back),
				(TextView) findViewById(R.id.tv_title), (TextView) findViewById(R.id.tv_right),
				(ImageView) findViewById(R.id.iv_right),
				JsonPaser.parseNavigation(this, page.optJSONObject("Navigation") == null ? null
						: page.optJSONObject("Navigation").toString()),
				map, (RelativeLayout) findViewById(R.id.rl_topcontainer), (TextView) findViewById(R.id.tv_line));
		initNavigation.initTitleBar();
		List<TestViewEntity> rows = new ArrayList<TestViewEntity>();
		JSONArray data = page.optJSONArray("data");
		// A missing "data" array gives an empty form; entries that are not objects are skipped.
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject o = data.optJSONObject(i);
			if (o != null) {
				TestViewEntity row = new TestViewEntity();
				row.setTitle(o.optString("title"));
				row.setGap(o.optString("gap"));
				row.setWidget(JsonPaser.parseWidget(o.optJSONArray("widget")));
				rows.add(row);
			}
		}
		// Cleared so a redraw does not stack rows. mustFields and upImageViews are kept.
		llContainer.removeAllViews();
		for (int i = 0; i < rows.size(); i++) {
			View row = drawRow(rows, i);
			// Rows without widgets add neither a view nor the 1px divider.
			if (row != null) {
				llContainer.addView(row);
				TextView line = new TextView(this);
				line.setBackgroundColor(getResources().getColor(R.color.lineColor));
				llContainer.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
		}
		// Runs after every row is built, so the navigation sees whatever the widgets put into map
		// while drawing.
		initNavigation.updateMap(map);
	}

	/** One row: the title on the left (a sixth of the width), then its widgets separated by the gap. */
	private View drawRow(List<TestViewEntity> rows, int dataIndex) {
		TestViewEntity row = rows.get(dataIndex);
		List<WidgetEntity> widgets = row.getWidget();
		if (widgets == null || widgets.isEmpty()) {
			return null;
		}
		int width = getResources().getDisplayMetrics().widthPixels;
		// A row whose first widget is a button becomes one ActionButton. The row's other widgets
		// are not drawn and addField is not called for them.
		if ("button".equals(widgets.get(0).getWidget())) {
			return new ActionButton(this, dataIndex, 0, rows, map);
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setMinimumHeight(DisplayUtil.dip2px(this, 50));
		int pad = DisplayUtil.dip2px(this, 8);
		layout.setPadding(pad, 0, pad, 0);
		TextView title = new TextView(this);
		title.setText(row.getTitle());
		title.setTextColor(getResources().getColor(R.color.font_text));
		title.setTextSize(15);
		// The title gets a sixth of the screen width: 180px on a 1080px screen.
		layout.addView(title, new LinearLayout.LayoutParams(width / 6, LinearLayout.LayoutParams.WRAP_CONTENT));
		for (int k = 0; k < widgets.size(); k++) {
			WidgetEntity widget = widgets.get(k);
			addField(widget);
			// The gap goes between widgets, never before the first one.
			if (k > 0 && !IsNullOrEmpty.isEmpty(row.getGap())) {
				layout.addView(text(row.getGap()));
			}
			// A null kind becomes "" and falls through to WidgetView.
			String kind = widget.getWidget() == null ? "" : widget.getWidget();
			if (kind.equals("input")) {
				layout.addView(new EditView(this, row, dataIndex, k, widgets, map, initNavigation));
			} else if (kind.equals("password")) {
				layout.addView(new PasswordView(this, dataIndex, k, widgets, map, initNavigation));
			} else if (kind.equals("KeywordSearch")) {
				layout.addView(new KeyWordSearchView(this, k, widgets, map, initNavigation).initKeyWordSearchView());
			} else if (kind.equals("More")) {
				layout.addView(new MoreView(this, dataIndex, k, widgets, map, row.getGap() == null ? "" : row.getGap(),
						true, R.color.main_color));
			} else if (kind.equals("UpImage")) {
				// Image grids get the full screen width, unlike the generic widgets.
				layout.addView(drawUpImage(this, widget, width, mMapView));
			} else {
				try {
					// The remaining five sixths are split evenly: 1080 * 5 / 6 / 2 = 450px each
					// for two widgets, in integer steps.
					new WidgetView(this, widget, width * 5 / 6 / widgets.size(), mMapView, layout, map, initNavigation,
							"", "left", 50).drawView();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (!IsNullOrEmpty.isEmpty(widget.getUnit())) {
				layout.addView(text(widget.getUnit()));
			}
		}
		return layout;
	}

	private TextView text(String text) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextColor(getResources().getColor(R.color.font_text));
		view.setTextSize(16);
		view.setPadding(DisplayUtil.dip2px(this, 4), 0, DisplayUtil.dip2px(this, 4), 0);
		return view;
	}

	/** The pickers' results (extras value, id, json, name, placeHolder) and the image fields'. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Image results are handled first; any other result needs data.
		if (onImageResult(this, requestCode, resultCode, data) || data == null) {
			return;
		}
		String id = data.getStringExtra("id");
		// Unknown ids and non-TextView entries (image grids) are ignored.
		if (IsNullOrEmpty.isEmpty(id) || !(mMapView.get(id) instanceof TextView)) {
			return;
		}
		TextView field = (TextView) mMapView.get(id);
		String value = data.getStringExtra("value");
		// Text precedence: value (main colour), then name, then placeholder.
		if (!IsNullOrEmpty.isEmpty(value)) {
			field.setText(value);
			field.setTextColor(getResources().getColor(R.color.main_color));
		} else if (!IsNullOrEmpty.isEmpty(data.getStringExtra("name"))) {
			field.setText(data.getStringExtra("name"));
			field.setTextColor(getResources().getColor(R.color.font_text));
		} else {
			field.setText(data.getStringExtra("placeHolder"));
			field.setTextColor(getResources().getColor(R.color.font_text2));
		}
		// The json is stored as is, so a picker that returns no json sets the field's value to
		// null.
		map.put(id, data.getStringExtra("json"));
		// Null until the first form has been drawn.
		if (initNavigation != null) {
			initNavigation.updateMap(map);
		}
	}
}
