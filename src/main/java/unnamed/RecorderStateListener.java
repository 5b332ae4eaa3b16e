/*
 * Single callback whose arguments are the handler message's fields, passed unchanged.
 */
package unnamed;

/**
 * Receives AudioRecorderManager's handler messages: what, arg1, arg2 and a JSON string with "type".
 */
public interface RecorderStateListener {
    void onRecorderStateChanged(int what, int arg1, int arg2, Object obj);
}
