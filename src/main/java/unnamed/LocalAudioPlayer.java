/*
 * Wraps a single MediaPlayer that is rebuilt for each link and released on stop, completion or
 * error. Each state change reaches the listener as an AudioPlayback event carrying the link,
 * position and duration. A main-thread ticker reposts itself while playing, and the prepared,
 * paused and pendingSeek flags decide what each call and player callback may do.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one link at a time in this process and reports every state change, and the position
 * every 200 ms while playing, to its listener.
 */
public class LocalAudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    /**
     * Main looper, so ticks run on the UI thread whichever thread started playback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Each tick reposts only while playing, so the chain ends by itself after a pause,
            // stop or release.
            if (player != null && prepared && player.isPlaying()) {
                send("Playing");
                handler.postDelayed(this, 200);
            }
        }
    };
    /**
     * Application context, kept so seekTo can load a different link later.
     */
    private Context context;
    private AudioPlayback.Listener listener;
    private MediaPlayer player;
    private String link;
    /**
     * True from onPrepared until release; position, duration and the control calls depend on it.
     */
    private boolean prepared;
    private boolean paused;
    /** Position to seek to once the player is prepared, or -1. */
    private int pendingSeek = -1;

    public void play(Context context, String link, AudioPlayback.Listener listener) {
        // Runs before the listener is replaced, so the previous listener gets the Stoped event for
        // the old link.
        stop();
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.link = link;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        try {
            player.setDataSource(link);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.warn("LocalAudioPlayer", "play " + link + ": " + e);
            send("Errored");
            releasePlayer();
        }
    }

    public void start() {
        // Resumes only a paused, prepared player; it never starts one that is still preparing.
        if (player != null && prepared && paused) {
            paused = false;
            player.start();
            handler.post(ticker);
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            paused = true;
            handler.removeCallbacks(ticker);
        }
    }

    /**
     * Sends "Stoped" only when something was loaded.
     */
    public void stop() {
        if (player != null) {
            player.stop();
            send("Stoped");
            releasePlayer();
        }
    }

    /**
     * Plays link from position: seeks in the loaded player when it holds the same link, otherwise
     * loads the link first. Playback runs after the seek.
     */
    public void seekTo(String link, int position) {
        if (player != null && link != null && link.equals(this.link)) {
            if (prepared) {
                player.seekTo(position);
            } else {
                pendingSeek = position;
            }
        } else if (context != null) {
            play(context, link, listener);
            // Set after play, because play's stop clears pendingSeek; onPrepared then seeks
            // instead of starting.
            pendingSeek = position;
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public boolean isPaused() {
        return player != null && paused;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        send("Started");
        // With a pending seek, starting playback is left to onSeekComplete.
        if (pendingSeek >= 0) {
            mp.seekTo(pendingSeek);
            pendingSeek = -1;
        } else {
            mp.start();
            handler.post(ticker);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // A seek made while paused therefore resumes playback.
        if (!mp.isPlaying()) {
            paused = false;
            mp.start();
        }
        send("SeekCompleted");
        // Removing first keeps a single ticker chain running.
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        send("Completed");
        releasePlayer();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        send("Errored");
        releasePlayer();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    private void send(String type) {
        int position = 0;
        int duration = 0;
        if (player != null && prepared) {
            position = player.getCurrentPosition();
            duration = player.getDuration();
        }
        if (listener != null) {
            listener.onUpdate(AudioPlayback.event(type, link, position, duration));
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        paused = false;
        pendingSeek = -1;
    }
}
