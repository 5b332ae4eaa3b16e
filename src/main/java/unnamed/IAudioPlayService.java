/*
 * Binder interface for controlling one audio player: play, resume, pause, stop, seek, two state
 * queries and callback registration. The service implements Stub, and a client turns the binder it
 * is handed back into this interface with asInterface.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder BaseAudioPlayService hands to AudioPlayController. The service runs in the app's
 * process, so the binder is used through its local interface.
 */
public interface IAudioPlayService extends IInterface {
    void play(String link) throws RemoteException;

    void start() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void seekTo(String link, int position) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isPaused() throws RemoteException;

    void registerCallback(IAudioPlayCallback callback) throws RemoteException;

    void unregisterCallback(IAudioPlayCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAudioPlayService {
        private static final String DESCRIPTOR = "unnamed.IAudioPlayService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and also whenever queryLocalInterface finds no local
         * object under DESCRIPTOR, as for a binder from another process; no proxy is ever built.
         */
        public static IAudioPlayService asInterface(IBinder binder) {
            return binder == null ? null : (IAudioPlayService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
