/*
 * Backs a list of images picked for upload: each row shows a thumbnail, its upload state and an
 * image type, and flagged rows also offer delete and retry. A retry reads the type the row
 * displays, rebuilds the activity's codes array from every entry's state, and uploads that one
 * image on a background thread. The thread posts its result to the Handler built in the
 * constructor. The handler finds the row again by path, replaces its entity according to the
 * server's JSON reply, records 1 or 0 in codes, and may close the activity once isBackRefresh
 * agrees. The entities list and codes array are shared with the activity and changed in place.
 */
package com.dalmevio.chow.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.ImageTypeSelectActivity;
import com.dalmevio.chow.activity.UploadImageActivity;
import com.dalmevio.chow.entity.ResultEntity;
import com.dalmevio.chow.entity.UploadImageEntity;
import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.FileUploadUtil;
import com.dalmevio.chow.util.ImageUtils;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.view.MySpinerPopWindow;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片列表适配器
 */
public class UploadImageAdapter extends BaseAdapter implements AbstractSpinerAdapter.IOnItemSelectListener {

	private UploadImageActivity activity;
	private List<UploadImageEntity> entities;
	private String uploadUri;
	private String waterUrl;
	private String waterTitle;
	private String waterLoc;

	private String imagetype;
	private int image_width;
	private String default_type;

