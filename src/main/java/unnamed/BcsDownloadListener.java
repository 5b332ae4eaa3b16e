/*
 * Handles the upload of a recorded answer for the review fragment. Start shows the loading dialog.
 * Success stores the file URL without its query string and submits the answer. Error closes the
 * dialog and shows an upload error tip.
 */
package unnamed;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;

import java.net.MalformedURLException;
import java.net.URL;

public class BcsDownloadListener implements UploadListener {
    final WSAnswerWithVoiceReviewFragment fragment;

    public BcsDownloadListener(WSAnswerWithVoiceReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(String dir) {
        this.fragment.showSimpleLoadDialog();
    }

    @Override
    public void onSuccess(String path, String remoteName, String url) {
        try {
            URL url2 = new URL(url);
            String query = url2.getQuery();
            // strip the query part, if any
            String stripped = query == null ? url2.toString() : url2.toString().replace(query, "");
            WSAnswerWithVoiceReviewFragment.setAudioUrl(fragment, stripped.replace("?", ""));
        } catch (MalformedURLException e) {
            // An unparseable URL is stored unchanged, and submission still goes ahead.
            WSAnswerWithVoiceReviewFragment.setAudioUrl(fragment, url);
        }
        fragment.submitAnswer();
    }

    @Override
    public void onError(String remoteName, Exception e) {
        this.fragment.closeSimpleLoadDialog();
        this.fragment.toast(this.fragment.getResString(R.string.tip_text_bcs_error));
    }
}
