package com.dalmevio.chow.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.FindActivity;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.FindDataEntity;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.exception.DalmevioNetworkDisableException;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现列表：每条动态放在它的SlideView里。可以点赞/取消赞、评论、删除自己的评论和动态
 */
public class FindAdapter extends BaseAdapter {
    private FindActivity activity;
    private List<MessageItem> items;
    private DisplayImageOptions imageLoaderOptions;

    /**
     * These values select the endpoint url() returns; any value not listed falls through to
     * foundDel.
     */
    private static final int PRAISE_SAVE = 0, PRAISE_DEL = 1, EVALUATE_SAVE = 2, EVALUATE_DEL = 3, FOUND_DEL = 4;

    /** 请求成功后要做的事，data是返回的data */
    private interface Done {
        /**
         * A JSONException thrown here is shown in the same dialog as an unreadable reply.
         */
        void run(String data) throws JSONException;
    }

    public FindAdapter(FindActivity activity, List<MessageItem> items) {
        this.activity = activity;
        this.items = items;
        imageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageOnLoading(R.drawable.default_img).showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img).build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageItem item = items.get(position);
        final FindDataEntity find = item.getFindEntity();
        // A new view is inflated every time because images and comments are appended with addView,
        // so a recycled view would pile up duplicates.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_find, null);
        ImageLoader.getInstance().displayImage(find.getAvatar(), (ImageView) view.findViewById(R.id.iv_avatar), imageLoaderOptions);
        ((TextView) view.findViewById(R.id.tv_username)).setText(find.getUsername());
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(find.getContent());
        tvContent.setVisibility(IsNullOrEmpty.isEmpty(find.getContent()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_time)).setText(find.getTime());

        LinearLayout llImages = (LinearLayout) view.findViewById(R.id.ll_images);
        int size = DisplayUtil.dip2px(activity, 80);
        if (find.getImages() != null) {
            for (String url : find.getImages()) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = DisplayUtil.dip2px(activity, 4);
                llImages.addView(imageView, lp);
                ImageLoader.getInstance().displayImage(url, imageView, imageLoaderOptions);
            }
        }

        TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        tvDelete.setVisibility(find.isCan_delete() ? View.VISIBLE : View.GONE);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(activity.getString(R.string.delete_find), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The post is removed locally only after the server accepts the delete.
                        send(url(FOUND_DEL), find.getId(), null, new Done() {
                            @Override
                            public void run(String data) {
                                items.remove(item);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        });

        TextView tvPraise = (TextView) view.findViewById(R.id.tv_praise);
        // The string resource takes the praise count as its format argument.
        tvPraise.setText(activity.getString(find.isIs_praise() ? R.string.praise_cancel : R.string.praise, find.getPraise_num()));
        tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The endpoint follows the current state, and the new state and count are then
                // taken from the reply instead of being toggled locally.
                send(find.isIs_praise() ? url(PRAISE_DEL) : url(PRAISE_SAVE), find.getId(), null, new Done() {
                    @Override
                    public void run(String data) throws JSONException {
                        JSONObject praise = new JSONObject(data);
                        find.setIs_praise(praise.optBoolean("is_praise"));
                        find.setPraise_num(praise.optInt("praise_num"));
                        notifyDataSetChanged();
                    }
                });
            }
        });

        view.findViewById(R.id.tv_evaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate(find);
            }
        });

        LinearLayout llEvaluate = (LinearLayout) view.findViewById(R.id.ll_evaluate);
        List<FindDataEntity> evaluates = find.getEvaluate();
        llEvaluate.setVisibility(evaluates == null || evaluates.isEmpty() ? View.GONE : View.VISIBLE);
        if (evaluates != null) {
            for (final FindDataEntity evaluate : evaluates) {
                TextView tvEvaluate = new TextView(activity);
                tvEvaluate.setText(evaluate.getUsername() + "：" + evaluate.getContent());
                tvEvaluate.setTextColor(activity.getResources().getColor(R.color.font_text));
                tvEvaluate.setPadding(8, 6, 8, 6);
                // Only comments the user may delete respond to taps.
                if (evaluate.isCan_delete()) {
                    tvEvaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirm(activity.getString(R.string.delete_evaluate), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    send(url(EVALUATE_DEL), evaluate.getId(), null, new Done() {
                                        @Override
                                        public void run(String data) {
                                            // The comment is removed from the list still held by
                                            // find, then the row is rebuilt on refresh.
                                            find.getEvaluate().remove(evaluate);
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
                llEvaluate.addView(tvEvaluate);
            }
        }

        // The item's own SlideView is returned as the row, with the new content view placed inside
        // it.
        item.getSlideView().setContentView(view);
        return item.getSlideView();
    }

    /** 写评论：内容不能为空 */
    private void evaluate(final FindDataEntity find) {
        final EditText editText = new EditText(activity);
        editText.setHint(R.string.evaluate_hint);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.evaluate)
                .setView(editText)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input is trimmed, so whitespace alone counts as empty and nothing is
                        // sent; the dialog still closes.
                        String content = editText.getText().toString().trim();
                        if (IsNullOrEmpty.isEmpty(content)) {
                            Toast.makeText(activity, R.string.evaluate_empty, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        send(url(EVALUATE_SAVE), find.getId(), content, new Done() {
                            @Override
                            public void run(String data) {
                                // A post with no comments may have a null list, so the list is
                                // created before the returned comment is added.
                                if (find.getEvaluate() == null) {
                                    find.setEvaluate(new ArrayList<FindDataEntity>());
                                }
                                // The reply's data is the new comment, and it is appended at the
                                // end.
                                find.getEvaluate().add(JSON.parseObject(data, FindDataEntity.class));
                                notifyDataSetChanged();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void confirm(String message, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.confirm, ok)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private String url(int api) {
        UrlManager urlManager = new UrlManager(activity);
        try {
            switch (api) {
                case PRAISE_SAVE:
                    return urlManager.PraiseSave();
                case PRAISE_DEL:
                    return urlManager.PraiseDel();
                case EVALUATE_SAVE:
                    return urlManager.EvaluateSave();
                case EVALUATE_DEL:
                    return urlManager.EvaluateDel();
                default:
                    return urlManager.foundDel();
            }
        } catch (DalmevioNetworkDisableException e) {
            NetTool.showExceptionDialog(activity, e.getMessage());
            // null makes send() do nothing, since the error dialog is already shown.
            return null;
        }
    }

    /** POST id（和评论内容）到url，成功后把返回的data交给done */
    private void send(String url, String id, String content, final Done done) {
        if (url == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // content is sent only for a new comment; every other call posts the id alone.
        if (content != null) {
            params.put("content", content);
        }
        // The progress dialog is dismissed on both success and failure.
        activity.dialog.show();
        OkhttpFactory.getInstance().start(4098, url, params, new SuccessfulCallback() {
            @Override
            public void success(String result) {
                activity.dialog.dismiss();
                // done runs only when DealPost accepts the result.
                if (CodeException.DealPost(activity, result)) {
                    try {
                        done.run(new JSONObject(result).optString("data"));
                    } catch (JSONException e) {
                        NetTool.showExceptionDialog(activity, result);
                    }
                }
            }

            @Override
            public void success(InputStream is, long length) {
            }
        }, new FailCallback() {
            @Override
            public void fail(String message) {
                activity.dialog.dismiss();
                NetTool.showExceptionDialog(activity, message);
            }
        });
    }
}
