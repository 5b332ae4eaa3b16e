/*
 * Drives the review fragment's recording area while the recorded audio is downloaded. Four views
 * are switched together: the play text, the play button, a loading indicator and a redownload
 * button. Each view is looked up through findView and skipped if null, so one missing view does
 * not stop the others from updating.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

import okhttp3.ResponseBody;

public class RecordDownloadCallback implements ApiCallback {
    final WSAnswerWithVoiceReviewFragment fragment;

    public RecordDownloadCallback(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Request request, @Nullable Object o) {
        // The payload is cast to ResponseBody; a null payload takes the null-body branch of
        // handleBody.
        handleBody(request, (ResponseBody)o);
    }

    @Override
    public void onWaiting(Request request) {
        // Waiting uses the same view state as the start of a request.
        onRequest(request);
    }

    @Override
    public void onRequest(Request request) {
        // While the download runs, the play controls and the redownload button are hidden and only
        // the loading indicator is visible.
        View seekText = fragment.findView(R.id.record_play_text);
        if (seekText != null) {
            seekText.setVisibility(View.GONE);
        }
        View seekView = fragment.findView(R.id.action_record_play);
        if (seekView != null) {
            seekView.setVisibility(View.GONE);
        }
        View loadingView = fragment.findView(R.id.record_loading);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        View redownload = fragment.findView(R.id.record_redownload);
        if (redownload != null) {
            redownload.setVisibility(View.GONE);
        }
    }

    public void handleBody(Request<ResponseBody> request, @Nullable ResponseBody responseBody) {
        View seekText;
        View seekView;
        View loadingView;
        View redownload;
        if (responseBody != null) {
            // The seek maximum is updated before the play controls are made visible again.
            fragment.updateSeekMax();
            seekText = fragment.findView(R.id.record_play_text);
            if (seekText != null) {
                seekText.setVisibility(View.VISIBLE);
            }
            seekView = fragment.findView(R.id.action_record_play);
            if (seekView != null) {
                seekView.setVisibility(View.VISIBLE);
            }
            loadingView = fragment.findView(R.id.record_loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            redownload = fragment.findView(R.id.record_redownload);
            if (redownload != null) {
                redownload.setVisibility(View.GONE);
                return;
            }
            // This return, like the one inside the redownload check, ends the success branch;
            // without it the null-body state below would overwrite the views just set.
            return;
        }
        // A null body leaves only the redownload button visible, with the play controls and
        // loading indicator hidden.
        seekText = fragment.findView(R.id.record_play_text);
        if (seekText != null) {
            seekText.setVisibility(View.GONE);
        }
        seekView = fragment.findView(R.id.action_record_play);
        if (seekView != null) {
            seekView.setVisibility(View.GONE);
        }
        loadingView = fragment.findView(R.id.record_loading);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        redownload = fragment.findView(R.id.record_redownload);
        if (redownload != null) {
            redownload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        // On failure the play controls come back and redownload is offered too, unlike the
        // null-body case, where the play controls stay hidden.
        View seekText = fragment.findView(R.id.record_play_text);
        if (seekText != null) {
            seekText.setVisibility(View.VISIBLE);
        }
        View seekView = fragment.findView(R.id.action_record_play);
        if (seekView != null) {
            seekView.setVisibility(View.VISIBLE);
        }
        View loadingView = fragment.findView(R.id.record_loading);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        View redownload = fragment.findView(R.id.record_redownload);
        if (redownload != null) {
            redownload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoNetwork(Request request) {
        // This is the same view state as onFailure, preceded by a no-network toast.
        this.fragment.toast(this.fragment.getResString(R.string.dialog_text_m2));
        View seekText = fragment.findView(R.id.record_play_text);
        if (seekText != null) {
            seekText.setVisibility(View.VISIBLE);
        }
        View seekView = fragment.findView(R.id.action_record_play);
        if (seekView != null) {
            seekView.setVisibility(View.VISIBLE);
        }
        View loadingView = fragment.findView(R.id.record_loading);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        View redownload = fragment.findView(R.id.record_redownload);
        if (redownload != null) {
            redownload.setVisibility(View.VISIBLE);
        }
    }
}
