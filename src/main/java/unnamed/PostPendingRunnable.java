/*
 * Delivers a value posted to a LiveData: it takes the pending value under the data lock, marks it
 * NOT_SET, then calls setValue outside the lock.
 */
package unnamed;

import android.arch.lifecycle.LiveData;

public class PostPendingRunnable implements Runnable {
    final LiveData data;

    public PostPendingRunnable(LiveData data) {
        this.data = data;
    }
    @Override
    public void run() {
        Object newValue;
        synchronized (data.mDataLock) {
            newValue = data.mPendingData;
            data.mPendingData = LiveData.NOT_SET;
        }
        data.setValue(newValue);
    }
}
