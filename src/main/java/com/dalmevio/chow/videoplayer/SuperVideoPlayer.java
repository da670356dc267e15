package com.dalmevio.chow.videoplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dalmevio.chow.R;

/**
 * 视频播放器：VideoView 加控制条、加载圈和出错层。小屏时按 16:9 占宽，大屏时占满屏高。
 */
public class SuperVideoPlayer extends RelativeLayout {

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();

        void onError();
    }

    /** 出错层，点击重新加载（回调可换成自己的处理） */
    public View fl_error;

    private VideoView videoView;
    private View pbLoading;
    private MediaController controller;
    private VideoPlayCallbackImpl videoPlayCallback;
    private MediaController.MediaControlImpl expandAndScaleCallback;
    private Uri uri;
    /**
     * Gates the progress loop, getCurrntTime and seekToPlay. It is false from loadAndPlay until
     * onPrepared, and again after an error or close.
     */
    private boolean prepared;
    private boolean big;
    /**
     * The resume position in ms. It is applied in onPrepared, and it is what the error layer
     * reloads from.
     */
    private int seekTime;
    /**
     * Bound to the main looper, so the runnables touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            // The loop reposts itself every 1 s only while prepared, so an error, close or reload
            // ends it.
            if (prepared) {
                controller.setProgress(videoView.getCurrentPosition(), videoView.getDuration());
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable hideController = new Runnable() {
        @Override
        public void run() {
            controller.setVisibility(GONE);
        }
    };

    private final MediaController.MediaControlImpl mediaControl = new MediaController.MediaControlImpl() {
        @Override
        public void onPlayTurn() {
            // The state is read before the outer callback runs, because that callback may change
            // playback itself. Pausing happens only if the player is still playing afterwards, so
            // a toggle is not undone.
            boolean wasPlaying = isPlaying();
            if (expandAndScaleCallback != null) {
                expandAndScaleCallback.onPlayTurn();
            }
            if (!wasPlaying) {
                goOnPlay();
            } else if (isPlaying()) {
                pausePlay(true);
            }
        }

        @Override
        public void onPageTurn() {
            if (expandAndScaleCallback != null) {
                expandAndScaleCallback.onPageTurn();
                // big is not changed here. The size only changes when someone calls setBigSmall.
                if (big) {
                    expandAndScaleCallback.toSmall();
                } else {
                    expandAndScaleCallback.toBig();
                }
            }
            if (videoPlayCallback != null) {
                videoPlayCallback.onSwitchPageType();
            }
        }

        // Empty on purpose, because size changes go through onPageTurn.
        @Override
        public void toBig() {
        }

        @Override
        public void toSmall() {
        }

        @Override
        public void onProgressTurn(MediaController.ProgressState state, int progress) {
            // With an outer callback set, drags go only to it, and the player neither seeks nor
            // keeps the controller visible on its own.
            if (expandAndScaleCallback != null) {
                expandAndScaleCallback.onProgressTurn(state, progress);
            } else if (state == MediaController.ProgressState.START) {
                seekBarStart();
            } else if (state == MediaController.ProgressState.STOP) {
                seekBarStop();
            } else {
                seekBarMove(progress);
            }
        }
    };

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_supervideoplayer, this);
        videoView = (VideoView) findViewById(R.id.video_view);
        pbLoading = findViewById(R.id.pb_loading);
        controller = (MediaController) findViewById(R.id.controller);
        fl_error = findViewById(R.id.fl_error);
        // All play, page and drag events from the controller come through mediaControl.
        controller.setMediaControl(mediaControl);
        controller.onBack = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 大屏时的“返回”：先回到小屏，再告诉页面
                if (big && expandAndScaleCallback != null) {
                    expandAndScaleCallback.toSmall();
                }
                if (videoPlayCallback != null) {
                    videoPlayCallback.onCloseVideo();
                }
            }
        };
        fl_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying reloads the same uri from the position saved when the error happened.
                loadAndPlay(uri, seekTime);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Must be set before goOnPlay and the post below, because updateProgress stops at
                // once when prepared is false.
                prepared = true;
                pbLoading.setVisibility(GONE);
                if (seekTime > 0) {
                    // Seeks before starting, so playback begins at the resume position.
                    videoView.seekTo(seekTime);
                }
                goOnPlay();
                handler.post(updateProgress);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controller.setPlayState(false);
                controller.setVisibility(VISIBLE);
                if (videoPlayCallback != null) {
                    videoPlayCallback.onPlayFinish();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The position is saved before prepared is cleared, since getCurrntTime reads the
                // player only while prepared.
                seekTime = getCurrntTime();
                prepared = false;
                pbLoading.setVisibility(GONE);
                fl_error.setVisibility(VISIBLE);
                if (videoPlayCallback != null) {
                    videoPlayCallback.onError();
                }
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own and the completion listener is not called.
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In small mode with no exact height, the height becomes width * 9 / 16: 1080 px wide
        // gives 607 px. An exact height, as in big mode, is kept.
        if (!big && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (big) {
            // heightPixels changes with rotation, so the big height is worked out again.
            setBigSmall(true); // 转成横屏后按新的屏高
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the progress loop and any pending hide so they do not run on a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    public void setVideoName(String name) {
        controller.setTitle(name);
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        videoPlayCallback = callback;
    }

    public void setExpandAndScaleCallback(MediaController.MediaControlImpl callback) {
        expandAndScaleCallback = callback;
    }

    /** 加载视频，准备好后从 ms 毫秒处开始播放 */
    public void loadAndPlay(Uri uri, int ms) {
        this.uri = uri;
        seekTime = ms;
        // Clearing prepared ends a running progress loop until the new video is ready.
        prepared = false;
        fl_error.setVisibility(GONE);
        pbLoading.setVisibility(VISIBLE);
        controller.setVisibility(VISIBLE);
        videoView.setVideoURI(uri);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** 当前播放位置（毫秒）；未准备好时为将要开始的位置 */
    public int getCurrntTime() {
        return prepared ? videoView.getCurrentPosition() : seekTime;
    }

    public void goOnPlay() {
        videoView.start();
        controller.setPlayState(true);
        // The controller hides 3 s after playback starts.
        hideControllerLater();
    }

    public void pausePlay(boolean isShowController) {
        videoView.pause();
        controller.setPlayState(false);
        if (isShowController) {
            // Cancels a pending hide so the controller stays on screen while paused.
            handler.removeCallbacks(hideController);
            controller.setVisibility(VISIBLE);
        }
    }

    public void seekToPlay(int time) {
        if (prepared) {
            videoView.seekTo(time);
            goOnPlay();
        } else {
            // Before prepare the time is kept and applied in onPrepared.
            seekTime = time;
        }
    }

    public void close() {
        prepared = false;
        handler.removeCallbacks(updateProgress);
        videoView.stopPlayback();
        pbLoading.setVisibility(GONE);
        controller.setPlayState(false);
    }

    /** 大屏时占满屏高，小屏时回到 16:9 */
    public void setBigSmall(boolean isBig) {
        big = isBig;
        controller.setPageType(isBig);
        int height = getResources().getDisplayMetrics().heightPixels;
        // Big mode sets this view and its parent to the display height in px. Small mode sets
        // MATCH_PARENT here and WRAP_CONTENT on the parent, so the height is not exact and
        // onMeasure applies 16:9.
        setHeight(this, isBig ? height : ViewGroup.LayoutParams.MATCH_PARENT);
        if (getParent() instanceof View) {
            setHeight((View) getParent(), isBig ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without layout params, such as one not yet added to a parent, is left unchanged.
        if (lp != null) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /** 开始拖动：显示控制条，拖动期间不自动隐藏 */
    public void seekBarStart() {
        handler.removeCallbacks(hideController);
        controller.setVisibility(VISIBLE);
    }

    /** 拖动到进度条的 progress（0-1000） */
    public void seekBarMove(int progress) {
        int duration = videoView.getDuration();
        // Long arithmetic avoids int overflow on long videos. Progress 500 of 180,000 ms gives
        // 90,000.
        int position = (int) ((long) duration * progress / 1000);
        videoView.seekTo(position);
        // Updates the time text at once. The thumb itself stays where the finger is, since
        // tracking is true.
        controller.setProgress(position, duration);
    }

    public void seekBarStop() {
        hideControllerLater();
    }

    /** 前进（负数为后退）seconds 秒 */
    public void addVideoPosition(int seconds) {
        int position = videoView.getCurrentPosition() + seconds * 1000;
        // Clamped to 0..duration. At 5,000 ms, stepping back 10 s gives 0.
        position = Math.max(0, Math.min(position, videoView.getDuration()));
        videoView.seekTo(position);
        controller.setProgress(position, videoView.getDuration());
    }

    private void hideControllerLater() {
        // Removing first keeps only one hide pending, so each call restarts the 3 s wait.
        handler.removeCallbacks(hideController);
        handler.postDelayed(hideController, 3000);
    }
}
