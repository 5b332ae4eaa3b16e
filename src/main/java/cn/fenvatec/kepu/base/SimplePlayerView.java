/*
 * Compound layout for an audio player row, made of a play button, a seek bar and elapsed and total
 * time labels that are found by id after inflation. setDuration and setProgress take milliseconds,
 * set the seek bar and format the matching label as mm:ss. reset() empties the bar, shows the
 * not-playing state and sets the elapsed time to zero. The button's clicks go to a
 * PlayClickListener built with this view, and the listener stored by setOnPlayClickListener is
 * exposed through a static accessor.
 */
package cn.fenvatec.kepu.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import unnamed.AudioPlayController;
import unnamed.PlayClickListener;

public class SimplePlayerView extends RelativeLayout {
    private TextView playButton, timeLeftText, timeRightText;
    private SeekBar progressBar;
    private View.OnClickListener playClickListener;

    // 供外部点击监听读取播放按钮监听
    public static View.OnClickListener getPlayClickListener(SimplePlayerView view) {
        return view.playClickListener;
    }

    public SimplePlayerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SimplePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimplePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
    }

    @Override
    protected void onFinishInflate() {
        // The children exist only after inflation, so every setter here needs the view to be
        // inflated from XML with these ids; before that the fields are null.
        super.onFinishInflate();

        // 赋值
        playButton = (TextView) findViewById(R.id.action_play);
        progressBar = (SeekBar) findViewById(R.id.play_progress);
        timeLeftText = (TextView) findViewById(R.id.play_time_left);
        timeRightText = (TextView) findViewById(R.id.play_time_right);

        // 重置
        progressBar.setMax(0);
        progressBar.setProgress(0);

        // 播放按钮
        boolean playing = AudioPlayController.getInstance().isPlaying();
        playButton.setSelected(playing);
        playButton.setOnClickListener(new PlayClickListener(this));
    }

    /**
     * 设置时间右侧的文字
     */
    public void setDurationText(String text) {
        timeRightText.setText(text);
    }

    /**
     * 设置时长
     */
    @SuppressLint("SetTextI18n")
    public void setDuration(int duration) {
        progressBar.setMax(duration);
        progressBar.setProgress(0);

        // Converts milliseconds to mm:ss, padding only values below 10: 125000 ms gives "02:05".
        // Minutes never roll into hours, so 3723000 gives "62:03".
        int time = duration / 1000;
        int minute = time / 60;
        int second = time % 60;
        String right = (minute < 10 ? "0" + minute : minute) +
                ":" + (second < 10 ? "0" + second : second);
        timeRightText.setText(right);
    }

    /**
     * 重置播放器
     */
    public void reset() {
        // The max goes to 0 so the bar is empty. The left label becomes "00:00", while the right
        // label keeps its text.
        progressBar.setMax(0);
        setPlaying(false);
        setProgress(0);
    }

    /**
     * 设置播放状态
     */
    public void setPlaying(boolean playing) {
        playButton.setSelected(playing);
    }

    /**
     * 设置进度
     */
    @SuppressLint("SetTextI18n")
    public void setProgress(int progress) {
        progressBar.setProgress(progress);

        int time = progress / 1000;
        int minute = time / 60;
        int second = time % 60;
        String left = (minute < 10 ? "0" + minute : minute) +
                ":" + (second < 10 ? "0" + second : second);
        timeLeftText.setText(left);
    }

    /**
     * 设置播放按钮监听
     */
    public void setOnPlayClickListener(View.OnClickListener listener) {
        // Only stored here; the button's own click handler is the PlayClickListener set in
        // onFinishInflate.
        playClickListener = listener;
    }

    /**
     * 设置进度条监听
     */
    public void setOnPlayProgressSeekChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        progressBar.setOnSeekBarChangeListener(listener);
    }
}
