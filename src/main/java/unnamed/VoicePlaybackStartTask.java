package unnamed;

import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;

/**
 * Runs stop, update the pass button, then check recording and continue, in this order. The same order is
 * used when the record button stops recording.
 */
class VoicePlaybackStartTask implements Runnable {

    final VoicePlaybackListener outer;

    VoicePlaybackStartTask(VoicePlaybackListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.fragment.stopRecordIfActive();
        outer.fragment.updatePassButton();
        outer.fragment.checkRecordAndNext();
    }
}
