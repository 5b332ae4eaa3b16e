/*
 * Handles a click in the new-knowledge fragment. It first refreshes the recorded state and stops
 * playback if it is running, then acts on the view's String tag. "Auth" starts authentication with
 * request code 1086, and "BindWx" opens the bind web page.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;
import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

public class WSNewKnowledgeClickListener implements View.OnClickListener {
    final WSNewKnowledgeFragment fragment;

    public WSNewKnowledgeClickListener(WSNewKnowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 停止播放
        fragment.refreshRecordedState();

        fragment.stopPlaybackIfRunning();

        // Playback is stopped on every click, even when the tag matches neither value and nothing
        // opens.
        String tag = (String) v.getTag();
        if ("Auth".equals(tag)) {
            fragment.startFragmentForResult(UCDoctorAuthFragment.class, 1086);
            fragment.trackEvent("210011");
        } else if ("BindWx".equals(tag)) {
            SimpleWebFragment.openInFragment(fragment, WebUrls.BIND_WX_URL);
            fragment.trackEvent("210013");
        }
    }

}
