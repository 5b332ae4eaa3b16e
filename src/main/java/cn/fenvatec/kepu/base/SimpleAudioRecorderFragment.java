/*
 * Base fragment that wires a screen to the shared audio player and recorder singletons. When the
 * content view is created, it registers one main-looper handler with each singleton, resets the
 * recorder and initialises it with the application and two paths read from SP. When the view is
 * destroyed, it unregisters both, stops and releases the player and resets the recorder. Each
 * handler holds the fragment through a SoftReference and forwards the message fields: recorder
 * events go to onRecorderStateChanged, and player events are parsed as JSON in
 * onPlayerStateChanged and passed to an optional PlaybackListener. The public methods are thin
 * calls into the two singletons.
 */
package cn.fenvatec.kepu.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.fenvatec.kepu.result.YLResult;

import com.dalritec.core.base.BaseApplication;
import com.dalritec.core.ui.BaseSimpleFragment;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AudioPlayController;
import unnamed.BaseFragmentPresenter;
import unnamed.AudioRecorderManager;
import unnamed.EventCallback;
import unnamed.Logger;
import unnamed.PlaybackListener;
import unnamed.RecorderStateListener;

/**
 * 基于音频的 Fragment
 */

public abstract class SimpleAudioRecorderFragment<
        REFRESH extends YLResult,
        LOADMORE extends YLResult>
        extends BaseSimpleFragment<BaseFragmentPresenter, REFRESH, LOADMORE>
        implements EventCallback, RecorderStateListener {

    /**
     * Both handlers use the main looper, so callbacks run on the UI thread. The recorder is
     * initialised only when the activity's application is a BaseApplication; otherwise it is still
     * reset and listened to.
     */
    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        //region 播放器

        // 初始化播放器事件监听
        playerHandler = new PlayerStateHandler(Looper.getMainLooper(), this);
        AudioPlayController.getInstance().addHandler(playerHandler);

        //endregion

        //region 录音器

        // 初始化录音状态事件监听
        recorderHandler = new RecorderStateHandler(Looper.getMainLooper(), this);
        AudioRecorderManager.getInstance().reset();
        AudioRecorderManager.getInstance().addListener(recorderHandler);

        BaseApplication application = null;
        Activity activity = getActivity();
        if (activity != null) {
            Application app = activity.getApplication();
            if (app instanceof BaseApplication) {
                application = (BaseApplication) app;
            }
        }
        if (application != null) {
            AudioRecorderManager.getInstance().init(
                    application,
                    SP.getInstance().getAudioPcmPath(),
                    SP.getInstance().getAudioOscPath());
        }

        //endregion
    }

    @Override
    public void onDestroyView() {
        // Undoes onContentViewCreated: the player handler is removed before the player is stopped
        // and released, and the recorder listener is removed before the reset; super runs last.
        AudioPlayController.getInstance().removeHandler(playerHandler);
        stopPlayerIfActive();
        AudioPlayController.getInstance().release();

        AudioRecorderManager.getInstance().removeListener(recorderHandler);
        AudioRecorderManager.getInstance().reset();

        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionResult(String permission, boolean granted) {
        super.onRequestPermissionResult(permission, granted);
        // Any granted permission, whichever it is, makes the recorder call finishRecording().
        if (granted) {
            AudioRecorderManager.getInstance().finishRecording();
        }
    }

    //region 录音器

    protected RecorderStateHandler recorderHandler;
    /**
     * Optional; while it is null, player events are only logged.
     */
    private PlaybackListener playerListener;

    /**
     * Overrides must call super, because only this method turns code 6666 into
     * onRecordingFinished().
     */
    @Override
    @CallSuper
    public void onRecorderStateChanged(int what, int arg1, int arg2, Object obj) {
        Logger.info("SimpleAudioRecorderFragment", "onAudioRecorderStateChanged what: " + what + "; obj:" + obj);

        if (what == 6666) {
            onRecordingFinished();
        }
    }

    /**
     * Hook for subclasses; empty by default.
     */
    protected void onRecordingFinished() {

    }

    /**
     * 播放音频
     */
    public void startRecording(String audioPath) {
        // Plays audioPath through the shared player; nothing is recorded here.
        AudioPlayController.getInstance().play(audioPath);
    }

    /**
     * 暂停播放
     */
    public void resumeRecording() {
        AudioPlayController.getInstance().pause();
    }

    /**
     * 继续播放
     */
    public void pauseRecording() {
        AudioPlayController.getInstance().start();
    }

    /**
     * 按时间播放
     */
    public void playAudio(String musicPath, int time) {
        AudioPlayController.getInstance().seekTo(musicPath, time);
    }

    /**
     * 停止播放器如果播放器正在播放
     */
    public void stopPlayerIfActive() {
        // Stops only from the playing or paused state, so calling it while idle leaves the player
        // as it is.
        if (AudioPlayController.getInstance().isPlaying() ||
                AudioPlayController.getInstance().isPaused()) {
            AudioPlayController.getInstance().stop();
        }
    }

    /**
     * 注册播放器监听器
     */
    public void setPlaybackListener(PlaybackListener listener) {
        this.playerListener = listener;
    }

    /**
     * 设置录音文件路径并开始录音
     */
    public void playRemoteAudio(String audioPath) {
        // Sets the path first, then begins recording on the shared recorder.
        AudioRecorderManager.getInstance().setAudioPath(audioPath);
        AudioRecorderManager.getInstance().beginRecording();
    }

    /**
     * 停止录音
     */
    public void startPlayback() {
        // Both this method and updateEmptyState() only stop the shared recorder.
        AudioRecorderManager.getInstance().stopRecording();
    }

    /**
     * 停止录音
     */
    public void updateEmptyState() {
        AudioRecorderManager.getInstance().stopRecording();
    }

    /**
     * The SoftReference lets the fragment be collected while the singleton still holds this
     * handler; once the reference is cleared, messages are dropped.
     */
    static class RecorderStateHandler extends Handler {
        private SoftReference<RecorderStateListener> listenerRef;

        RecorderStateHandler(Looper looper, RecorderStateListener listener) {
            super(looper);
            listenerRef = new SoftReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            RecorderStateListener listener = listenerRef.get();
            if (listener != null) {
                listener.onRecorderStateChanged(msg.what, msg.arg1, msg.arg2, msg.obj);
            }
        }
    }

    //endregion

    //region 播放器

    protected PlayerStateHandler playerHandler;

    /**
     * Events are forwarded only when a listener is set, the fragment is resumed and obj is a JSON
     * string; the "type" field picks the callback. Started passes the duration, while Playing and
     * SeekCompleted pass position and duration (optInt gives 0 when a key is absent). Stoped,
     * Completed and Errored all report progress 0/0 with the finished flag and then call
     * onStopped(). Unknown types and malformed JSON are dropped.
     */
    @Override
    @CallSuper
    public void onPlayerStateChanged(int what, int arg1, int arg2, Object obj) {
        Logger.info("SimpleAudioRecorderFragment", "onAudioPlayerStateChanged what: " + what + "; obj:" + obj);

        if (playerListener != null && isResumed() && obj instanceof String) {
            try {
                JSONObject json = new JSONObject((String) obj);
                String type = json.optString("type");
                if ("Started".equals(type)) {
                    playerListener.onStarted(json.optInt("duration"));
                } else if ("Playing".equals(type)) {
                    playerListener.onProgress(
                            json.optInt("position"),
                            json.optInt("duration"),
                            false);
                } else if ("SeekCompleted".equals(type)) {
                    playerListener.onProgress(
                            json.optInt("position"),
                            json.optInt("duration"),
                            false);
                    playerListener.onSeekCompleted();
                } else if ("Stoped".equals(type)) {
                    playerListener.onProgress(0, 0, true);
                    playerListener.onStopped();
                } else if ("Completed".equals(type)) {
                    playerListener.onProgress(0, 0, true);
                    playerListener.onStopped();
                } else if ("Errored".equals(type)) {
                    playerListener.onProgress(0, 0, true);
                    playerListener.onStopped();
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Same pattern as RecorderStateHandler, for player events delivered to an EventCallback.
     */
    static class PlayerStateHandler extends Handler {
        private SoftReference<EventCallback> listenerRef;

        PlayerStateHandler(Looper looper, EventCallback callback) {
            super(looper);
            listenerRef = new SoftReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            EventCallback callback = listenerRef.get();
            if (callback != null) {
                callback.onPlayerStateChanged(msg.what, msg.arg1, msg.arg2, msg.obj);
            }
        }
    }

    //endregion
}
