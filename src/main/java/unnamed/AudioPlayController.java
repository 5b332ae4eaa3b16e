/*
 * Singleton that routes playback commands either to an in-process LocalAudioPlayer (mode CURRENT)
 * or to a bound IAudioPlayService (mode MEDIA). In MEDIA mode, a command issued before binding is
 * wrapped in an ActionRunnable and handed to bindAndStart, which starts the service, binds through
 * a ConnectionListener and reruns the command after onServiceConnected has stored remoteService
 * and registered a PlayCallbackStub. Updates from either path, through ControllerCallback or
 * PlayCallbackStub, end in notifyHandlers, which posts message 5 with the path to every registered
 * Handler. The handler list is static and shared by all callers.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.dalritec.core.base.BaseApplication;
import com.dalritec.core.media.BaseAudioPlayService;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 音乐播放控制器
 */
public final class AudioPlayController {
    /**
     * Synchronized so handlers can be added or removed from any thread; duplicates are kept, so a
     * handler added twice gets each update twice, and remove drops one occurrence.
     */
    private static final List<Handler> handlers = Collections.synchronizedList(new LinkedList<Handler>());

    /**
     * Each public command tests CURRENT and MEDIA separately, so a mode that is neither makes
     * commands do nothing and queries return false.
     */
    private ScopeType mode = ScopeType.CURRENT;
    /**
     * Created lazily on the first play; before that, start, pause, stop and seek do nothing in
     * CURRENT mode.
     */
    private LocalAudioPlayer delegate;
    /**
     * Package-visible so ConnectionListener can set and clear it; non-null is the only test for
     * "bound".
     */
    IAudioPlayService remoteService;
    private ServiceConnection connection;
    private IAudioPlayCallback remoteCallback;
    /**
     * Service class named in the intents that start, bind and stop the service.
     */
    private Class<? extends BaseAudioPlayService> serviceClass = null;

    private AudioPlayController() {
    }

    /**
     * Holder class defers creating the instance until getInstance is first called, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final AudioPlayController instance = new AudioPlayController();
    }

    public static AudioPlayController getInstance() {
        return InstanceHolder.instance;
    }

    //---------------------------------------------------------------
    // for service or ui init

    private boolean isServiceBound() {
        return remoteService != null;
    }

    private IAudioPlayService getRemoteService() {
        return remoteService;
    }

    public void addHandler(Handler handler) {
        handlers.add(handler);
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    //---------------------------------------------------------------
    // for service bind and executable

    public void release() {
        // Current
        if (mode == ScopeType.CURRENT) {
            if (delegate != null) {
                delegate.stop();
            }
        }
        // Media
        if (mode == ScopeType.MEDIA) {
            unbind();
            stopService();
        }
    }

    public void play(String link) {
        // Current
        if (mode == ScopeType.CURRENT) {
            BaseApplication application = BaseApplication.getInstance();
            // Without an application context there is nothing to play with, so the call is
            // dropped.
            if (application == null) return;
            if (delegate == null) {
                delegate = new LocalAudioPlayer();
            }
            // A fresh ControllerCallback per play routes this track's updates to notifyHandlers.
            delegate.play(application, link, new ControllerCallback(this));
        }
        // Media
        if (mode == ScopeType.MEDIA) {
            if (isServiceBound()) {
                loadRemote(link);
            } else {
                // Not bound yet: bind first, then ActionRunnable code 1 replays play with the same
                // link.
                dispatchActionWith(1, link);
            }
        }
    }

    public void start() {
        // Current
        if (mode == ScopeType.CURRENT) {
            if (delegate != null) {
                delegate.start();
            }
        }
        // Media
        if (mode == ScopeType.MEDIA) {
            if (isServiceBound()) {
                playRemote();
            } else {
                dispatchAction(2);
            }
        }
    }

    public void pause() {
        // Current
        if (mode == ScopeType.CURRENT) {
            if (delegate != null) {
                delegate.pause();
            }
        }
        // Media
        if (mode == ScopeType.MEDIA) {
            if (isServiceBound()) {
                pauseRemote();
            } else {
                dispatchAction(3);
            }
        }
    }

    public void stop() {
        // Current
        if (mode == ScopeType.CURRENT) {
            if (delegate != null) {
                delegate.stop();
            }
        }
        // Media
        if (mode == ScopeType.MEDIA) {
            if (isServiceBound()) {
                stopRemote();
            } else {
                dispatchAction(4);
            }
        }
    }

    public void seekTo(String link, int position) {
        // Current
        if (mode == ScopeType.CURRENT) {
            if (delegate != null) {
                delegate.seekTo(link, position);
            }
        }
        // Media
        if (mode == ScopeType.MEDIA) {
            if (isServiceBound()) {
                seekRemote(link, position);
            } else {
                // ActionRunnable carries one payload object, so link and position are packed
                // together.
                SeekRequest seekRequest = new SeekRequest();
                seekRequest.link = link;
                seekRequest.position = position;
                dispatchActionWith(5, seekRequest);
            }
        }
    }

    public boolean isPlaying() {
        // Current
        if (mode == ScopeType.CURRENT) {
            // False until a local player exists.
            return delegate != null && delegate.isPlaying();
        }
        // Media
        if (mode == ScopeType.MEDIA) {
            // Returns false while unbound instead of waiting for a bind.
            if (!isServiceBound()) return false;
            else return isRemotePlaying();
        }
        return false;
    }

    public boolean isPaused() {
        // Current
        if (mode == ScopeType.CURRENT) {
            return delegate != null && delegate.isPaused();
        }
        // Media
        if (mode == ScopeType.MEDIA) {
            if (!isServiceBound()) return false;
            else return isRemotePaused();
        }
        return false;
    }

    //---------------------------------------------------------------

    private void bindAndStart(Runnable afterBind) {
        // Starts the service before binding so it keeps running after unbind; from Android O on,
        // startForegroundService is required for starting from the background. When already bound
        // the action runs at once; otherwise it runs from ConnectionListener.onServiceConnected.
        Context context = BaseApplication.getInstance();
        if (context != null) {
            Intent intent = new Intent(context, serviceClass);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }

            if (isServiceBound()) {
                // 服务已经绑定
                if (afterBind != null) {
                    afterBind.run();
                }
            } else {
                // 服务未绑定
                connection = new ConnectionListener(this, afterBind);
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    private void unbind() {
        Context context = BaseApplication.getInstance();
        if (context != null && connection != null) {
            // Unregistering must come before unbindService, while remoteService is still usable.
            unregisterCallback();
            context.unbindService(connection);
            connection = null;
            // Cleared here because onServiceDisconnected is not called for a deliberate unbind,
            // only when the service dies.
            remoteService = null;
        }
    }

    private void stopService() {
        Context context = BaseApplication.getInstance();
        if (context != null) {
            Intent intent = new Intent(context, serviceClass);
            context.stopService(intent);
        }
    }

    /*package*/ void registerCallback() {
        // Called by ConnectionListener right after remoteService is set; a RemoteException is
        // swallowed, so playback still works but no updates arrive.
        if (remoteService != null) {
            try {
                remoteCallback = new PlayCallbackStub(this);
                remoteService.registerCallback(remoteCallback);
            } catch (RemoteException ignored) {
            }
        }
    }

