/*
 * Callback that receives the elapsed time at each tick.
 */
package unnamed;

public interface TickListener {
    void onTick(long elapsedTime);
}
