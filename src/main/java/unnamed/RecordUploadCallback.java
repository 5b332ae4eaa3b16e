/*
 * Mirrors the upload of the recorded voice file onto the recording step holder. onStart begins the
 * upload UI. onSuccess stores the returned voice and upload URLs, then shows or hides the reupload
 * button. onError clears both URLs. Both completion paths notify the holder's listener with
 * stepHolder before clearing the uploading flag.
 */
package unnamed;

import android.text.TextUtils;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthStepRecordVHolder;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.ui.BaseSimpleFragment;

public class RecordUploadCallback implements UploadListener {
    final UCDoctorAuthStepRecordVHolder holder;
    final BaseSimpleFragment.SimpleVHolder stepHolder;
    final BaseFragment fragment;

    public RecordUploadCallback(UCDoctorAuthStepRecordVHolder holder, BaseSimpleFragment.SimpleVHolder stepHolder, BaseFragment fragment) {
        this.holder = holder;
        this.stepHolder = stepHolder;
        this.fragment = fragment;
    }

    @Override
    public void onStart(String filename) {
        Logger.debug("BaseStepVHolder", filename);
        holder.beginUpload();
    }

    @Override
    public void onSuccess(String filename, String url, String resultJson) {
        Logger.debug("BaseStepVHolder", filename + ", " + resultJson);
        holder.hideProgress();
        // resultJson is stored unchanged as the voice URL; an empty result is treated as a failed
        // upload below.
        UCDoctorAuthStepRecordVHolder.setVoiceUrl(holder, resultJson);
        UCDoctorAuthStepRecordVHolder.setUploadUrl(holder, url);
        // An empty voice URL first shows the str_8 toast, but only when the fragment is attached.
        if (TextUtils.isEmpty(UCDoctorAuthStepRecordVHolder.getVoiceUrl(holder))) {
            BaseSimpleFragment fance = holder.getFragment();
            if (fance != null) {
                fance.toast(fance.getResString(R.string.str_8));
            }
        }
        // The same emptiness test decides the button: empty shows reupload, and non-empty hides
        // it.
        if (TextUtils.isEmpty(UCDoctorAuthStepRecordVHolder.getVoiceUrl(holder))) {
            holder.showReuploadButton();
        } else {
            holder.hideReupload();
        }
        // The listener is optional, and it is called before setUploading(false).
        if (holder.listener != null) holder.listener.onStateChanged(stepHolder);
        UCDoctorAuthStepRecordVHolder.setUploading(holder, false);
    }

    @Override
    public void onError(String filename, Exception e) {
        Logger.debug("BaseStepVHolder", filename + ", " + e.getMessage());
        holder.hideProgress();
        holder.showReuploadButton();
        // Clearing with "" rather than null means later TextUtils.isEmpty checks see the URLs as
        // missing.
        UCDoctorAuthStepRecordVHolder.setVoiceUrl(holder, "");
        UCDoctorAuthStepRecordVHolder.setUploadUrl(holder, "");
        if (holder.listener != null) holder.listener.onStateChanged(stepHolder);
        UCDoctorAuthStepRecordVHolder.setUploading(holder, false);
        // Only a message that is exactly "No Network." gets the extra toast; the literal-first
        // equals also copes with a null message. Any other error only shows the reupload button.
        if ("No Network.".equals(e.getMessage()) && fragment != null) {
            fragment.toast(fragment.getResString(R.string.error_no_network_tip));
        }
    }
}
