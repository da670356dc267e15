/*
 * Shows a list of image type strings passed in the Intent under "imagetypes" and returns the
 * tapped one to the caller. Tapping a row puts the chosen type and the unchanged "position" extra
 * (as "positionId") into a result Intent. It then sets result code Global.IMAGESELECT_RESULT and
 * finishes, so the caller can tell which of its own items the choice belongs to. The list is
 * filled by a plain ArrayAdapter using the item_imageselect layout, while the inner MyListAdapter
 * binds the same list with a view-holder row layout.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.module.Global;

import java.util.List;

/**
 * 图片筛选
 */
public class ImageTypeSelectActivity extends BaseActivity {
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.lv_imageselect)
    ListView lvImageselect;
    List<String> imagetypes;
    private String positionId;

    private MyListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, because Android requires window features to be set
        // before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageselect);
        ButterKnife.inject(this);
        initTitleBar("图片类型选择");
        initSharePrefrence();
        // The caller must pass a Serializable List of Strings here; the cast is unchecked.
        imagetypes = (List<String>) getIntent().getSerializableExtra("imagetypes");
        positionId = getIntent().getStringExtra("position");//用作回传的值--postion

        ArrayAdapter adapter = new ArrayAdapter(this,
                R.layout.item_imageselect, imagetypes);
        lvImageselect.setAdapter(adapter);
        lvImageselect
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent();
                        // The tapped position indexes imagetypes directly because the ArrayAdapter
                        // shows the list in order with no header rows; for example, tapping the
                        // third row returns imagetypes.get(2).
                        intent.putExtra("imagetype", imagetypes.get(position));
                        intent.putExtra("positionId", positionId);
                        setResult(Global.IMAGESELECT_RESULT, intent);
                        finish();

                    }
                });
    }

    /**
     * Adapter over the same imagetypes field: one row per entry, with each row's position doubling
     * as its id.
     */
    public class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imagetypes.size();
        }

        @Override
        public Object getItem(int position) {
            return imagetypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates item_district_text only when no recycled row is offered, and caches its
            // views in a ViewHolder tag so recycled rows skip the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageTypeSelectActivity.this).inflate(R.layout.item_district_text, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvText.setText(imagetypes.get(position));


            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.tv_text)
            TextView tvText;
            @InjectView(R.id.ll_itemview)
            LinearLayout llItemview;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
