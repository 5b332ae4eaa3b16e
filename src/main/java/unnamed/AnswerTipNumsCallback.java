/*
 * Wraps another ApiCallback for answer-tip-count results. On a successful result it saves six
 * counters and times through the static SP setters, reads them back into a Bundle and sends the
 * local broadcast "UpdateAnswerTipNums". It then forwards the result to the wrapped listener.
 * Waiting, request and failure events pass straight to that listener when it is set.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.AnswerTipNumsResult;

/**
 * 详细数量的提醒 回调
 *
 */
public class AnswerTipNumsCallback implements ApiCallback {
    /**
     * Storage handle passed to every SP getter and setter; handleResult writes to it and reads
     * back from it.
     */
    private final SP sp;
    /**
     * Optional downstream callback; it may be null, and each forwarding method checks for that.
     */
    private final ApiCallback listener;

    public AnswerTipNumsCallback(SP sp, ApiCallback listener) {
        this.sp = sp;
        this.listener = listener;
    }

    @Override
    public void onResponse(Request request, @Nullable Object t) {
        // The cast expects an AnswerTipNumsResult or null; any other type throws
        // ClassCastException here.
        handleResult(request, (AnswerTipNumsResult) t);
    }

    @Override
    public void onWaiting(Request request) {
        if (listener != null) {
            listener.onWaiting(request);
        }
    }

    @Override
    public void onRequest(Request request) {
        if (listener != null) {
            listener.onRequest(request);
        }
    }

    public void handleResult(Request<AnswerTipNumsResult> request, @Nullable AnswerTipNumsResult result) {
        // A null or unsuccessful result skips storage and the broadcast, but the listener below is
        // still called with it.
        if (result != null && result.isSuccess()) {
            SP.setRecordTimes(sp, result.getCharactersNum());
            SP.setKnowledgeTimes(sp, result.getVoiceNum());
            SP.setDoctorCount(sp, result.getOutpatientNum());
            SP.setAnswerCount(sp, result.getTotalNum());
            SP.setLastNoticeTime(sp, result.getLastNoticeTime());
            SP.setInterestNoticeTime(sp, result.getInterestNoticeTime());

            Bundle extras = new Bundle();
            // Values are read back through the SP getters after the writes above, not taken from
            // result directly.
            extras.putInt("TextNum", SP.getRecordTimes(sp));
            extras.putInt("VoiceNum", SP.getKnowledgeTimes(sp));
            extras.putInt("KnowledgeNum", SP.getDoctorCount(sp));
            extras.putInt("TotalNum", SP.getAnswerCount(sp));
            extras.putLong("LastNoticeTime", SP.getLastNoticeTime(sp));
            extras.putLong("InterestNoticeTime", SP.getInterestNoticeTime(sp));
            YLApplication.getInstance().sendLocalBroadcast("UpdateAnswerTipNums", extras);
        }

        // The listener is called after the broadcast, so by then the stored values are already
        // updated.
        if (listener != null) {
            listener.onResponse(request, result);
        }
    }

    @Override
    public void onFailure(Request request, Throwable e) {
        if (listener != null) {
            listener.onFailure(request, e);
        }
    }

    @Override
    public void onNoNetwork(Request request) {
    }
}
