/*
 * Forwards local player updates to the controller, which posts each path to the registered
 * handlers.
 */
package unnamed;

class ControllerCallback implements AudioPlayback.Listener {
    final AudioPlayController controller;

    ControllerCallback(AudioPlayController c) {
        controller = c;
    }

    @Override
    public void onUpdate(String path) {
        controller.notifyHandlers(path);
    }
}