	public UploadImageAdapter(UploadImageActivity activity, List<UploadImageEntity> entities, String uploadUri, String waterUrl, String waterTitle, String waterLoc, int image_width, String default_type) {
		this.activity = activity;
		this.entities = entities;
		this.uploadUri = uploadUri;
		this.waterUrl = waterUrl;
		this.waterTitle = waterTitle;
		this.waterLoc = waterLoc;
		this.image_width = image_width;
		this.default_type = default_type;
		// Handler() binds to the Looper of the constructing thread, so results from upload threads
		// are handled there, where touching the list and views is allowed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Toast.makeText(activity, activity.getString(R.string.neterror), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					ResultEntity resultEntity = (ResultEntity) msg.obj;
					String contents = resultEntity.getContent();
					String imagePath = resultEntity.getImagePath();
					// Rows deleted while the upload ran move this one up or take it away, so it is
					// found again by its path, from its old position down.
					int position = Math.min(resultEntity.getPosition(), entities.size() - 1);
					// Example: the upload started at position 3, but two rows were deleted and two
					// remain. Min gives 1, and the loop steps down until a row's path equals
					// imagePath. If no row matches, the result is dropped.
					while (position >= 0 && !imagePath.equals(entities.get(position).getImagepath())) {
						position--;
					}
					if (position < 0) {
						break;
					}
					try {
						if (!IsNullOrEmpty.isEmpty(contents)) {

							JSONObject jsonObject = new JSONObject(contents);
							// A code of 0 counts as success. The reply's data member is read as an
							// object only when it is non-empty, not "[]" or "{}", and wrapped in
							// braces; its desc, if any, is shown as a toast.
							if (jsonObject.optInt("code") == 0) {
								//判断data
								String strData = jsonObject.optString("data");
								if (!IsNullOrEmpty.isEmpty(strData) && !strData.equals("[]")) {
									if (!strData.equals("{}") && strData.startsWith("{") && strData.endsWith("}")) {
										JSONObject json_data = new JSONObject(strData);
										if (json_data != null) {
											String desc = json_data.optString("desc");
											if (!IsNullOrEmpty.isEmpty(desc)) {
												Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
											}
										}
									}
								}
								// The row's entity is replaced, not edited: only the path and
								// candidate types carry over. The new entity has state 1 and no
								// delete flag, and it holds no selected type, so the row then
								// shows default_type or the placeholder.
								UploadImageEntity uploadImageEntity = new UploadImageEntity();
								uploadImageEntity.setImagepath(imagePath);
								uploadImageEntity.setImagetype(entities.get(position).getImagetype());
								uploadImageEntity.setIfDelate(false);
								uploadImageEntity.setState(1);
								entities.set(position, uploadImageEntity);
								notifyDataSetChanged();
								activity.codes[position] = 1;
							} else {
								activity.codes[position] = 0;
								Toast.makeText(activity, jsonObject.optString("desc"), Toast.LENGTH_SHORT).show();
								UploadImageEntity uploadImageEntity = new UploadImageEntity();
								uploadImageEntity.setImagepath(imagePath);
								uploadImageEntity.setImagetype(entities.get(position).getImagetype());
								uploadImageEntity.setIfDelate(true);
								entities.set(position, uploadImageEntity);
								notifyDataSetChanged();
							}
						} else {	
							// An empty reply is treated like a failure, without a message.
							activity.codes[position] = 0;
							UploadImageEntity uploadImageEntity = new UploadImageEntity();
							uploadImageEntity.setImagepath(imagePath);
							uploadImageEntity.setImagetype(entities.get(position).getImagetype());
							uploadImageEntity.setIfDelate(true);
							entities.set(position, uploadImageEntity);
							notifyDataSetChanged();
						}

						// Checked after every result, including failures. Global.Back_refresh is
						// set whenever isBackRefresh agrees, but the activity closes only when
						// back_index is positive.
						if (activity.isBackRefresh(activity.codes)) {
							Global.Back_Index = activity.back_index;
							Global.Back_refresh = true;
							if(Global.Back_Index >0){
								activity.finish();
							}
						}
					} catch (JSONException e) {
						// Unparseable JSON shows the raw reply text in a dialog.
						NetTool.showExceptionDialog(activity, contents);
					}
					break;
				}
			}

		};
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when a row is deleted.
		return position;
	}

	/**
	 * Holds the row's views, filled by ButterKnife.inject from the ids in the annotations; one
	 * instance is kept in each row view's tag.
	 */
	final static class ViewHolder {

		@InjectView(R.id.iv_image)             ImageView ivImage;
		@InjectView(R.id.iv_delete)            ImageView ivDelete;
		@InjectView(R.id.tv_selected)          TextView tvSelected;
		@InjectView(R.id.bt_again)             Button btAgain;
		@InjectView(R.id.tv_progressbar)       TextView tvProgressbar;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, so the root's layout params come from the list; the
			// holder is stored in the tag so recycled rows skip the id lookups.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_uploadimage, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 显示选中的图片
		if (!IsNullOrEmpty.isEmpty(entities.get(position).getImagepath())) {
			// The thumbnail is decoded at 100 by 100 on every bind. An entry with no path keeps
			// whatever bitmap a recycled row last showed.
			Bitmap bitmap = ImageUtils.getImageThumbnail(entities.get(position).getImagepath(), 100, 100);
			viewHolder.ivImage.setImageBitmap(bitmap);
		}
		//判断图片上传状态
		if (entities.get(position).getState() == 1) {
			viewHolder.tvProgressbar.setText(activity.getString(R.string.uploadsuccess));
			viewHolder.btAgain.setBackgroundResource(R.color.lineColor);
			viewHolder.tvProgressbar.setBackgroundResource(R.color.main_color);
		} else if (entities.get(position).getState() == 2) {
			viewHolder.btAgain.setBackgroundResource(R.color.main_color);
			viewHolder.tvProgressbar.setText(activity.getString(R.string.uploadfailed));
			viewHolder.tvProgressbar.setBackgroundResource(R.color.red);
		} else if (entities.get(position).getState() == 0) {
			viewHolder.tvProgressbar.setText(activity.getString(R.string.waitupload));
			viewHolder.btAgain.setBackgroundResource(R.color.lineColor);
		}

		// The delete and retry listeners are attached only when the entry is flagged; otherwise a
		// recycled row's delete icon is hidden and its retry listener dropped.
		if (entities.get(position).isIfDelate()) {
			viewHolder.btAgain.setBackgroundResource(R.color.main_color);
			viewHolder.ivDelete.setVisibility(View.VISIBLE);
			viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position was captured at bind time. notifyDataSetChanged rebinds every row,
					// so later clicks use the updated indices.
					entities.remove(position);
					UploadImageAdapter.this.notifyDataSetChanged();
					if (entities.size() == 0) {
						// The activity hides its buttons once no image remains.
						activity.setButtonGone();
					}

				}
			});
			viewHolder.btAgain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The type comes from the row's displayed text. The placeholder set below
					// counts as no type, just like empty text.
					String type =viewHolder.tvSelected.getText().toString();
					if (IsNullOrEmpty.isEmpty(type)||type.equals("请输入图片类型")) {
						Toast.makeText(activity, activity.getString(R.string.imagetypeEmpty), Toast.LENGTH_SHORT).show();
					}else{
						// codes is rebuilt at the current list size, 1 for uploaded entries and 0
						// for the rest. Example: states [1, 2, 0] give [1, 0, 0]. The handler then
						// fills in this row's slot.
						activity.codes = new int[entities.size()];
						for (int i = 0; i < entities.size(); i++) {
							if (entities.get(i).getState() == 1) {
								activity.codes[i] = 1;
							} else {
								activity.codes[i] = 0;
							}
						}
						uploadSingleImage(entities.get(position).getImagepath(), position, type);
					}
				}
			});

		} else {
			viewHolder.ivDelete.setVisibility(View.GONE);
			viewHolder.btAgain.setOnClickListener(null);
		}
		// Shown type: the entry's selected type first, then default_type, then the placeholder
		// text.
		if (!IsNullOrEmpty.isEmpty(entities.get(position).getSelectedType())) {
			viewHolder.tvSelected.setText(entities.get(position).getSelectedType());
		} else {
			if (!IsNullOrEmpty.isEmpty(default_type)) {
				viewHolder.tvSelected.setText(default_type);
			} else {
				viewHolder.tvSelected.setText("请输入图片类型");
			}
			
		}

		// Opens the type picker for a result, passing this row's candidate types and its position
		// as a string.
		viewHolder.tvSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ImageTypeSelectActivity.class);
				intent.putExtra("imagetypes", (Serializable) entities.get(position).getImagetype());
				intent.putExtra("position", "" + position);
				activity.startActivityForResult(intent, Global.INTENT_SEND);
			}
		});
		return convertView;
	}

	@Override
	public void onItemClick(int pos) {

	}

	/**
	 * Opens a dropdown of the row's candidate types, starting from index 0, as wide as the anchor
	 * text view and shown below it; picks go to onItemClick.
	 */
	private void showSpinWindow(TextView textView, int position, View view) {
		MySpinerPopWindow mSpinerPopWindow = new MySpinerPopWindow(activity, textView, entities.get(position).getImagetype(), position, entities);
		mSpinerPopWindow.refreshData(entities.get(position).getImagetype(), 0);
		mSpinerPopWindow.setItemListener(this);
		mSpinerPopWindow.setWidth(textView.getWidth());

		mSpinerPopWindow.showAsDropDown(textView);
	}

	/**
	 * Assigned once in the constructor. Every upload thread posts its result through it.
	 */
	private Handler handler;

	// 上传图片
	private void uploadSingleImage(final String imagePath, final int position, final String type) {
		final File file = new File(imagePath);

		new Thread() {
			public void run() {
				super.run();

				// Runs off the main thread because the upload blocks until the server replies. Its
				// return value is the raw reply text, which may be empty.
				String uploadResult = FileUploadUtil.uploadFile(file, uploadUri + "&type=" + type, null, null, null, 0, image_width);
				ResultEntity resultEntity = new ResultEntity();
				resultEntity.setContent(uploadResult);
				resultEntity.setImagePath(imagePath);
				resultEntity.setPosition(position);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = resultEntity;
				// A new Message is sent with what = 1, so only the result branch of the handler
				// runs.
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 计算popWindow显示的位置
	 * <ul>
	 * <li>如果屏幕下方有充足空间显示popWindow，显示在下方,x轴靠屏幕右侧对齐</li>
	 * <li>如果屏幕下方不足以完全显示popWindow，显示在上方,x轴靠屏幕右侧对齐</li>
	 * </ul>
	 * 
	 * @param anchorView
	 *            在哪个View控件下弹出
	 * @param contentView
	 *            内容view
	 * @return x,y表示坐标
	 */
	private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
		final int windowPos[] = new int[2];
		final int anchorLoc[] = new int[2];
		// 获取锚点View在屏幕上的左上角坐标位置
		anchorView.getLocationOnScreen(anchorLoc);
		final int anchorHeight = anchorView.getHeight();
		// 获取屏幕的高度和宽度
		final int screenHeight = DisplayUtil.getScreenHeight(anchorView.getContext());
		final int screenWidth = DisplayUtil.getScreenWidth(anchorView.getContext());
		// MeasureSpec value 0 means UNSPECIFIED, so the content reports its natural size before it
		// is placed.
		contentView.measure(0, 0);
		// 计算contentView的高宽
		final int windowHeight = contentView.getMeasuredHeight();
		final int windowWidth = contentView.getMeasuredWidth();
		// 判断需要向上弹出还是向下弹出显示
		final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
		if (isNeedShowUp) {
			// In both cases x right-aligns the window with the screen edge.
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = anchorLoc[1] - windowHeight;
		} else {
			windowPos[0] = screenWidth - windowWidth;
			windowPos[1] = anchorLoc[1] + anchorHeight;
		}
		return windowPos;
	}
}
