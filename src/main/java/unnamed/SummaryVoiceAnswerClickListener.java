/*
 * Opens the answer summary fragment in voice mode, passing AnswerMethod.VOICE under the
 * "AnswerMethod" key, and then logs event 210001.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.fenvatec.kepu.workstation.WSAnswerSummaryFragment;
import cn.fenvatec.kepu.workstation.WSHomeFragment;

import com.dalritec.core.ui.BaseSimpleFragment;

public class SummaryVoiceAnswerClickListener implements View.OnClickListener {
    final WSHomeFragment.MenuHolder owner;

    public SummaryVoiceAnswerClickListener(WSHomeFragment.MenuHolder owner) {
        this.owner = owner;
    }
    @Override public void onClick(View v) {
        BaseSimpleFragment fragment = owner.getFragment();
        if (fragment == null) return;
        // A selected view skips the navigation, but the tracking event below is still logged. When
        // the holder has no fragment, nothing happens at all.
        if (!v.isSelected()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("AnswerMethod", AnswerMethod.VOICE);
            fragment.startFragment(WSAnswerSummaryFragment.class, bundle);
        }
        fragment.trackEvent("210001");
    }
}
