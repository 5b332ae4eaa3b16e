/*
 * Binder interface for the player's updates, with a Stub that clients extend to receive onUpdate;
 * the Stub returns itself as its binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Player updates from BaseAudioPlayService to a bound client (same process).
 */
public interface IAudioPlayCallback extends IInterface {
    void onUpdate(String path) throws RemoteException;

    abstract class Stub extends Binder implements IAudioPlayCallback {
        private static final String DESCRIPTOR = "unnamed.IAudioPlayCallback";

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface on it finds this
            // object.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
