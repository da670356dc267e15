/*
 * Builds two vertical, right-aligned columns 150 dp wide from a list of toolbar entries: one
 * stacked from top, center and bottom image slices, and one of white text labels, one per entry,
 * that run the entry's action on tap. The caller gets the two columns from initToolBar and
 * initTextView; each call makes new views. The entry list is kept by reference and read again when
 * a label is tapped.
 */
package com.dalmevio.chow.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.ToolBarEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;

import java.util.List;

public class ToolBarView {
	 private Activity activity;
	 private List<ToolBarEntity> entity;
	private int width=0;
     /**
      * Stores the list itself, not a copy, and takes the default display's width in pixels when
      * the object is built.
      */
     public ToolBarView(Activity activity,List<ToolBarEntity> entity){
    	 this.activity=activity;
    	 this.entity=entity;
    	 WindowManager wm = activity.getWindowManager();
         
         width = wm.getDefaultDisplay().getWidth();
    	 
     }
     /**
      * Produces one more slice than there are entries. For 3 entries the loop gives up, center,
      * center, down. A single entry gets up and down, and an empty list gives an empty column.
      */
     public View initToolBar(){
    	final  LinearLayout linearLayout=new LinearLayout(activity);
    	linearLayout.setOrientation(LinearLayout.VERTICAL);
    	LayoutParams lpl=new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    	lpl.width=DisplayUtil.dip2px(activity, 150);
    	linearLayout.setLayoutParams(lpl);
    	linearLayout.removeAllViews();
    	linearLayout.setGravity(Gravity.RIGHT);
    	for (int i = 0; i < entity.size(); i++) {
    		// The width and height here are in dp and go through DisplayUtil.dip2px. The two
    		// slices added in one pass share this one params object.
    		LayoutParams lpi=new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    		lpi.width=DisplayUtil.dip2px(activity, 24);
    		lpi.height=DisplayUtil.dip2px(activity, 40);
			// With only one entry, index 0 is also the last index, so this branch adds both end
			// caps instead of following the cases below.
			if(entity.size()==1){
				ImageView imageView_up=new ImageView(activity);
			    imageView_up.setLayoutParams(lpi);
			    imageView_up.setImageResource(R.drawable.detail_menu_up);
			    imageView_up.setScaleType(ImageView.ScaleType.FIT_XY);
			   
			    linearLayout.addView(imageView_up);
			    
			    ImageView imageView_down=new ImageView(activity);
			    imageView_down.setLayoutParams(lpi);
			    imageView_down.setImageResource(R.drawable.detail_menu_down);
			    imageView_down.setScaleType(ImageView.ScaleType.FIT_XY);
			    linearLayout.addView(imageView_down);
			}else{
				// The first of several entries adds the top cap plus a center piece, so the stack
				// does not end after one slice.
				if(i==0){
					ImageView imageView_up=new ImageView(activity);
					imageView_up.setLayoutParams(lpi);
					imageView_up.setImageResource(R.drawable.detail_menu_up);
					imageView_up.setScaleType(ImageView.ScaleType.FIT_XY);
					
					linearLayout.addView(imageView_up);
					
					ImageView imageView_center=new ImageView(activity);
					imageView_center.setLayoutParams(lpi);
					imageView_center.setImageResource(R.drawable.detail_menu_center);
					imageView_center.setScaleType(ImageView.ScaleType.FIT_XY);
				    linearLayout.addView(imageView_center);
				}else if(i==entity.size()-1){
					ImageView imageView_down=new ImageView(activity);
	    		    imageView_down.setLayoutParams(lpi);
	    		    imageView_down.setImageResource(R.drawable.detail_menu_down);
	    		    imageView_down.setScaleType(ImageView.ScaleType.FIT_XY);
	    		    linearLayout.addView(imageView_down);
				}else{
					ImageView imageView_center=new ImageView(activity);
					imageView_center.setLayoutParams(lpi);
					imageView_center.setImageResource(R.drawable.detail_menu_center);
					imageView_center.setScaleType(ImageView.ScaleType.FIT_XY);
				    linearLayout.addView(imageView_center);
				}
			}
				
			
		}
    	return linearLayout;
     }
     
     /**
      * Adds one 100×30 dp label per entry, in list order. Each label shows getName() in white
      * 16-size centered text on the circle_recf background.
      */
     public View initTextView(){
    	 LinearLayout linearLayout=new LinearLayout(activity);
		 linearLayout.setOrientation(LinearLayout.VERTICAL);
		 LayoutParams lpl=new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		 lpl.width=DisplayUtil.dip2px(activity, 150);
		 // The column sits 14 dp from the top and 5 dp from the right, and each label below adds
		 // its own 10 dp top and 5 dp right margin.
		 lpl.setMargins(0, DisplayUtil.dip2px(activity, 14), DisplayUtil.dip2px(activity, 5), 0);
		 linearLayout.setLayoutParams(lpl);
		 linearLayout.removeAllViews();
		 linearLayout.setGravity(Gravity.RIGHT);
		 for (int i = 0; i < entity.size(); i++) {
			 LayoutParams lpi=new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			 lpi.height=DisplayUtil.dip2px(activity, 30);
			 lpi.width=DisplayUtil.dip2px(activity, 100);
			 lpi.setMargins(0, DisplayUtil.dip2px(activity, 10), DisplayUtil.dip2px(activity, 5), 0);
			 final TextView textView=new TextView(activity);
			 textView.setText(entity.get(i).getName());
			 textView.setGravity(Gravity.CENTER);
			 textView.setTextSize(16);
			 textView.setTextColor(Color.WHITE);
			 textView.setLayoutParams(lpi);
			 textView.setBackgroundResource(R.drawable.circle_recf);
			  // The anonymous listener can only capture effectively final locals, so the changing
			  // loop index is copied here.
			  final int finalI=i;
			 textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The entry is fetched when the label is tapped. If its action is null, the
					// tap does nothing.
					if(entity.get(finalI).getAction()!=null){
						ActionUtil actionUtil=new ActionUtil(activity, entity.get(finalI).getAction(),textView, null, null,null);
						actionUtil.ActionClick();
					}
				}
			});
			 linearLayout.addView(textView);
		}
    	return linearLayout;
     }
}
