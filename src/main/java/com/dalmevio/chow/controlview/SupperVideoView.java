/*
 * Wraps a SuperVideoPlayer inflated from a layout for a detail screen. initVideoView creates the
 * player and starts loading the URL, so every other method that touches the player needs it to
 * have run first. Horizontal drags on the player seek the video. The expand and shrink callbacks
 * switch between portrait and a landscape fullscreen mode by changing window flags and hiding or
 * showing the surrounding views. A playback error shows a retry area that asks the server for a
 * playable address and opens it in another app.
 */
package com.dalmevio.chow.controlview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.DetailActivity;
import com.dalmevio.chow.activity.TabDetailActivity;
import com.dalmevio.chow.activity.VideoViewActivity;
import com.dalmevio.chow.api.UrlManager;
import com.dalmevio.chow.entity.DetailDataEntity;
import com.dalmevio.chow.util.CodeException;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.dalmevio.chow.util.NetTool;
import com.dalmevio.chow.videoplayer.MediaController;
import com.dalmevio.chow.videoplayer.SuperVideoPlayer;
import com.dalmevio.chow.view.DetailView;
import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.workUtils.OkhttpFactory;

import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放控件
 */

public class SupperVideoView {
	/**
	 * Drag distance, first in pixels and then in seconds of seek; reset on touch down, updated on
	 * move, applied on release.
	 */
	private int distance;
	/**
	 * X coordinate of the last touch down, the origin for the drag distance.
	 */
	private float startPostion;
	private String url;

	private RelativeLayout rlTopcontainer;
	private LinearLayout llToolbar;
	private LinearLayout llBottombar;
	private boolean isMulDetail;
	private List<DetailDataEntity> entity;
	TextView ProgressNotice;
	private String title;
	
	SuperVideoPlayer player;

	
	private Activity activity;
	
	public SupperVideoView(Activity activity,RelativeLayout rlTopcontainer,String url,String title,boolean isMulDetail,List<DetailDataEntity> entity,LinearLayout llBottombar,LinearLayout llToolbar){
		this.activity = activity;
		this.rlTopcontainer = rlTopcontainer;
		this.url = url;
		this.title = title;
		this.isMulDetail = isMulDetail;
		this.entity = entity;
		this.llBottombar = llBottombar;
		this.llToolbar = llToolbar;
	}

	public int getCurrntTime() {
		return player.getCurrntTime();
	}
	
	public void goOnPlay(){
		player.goOnPlay();
	}
	
	public void onPause(){
		player.pausePlay(false);
	}

	public void seekToPlay(int time){
		player.seekToPlay(time);
	}

	/**
	 * Reloads the stored URL and starts playback from the given time.
	 */
	public void startTimePlay(int time) {
		player.loadAndPlay(Uri.parse(url), time);
	}
	
	/**
	 * Time of the last touch down, compared on release to tell a tap from a drag.
	 */
	long touchDownTime = 0;

