/*
 * Controls one microphone recording at a time through a lazy singleton. Call init, then
 * setAudioPath, then beginRecording. beginRecording may wait for permission and continue from
 * finishRecording. beginRecording sets the state to 1 and starts a Recording thread that loops
 * while the state is 1. stopRecording clears the state, joins that thread and then notifies the
 * listeners. All of them share state, audioPath and the static listener list.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.dalritec.core.base.BaseApplication;
import com.dalritec.core.media.voice.Voice;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音管理: records the microphone (16 kHz mono PCM) on its own thread into the pcm file and, MP3
 * encoded, into the audio path; passes the PCM to Voice while it takes audio; sends each chunk's
 * peak level (what 1, arg1) to the OSC handler and its path to the osc file. State 0 idle, 1
 * recording. Listeners get what 0 with a JSON "type" (Started, Stoped, LossAudioFocus, Errored)
 * and what 6666, type ProcessCompleted, once the MP3 is complete.
 */
public final class AudioRecorderManager {
    /**
     * At 16-bit mono this is 32000 bytes per second.
     */
    public static final int SAMPLE_RATE = 16000;
    /**
     * Static and synchronized: every instance and thread adds to and reads the same list.
     */
    private static final List<Handler> listeners = Collections.synchronizedList(new LinkedList<Handler>());

    private BaseApplication application;
    private String pcmPath;
    private String oscPath;
    private String audioPath;
    private Handler oscHandler;
    /**
     * Volatile because the recording thread polls it and sets it to 0 on an error.
     */
    private volatile int state = 0;
    /**
     * True while a start waits for the permission; stopRecording clears it.
     */
    private boolean pendingStart;
    private Thread recordThread;
    /**
     * Negative focus changes are losses. Listeners only get a message; the recording keeps
     * running.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange < 0 && state == 1) send(0, "LossAudioFocus");
        }
    };

    private AudioRecorderManager() {
    }

    /**
     * The instance is created on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final AudioRecorderManager instance = new AudioRecorderManager();
    }

    public static AudioRecorderManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(BaseApplication application, String pcmPath, String oscPath) {
        this.application = application;
        this.pcmPath = pcmPath;
        this.oscPath = oscPath;
    }

    public boolean isAvailable() {
        return application != null;
    }

    public int getState() {
        return state;
    }

    public boolean isRecording() {
        return state == 1;
    }

    public void addListener(Handler handler) {
        listeners.add(handler);
    }

    public void removeListener(Handler handler) {
        listeners.remove(handler);
    }

    public void setOscHandler(Handler handler) {
        oscHandler = handler;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * Starts recording into the audio path. Without the microphone permission it asks for it and
     * starts from finishRecording once granted.
     */
    public synchronized void beginRecording() {
        // No start without init or an audio path, and a second start while recording is ignored.
        if (application == null || audioPath == null || state != 0) return;
        if (application.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            pendingStart = true;
            BaseApplication.requestPermission(Manifest.permission.RECORD_AUDIO, "record");
            return;
        }
        pendingStart = false;
        AudioManager audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Set before the thread starts, or its loop would end at once.
        state = 1;
        recordThread = new Thread(new Recording(audioPath, pcmPath, oscPath), "AudioRecorder");
        recordThread.start();
        send(0, "Started");
    }

    /**
     * Runs the start that waited for the microphone permission.
     */
    public void finishRecording() {
        // A no-op unless a start is waiting; beginRecording checks the permission again.
        if (pendingStart) beginRecording();
    }

    /**
     * Stops and waits until the MP3 is complete.
     */
    public void stopRecording() {
        Thread thread;
        // Under the lock the state is cleared and the thread taken and nulled, so a second stop
        // returns at the next check.
        synchronized (this) {
            pendingStart = false;
            if (state != 1) return;
            state = 0;
            thread = recordThread;
            recordThread = null;
        }
        try {
            // Joined outside the lock. The thread writes the final MP3 frames and closes its files
            // before ending, so the file is complete before ProcessCompleted.
            thread.join();
        } catch (InterruptedException e) {
            // The interrupt flag is restored; the events below are still sent.
            Thread.currentThread().interrupt();
        }
        ((AudioManager) application.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListener);
        // After a recording error the thread has already set the state to 0, so stopRecording
        // returns early and only Errored is sent.
        send(0, "Stoped");
        send(6666, "ProcessCompleted");
    }

