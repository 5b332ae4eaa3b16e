/*
 * Ties one fragment's view lifetime to the shared AudioPlayController singleton. When the content
 * view is created, a main-thread PlayerHandler is registered with the controller. When the view is
 * destroyed, the timer is halted, the handler unregistered and any playback stopped, in that
 * order. The play, pause, seek and stop helpers all act on the same singleton, so they affect
 * whatever the controller is playing, not only what this fragment started. The progress timer
 * re-posts itself on the fragment's root view, so it can only run while that view exists.
 */
package com.dalritec.core.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalritec.core.base.BaseFragment;

import java.lang.ref.SoftReference;

import unnamed.AudioPlayController;
import unnamed.ConfigObservable;
import unnamed.EventCallback;
import unnamed.Logger;

/**
 * 播放 Fragment: plays a file or URL through AudioPlayController and passes its events (main
 * thread) to onPlayerStateChanged. While the progress timer runs the screen stays on; it ends by
 * itself once the player is neither playing nor paused.
 */
public abstract class BaseAudioPlayerFragment<C extends ConfigObservable> extends BaseFragment<C>
        implements EventCallback {
    /**
     * Created anew for each content view and registered with the controller; onDestroyView
     * unregisters this same instance, so it must not be replaced in between.
     */
    private PlayerHandler playerHandler;
    /**
     * Each run re-posts itself one second later on the current view while the controller is
     * playing or paused. If getView() is already null, the chain stops without posting again.
     */
    private final Runnable progressTimer = new Runnable() {
        @Override
        public void run() {
            if (AudioPlayController.getInstance().isPlaying() || AudioPlayController.getInstance().isPaused()) {
                View view = getView();
                if (view != null) view.postDelayed(this, 1000);
            } else {
                stopProgressTimer();
            }
        }
    };

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        // The handler holds this fragment only through a SoftReference, so the controller's
        // registration alone does not keep the fragment alive.
        playerHandler = new PlayerHandler(this);
        AudioPlayController.getInstance().addHandler(playerHandler);
    }

    @Override
    public void onDestroyView() {
        // The timer goes first because stopProgressTimer works only while getView() returns a
        // view; it removes the queued tick and clears keep-screen-on.
        stopProgressTimer();
        // Unregistering before stopPlay means events the controller sends from now on no longer
        // reach this fragment during teardown.
        AudioPlayController.getInstance().removeHandler(playerHandler);
        stopPlay();
        super.onDestroyView();
    }

    /**
     * Overrides must call super; the base only logs the event.
     */
    @Override
    @CallSuper
    public void onPlayerStateChanged(int what, int arg1, int arg2, Object obj) {
        Logger.info("BaseAudioPlayerFragment", "onPlayerStateChanged what: " + what + "; obj:" + obj);
    }

    /**
     * Resumes a paused playback, otherwise plays path from its start.
     */
    public void play(String path) {
        // When the controller is paused, path is ignored and the paused item resumes, even if path
        // names another file; otherwise path starts afresh.
        if (AudioPlayController.getInstance().isPaused()) {
            AudioPlayController.getInstance().start();
        } else {
            AudioPlayController.getInstance().play(path);
        }
    }

    public void pause() {
        AudioPlayController.getInstance().pause();
    }

    public void stopPlay() {
        // Stop is sent only when something is playing or paused, so calling this on an idle
        // controller does nothing.
        if (AudioPlayController.getInstance().isPlaying() || AudioPlayController.getInstance().isPaused()) {
            AudioPlayController.getInstance().stop();
        }
    }

    /**
     * The user starts dragging the progress: playback pauses until seekAudio.
     */
    public void onSeekStart() {
        // The timer is stopped explicitly because it keeps ticking while the player is paused;
        // startProgressTimer must be called again once playback resumes.
        stopProgressTimer();
        pause();
    }

    /**
     * Plays path from position (ms).
     */
    public void seekAudio(String path, int position) {
        AudioPlayController.getInstance().seekTo(path, position);
    }

    public void startProgressTimer() {
        View view = getView();
        if (view != null) {
            // Removing any queued tick first keeps repeated calls from running two chains at once;
            // the first tick comes one second later, not immediately.
            view.removeCallbacks(progressTimer);
            view.setKeepScreenOn(true);
            view.postDelayed(progressTimer, 1000);
        }
    }

    public void stopProgressTimer() {
        View view = getView();
        if (view != null) {
            view.removeCallbacks(progressTimer);
            view.setKeepScreenOn(false);
        }
    }

    /**
     * Messages are handled on the main looper, so onPlayerStateChanged always runs on the UI
     * thread with what, arg1, arg2 and obj passed through unchanged.
     */
    static class PlayerHandler extends Handler {
        private final SoftReference<EventCallback> callbackRef;

        PlayerHandler(EventCallback callback) {
            super(Looper.getMainLooper());
            callbackRef = new SoftReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the fragment has been collected, the message is dropped silently.
            EventCallback callback = callbackRef.get();
            if (callback != null) callback.onPlayerStateChanged(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    }
}
