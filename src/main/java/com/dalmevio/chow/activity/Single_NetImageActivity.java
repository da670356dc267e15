/*
 * Shows a grid of image URLs taken from a WidgetEntity and returns either the tapped one or an
 * empty value as the activity result. The entity arrives in the data extra. Its select string is
 * split on # into imageUrls, which both the adapter and the click handler index by position. Both
 * results use Single_NetImageView.ResultCode and carry the entity's id.
 */
package com.dalmevio.chow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.adapter.SingleNetImageAdapter;
import com.dalmevio.chow.entity.WidgetEntity;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.view.Single_NetImageView;

public class Single_NetImageActivity extends Activity {

    private GridView imageGV;
    private View backView;
    private TextView titleView;
    private TextView rightView;

    String[] imageUrls;
    SingleNetImageAdapter netImageAdapter;
    WidgetEntity widgetEntity;
    String select = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.single_netiimageactivity);
        backView = this.findViewById(R.id.ll_back);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        rightView = (TextView) this.findViewById(R.id.tv_right);
        imageGV = (GridView) this.findViewById(R.id.singleGV);

        // The data extra must be present, because widgetEntity is dereferenced straight after.
        widgetEntity = (WidgetEntity) getIntent().getSerializableExtra("data");
        rightView.setText("清空");
        titleView.setText("图片单选");
        select = widgetEntity.getSelect();
        // For a#b#c, imageUrls gets three entries, and split drops trailing empty pieces, so a#b#
        // gives two. A string with no # gives a one-entry array. When IsNullOrEmpty.isEmpty
        // reports select as empty, imageUrls stays null, no adapter is set and the grid stays
        // empty.
        if(!IsNullOrEmpty.isEmpty(select)){
            if(select.contains("#")){
                imageUrls = select.split("#");
            }else{
                imageUrls = new String[1];
                imageUrls[0] = select;
            }
        }

        if(imageUrls!=null){
            netImageAdapter = new SingleNetImageAdapter(imageUrls, this, widgetEntity);
            imageGV.setAdapter(netImageAdapter);
        }
        imageGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("id", widgetEntity.getId());
                intent.putExtra("value", imageUrls[position]);
                intent.putExtra("json", imageUrls[position]);
                setResult(Single_NetImageView.ResultCode, intent);
                finish();
            }
        });

        // The right-hand title text acts as the clear action. Its empty value and json tell the
        // caller the selection was cleared.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", widgetEntity.getId());
                intent.putExtra("value", "");
                intent.putExtra("json", "");
                setResult(Single_NetImageView.ResultCode, intent);
                finish();
            }
        });
    }

}
