/*
 * Binder callback the bound service invokes on updates; each path goes to the controller's
 * notifyHandlers, just as local playback updates do.
 */
package unnamed;

import android.os.RemoteException;

class PlayCallbackStub extends IAudioPlayCallback.Stub {
    final AudioPlayController controller;

    PlayCallbackStub(AudioPlayController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onUpdate(String path) throws RemoteException {
        controller.notifyHandlers(path);
    }
}
