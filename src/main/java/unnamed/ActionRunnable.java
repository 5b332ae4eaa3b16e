/*
 * Replays a deferred controller command once the playback service is bound.
 * AudioPlayController.dispatchActionWith wraps the command code and its argument, and run() calls
 * the matching controller method again, which now finds remoteService set and forwards it to the
 * service.
 */
package unnamed;

class ActionRunnable implements Runnable {
    final AudioPlayController controller;
    final int what;
    final Object payload;

    ActionRunnable(AudioPlayController c, int w, Object p) {
        controller = c;
        what = w;
        payload = p;
    }

    @Override
    public void run() {
        // Codes match the controller's dispatch calls: 1 play with a link, 2 start, 3 pause, 4
        // stop, 5 seek with a SeekRequest; any other code does nothing.
        switch (what) {
            case 1:
                controller.play((String) payload);
                break;
            case 2:
                controller.start();
                break;
            case 3:
                controller.pause();
                break;
            case 4:
                controller.stop();
                break;
            case 5:
                AudioPlayController.SeekRequest seekRequest = (AudioPlayController.SeekRequest) payload;
                controller.seekTo(seekRequest.link, seekRequest.position);
                break;
        }
    }
}
