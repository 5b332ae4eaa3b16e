/*
 * Contract for player state changes, carrying an event code, two integers and an object.
 */
package unnamed;

public interface EventCallback {
    void onPlayerStateChanged(int eventCode, int arg1, int arg2, Object obj);
}