	public View initVideoView(int time) {

		View view = LayoutInflater.from(activity).inflate(
				R.layout.layout_suppervideo, null);
		player = (SuperVideoPlayer) view.findViewById(R.id.player);
		ProgressNotice = (TextView) view.findViewById(R.id.ProgressNotice);
		player.setVideoName(title);
		// Playback begins here, before the callbacks below are attached.
		startTimePlay(time);
		
		player.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {

			@Override
			public void onCloseVideo() {

			}

			@Override
			public void onSwitchPageType() {
			}

			@Override
			public void onPlayFinish() {
			}

			@Override
			public void onError() 
			{
				// On error the retry area is shown and the player closed; the request for a new
				// address starts only when that area is tapped.
				player.fl_error.setVisibility(View.VISIBLE);
				player.fl_error.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The base URI comes from saved preferences and is empty if none was
						// stored.
						String baseUri = activity.getSharedPreferences("token", Context.MODE_PRIVATE)
								.getString("baseuri", "");
						UrlManager urlManager = new UrlManager(activity);
						String finalUrl =baseUri+"/data/videoUrl?"+urlManager.getToken();
						// The token sits in the query string right after "?", and the video URI is
						// appended encoded.
						String keyUrl = finalUrl+"&videouri="+Uri.encode(url);
						sendUrl(baseUri,keyUrl,urlManager.getToken());
					}
				});
				player.close();
				
			}
		});
		
		player.setExpandAndScaleCallback(new MediaController.MediaControlImpl(){

			@Override
			public void onPlayTurn() {
				if(player.isPlaying()){
					player.pausePlay(false);
				}
			}

			@Override
			public void onPageTurn() {
			}

			@Override
			public void toBig() {

				// In a single detail the player goes fullscreen in place; in a multi-tab detail
				// VideoViewActivity is started instead, continuing from the current time.
				if(!isMulDetail){
					isFull(true);
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					player.setBigSmall(true);
					
					rlTopcontainer.setVisibility(View.GONE);
					
					DetailView detailView = new DetailView();
					detailView.setOtherViewGone(activity, isMulDetail, entity, rlTopcontainer, llBottombar, llToolbar);
					
					DetailActivity.isProtrait = false;
					
				}else{
					
					Intent intent = new Intent(activity, VideoViewActivity.class);
					// The start time is read from the static TabDetailActivity.supperVideoView,
					// not from this instance.
					intent.putExtra("time", TabDetailActivity.supperVideoView.getCurrntTime());
					intent.putExtra("uri", DetailView.videoUri);
					intent.putExtra("title", DetailView.videoTitle);
					
					activity.startActivity(intent);
				}
			}

			@Override
			public void toSmall() {
				if(!isMulDetail){
					isFull(false);
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					player.setBigSmall(false);
					
					rlTopcontainer.setVisibility(View.VISIBLE);
					
					DetailView detailView = new DetailView();
					detailView.setOtherViewVisible(activity, isMulDetail, entity, rlTopcontainer, llBottombar, llToolbar);
					
					DetailActivity.isProtrait = true;
				}
			}

			@Override
			public void onProgressTurn(MediaController.ProgressState state, int progress) {
				// Seek bar drags are forwarded to the player as start, move with progress, and
				// stop.
				if(state.equals(MediaController.ProgressState.START)){	//开始滑动
					player.seekBarStart();
				}else if(state.equals(MediaController.ProgressState.STOP)){
					player.seekBarStop();
				}else {
					player.seekBarMove(progress);
				}
			}
		});
		
				player.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
								
							touchDownTime = System.currentTimeMillis();
							
							//按下时,获取到当前的坐标
							startPostion =  event.getX();
							distance = 0;
							
							player.seekBarStart();
							
							ProgressNotice.setVisibility(View.GONE);
							
							break;
		
						case MotionEvent.ACTION_MOVE:
							
							ProgressNotice.setVisibility(View.VISIBLE);
							
							//当手指移动时,获取到移动时的坐标,并计算移动的距离
							distance = (int) (event.getX() - startPostion);
							
							// Each 60 px of horizontal travel is one second, and integer division
							// truncates toward zero, e.g. +250 px gives 4 (forward 4 s) and -130
							// px gives -2 (back 2 s).
							distance = distance / 60;
							
							if(distance > 0){
								ProgressNotice.setText("前进"+distance+"秒");
							}else{
								ProgressNotice.setText("后退"+(-distance)+"秒");
							}
		
							break;
		
						case MotionEvent.ACTION_UP:
							
							long d = (System.currentTimeMillis() - touchDownTime);
							ProgressNotice.setVisibility(View.GONE);
							
							// A touch of 400 ms or less counts as a tap and applies no seek; a long
							// press with no move seeks by 0.
							if(d > 400){
								
								ProgressNotice.setVisibility(View.GONE);
								
								//手指松开的时候+快进
								player.addVideoPosition(distance);
								player.seekBarStop();
							}
							
							break;
		
						default:
							break;
						}
		
						// Returning true claims the gesture, so this listener keeps receiving the
						// move and up events that follow a down.
						return true;
		
					}
				});
		return view;
	}
	
	/**
	 * Same steps as the controller's toSmall callback, callable from outside; does nothing in a
	 * multi-tab detail.
	 */
	public void toSmall() {
		if(!isMulDetail){
			isFull(false);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			player.setBigSmall(false);
			
			rlTopcontainer.setVisibility(View.VISIBLE);
			
			DetailView detailView = new DetailView();
			detailView.setOtherViewVisible(activity, isMulDetail, entity, rlTopcontainer, llBottombar, llToolbar);
			
			DetailActivity.isProtrait = true;
		}
	}

	/**
	 * Fullscreen is set both in the window attributes and with FLAG_LAYOUT_NO_LIMITS, so the
	 * content can extend under the system bars; passing false clears both.
	 */
	public void isFull(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams lp = activity.getWindow()
					.getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(lp);
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = activity.getWindow()
					.getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().setAttributes(attr);
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	private void sendUrl(final String baseuri,String keyUrl,final String gettoken) {

		NetworkFactory factory = OkhttpFactory.getInstance();

		SuccessfulCallback successfulCallback = new SuccessfulCallback() {

			@Override
			public void success(String str) {
				// The response is used only if CodeException.DealCode accepts it, its code is 0
				// and data holds a non-empty url; any other response is dropped without notice.
				if (str != null
						&& CodeException.DealCode(activity, str)) {
					try {
						JSONObject jsonObject = new JSONObject(str);
						int code = jsonObject.optInt("code");
						if (code == 0) {
							JSONObject obj_data = jsonObject
									.optJSONObject("data");
							if (obj_data != null && !IsNullOrEmpty.isEmpty(obj_data
									.toString())) {
								String url = obj_data.optString("url");
								if (!IsNullOrEmpty.isEmpty(url)) {
									// The token is appended with &, which expects the returned url
									// to carry a query string already.
									String finalUrl =baseuri+url+"&"+gettoken;
									// 日志中不输出 token
									Log.i("final--------",baseuri+url);
									Uri uri = Uri.parse(finalUrl);
									Intent intent_outer = new Intent(
											Intent.ACTION_VIEW, uri);
									activity
											.startActivity(intent_outer);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void success(InputStream ism, long conentLength) {
			}
		};

		FailCallback failCallback = new FailCallback() {

			@Override
			public void fail(String str) {
				NetTool.showExceptionDialog(activity,str);

			}
		};
		// The outcome reaches successfulCallback or failCallback, and a failure shows an exception
		// dialog.
		factory.start(4097, keyUrl, null, successfulCallback, failCallback);
	
	}
	
	
    /**
     * Opens url in a fixed package's main activity when that package is installed, otherwise in
     * any app that handles ACTION_VIEW for it.
     */
    private void showUCBrowser(String url){

        if(isPkgInstalled("com.UCMobile")){

            Intent intent = new Intent();

            intent.setClassName("com.UCMobile", "com.UCMobile.main.UCMobile");

            intent.setAction("android.intent.action.VIEW");

            intent.addCategory("android.intent.category.DEFAULT");

            intent.setData(Uri.parse(url));

            activity.startActivity(intent);

             

        }else{ // 此情况表示手机里没有安装UC浏览器

            Uri uri = Uri.parse(url);
			Intent intent_outer = new Intent(
					Intent.ACTION_VIEW, uri);
			activity
					.startActivity(intent_outer);

        }

    }

    //检测某个安装包是否安装的方法

    private boolean isPkgInstalled(String pkgName) {

        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // maps to false.
        PackageInfo packageInfo = null;

        try {

            packageInfo = activity.getPackageManager().getPackageInfo(pkgName, 0);

        } catch (PackageManager.NameNotFoundException e) {

            packageInfo = null;

            e.printStackTrace();

        }

        if (packageInfo == null) {

            return false;

        } else {

            return true;

        }

    }

}
