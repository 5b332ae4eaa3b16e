/*
 * Click listener that opens the review fragment's submit confirmation dialog and records tracking
 * event 210026. The dialog's confirm, cancel and dismiss actions each receive this listener as
 * their parent.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

public class ReviewSubmitClickListener implements View.OnClickListener {
    final WSAnswerWithVoiceReviewFragment fragment;

    public ReviewSubmitClickListener(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The title comes from getResString and the other two texts from getString; the three
        // handlers reach the fragment through this listener.
        fragment.showConfirmDialog(fragment.getResString(R.string.ws_str_37), fragment.getString(R.string.ws_str_38), fragment.getString(R.string.ws_str_39), new ReviewSubmitRunnable(this), new ReviewSubmitCancelRunnable(this),
                new ReviewSubmitDismissListener(this));
        // The event is recorded when the dialog is shown, before the user makes a choice.
        this.fragment.trackEvent("210026");
    }
}
