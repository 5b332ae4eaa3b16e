package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

public class HelpClickListener implements View.OnClickListener {
    final WSAnswerWithVoiceFragment fragment;

    public HelpClickListener(WSAnswerWithVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Recording is stopped and the pass button updated before the help page opens over this
        // fragment.
        fragment.stopRecordIfActive();
        fragment.updatePassButton();
        SimpleWebFragment.openInFragment(this.fragment, WebUrls.HELP_URL);
        this.fragment.trackEvent("210023");
    }
}
