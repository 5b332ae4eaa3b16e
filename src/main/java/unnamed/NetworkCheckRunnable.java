/*
 * Decides whether a voice answer is submitted at once or only after the user confirms sending it
 * over mobile data. For the confirmation it reads the review fragment's audio file to show its
 * size in a dialog. The dialog's confirm action later calls the same submitVoice that is reached
 * directly in the other case.
 */
package unnamed;

import android.os.Bundle;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.dialog.WSNetworkMobileConfirmDialog;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

import java.io.File;
import java.util.Locale;

public class NetworkCheckRunnable implements Runnable {
    final WSAnswerWithVoiceReviewFragment fragment;

    public NetworkCheckRunnable(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Asks for confirmation with the file size before submitting, unless the tip is off, text
        // is being modified or the network is not mobile data.
        if (fragment.isMobileNetwork() && SP.getInstance().isShowNetworkMobileTip() && !fragment.isModifyText()) {
            // This label stays in place when the audio file is missing or is not a regular file.
            String size = "0.0K";
            File file = new File(WSAnswerWithVoiceReviewFragment.getAudioFile(fragment));
            if (file.exists() && file.isFile()) {
                // Bytes become kilobytes; above 1024 K the size is shown in megabytes, e.g.
                // 2,621,440 bytes is 2560 K, shown as 2.5M, while 512,000 bytes shows as 500.0K.
                float total = ((float) file.length()) / 1024.0f;
                if (total > 1024.0f) {
                    size = String.format(Locale.CHINESE, "%.1fM", total / 1024.0f);
                } else {
                    size = String.format(Locale.CHINESE, "%.1fK", total);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("Size", size);
            WSNetworkMobileConfirmDialog dialog = new WSNetworkMobileConfirmDialog();
            dialog.setArguments(bundle);
            // On this path submission happens only if the user confirms, through
            // ConfirmCallbackRunnable; the return below skips the direct submit.
            dialog.setConfirmAction(new ConfirmCallbackRunnable(this));
            dialog.show(fragment.getChildFragmentManager(), "WSNetworkMobileConfirmDialog");
            return;
        }
        fragment.submitVoice();
    }
}