    /**
     * With the audio path cleared, beginRecording refuses until setAudioPath is called again.
     */
    public void reset() {
        stopRecording();
        audioPath = null;
        oscHandler = null;
    }

    private void send(int what, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            // Sends the audioPath held when the message is built.
            json.put("data", audioPath);
        } catch (JSONException ignored) {
        }
        for (int i = 0; i < listeners.size(); i++) {
            Handler handler = listeners.get(i);
            if (handler != null) {
                // Each handler gets its own message, delivered on that handler's thread.
                Message message = handler.obtainMessage(what);
                message.obj = json.toString();
                handler.sendMessage(message);
            }
        }
    }

    /**
     * The recording thread: reads until the state leaves 1, then flushes the encoder.
     */
    private class Recording implements Runnable {
        final String mp3Path, pcmFile, oscFile;

        Recording(String mp3Path, String pcmFile, String oscFile) {
            this.mp3Path = mp3Path;
            this.pcmFile = pcmFile;
            this.oscFile = oscFile;
        }

        @Override
        public void run() {
            // At least 100 ms of audio: 16000 / 10 * 2 = 3200 bytes.
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            // Signed 16-bit little-endian mono input, encoded at 32 kbps.
            LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                    32, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
            byte[] pcm = new byte[size];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            // Each recording overwrites the MP3, PCM and level files.
            try (OutputStream mp3Out = new FileOutputStream(mp3Path);
                 OutputStream pcmOut = new FileOutputStream(pcmFile);
                 OutputStream oscOut = new FileOutputStream(oscFile)) {
                record.startRecording();
                // The state is checked after each read, so a stop takes effect once the current
                // read returns.
                while (state == 1) {
                    int read = record.read(pcm, 0, pcm.length);
                    // A zero read is retried; a negative one is an AudioRecord error code and ends
                    // the recording.
                    if (read <= 0) {
                        if (read < 0) throw new IOException("AudioRecord.read " + read);
                        continue;
                    }
                    pcmOut.write(pcm, 0, read);
                    Voice.getInstance().write(pcm, read);
                    int level = peak(pcm, read);
                    // Two bytes per chunk, high byte first; a peak is at most 32768, so it fits.
                    oscOut.write(new byte[]{(byte) (level >> 8), (byte) level});
                    Handler osc = oscHandler;
                    if (osc != null) osc.obtainMessage(1, level, 0).sendToTarget();
                    // Sent in slices no larger than the encoder's PCM buffer.
                    for (int offset = 0; offset < read; ) {
                        int length = Math.min(read - offset, encoder.getPCMBufferSize());
                        mp3Out.write(mp3, 0, encoder.encodeBuffer(pcm, offset, length, mp3));
                        offset += length;
                    }
                }
                // Flushes the encoder's remaining frames; this runs only when the loop ends
                // normally.
                mp3Out.write(mp3, 0, encoder.encodeFinish(mp3));
            } catch (IOException | RuntimeException e) {
                Logger.warn("AudioRecorderManager", "record: " + e);
                // The state is cleared so stopRecording returns early, and listeners get Errored
                // instead of Stoped.
                state = 0;
                send(0, "Errored");
            } finally {
                // stop is called only if recording started, since startRecording may be what
                // failed.
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) record.stop();
                record.release();
                encoder.close();
            }
        }

        private int peak(byte[] pcm, int length) {
            int peak = 0;
            // Samples are little-endian pairs; an odd final byte is skipped.
            for (int i = 0; i + 1 < length; i += 2) {
                // The low byte is masked and the high byte keeps its sign: 0x00, 0x80 gives
                // -32768, so the peak is 32768.
                peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
            }
            return peak;
        }
    }
}
