package com.dalmevio.chow.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dalmevio.chow.module.Global;
import com.dalmevio.chow.videoplayer.SuperVideoPlayer;

/**
 * 全屏（横屏）播放视频：extras time（毫秒）、uri、title；退出时把播放位置放回 Global.videoCurrentTime。
 */
public class VideoViewActivity extends Activity {

    SuperVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        player = new SuperVideoPlayer(this);
        player.setBackgroundColor(Color.BLACK);
        player.setBigSmall(true);
        setContentView(player);

        String uri = getIntent().getStringExtra("uri");
        player.setVideoName(getIntent().getStringExtra("title"));
        // Closing and switching page type both go through finish(), so the play position is
        // recorded either way.
        player.setVideoPlayCallback(new SuperVideoPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo() {
                finish();
            }

            @Override
            public void onSwitchPageType() {
                finish();
            }

            @Override
            public void onPlayFinish() {
            }

            @Override
            public void onError() {
            }
        });
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点一下画面：显示控制条；播放中过一会再隐藏
                player.seekBarStart();
                if (player.isPlaying()) {
                    player.seekBarStop();
                }
            }
        });
        if (uri != null) {
            // "time" is the start position in milliseconds and defaults to 0. Without a uri
            // nothing is loaded.
            player.loadAndPlay(Uri.parse(uri), getIntent().getIntExtra("time", 0));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground.
        player.pausePlay(true);
    }

    /**
     * Every exit through finish(), including Back, stores the current position in
     * Global.videoCurrentTime so the caller can resume from it.
     */
    @Override
    public void finish() {
        Global.videoCurrentTime = player.getCurrntTime();
        super.finish();
    }
}