    private void unregisterCallback() {
        if (remoteService != null && remoteCallback != null) {
            try {
                remoteService.unregisterCallback(remoteCallback);
            } catch (RemoteException ignored) {
            }
        }
    }

    /*package*/ void notifyHandlers(String path) {
        // Null entries are skipped; each handler receives message what 5 with the path as obj.
        for (int i = 0; i < handlers.size(); i++) {
            Handler handler = handlers.get(i);
            if (handler != null) {
                Message message = handler.obtainMessage(5);
                message.obj = path;
                handler.sendMessage(message);
            }
        }
    }

    private void loadRemote(String link) {
        // Reading the field once into a local keeps the null check and the call on the same
        // reference even if a disconnect clears the field; a RemoteException turns the command
        // into a no-op.
        IAudioPlayService remoteService = getRemoteService();
        if (remoteService != null) try {
            remoteService.play(link);
        } catch (RemoteException ignored) {
        }
    }

    private void playRemote() {
        IAudioPlayService remoteService = getRemoteService();
        if (remoteService != null) try {
            remoteService.start();
        } catch (RemoteException ignored) {
        }
    }

    private void pauseRemote() {
        IAudioPlayService remoteService = getRemoteService();
        if (remoteService != null) try {
            remoteService.pause();
        } catch (RemoteException ignored) {
        }
    }

    private void stopRemote() {
        IAudioPlayService remoteService = getRemoteService();
        if (remoteService != null) try {
            remoteService.stop();
        } catch (RemoteException ignored) {
        }
    }

    private void seekRemote(String link, int position) {
        IAudioPlayService remoteService = getRemoteService();
        if (remoteService != null) try {
            remoteService.seekTo(link, position);
        } catch (RemoteException ignored) {
        }
    }

    private boolean isRemotePlaying() {
        IAudioPlayService remoteService = getRemoteService();
        // A dead or unbound service reports false rather than throwing.
        if (remoteService != null) try {
            return remoteService.isPlaying();
        } catch (RemoteException ignored) {
        }
        return false;
    }

    private boolean isRemotePaused() {
        IAudioPlayService remoteService = getRemoteService();
        if (remoteService != null) try {
            return remoteService.isPaused();
        } catch (RemoteException ignored) {
        }
        return false;
    }

    /**
     * Private constructor limits creation to the controller.
     */
    static class SeekRequest {
        public String link;
        public int position;

        private SeekRequest() {
        }
    }

    /**
     * For commands that carry no argument.
     */
    private void dispatchAction(int what) {
        dispatchActionWith(what, null);
    }

    private void dispatchActionWith(int what, Object any) {
        bindAndStart(new ActionRunnable(this, what, any));
    }
}
