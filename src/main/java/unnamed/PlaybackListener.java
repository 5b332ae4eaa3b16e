/*
 * Four callbacks for playback state; the order in which they arrive is set by the code that calls
 * them.
 */
package unnamed;

/**
 * Player events as the audio screens forward them: Started gives the duration, Playing and
 * SeekCompleted the position, Stoped/Completed/Errored end the playback.
 */
public interface PlaybackListener {
    void onStarted(int duration);

    /**
     * Position and duration come together, so a listener need not keep the duration from
     * onStarted.
     */
    void onProgress(int position, int duration, boolean stopped);

    void onSeekCompleted();

    void onStopped();
}
