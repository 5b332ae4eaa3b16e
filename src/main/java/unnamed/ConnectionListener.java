/*
 * Handles the bind result for one bindAndStart call. On connect it stores the service proxy in the
 * controller, registers the update callback and then runs the pending command; on disconnect it
 * clears the proxy so later commands go through a new bind.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ConnectionListener implements ServiceConnection {
    final AudioPlayController controller;
    final Runnable callback;

    ConnectionListener(AudioPlayController c, Runnable cb) {
        controller = c;
        callback = cb;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Logger.debug("BaseAudioPlayFragment", "onServiceConnected ...");
        // Must be set before registerCallback and the pending command, since both check
        // remoteService.
        controller.remoteService = IAudioPlayService.Stub.asInterface(iBinder);
        controller.registerCallback();
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Logger.debug("BaseAudioPlayFragment", "onServiceDisconnected ...");
        controller.remoteService = null;
    }
}
