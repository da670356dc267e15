package com.dalmevio.chow.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalmevio.chow.R;

/**
 * 视频播放控制条：播放/暂停、进度条、全屏；操作交给 MediaControlImpl。
 */
public class MediaController extends RelativeLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    public interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        void toBig();

        void toSmall();

        void onProgressTurn(ProgressState state, int progress);
    }

    public enum ProgressState {
        START, DOING, STOP
    }

    private MediaControlImpl mediaControl;
    private TextView tvPlay, tvTime, tvTitle, tvPage, tvBack;
    private SeekBar seekBar;
    /**
     * True while the user drags the bar. setProgress then leaves the thumb alone so playback
     * updates do not fight the finger.
     */
    private boolean tracking;
    /**
     * Set by SuperVideoPlayer. The back button uses it and works even when no mediaControl is set.
     */
    View.OnClickListener onBack;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_mediacontroller, this);
        tvPlay = (TextView) findViewById(R.id.tv_play);
        tvTime = (TextView) findViewById(R.id.tv_video_time);
        tvTitle = (TextView) findViewById(R.id.tv_video_title);
        tvPage = (TextView) findViewById(R.id.tv_page);
        seekBar = (SeekBar) findViewById(R.id.sb_video);
        tvPlay.setOnClickListener(this);
        tvPage.setOnClickListener(this);
        tvBack = (TextView) findViewById(R.id.tv_video_back);
        tvBack.setOnClickListener(this);
        // Starts in small mode, where the back button is hidden.
        setPageType(false);
        seekBar.setOnSeekBarChangeListener(this);
    }

    void setMediaControl(MediaControlImpl mediaControl) {
        this.mediaControl = mediaControl;
    }

    void setTitle(String title) {
        tvTitle.setText(title);
    }

    void setPlayState(boolean playing) {
        tvPlay.setText(playing ? R.string.video_pause : R.string.video_play);
    }

    void setPageType(boolean big) {
        tvPage.setText(big ? R.string.video_small : R.string.video_full);
        tvBack.setVisibility(big ? VISIBLE : GONE);
    }

    /** 进度条取值 0-1000，拖动时不随播放更新 */
    void setProgress(int position, int duration) {
        // A duration of 0 or below is unknown, so the bar is skipped to avoid dividing by zero.
        // The time text still updates.
        if (!tracking && duration > 0) {
            // Scales to 0-1000 in long arithmetic: 90,000 ms of 180,000 gives 500. In int,
            // position * 1000 would overflow past about 2,147,483 ms.
            seekBar.setProgress((int) (position * 1000L / duration));
        }
        tvTime.setText(formatTime(position) + "/" + formatTime(duration));
    }

    static String formatTime(int ms) {
        // Negative times show as 00:00. 125,000 ms gives "02:05". Minutes do not wrap into hours,
        // so 3,725,000 ms gives "62:05".
        int s = Math.max(ms, 0) / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    @Override
    public void onClick(View v) {
        if (v == tvBack) {
            if (onBack != null) {
                onBack.onClick(v);
            }
        } else if (mediaControl == null) {
            return;
        } else if (v == tvPlay) {
            mediaControl.onPlayTurn();
        } else if (v == tvPage) {
            mediaControl.onPageTurn();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are passed on. Moves made by setProgress arrive with fromUser false.
        if (fromUser && mediaControl != null) {
            mediaControl.onProgressTurn(ProgressState.DOING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set before the callback so the progress loop stops moving the thumb from the first
        // touch.
        tracking = true;
        if (mediaControl != null) {
            mediaControl.onProgressTurn(ProgressState.START, seekBar.getProgress());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
        if (mediaControl != null) {
            mediaControl.onProgressTurn(ProgressState.STOP, seekBar.getProgress());
        }
    }
}
