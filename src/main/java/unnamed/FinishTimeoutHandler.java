/*
 * Finishes the AssistActivity when a message with what 0 arrives and logs a timeout; messages with
 * other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.connect.common.AssistActivity;

public class FinishTimeoutHandler extends Handler {

    final AssistActivity activity;

    public FinishTimeoutHandler(AssistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The isFinishing check stops a second finish call while the activity is already closing.
        if (msg.what == 0 && !this.activity.isFinishing()) {
            OpenSdkLog.d("openSDK_LOG.AssistActivity", "-->finish by timeout");
            this.activity.finish();
        }
    }
}
