/*
 * Posted to the display's view to show a minutes:seconds reading, with each part padded to two
 * digits; for example, 2 and 5 become "02:05". It does nothing if the owner has stopped in the
 * meantime.
 */
package unnamed;

import android.annotation.SuppressLint;

class StopwatchDisplayRunnable implements Runnable {
    final StopwatchHandler owner;
    final int minutes;
    final int seconds;

    StopwatchDisplayRunnable(StopwatchHandler owner, int mM, int mS) {
        this.owner = owner;
        this.minutes = mM;
        this.seconds = mS;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void run() {
        if (!owner.stopped) {
            owner.display.setText(""+(minutes < 10 ? "0"+minutes : minutes)+":"+(seconds < 10 ? "0" + seconds : seconds));
        }
    }
}
