/*
 * Ties a fragment's view lifetime to three singletons: AudioPlayController for playback,
 * AudioRecorderManager for recording and Voice for speech recognition. Two EventHandler instances,
 * one flagged for the player and one for the recorder, are registered when the content view is
 * created and removed when it is destroyed. The recorder is reset on both sides, so each view
 * starts and ends with a fresh recorder. A recording only stores the VoiceListener; recognition
 * begins when startRecognize is called, and the recognizing flag makes sure Voice.stop is sent
 * once per started recognition.
 */
package com.dalritec.core.media;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalritec.core.base.BaseApplication;
import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.media.voice.Voice;

import java.lang.ref.SoftReference;

import unnamed.AudioPlayController;
import unnamed.AudioRecorderManager;
import unnamed.ConfigObservable;
import unnamed.EventCallback;
import unnamed.Logger;
import unnamed.RecorderStateListener;
import unnamed.VoiceListener;

/**
 * 录音 Fragment: records through AudioRecorderManager, recognizes the recording's speech through
 * Voice, plays back through AudioPlayController, and passes recorder and player events (main
 * thread) to onRecorderStateChanged / onPlayerStateChanged.
 */
public abstract class BaseAudioRecorderFragment<C extends ConfigObservable> extends BaseFragment<C>
        implements EventCallback, RecorderStateListener {
    /**
     * The player and recorder handlers are kept so that onDestroyView removes exactly the
     * instances it registered.
     */
    private EventHandler playerHandler;
    private EventHandler recorderHandler;
    /**
     * Set by startAudioRecord and possibly null; when it is null, startRecognize does nothing.
     */
    private VoiceListener voiceListener;
    /**
     * True from startRecognize until the first stopRecognize or closeRecognizeDialog, so a second
     * stop call is ignored.
     */
    private boolean recognizing;

    /**
     * The recorder's pcm file path.
     */
    protected abstract String getRecordAppId();

    /**
     * The recorder's osc (waveform) file path.
     */
    protected abstract String getRecordAppSecret();

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        playerHandler = new EventHandler(this, true);
        AudioPlayController.getInstance().addHandler(playerHandler);
        recorderHandler = new EventHandler(this, false);
        // The recorder is reset before this fragment registers, so state left by an earlier screen
        // does not produce events here.
        AudioRecorderManager.getInstance().reset();
        AudioRecorderManager.getInstance().addListener(recorderHandler);
        Activity activity = getActivity();
        // The recorder is initialised only when the hosting application is a BaseApplication;
        // otherwise getRecordAppId and getRecordAppSecret are never called.
        if (activity != null && activity.getApplication() instanceof BaseApplication) {
            AudioRecorderManager.getInstance().init((BaseApplication) activity.getApplication(),
                    getRecordAppId(), getRecordAppSecret());
        }
    }

    @Override
    public void onDestroyView() {
        // The player handler is removed before stopAllVoice, so playback stop events are not
        // delivered here. The recorder listener stays registered while the recording is stopped
        // and is removed only afterwards.
        AudioPlayController.getInstance().removeHandler(playerHandler);
        stopAllVoice();
        AudioRecorderManager.getInstance().removeListener(recorderHandler);
        // Leaves the recorder reset for the next screen.
        AudioRecorderManager.getInstance().reset();
        super.onDestroyView();
    }

    /**
     * Overrides must call super; the base only logs the event.
     */
    @Override
    @CallSuper
    public void onRecorderStateChanged(int what, int arg1, int arg2, Object obj) {
        Logger.info("BaseAudioRecorderFragment", "onRecorderStateChanged what: " + what + "; obj:" + obj);
    }

    /**
     * Overrides must call super; the base only logs the event.
     */
    @Override
    @CallSuper
    public void onPlayerStateChanged(int what, int arg1, int arg2, Object obj) {
        Logger.info("BaseAudioRecorderFragment", "onPlayerStateChanged what: " + what + "; obj:" + obj);
    }

    /**
     * Whether a recording may start in this recorder state (0 idle).
     */
    protected boolean isRecordEnabled(int state) {
        // Subclasses may override this; by default only state 0 is accepted, so a call in any
        // other recorder state is ignored.
        return state == 0;
    }

    /**
     * Records into path; listener (may be null) gets the speech of it once startRecognize runs.
     */
    public void startAudioRecord(String path, VoiceListener listener) {
        // When refused, nothing changes, not even the voiceListener stored by the previous
        // recording.
        if (!isRecordEnabled(AudioRecorderManager.getInstance().getState())) return;
        // Stored before recording starts, so a later startRecognize uses the listener that belongs
        // to this recording.
        voiceListener = listener;
        AudioRecorderManager.getInstance().setAudioPath(path);
        AudioRecorderManager.getInstance().beginRecording();
    }

    /**
     * Stops recording (the file is complete on return), and recognition too when stopVoice.
     */
    public void stopAudioRecord(boolean stopVoice) {
        // stopRecording is called even when nothing is recording. With stopVoice false,
        // recognition keeps running so it can finish on the audio it already has.
        AudioRecorderManager.getInstance().stopRecording();
        if (stopVoice) stopRecognize();
    }

    public void startRecognize() {
        if (voiceListener != null) {
            // The flag is set before Voice.start, so the stop methods know a session opened here
            // is active.
            recognizing = true;
            Voice.getInstance().start(voiceListener);
        }
    }

    /**
     * Ends recognition; the last result still arrives.
     */
    public void stopRecognize() {
        // The flag is cleared first, so repeated calls send Voice.stop(false) only once.
        if (recognizing) {
            recognizing = false;
            Voice.getInstance().stop(false);
        }
    }

    /**
     * Ends recognition and drops its pending result.
     */
    public void closeRecognizeDialog() {
        // Same guard as stopRecognize, but stop(true) discards the pending result.
        if (recognizing) {
            recognizing = false;
            Voice.getInstance().stop(true);
        }
    }

    /**
     * The recorder reported Stoped: recognition of that recording ends too.
     */
    public void handleRecordStopped() {
        stopRecognize();
    }

    /**
     * Stops playback, recording and recognition.
     */
    public void stopAllVoice() {
        // Playback is stopped only if the player is playing or paused; stopAudioRecord(true) also
        // ends any recognition started here.
        stopPlayerIfActive();
        stopAudioRecord(true);
    }

    public void bindOsc(Handler oscHandler) {
        AudioRecorderManager.getInstance().setOscHandler(oscHandler);
    }

    public void playAudio(String path) {
        AudioPlayController.getInstance().play(path);
    }

    /**
     * Plays path from time (ms).
     */
    public void playAudio(String path, int time) {
        // Starts path at time through seekTo rather than play.
        AudioPlayController.getInstance().seekTo(path, time);
    }

    public void pausePlayback() {
        AudioPlayController.getInstance().pause();
    }

    public void resumePlayback() {
        // start() continues whatever the controller has paused, regardless of which path was
        // playing.
        AudioPlayController.getInstance().start();
    }

    public void stopPlayerIfActive() {
        // Stop is sent only when the player is playing or paused, so an idle controller is left
        // untouched.
        if (AudioPlayController.getInstance().isPlaying() || AudioPlayController.getInstance().isPaused()) {
            AudioPlayController.getInstance().stop();
        }
    }

    /**
     * Passes player (player true) or recorder messages on; a SoftReference keeps the fragment
     * collectable.
     */
    static class EventHandler extends Handler {
        private final SoftReference<BaseAudioRecorderFragment> fragmentRef;
        /**
         * Fixed at construction; decides whether every message from this handler goes to
         * onPlayerStateChanged or to onRecorderStateChanged.
         */
        private final boolean player;

        EventHandler(BaseAudioRecorderFragment fragment, boolean player) {
            super(Looper.getMainLooper());
            fragmentRef = new SoftReference<>(fragment);
            this.player = player;
        }

        @Override
        public void handleMessage(Message msg) {
            BaseAudioRecorderFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment has been collected are dropped.
            if (fragment == null) return;
            if (player) fragment.onPlayerStateChanged(msg.what, msg.arg1, msg.arg2, msg.obj);
            else fragment.onRecorderStateChanged(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    }
}
