/*
 * A foreground service that owns one LocalAudioPlayer and exposes it over a binder: clients
 * control playback through IAudioPlayService and register IAudioPlayCallback listeners. Each
 * player update is broadcast to all registered callbacks and then handed to buildNotification; the
 * result replaces the shown notification unless it is a NullNotification. onCreate creates the
 * channel on Android 8 and later and enters the foreground with a notification built from an empty
 * JSON object. onDestroy stops playback and drops the callbacks.
 */
package com.dalritec.core.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import unnamed.AudioPlayback;
import unnamed.IAudioPlayCallback;
import unnamed.IAudioPlayService;
import unnamed.LocalAudioPlayer;

/**
 * 音频播放服务: plays through a LocalAudioPlayer as a foreground service, passes each player update
 * to the bound callbacks and shows it in the notification that buildNotification makes.
 */
public abstract class BaseAudioPlayService extends Service {
    /**
     * One fixed id, so each update replaces the foreground notification instead of adding a new
     * one.
     */
    private static final int NOTIFICATION_ID = 0x4155;
    private final LocalAudioPlayer player = new LocalAudioPlayer();
    /**
     * Tracks binder callbacks and drops any whose process has died.
     */
    private final RemoteCallbackList<IAudioPlayCallback> callbacks = new RemoteCallbackList<>();
    private final AudioPlayback.Listener updates = new AudioPlayback.Listener() {
        @Override
        public void onUpdate(String path) {
            // beginBroadcast takes a snapshot and must be paired with finishBroadcast. A
            // RemoteException from one client is ignored so the others still get the update.
            for (int i = callbacks.beginBroadcast() - 1; i >= 0; i--) {
                try {
                    callbacks.getBroadcastItem(i).onUpdate(path);
                } catch (RemoteException ignored) {
                }
            }
            callbacks.finishBroadcast();
            // The notification is refreshed on every update, after the callbacks have been told.
            showNotification(path);
        }
    };
    private final IAudioPlayService.Stub binder = new IAudioPlayService.Stub() {
        @Override
        public void play(String link) {
            // Every update from this playback goes to the updates listener.
            player.play(BaseAudioPlayService.this, link, updates);
        }

        @Override
        public void start() {
            player.start();
        }

        @Override
        public void pause() {
            player.pause();
        }

        @Override
        public void stop() {
            player.stop();
        }

        @Override
        public void seekTo(String link, int position) {
            player.seekTo(link, position);
        }

        @Override
        public boolean isPlaying() {
            return player.isPlaying();
        }

        @Override
        public boolean isPaused() {
            return player.isPaused();
        }

        @Override
        public void registerCallback(IAudioPlayCallback callback) {
            callbacks.register(callback);
        }

        @Override
        public void unregisterCallback(IAudioPlayCallback callback) {
            callbacks.unregister(callback);
        }
    };

    /**
     * The channel the notification is posted on.
     */
    protected abstract String getChannelId();

    /**
     * The notification for one player update (JSON), or a NullNotification to leave the shown one.
     */
    protected abstract Notification buildNotification(String audioInfo);

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel name is the same as its id. Low importance shows the notification
            // without sound, and creating a channel with an existing id again does not fail.
            manager.createNotificationChannel(new NotificationChannel(getChannelId(), getChannelId(),
                    NotificationManager.IMPORTANCE_LOW));
        }
        // Calling startForeground here puts the service in the foreground from the start; "{}" is
        // the audio info used for the first notification.
        startForeground(NOTIFICATION_ID, buildNotification("{}"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Playback stops and clients are released before the service leaves the foreground and
        // removes its notification.
        player.stop();
        callbacks.kill();
        stopForeground(true);
        super.onDestroy();
    }

    private void showNotification(String audioInfo) {
        Notification notification = buildNotification(audioInfo);
        // A NullNotification leaves the current notification unchanged.
        if (!(notification instanceof NullNotification)) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Returned by buildNotification for updates that keep the notification as it is.
     */
    public static class NullNotification extends Notification {
    }
}
