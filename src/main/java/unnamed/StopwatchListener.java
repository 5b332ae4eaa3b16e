/*
 * StopwatchHandler callbacks; onTick receives elapsed time in hundredths of a second.
 */
package unnamed;

public interface StopwatchListener {
    void onReset();
    void onTick(long ticks);
    void onCountdown(int seconds);
    void onTimeout();
}
